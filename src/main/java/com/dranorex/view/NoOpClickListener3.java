package com.dranorex.view;

import android.view.View;

final class NoOpClickListener3
implements View.OnClickListener
{
	final GeneralAdapter packAdapter;
  NoOpClickListener3(GeneralAdapter adapter)
  {
  	packAdapter=adapter;
  }

  public final void onClick(View v)
  {
  }
}
