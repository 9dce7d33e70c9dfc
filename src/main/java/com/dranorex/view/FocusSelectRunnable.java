package com.dranorex.view;

import com.dranorex.control.OutlineTextView2;

final class FocusSelectRunnable implements Runnable
{
  FocusSelectRunnable(MainMenuView3 menuView, OutlineTextView2 textView)
  {
	  owner=menuView;
	  menu_txt=textView;
  }
  
  public final void run()
  {
	  menu_txt.setFocusable(true);
	  menu_txt.setSelected(true);
  }
  
  private final OutlineTextView2 menu_txt;
  final MainMenuView3 owner;

}
