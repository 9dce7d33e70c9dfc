/*
 * Builds a full-screen status panel from the current user's data: a stretched background, a header
 * showing leader points, gold, experience and action, a back button, a StoreView filling the space
 * below the header, and a rocking level badge in the top-left corner. All values are read once at
 * construction from MHJZActivity.getCurrentUser(). refreshStatus later reloads the user record and
 * rewrites only the gold text and the two bar progresses. The back button's listener plays a sound
 * and dismisses this dialog, and StoreView is given this dialog when it is built.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class StatusDialog extends PopupDialog {

	public MHJZActivity activity = null;

	private RelativeLayout.LayoutParams layoutParams = null;

	private Bitmap bitmap = null;

	private RelativeLayout contentLayout = null;

	private AbsoluteLayout animLayout = null;

	private BitmapProgressBar expBar = null;

	private BitmapProgressBar actionBar = null;

	private OutlineTextView2 leaderText = null;

	private OutlineTextView2 goldText = null;

	public StatusDialog(MHJZActivity activity2) {
		super(activity2);

		this.activity = activity2;

		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// bg
		ImageView bg = new ImageView(activity2);
		// View IDs only need to be unique among siblings, because RelativeLayout rules resolve IDs
		// within the same parent: 1, 4 and 6 are each given to views in different containers.
		bg.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bg.setLayoutParams(layoutParams);
		// FIT_XY stretches the background over the whole dialog without keeping its aspect ratio.
		bg.setScaleType(ScaleType.FIT_XY);

		bitmap = BattleImages.getEffectImage("ui/mainUI/imgInsideBg.jpg");
		bg.setImageBitmap(bitmap);
		bitmap = null;
		addView(bg);

		// 上面的一部分
		contentLayout = new RelativeLayout(activity2);
		// ID 4 is what the store view's BELOW rule points to.
		contentLayout.setId(4);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// WRAP_CONTENT makes the header exactly as tall as its children, which decides where the
		// store view begins.
		contentLayout.setLayoutParams(layoutParams);
		addView(contentLayout);

		// top
		ImageView topImageView = new ImageView(this.activity);
		topImageView.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topImageView.setLayoutParams(layoutParams);
		topImageView.setScaleType(ScaleType.FIT_XY);

		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		topImageView.setImageBitmap(bitmap);
		bitmap = null;

		contentLayout.addView(topImageView);

		// top内容
		ImageView topMainImage = new ImageView(this.activity);
		topMainImage.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Placed under the top strip; the texts, bars and back button all align to this image, so
		// it defines the header row.
		layoutParams.addRule(RelativeLayout.BELOW, topImageView.getId());
		topMainImage.setLayoutParams(layoutParams);
		topMainImage.setScaleType(ScaleType.FIT_XY);

		bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		topMainImage.setImageBitmap(bitmap);
		bitmap = null;

		contentLayout.addView(topMainImage);

		leaderText = new OutlineTextView2(this.activity);
		leaderText.setId(3);

		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, topMainImage.getId());

		// Offset 130 units from the left and 12 units down from the top of topMainImage.
		layoutParams.setMargins(MapLoader.toScreenSizeInt(130f),
			MapLoader.toScreenSizeInt(12f), 0, 0);

		leaderText.setLayoutParams(layoutParams);

		bitmap = BattleImages.getEffectImage("ui/mainUI/imgLeaderIcon.png");
		leaderText.setIconBitmap(bitmap);
		bitmap = null;

		leaderText.setGravity(Gravity.LEFT);
		leaderText.setTextColorRes(R.color.normalTextColor);
		leaderText.setTextSize(24f);
		// Shown as min/max, for example "3/10" when the min leader value is 3 and the max is 10.
		leaderText.setText(MHJZActivity.getCurrentUser().getMinLeaderValue()
			+ "/" + MHJZActivity.getCurrentUser().getMaxLeaderValue());

		contentLayout.addView(leaderText);

		goldText = new OutlineTextView2(this.activity);
		goldText.setId(4);

		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Same top as leaderText and 30 units to its right; the experience and action columns
		// chain rightward in the same way, so a wider text shifts every column after it.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, leaderText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, leaderText.getId());

		layoutParams.setMargins(MapLoader.toScreenSizeInt(30f), 0, 0, 0);

		goldText.setLayoutParams(layoutParams);

		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		goldText.setIconBitmap(bitmap);
		bitmap = null;

		goldText.setGravity(Gravity.LEFT);
		goldText.setTextColorRes(R.color.normalTextColor);
		goldText.setTextSize(24f);
		// Appending "" turns the number into a String, so the text overload is used; an int
		// argument would be read as a string resource ID, as at the expTitle line below.
		goldText.setText(MHJZActivity.getCurrentUser().getGoldValue() + "");

		contentLayout.addView(goldText);

		// exp text
		OutlineTextView2 expTextView = new OutlineTextView2(this.activity);
		expTextView.setId(6);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, topMainImage.getId());

		// Starts 70 units past the right edge of the gold text.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, goldText.getId());

		layoutParams.setMargins(MapLoader.toScreenSizeInt(70f), 0, 0, 0);

		expTextView.setLayoutParams(layoutParams);

		expTextView.setGravity(Gravity.LEFT);
		expTextView.setTextColorRes(R.color.mainExpTextColor);
		expTextView.setTextSize(20f);
		expTextView.setText(R.string.expTitle);

		contentLayout.addView(expTextView);

		// exp bar
		expBar = new BitmapProgressBar(this.activity);
		expBar.setId(7);
		// Fixed size of 203 by 15 units rather than wrapping the bar bitmaps.
		layoutParams = new RelativeLayout.LayoutParams(
			MapLoader.toScreenSizeInt(203f), MapLoader.toScreenSizeInt(15f));
		// BELOW and ALIGN_LEFT hang the bar directly under its caption, with their left edges
		// aligned.
		layoutParams.addRule(RelativeLayout.BELOW, expTextView.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, expTextView.getId());

		expBar.setLayoutParams(layoutParams);

		expBar.setBitmapDrawables(BattleImages
			.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages
			.getEffectImage("ui/mainUI/imgExpBarFG.png"));
		// Max comes from getUpdateExp and progress from getNowExp; refreshStatus later updates
		// only the progress.
		expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
		expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
		// The secondary progress is cleared so that only the primary fill shows.
		expBar.setSecondaryProgress(0);

		contentLayout.addView(expBar);

		// action text
		OutlineTextView2 actionTextView = new OutlineTextView2(this.activity);
		actionTextView.setId(8);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, topMainImage.getId());

		// Anchored to the bar rather than its caption, so the action column begins 30 units past
		// the bar's right edge even when the bar is wider than the caption.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, expBar.getId());

		layoutParams.setMargins(MapLoader.toScreenSizeInt(30f), 0, 0, 0);

		actionTextView.setLayoutParams(layoutParams);

		actionTextView.setGravity(Gravity.LEFT);
		actionTextView.setTextColorRes(R.color.mainActionTextColor);
		actionTextView.setTextSize(20f);
		// The text is the actionTitle resource, a space, then the min and max action values, as in
		// "Action 4/20".
		actionTextView.setText(this.activity.getResources().getString(
			R.string.actionTitle)
			+ " "
			+ MHJZActivity.getCurrentUser().getMinActionValue()
			+ "/"
			+ MHJZActivity.getCurrentUser().getMaxActionValue());

		contentLayout.addView(actionTextView);

		// action bar
		actionBar = new BitmapProgressBar(this.activity);
		actionBar.setId(9);
		layoutParams = new RelativeLayout.LayoutParams(
			MapLoader.toScreenSizeInt(203f), MapLoader.toScreenSizeInt(15f));
		layoutParams.addRule(RelativeLayout.BELOW, actionTextView.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, actionTextView.getId());

		actionBar.setLayoutParams(layoutParams);

		actionBar.setBitmapDrawables(BattleImages
			.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages
			.getEffectImage("ui/mainUI/imgActionBarFg.png"));
		// Uses the same two values as the caption, so the text and the bar match at construction;
		// refreshStatus changes the bar progress but not the caption.
		actionBar.setMax(MHJZActivity.getCurrentUser().getMaxActionValue());
		actionBar.setProgress(MHJZActivity.getCurrentUser()
			.getMinActionValue());
		actionBar.setSecondaryProgress(0);

		contentLayout.addView(actionBar);

		// back button
		TDBitmapButton backMainButton = new TDBitmapButton(this.activity);

		backMainButton.setId(10);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the header's right edge and to the bottom of topMainImage, inset 4 units on
		// both sides.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, topMainImage.getId());
		layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(4f),
			MapLoader.toScreenSizeInt(4f));

		backMainButton.setLayoutParams(layoutParams);

		bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
		backMainButton.setImage(bitmap);
		bitmap = null;
		contentLayout.addView(backMainButton);
		// 设置监听
		backMainButton.setOnClickListener(new StatusDialogBackListener(this));

		// store view
		StoreView storeView = new StoreView(this);
		storeView.setId(5);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// BELOW the header container (ID 4) and FILL_PARENT, so the store takes the remaining
		// space.
		layoutParams.addRule(RelativeLayout.BELOW, contentLayout.getId());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, 0, 0, 0);

		storeView.setLayoutParams(layoutParams);
		addView(storeView);

		// anim view
		animLayout = new AbsoluteLayout(activity2);
		animLayout.setId(6);
		layoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(layoutParams);
		addView(animLayout);

		// animation
		ImageView lt = new ImageView(this.activity);
		lt.setId(1);
		// Negative coordinates put the icon background 16 units past the top-left corner, so it
		// hangs partly off the edge.
		AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
			MapLoader.toScreenSizeInt(-16f), MapLoader.toScreenSizeInt(-16f));
		lt.setLayoutParams(absoluteParams);

		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
		lt.setImageBitmap(bitmap);
		bitmap = null;
		animLayout.addView(lt);

		// Swings between -20 and +20 degrees about its own centre; REVERSE with INFINITE repeats
		// makes it rock back and forth, with each 40-degree sweep taking 2.5 seconds.
		RotateAnimation rotate = new RotateAnimation(
			-20f,
			20f,
			Animation.RELATIVE_TO_SELF,
			0.5f,
			Animation.RELATIVE_TO_SELF,
			0.5f);
		rotate.setDuration(2500);
		rotate.setRepeatMode(Animation.REVERSE);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);

		lt.startAnimation(rotate);

		// text
		OutlineTextView2 levelTextView = new OutlineTextView2(this.activity);
		levelTextView.setId(2);

		// The badge bitmap's pixel width and height size the text view, and the bitmap is used as
		// its background, so the centred level text sits inside the badge.
		bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");

		absoluteParams = new AbsoluteLayout.LayoutParams(
			bitmap.getWidth(), bitmap.getHeight(), MapLoader.toScreenSizeInt(13f),
			MapLoader.toScreenSizeInt(11f));
		levelTextView.setLayoutParams(absoluteParams);
		levelTextView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;

		levelTextView.setGravity(Gravity.CENTER);
		levelTextView.setTextColorRes(R.color.normalTextColor);
		levelTextView.setTextSize(24f);
		// For example, level 7 shows "Lv 7"; refreshStatus does not update this.
		levelTextView.setText("Lv " + MHJZActivity.getCurrentUser().getLevel());

		animLayout.addView(levelTextView);
	}

	/**
	 * Reloads the user record by the current user ID and passes it to the activity, then rewrites
	 * the gold text and the experience and action progress. The leader text, level, caption values
	 * and bar maxima keep the values they had at construction.
	 */
	public final void refreshStatus() {
		UserData user = UserData.getUserData(MHJZActivity.getCurrentUserId());
		// Runs before the updates below, which read through MHJZActivity.getCurrentUser() rather
		// than from the local user object.
		this.activity.loadUserData(user);

		if (goldText != null) goldText.setText(MHJZActivity.getCurrentUser()
			.getGoldValue()
			+ "");
		if (expBar != null) expBar.setProgress(MHJZActivity.getCurrentUser()
			.getNowExp());
		if (actionBar != null) actionBar.setProgress(MHJZActivity
			.getCurrentUser().getMinActionValue());
	}
}
