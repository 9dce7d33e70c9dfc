/*
 * Shows a popup over a FightMapView with a translucent black background and one centered resume
 * button. Its click listener reads the dialog's package-visible parent and activity fields, so
 * both are set before the listener is attached.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.util.BattleImages;

public final class ResumeDialog extends PopupDialog {

	FightMapView parent = null;
	private RelativeLayout.LayoutParams layoutParams = null;
	private Bitmap bitmap = null;
	MHJZActivity activity;

	public ResumeDialog(FightMapView mapView) {
		super(mapView.activity);
		activity = mapView.activity;
		parent = mapView;
		// The alpha byte 0xaa lets the map stay partly visible behind the dialog.
		getMainLayout().setBackgroundColor(0xaa000000);
		TDBitmapButton bt = new TDBitmapButton(activity);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bt.setLayoutParams(layoutParams);
		bitmap = BattleImages.getEffectImage("ui/mapUI/fightUI/btResume.png");
		bt.setImage(bitmap);
		bitmap = null;
		addView(bt);
		// The listener reads parent when clicked, which is set above.
		bt.setOnClickListener(new ResumeClickListener(this));
	}
}
