/*
 * Builds a fixed-size full-screen message dialog for the novice guide: a centred background image,
 * a foreground strip, a container with the message text, a confirm button and a title banner. The
 * message comes from msg, or from the noviceGuideMsgs array at index when msg is null. The title
 * is a fixed string when index is -1 and otherwise the noviceGuideTitles entry at index.
 * Everything is built in the constructor, and the confirm button closes the dialog through
 * DismissClickListener.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.FullScreenDialog;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class NoviceGuideDialog extends FullScreenDialog {

	private MHJZActivity activity = null;
	
	private RelativeLayout.LayoutParams layoutParams = null;
	
	private RelativeLayout container = null;
	
	private OutlineTextView2 titleView = null;
	
	private TDBitmapButton confirmButton = null;
	
	public NoviceGuideDialog(MHJZActivity activity, int index, String msg) {
		// The dialog size is given in design units and converted to screen pixels by MapLoader, as
		// are most image sizes and margins below.
		super(activity, MapLoader.toScreenSizeInt(686), MapLoader.toScreenSizeInt(370));
		
		this.activity = activity;
		
		//底图
		TDImageView shapeBgView = new TDImageView(activity);
		shapeBgView.setId(1);
		
		Bitmap shapeBgBitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgBg.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(shapeBgBitmap.getWidth()), MapLoader.toScreenSizeInt(shapeBgBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		shapeBgView.setLayoutParams(layoutParams);
		shapeBgView.setImage(shapeBgBitmap);
		addView(shapeBgView);
		
		// 前景		
		TDImageView shapeFgView = new TDImageView(activity);
		shapeFgView.setId(2);
		
		Bitmap shapeFgBitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgFg.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(shapeFgBitmap.getWidth()), MapLoader.toScreenSizeInt(shapeFgBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Pinned to the bottom edge of the background and lifted 14 design units, so the strip
		// sits inside the lower part of the background image.
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, shapeBgView.getId());
		layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(14));
		shapeFgView.setLayoutParams(layoutParams);
		shapeFgView.setImage(shapeFgBitmap);
		addView(shapeFgView);

		// container
		container = new RelativeLayout(activity);
		container.setId(3);
		
		// Same size and centring as the background, so the container's children are laid out in
		// the background's frame.
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(shapeBgBitmap.getWidth()), MapLoader.toScreenSizeInt(shapeBgBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(layoutParams);
		addView(container);
		
		
		// message
		OutlineTextView2 msgView = new OutlineTextView2(activity);
		// Id 1 repeats the background's id, but RelativeLayout rules resolve only among siblings,
		// and this view lives in the container, not the dialog root.
		msgView.setId(1);

		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(110), 0, 0);
		msgView.setLayoutParams(layoutParams);
		msgView.setGravity(Gravity.CENTER);
		msgView.setTextSize(32);
		msgView.setTextColor(Color.WHITE);
		
		// When msg is null, index must be a valid position in noviceGuideMsgs; an index of -1 here
		// throws ArrayIndexOutOfBoundsException.
		if (msg != null) {
			msgView.setText(msg);
		} else {
			String[] chatTexts = activity.getResources().getStringArray(R.array.noviceGuideMsgs);
			msgView.setText(chatTexts[index]);
		}
		container.addView(msgView);
		
		// confirm button
		confirmButton = new TDBitmapButton(activity);
		confirmButton.setId(4);

		Bitmap exitBitmap = BattleImages.getCardImage("ui/mainUI/btDetermine.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(exitBitmap.getWidth()), MapLoader.toScreenSizeInt(exitBitmap.getHeight()));
		// CENTER_HORIZONTAL is a boolean rule, so the nonzero id only switches it on: the button
		// is centred in the dialog root and bottom-aligned with the background.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, shapeBgView.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, shapeBgView.getId());
		layoutParams.setMargins(0, 0, 0, 0);
		confirmButton.setLayoutParams(layoutParams);
		confirmButton.setImage(exitBitmap);
		addView(confirmButton);
		confirmButton.setOnClickListener(new DismissClickListener(this));
		
		
		// title
		titleView =  new OutlineTextView2(activity);
		titleView.setId(5);
		
		Bitmap titleBitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgTitleBg.png");
		// Sized from the raw bitmap dimensions, without MapLoader conversion.
		layoutParams = new RelativeLayout.LayoutParams(titleBitmap.getWidth(), titleBitmap.getHeight());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, shapeBgView.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(20), 0, 0);
		titleView.setLayoutParams(layoutParams);
		titleView.setStrokeColor(0xFF3E3C3D);
		titleView.setBackgroundDrawable(new BitmapDrawable(titleBitmap));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(28);

		// An index of -1 selects the single default title; any other index must be valid for
		// noviceGuideTitles.
		if (index == -1) {
			titleView.setText(R.string.noviceGuideTitle);
		} else {
			String[] titles = activity.getResources().getStringArray(R.array.noviceGuideTitles);
			titleView.setText(titles[index]);
		}
		addView(titleView);
	}
	
	
	@Override
	public final void dismiss() {
		super.dismiss();
	}
	
}
