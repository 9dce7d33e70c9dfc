/*
 * Deferred task that, when run, marks one menu text view as both focusable and selected.
 */
package com.dranorex.view;

import com.dranorex.control.OutlineTextView2;

final class FocusSelectRunnable implements Runnable
{
  FocusSelectRunnable(MenuScreen menuView, OutlineTextView2 textView)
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
  final MenuScreen owner;

}
