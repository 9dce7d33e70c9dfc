/*
 * Passes a tab selection in StoreView's radio group on to StoreView.showStoreSort, where the tab's
 * position becomes the store category that is queried.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.view.control.TDRadioGroup;

final class StoreTabClickListener
  implements TDRadioGroup.OnItemClickListener
{
	final StoreView holdingView;
  StoreTabClickListener(StoreView view)
  {
	  this.holdingView=view;
  }

  public final void onSelectItem(View convertView, int position)
  {
    StoreView.showStoreSort(holdingView, position);
  }
}
