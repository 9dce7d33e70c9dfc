/*
 * Click listener attached to every card in GeneralAdapter; its onClick is empty, so a card tap has
 * no effect.
 */
package com.dranorex.view;

import android.view.View;

final class GeneralAdapterNoOpClickListener
implements View.OnClickListener
{
	final GeneralAdapter packAdapter;
  GeneralAdapterNoOpClickListener(GeneralAdapter adapter)
  {
  	packAdapter=adapter;
  }

  public final void onClick(View v)
  {
  }
}
