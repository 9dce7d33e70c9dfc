/*
 * Base layout for grid cells. It keeps the owning activity, the EventDialog panel and the cell's
 * GridData for subclasses. gridData starts null and getGridData returns it as stored.
 */
package com.dranorex.view.card;

import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.GridData;

public class GridCellBase extends BaseLayout {

	protected MHJZActivity activity = null;
	protected EventDialog panel = null;
	private RelativeLayout.LayoutParams layoutParams = null;
	
	private OutlineTextView2 titleView = null;
	
	private int index = 0;
	protected GridData gridData = null;

	public GridCellBase(MHJZActivity activity, EventDialog panel) {
		super(activity);
		this.activity = activity;
		this.panel = panel;
	}	
	
	public final GridData getGridData() {
		return gridData;
	}
}
