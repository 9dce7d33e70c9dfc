/*
 * Loads a random row from the CardGridData table and shows its message centred near the top of the
 * view, then starts CardEventTicker to animate the icon above that text.
 */
package com.dranorex.view.card;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.DBManager;
import com.dranorex.db.GridData;
import com.dranorex.util.MapLoader;

import java.util.Random;

public final class CardEventView extends GridCellBase {
	private RelativeLayout.LayoutParams layoutParams = null;
	
	OutlineTextView2 messageView = null;
	
	int frame = 0;
	
	/**
	 * The ticker reposts this same Runnable on every frame, so a single post keeps the animation
	 * going.
	 */
	Runnable ticker = new CardEventTicker(this);
	
	public CardEventView(MHJZActivity mmsActivity, EventDialog eventDialog) {
		super(mmsActivity, eventDialog);
		
		int max = DBManager.getTableRecordCount("CardGridData");
		// nextInt(max) gives an id from 0 to max-1, so max 5 picks one of ids 0 to 4; with zero or
		// one record the query asks for id 0.
		gridData = GridData.getGridData("CardGridData", "id = " + (max > 1 ? new Random().nextInt(max) : 0));
		
		messageView = new OutlineTextView2(mmsActivity);
		messageView.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600.0f),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(80.0f), 0, 0);
		messageView.setLayoutParams(layoutParams);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(32);
		messageView.setTextColor(Color.WHITE);
		messageView.setText(gridData.getMsg());
		addView(messageView);
		
		// The first tick goes through a Handler bound to the constructing thread's Looper, and
		// later ticks use the activity's uiHandler; if the view is not yet shown when it runs,
		// only one frame is drawn.
		new Handler().post(ticker);
	}
}
