/*
 * Grid cell showing a randomly chosen treasure hint: the record's message as large white centred
 * text, with an animated icon above it whose image set depends on the record's status. The
 * constructor picks the record, builds the text view and starts the animation by posting the
 * animator once; the animator then keeps itself going.
 */
package com.dranorex.view.card;

import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.DBManager;
import com.dranorex.db.GridData;
import com.dranorex.util.MapLoader;

import java.util.Random;

public final class TreasureHintView extends GridCellBase {
	private RelativeLayout.LayoutParams params = null;
	
	OutlineTextView2 tipView = null;
	
	int frame = 0;
	
	/**
	 * Built in the field initializer, so it exists before the constructor body posts it.
	 */
	Runnable animator = new HintAnimator(this);
	
	public TreasureHintView(MHJZActivity activity, EventDialog dialog) {
		super(activity, dialog);
		
		// Set grid data
		final int count = DBManager.getTableRecordCount("TreasureGridData");
		// Random id in 0..count-1, e.g. 3 records give 0, 1 or 2; with one or no records the id
		// falls back to 0, since nextInt needs a positive bound.
		this.gridData = GridData.getGridData("TreasureGridData", "id = " + (count > 1 ? new Random().nextInt(count) : 0));
		
		// Tip view
		this.tipView = new OutlineTextView2(activity);
		this.tipView.setId(1);
		
		this.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.setMargins(0, MapLoader.toScreenSizeInt(80.0f), 0, 0);
		this.tipView.setLayoutParams(this.params);
		this.tipView.setGravity(Gravity.CENTER);
		this.tipView.setTextSize(32.0f);
		this.tipView.setTextColor(-1);
		this.tipView.setText(this.gridData.getMsg());
		this.addView(this.tipView);
		
		// This Handler binds to the constructing thread's looper; later frames are posted through
		// the activity's uiHandler.
		new Handler().post(this.animator);
	}
}
