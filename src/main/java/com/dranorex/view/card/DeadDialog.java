/*
 * Builds the full-screen notice shown on death: a background panel, a footer strip, a tip text, a
 * title banner and a confirm button, each placed relative to the background image. Confirming,
 * like any other call to this dialog's dismiss, first makes the world view leave the game and then
 * closes the dialog.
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

public final class DeadDialog extends FullScreenDialog {
	private MHJZActivity activity = null;
	private RelativeLayout.LayoutParams layoutParams = null;
	private RelativeLayout container = null;
	private OutlineTextView2 titleView = null;
	private TDBitmapButton confirmButton = null;

	public DeadDialog(MHJZActivity mmsActivity) {
		// The dialog area is 686 by 370 design units, converted to screen pixels by MapLoader.
		super(mmsActivity, MapLoader.toScreenSizeInt(686.0f), MapLoader.toScreenSizeInt(370.0f));
		activity = mmsActivity;
		
		TDImageView backgroundTDImageView = new TDImageView(activity);
		backgroundTDImageView.setId(1);
		Bitmap backgroundBitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgBg.png");
		// Sized from the bitmap's own width and height through the same screen conversion as the
		// dialog.
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(backgroundBitmap.getWidth()),
				MapLoader.toScreenSizeInt(backgroundBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundTDImageView.setLayoutParams(layoutParams);
		backgroundTDImageView.setImage(backgroundBitmap);
		addView(backgroundTDImageView);
		
		TDImageView bottomTDImageView = new TDImageView(activity);
		bottomTDImageView.setId(2);
		Bitmap bottomBitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgFg.png");
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(bottomBitmap.getWidth()),
				MapLoader.toScreenSizeInt(bottomBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Pinned to the background's bottom edge and lifted 14 units, so it overlays the lower
		// part of the panel.
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, backgroundTDImageView.getId());
		layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(14.0f));
		bottomTDImageView.setLayoutParams(layoutParams);
		bottomTDImageView.setImage(bottomBitmap);
		addView(bottomTDImageView);
		
		// The container has the background's size and centre, so the tip text is positioned in the
		// panel's own coordinates.
		container = new RelativeLayout(activity);
		container.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(backgroundBitmap.getWidth()),
				MapLoader.toScreenSizeInt(backgroundBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(layoutParams);
		addView(container);
		
		OutlineTextView2 tipOutlineTextView = new OutlineTextView2(activity);
		// Id 1 repeats the background's id without clashing, because RelativeLayout resolves rules
		// among siblings and this view sits inside the container.
		tipOutlineTextView.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(600.0f),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The tip sits 160 units below the container's top, and its text is centred within the
		// 600-unit width.
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(160.0f), 0, 0);
		tipOutlineTextView.setLayoutParams(layoutParams);
		tipOutlineTextView.setGravity(Gravity.CENTER);
		tipOutlineTextView.setTextSize(32);
		tipOutlineTextView.setTextColor(Color.WHITE);
		tipOutlineTextView.setText(R.string.deadTip);
		container.addView(tipOutlineTextView);
		
		confirmButton = new TDBitmapButton(activity);
		confirmButton.setId(4);
		Bitmap btBitmap = BattleImages.getCardImage("ui/mainUI/btDetermine.png");
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(btBitmap.getWidth()),
				MapLoader.toScreenSizeInt(btBitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, backgroundTDImageView.getId());
		// With a zero bottom margin, the button's bottom edge lines up with the background's
		// bottom edge.
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, backgroundTDImageView.getId());
		layoutParams.setMargins(0, 0, 0,
				0);
		confirmButton.setLayoutParams(layoutParams);
		confirmButton.setImage(btBitmap);
		addView(confirmButton);
		// A click goes through DeadDialogCloseListener to dismiss(), which leaves the game.
		confirmButton.setOnClickListener(new DeadDialogCloseListener(this));

		titleView = new OutlineTextView2(activity);
		titleView.setId(5);
		// Unlike the other images, the title bitmap comes from getEffectImage, and its raw pixel
		// size is used without screen conversion.
		Bitmap titleBitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgTitleBg.png");
		layoutParams = new RelativeLayout.LayoutParams(
				titleBitmap.getWidth(),
				titleBitmap.getHeight());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, backgroundTDImageView.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(20.0f), 0, 0);
		titleView.setLayoutParams(layoutParams);
		titleView.setStrokeColor(0xFF3E3C3D);
		// The banner image is the text view's background, so the centred title is drawn over it.
		titleView.setBackgroundDrawable(new BitmapDrawable(titleBitmap));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(28);
		titleView.setText(R.string.deadTitle);
		addView(titleView);
	}
	
	@Override
	public final void dismiss() {
		// leaveGame runs while the dialog is still up and super.dismiss closes it afterwards, so
		// every dismissal of this dialog leaves the game first.
		activity.worldView.leaveGame();
		super.dismiss();
	}
}
