/*
 * Builds a dimmed overlay holding two image buttons, continue and back-to-main, both centred
 * horizontally and sliding in from opposite screen edges. Each button gets a listener that keeps
 * this dialog and reaches the parent menu view and the activity through the package-visible
 * fields. Both buttons close the dialog through dismiss, which sets the game view state to 2 after
 * the popup closes.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class ContinueDialog extends PopupDialog {

	MainMenuView parent = null;

	MHJZActivity activity = null;

	private RelativeLayout.LayoutParams layoutParams = null;

	private Bitmap bitmap = null;

	public ContinueDialog(MainMenuView mainMenuView) {
		super(mainMenuView.activity);

		this.activity = mainMenuView.activity;
		this.parent = mainMenuView;

		// Alpha 0xAA over black gives a semi-transparent layer, so the game stays visible behind
		// the buttons.
		getMainLayout().setBackgroundColor(0xAA000000);

		/* continue */
		TDBitmapButton continueBtn = new TDBitmapButton(this.activity);

		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Neither button has a BELOW rule, so their top margins of 200 and 371 units, converted
		// through MapLoader.toScreenSizeInt, set the vertical stacking.
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(200f), 0, 0);

		continueBtn.setLayoutParams(layoutParams);

		bitmap = BattleImages.getEffectImage("ui/mapUI/btContinue.png");
		continueBtn.setImage(bitmap);
		// The field is only a scratch slot that is reused for each image.
		bitmap = null;

		this.addView(continueBtn);

		// 添加监听
		continueBtn.setOnClickListener(new ContinueClickListener(this));

		// Starts one full screen width to the left and ends at the laid-out spot; with the
		// overshoot interpolator it passes the target briefly and settles back within 900 ms.
		TranslateAnimation continueAnim = new TranslateAnimation(
			-MapLoader.screenWidth, 0, 0, 0);

		continueAnim.setStartOffset(0);
		continueAnim.setDuration(900);
		continueAnim.setInterpolator(new OvershootInterpolator());
		continueBtn.startAnimation(continueAnim);

		/* back to main */
		TDBitmapButton backMainBtn = new TDBitmapButton(this.activity);

		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(371f), 0, 0);

		backMainBtn.setLayoutParams(layoutParams);

		bitmap = BattleImages.getEffectImage("ui/mapUI/btBackMain.png");
		backMainBtn.setImage(bitmap);
		bitmap = null;

		this.addView(backMainBtn);

		// 添加监听
		backMainBtn.setOnClickListener(new BackMainClickListener(this));

		// Mirrors the continue animation from the right edge, so the two buttons move in toward
		// each other.
		TranslateAnimation backMainAnim = new TranslateAnimation(
			MapLoader.screenWidth, 0, 0, 0);

		backMainAnim.setStartOffset(0);
		backMainAnim.setDuration(900);
		backMainAnim.setInterpolator(new OvershootInterpolator());

		backMainBtn.startAnimation(backMainAnim);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Both listeners close through here, so state 2 is set whichever button was pressed,
		// including after leaveGame.
		this.activity.worldView.getGameView().setState(2);
	}
}
