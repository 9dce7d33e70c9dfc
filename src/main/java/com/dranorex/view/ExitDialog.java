/*
 * Builds and handles a modal exit confirmation for the menu screen. The constructor lays out a
 * scaled background panel with an icon, a title, a question and two buttons inside a full-screen
 * RelativeLayout. The small numeric view ids serve both as anchors for the layout rules and as the
 * keys that onClick switches on. Any button press vibrates first; "yes" then ends the process, and
 * "no" just closes the dialog.
 */
package com.dranorex.view;

import android.app.Service;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.TDActivity;
import com.dranorex.control.TDImageView;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.GameUtils;

/**
 * 退出弹出层.
 * 
 */
final class ExitDialog extends PopupDialog implements View.OnClickListener
{
	private RelativeLayout root = null;
	/**
	 * Scratch layout params, replaced with a fresh object for each child view before its rules are
	 * added.
	 */
	private RelativeLayout.LayoutParams params = null;
	final MenuView owner;

	public ExitDialog(MenuView menuView, TDActivity context)
	{
		// The style passed to PopupDialog selects the zoom-up animation for showing this dialog.
		super(context, R.style.ZoomUpAnimation);

		this.owner = menuView;
		root = new RelativeLayout(owner.activity);
		root.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(root);

		// The background panel gets id 1 so the icon and both buttons can align to its edges; its
		// 600x360 design size is scaled by MapLoader.toScreenSizeInt.
		ImageView imageBg = new ImageView(owner.activity);
		imageBg.setId(1);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600), MapLoader.toScreenSizeInt(360));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageBg.setLayoutParams(params);
		imageBg.setBackgroundResource(R.drawable.exit_bgstyle);
		root.addView(imageBg);

		TDImageView imageIcon = new TDImageView(owner.activity);
		// The icon sits at the panel's top-left corner; the title anchors to it through id 2.
		imageIcon.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, imageBg.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, imageBg.getId());
		imageIcon.setLayoutParams(params);
		imageIcon.setBackgroundResource(R.drawable.ic_launcher);
		root.addView(imageIcon);

		OutlineTextView2 title = new OutlineTextView2(owner.activity);
		title.setId(3);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, imageIcon.getId());
		params.addRule(RelativeLayout.RIGHT_OF, imageIcon.getId());
		// The top margin of 28 design units drops the title below the icon's top edge.
		params.setMargins(MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(28), 0, 0);
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		// The size uses the default unit of setTextSize, while the buttons below give an explicit
		// pixel size that is already scaled for the screen.
		title.setTextSize(42);
		title.setTextColor(0xfff7d86c);
		title.setText("退出");
		root.addView(title);

		OutlineTextView2 exitLabel = new OutlineTextView2(owner.activity);
		exitLabel.setId(4);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		exitLabel.setLayoutParams(params);
		exitLabel.setGravity(Gravity.CENTER);
		exitLabel.setTextSize(32);
		exitLabel.setTextColor(Color.WHITE);
		exitLabel.setText("退出游戏？");
		root.addView(exitLabel);

		Button yesButton = new Button(owner.activity);
		// Id 5 is matched in onClick as the confirm button.
		yesButton.setId(5);
		params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(100), MapLoader
						.toScreenSizeInt(72));
		params.addRule(RelativeLayout.ALIGN_BOTTOM, imageBg.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, imageBg.getId());
		// The left and bottom insets (100 and 32 design units) keep the button inside the panel;
		// the "no" button mirrors this from the right edge.
		params.setMargins(MapLoader.toScreenSizeInt(100), 0, 0, MapLoader.toScreenSizeInt(32));
		yesButton.setLayoutParams(params);
		yesButton.setBackgroundResource(R.drawable.bt_selstyle);
		yesButton.setText("是");
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.toScreenSize(28));
		root.addView(yesButton);
		yesButton.setOnClickListener(this);

		Button noButton = new Button(owner.activity);
		// Id 6 is matched in onClick as the cancel button.
		noButton.setId(6);
		params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(100), MapLoader
						.toScreenSizeInt(72));
		params.addRule(RelativeLayout.ALIGN_BOTTOM, imageBg.getId());
		params.addRule(RelativeLayout.ALIGN_RIGHT, imageBg.getId());
		params.setMargins(0, 0, MapLoader.toScreenSizeInt(100), MapLoader.toScreenSizeInt(32));
		noButton.setLayoutParams(params);
		noButton.setBackgroundResource(R.drawable.bt_selstyle);
		noButton.setText("否");
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.toScreenSize(28));
		root.addView(noButton);
		noButton.setOnClickListener(this);
	}

	@Override
	final public void onClick(View v)
	{
		// Every click on either button gives a 60 ms vibration before it is dispatched.
		Vibrator vibrator = (Vibrator) owner.activity.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(60);

		switch (v.getId())
		{
		case 5:
			// BattleImages.warmUp runs and the dialog is dismissed before System.exit(0) ends the
			// process.
			BattleImages.warmUp();
			dismiss();
			System.exit(0);
			break;

		case 6:
			dismiss();
			break;

		// Only ids 5 and 6 have listeners here, so this branch does nothing.
		default:
			break;
		}

	}

}
