/*
 * Pager adapter that builds one five-column grid of stage cells per page of the stage dialog. The
 * page count comes from the length of the dialog's indicator array. Each grid gets a new
 * StageGridAdapter and an item click listener that starts or rejects a stage.
 */
package com.dranorex.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dranorex.util.MapLoader;

final class StagePageAdapter extends BaseAdapter
{
  StagePageAdapter(StageDialog dialog)
  {
	  owner=dialog;
  }

  public final int getCount()
  {
	  return owner.pageIndicators.length;
  }

  public final Object getItem(int position)
  {
    // No item object or stable ID is provided for pages.
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
	  GridView grid = new GridView(owner.mapView.activity);
      grid.setId(1);
      grid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      grid.setGravity(Gravity.CENTER);
      grid.setCacheColorHint(0);
      StateListDrawable stalistDrawable = new StateListDrawable();
      // 16842910 is android.R.attr.state_enabled. Mapping it to a transparent drawable hides the
      // grid's selection highlight.
      stalistDrawable.addState(new int[] { 16842910 }, new ColorDrawable(0));
      grid.setSelector(stalistDrawable);
      grid.setHorizontalSpacing(MapLoader.toScreenSizeInt(0));
      grid.setVerticalSpacing(MapLoader.toScreenSizeInt(30));
      grid.setNumColumns(5);
      grid.setOnItemClickListener(new StageItemClickListener(this));
      grid.setAdapter(new StageGridAdapter(this));
    return grid;
  }
  
  final StageDialog owner;
}
