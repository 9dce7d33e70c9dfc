/*
 * Builds a popup showing the player's header stats, a horizontally scrolling list of owned cards
 * and a right-edge squad drawer of six card slots. The constructor publishes the card list through
 * the static userCards field that SquadCardAdapter reads, loads squad 0, and calls
 * refreshSquad(true) to build the drawer without animating. Later refreshSquad(false) calls
 * rebuild the slots and slide the drawer whenever expanded and slidOut disagree, with
 * SlideAnimationListener fixing the end position and restoring focus. scrollTo moves the thumb for
 * ScrollTouchListener and ScrollBridge. dismiss closes only when a slot holds a card and the panel
 * has focus.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SquadPanel extends PopupDialog {
	/**
	 * Shared by all panels: each constructor replaces it, and SquadCardAdapter reads its size and
	 * entries by index.
	 */
	public static CopyOnWriteArrayList userCards = null;

	/**
	 * Scratch params reassigned for each child built; scrollTo reuses the field for the thumb.
	 */
	private RelativeLayout.LayoutParams params;
	MHJZActivity activity;
	private RelativeLayout contentLayout = null;
	private AbsoluteLayout overlayLayout = null;
	private BitmapProgressBar expBar = null;
	private BitmapProgressBar actionBar = null;
	OutlineTextView2 leaderText = null;
	private OutlineTextView2 goldText = null;
	/**
	 * Scratch slot for each loaded image; it is cleared after handing the image to its view.
	 */
	private Bitmap bitmap = null;
	public TDHorizontalListView squadList = null;
	SquadData squadData = null;
	/**
	 * Slot serials, empty string for an empty slot; loadSquad replaces this array with five
	 * entries before refreshSquad or dismiss read it.
	 */
	String slotSerials[] = new String[6];
	private TDImageView scrollTrack = null;
	private TDImageView scrollThumb = null;
	boolean scrolling = false;
	/**
	 * Wanted drawer state: refreshSquad(false) slides when it differs from slidOut, and
	 * SlideAnimationListener picks the final x from it.
	 */
	boolean expanded = false;
	private boolean slidOut = false;
	private AbsoluteLayout squadLayout = null;
	RelativeLayout squadContainer = null;
	private TDImageView msgBg = null;
	private TDBitmapButton tipButton = null;
	private TDBitmapButton fightButton = null;
	private TDImageView squadBg = null;
	/**
	 * Slot views in grid order; slot i uses slotPositions[i] and view id i + 6.
	 */
	GeneralFightCardImg cardSlots[] = new GeneralFightCardImg[6];
	/**
	 * Unscaled left and top offsets from squadBg's top-left: columns at x 12 and 134, rows at y
	 * 47, 151 and 255.
	 */
	private int slotPositions[][] = { { 12, 47 }, { 134, 47 }, { 12, 151 },
			{ 134, 151 }, { 12, 255 }, { 134, 255 } };

	/**
	 * Builds the views top to bottom; each layout rule names a sibling id that must already exist,
	 * so steps cannot be reordered freely.
	 */
	public SquadPanel(MHJZActivity mhjzactivity1, CopyOnWriteArrayList copyonwritearraylist) {
		super(mhjzactivity1);
		activity = mhjzactivity1;
		// Written to the static field, so an older panel's adapter now reads this list too.
		userCards = copyonwritearraylist;
		params = new RelativeLayout.LayoutParams(-2, -2);
		ImageView imageview = new ImageView(activity);
		imageview.setId(1);
		params = new RelativeLayout.LayoutParams(-1, -1);
		imageview.setLayoutParams(params);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgInsideBg.jpg");
		imageview.setImageBitmap(bitmap);
		bitmap = null;
		addView(imageview);
		// Header block, id 2; the card list and drawer are placed below it.
		contentLayout = new RelativeLayout(activity);
		contentLayout.setId(2);
		params = new RelativeLayout.LayoutParams(-2, -2);
		contentLayout.setLayoutParams(params);
		addView(contentLayout);
		ImageView imageview1 = new ImageView(activity);
		imageview1.setId(1);
		params = new RelativeLayout.LayoutParams(-1, -2);
		params.addRule(10);
		imageview1.setLayoutParams(params);
		imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		imageview1.setImageBitmap(bitmap);
		bitmap = null;
		contentLayout.addView(imageview1);
		ImageView imageview2 = new ImageView(activity);
		imageview2.setId(2);
		params = new RelativeLayout.LayoutParams(-1, -2);
		params.addRule(3, imageview1.getId());
		imageview2.setLayoutParams(params);
		imageview2.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		imageview2.setImageBitmap(bitmap);
		bitmap = null;
		contentLayout.addView(imageview2);
		leaderText = new OutlineTextView2(activity);
		leaderText.setId(3);
		params = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 6 (ALIGN_TOP) lines the text up with the second bar, inset 130 and 12 scaled units.
		params.addRule(6, imageview2.getId());
		params.setMargins(MapLoader.toScreenSizeInt(130F), MapLoader.toScreenSizeInt(12F), 0, 0);
		leaderText.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgLeaderIcon.png");
		leaderText.setIconBitmap(bitmap);
		bitmap = null;
		leaderText.setGravity(3);
		leaderText.setTextColorRes(R.color.normalTextColor);
		leaderText.setTextSize(24F);
		// Current over max leader value, e.g. 12 and 40 give 12/40.
		leaderText.setText((new StringBuilder(String.valueOf(MHJZActivity
				.getCurrentUser().getMinLeaderValue()))).append("/")
				.append(MHJZActivity.getCurrentUser().getMaxLeaderValue())
				.toString());
		contentLayout.addView(leaderText);
		goldText = new OutlineTextView2(activity);
		goldText.setId(4);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(6, leaderText.getId());
		params.addRule(1, leaderText.getId());
		params.setMargins(MapLoader.toScreenSizeInt(30F), 0, 0, 0);
		goldText.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		goldText.setIconBitmap(bitmap);
		bitmap = null;
		goldText.setGravity(3);
		goldText.setTextColorRes(R.color.normalTextColor);
		goldText.setTextSize(24F);
		goldText.setText((new StringBuilder(String.valueOf(MHJZActivity
				.getCurrentUser().getGoldValue()))).toString());
		contentLayout.addView(goldText);
		OutlineTextView2 outlinetextview2 = new OutlineTextView2(activity);
		outlinetextview2.setId(6);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(6, imageview2.getId());
		params.addRule(1, goldText.getId());
		params.setMargins(MapLoader.toScreenSizeInt(70F), 0, 0, 0);
		outlinetextview2.setLayoutParams(params);
		outlinetextview2.setGravity(3);
		outlinetextview2.setTextColorRes(R.color.mainExpTextColor);
		outlinetextview2.setTextSize(20F);
		outlinetextview2.setText(R.string.expTitle);
		contentLayout.addView(outlinetextview2);
		expBar = new BitmapProgressBar(activity);
		expBar.setId(7);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(203F),
				MapLoader.toScreenSizeInt(15F));
		params.addRule(3, outlinetextview2.getId());
		params.addRule(5, outlinetextview2.getId());
		expBar.setLayoutParams(params);
		expBar.setBitmapDrawables(
				BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"),
				BattleImages.getEffectImage("ui/mainUI/imgExpBarFG.png"));
		expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
		expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
		expBar.setSecondaryProgress(0);
		contentLayout.addView(expBar);
		OutlineTextView2 outlinetextview2_1 = new OutlineTextView2(activity);
		outlinetextview2_1.setId(8);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(6, imageview2.getId());
		params.addRule(1, expBar.getId());
		params.setMargins(MapLoader.toScreenSizeInt(30F), 0, 0, 0);
		outlinetextview2_1.setLayoutParams(params);
		outlinetextview2_1.setGravity(3);
		outlinetextview2_1.setTextColorRes(R.color.mainActionTextColor);
		outlinetextview2_1.setTextSize(20F);
		// Action title, a space, then current over max action, e.g. values 5 and 20 end the text
		// with 5/20.
		outlinetextview2_1.setText((new StringBuilder(String.valueOf(activity
				.getResources().getString(R.string.actionTitle))))
				.append(" ")
				.append(MHJZActivity.getCurrentUser().getMinActionValue())
				.append("/")
				.append(MHJZActivity.getCurrentUser().getMaxActionValue())
				.toString());
		contentLayout.addView(outlinetextview2_1);
		actionBar = new BitmapProgressBar(activity);
		actionBar.setId(9);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(203F),
				MapLoader.toScreenSizeInt(15F));
		params.addRule(3, outlinetextview2_1.getId());
		params.addRule(5, outlinetextview2_1.getId());
		actionBar.setLayoutParams(params);
		actionBar.setBitmapDrawables(
				BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"),
				BattleImages.getEffectImage("ui/mainUI/imgActionBarFg.png"));
		actionBar.setMax(MHJZActivity.getCurrentUser().getMaxActionValue());
		actionBar.setProgress(MHJZActivity.getCurrentUser().getMinActionValue());
		actionBar.setSecondaryProgress(0);
		contentLayout.addView(actionBar);
		TDBitmapButton tdbitmapbutton = new TDBitmapButton(activity);
		tdbitmapbutton.setId(10);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(11);
		params.addRule(8, imageview2.getId());
		params.setMargins(0, 0, MapLoader.toScreenSizeInt(4F), MapLoader.toScreenSizeInt(4F));
		tdbitmapbutton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
		tdbitmapbutton.setImage(bitmap);
		bitmap = null;
		contentLayout.addView(tdbitmapbutton);
		// ResetClickListener plays a sound and calls dismiss, so the back button cannot close an
		// empty squad.
		tdbitmapbutton.setOnClickListener(new ResetClickListener(this));
		squadList = new TDHorizontalListView(activity);
		squadList.setId(3);
		// Full width, 395 scaled units tall, 50 below the header; its id 3 anchors the track and
		// thumb below it.
		params = new RelativeLayout.LayoutParams(-1, MapLoader.toScreenSizeInt(395F));
		params.addRule(3, contentLayout.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(50F), 0, 0);
		squadList.setLayoutParams(params);
		addView(squadList);
		// Runs before setAdapter so squadData is set before the adapter builds any card view with
		// it.
		loadSquad(SquadData.getSquadData(MHJZActivity.getCurrentUserId(),
				"squadID = 0"));
		squadList.setAdapter(new SquadCardAdapter(this));
		scrollTrack = new TDImageView(activity);
		scrollTrack.setId(4);
		params = new RelativeLayout.LayoutParams(-1, -2);
		params.addRule(3, squadList.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10F), 0, 0);
		scrollTrack.setLayoutParams(params);
		scrollTrack.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/imgGeneralScrollTrack.png");
		scrollTrack.setImage(bitmap);
		bitmap = null;
		addView(scrollTrack);
		// Touches on the full-width track drive both the list and the thumb.
		scrollTrack.setOnTouchListener(new ScrollTouchListener(this));
		// Thumb shares the track's top offset; scrollTo moves it by its left margin alone.
		scrollThumb = new TDImageView(activity);
		scrollThumb.setId(5);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(3, squadList.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10F), 0, 0);
		scrollThumb.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/imgGeneralScrollThumb.png");
		scrollThumb.setImage(bitmap);
		bitmap = null;
		addView(scrollThumb);
		// List scroll callbacks reach scrollTo via ScrollBridge, so the thumb follows list
		// scrolling.
		squadList.setScrollListener(new ScrollBridge(this));
		// Flag true builds the drawer collapsed with no slide.
		refreshSquad(true);
		overlayLayout = new AbsoluteLayout(activity);
		overlayLayout.setId(10);
		params = new RelativeLayout.LayoutParams(-1, -1);
		overlayLayout.setLayoutParams(params);
		addView(overlayLayout);
		ImageView imageview3 = new ImageView(activity);
		imageview3.setId(1);
		// -16 scaled units on both axes lets the glow extend past the overlay's top-left corner.
		imageview3.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, MapLoader.toScreenSizeInt(-16F), MapLoader.toScreenSizeInt(-16F)));
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
		imageview3.setImageBitmap(bitmap);
		bitmap = null;
		overlayLayout.addView(imageview3);
		// Swings between -20 and 20 degrees about its own centre (type 1, RELATIVE_TO_SELF, at
		// 0.5), 2.5 s per sweep, reversing (mode 2) without end (count -1).
		RotateAnimation rotateanimation = new RotateAnimation(-20F, 20F, 1,
				0.5F, 1, 0.5F);
		rotateanimation.setDuration(2500L);
		rotateanimation.setRepeatMode(2);
		rotateanimation.setInterpolator(new LinearInterpolator());
		rotateanimation.setRepeatCount(-1);
		imageview3.startAnimation(rotateanimation);
		OutlineTextView2 outlinetextview2_2 = new OutlineTextView2(activity);
		outlinetextview2_2.setId(2);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
		// Badge takes the size of its background bitmap and sits 13 and 11 scaled units in.
		outlinetextview2_2.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap
				.getHeight(), MapLoader.toScreenSizeInt(13F), MapLoader.toScreenSizeInt(11F)));
		outlinetextview2_2.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		outlinetextview2_2.setGravity(17);
		outlinetextview2_2.setTextColorRes(R.color.normalTextColor);
		outlinetextview2_2.setTextSize(24F);
		outlinetextview2_2.setText((new StringBuilder("Lv "))
				.append(MHJZActivity.getCurrentUser().getLevel()).toString());
		overlayLayout.addView(outlinetextview2_2);
		// Lifting a finger anywhere on the main layout cancels the current toast.
		getMainLayout().setOnTouchListener(new PanelTouchListener(this));
	}

	/**
	 * Keeps the squad record and copies its five slot serials in slot order; refreshSquad and
	 * dismiss index into them.
	 */
	private void loadSquad(SquadData squaddata) {
		squadData = squaddata;
		slotSerials = (new String[] { squaddata.getSlotSerial0(),
				squaddata.getSlotSerial1(), squaddata.getSlotSerial2(),
				squaddata.getSlotSerial3(), squaddata.getSlotSerial4() });
	}

	/**
	 * Builds the drawer on the first call, then on every call reloads squad 0 and recreates all
	 * six slot views; with flag false it also starts a 350 ms slide of 260 scaled units when
	 * expanded differs from slidOut.
	 */
	void refreshSquad(boolean flag) {
		TranslateAnimation translateanimation = null;

		// Drawer views are made once; later calls reuse them and rebuild only the slots.
		if (squadLayout == null) {
			squadLayout = new AbsoluteLayout(activity);
			squadLayout.setId(7);
			params = new RelativeLayout.LayoutParams(-2, -2);
			// Below the header and flush right (rules 3 and 11), 30 scaled units lower.
			params.addRule(3, contentLayout.getId());
			params.addRule(11);
			params.setMargins(0, MapLoader.toScreenSizeInt(30F), 0, 0);
			squadLayout.setLayoutParams(params);
			addView(squadLayout);
			squadContainer = new RelativeLayout(activity);
			squadContainer.setId(1);
			// Starts collapsed at the same x SlideAnimationListener sets when not expanded; e.g.
			// if screenWidth is 800 and toScreenSizeInt returns its argument, x is 754, and 494
			// once expanded.
			AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(-2,
					-2, MapLoader.screenWidth - MapLoader.toScreenSizeInt(46F), 0);
			squadContainer.setLayoutParams(layoutparams);
			squadLayout.addView(squadContainer);
			squadContainer.setOnClickListener(new NoOpClickListener(this));
			msgBg = new TDImageView(activity);
			msgBg.setId(1);
			params = new RelativeLayout.LayoutParams(-2, -2);
			// Rule 13 centres the message background; the tip and fight buttons align to its
			// edges.
			params.addRule(13);
			msgBg.setLayoutParams(params);
			bitmap = BattleImages.getEffectImage("ui/mainUI/imgMsgBg.png");
			msgBg.setImage(bitmap);
			bitmap = null;
			squadContainer.addView(msgBg);
			tipButton = new TDBitmapButton(activity);
			tipButton.setId(2);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(15);
			params.addRule(5, msgBg.getId());
			tipButton.setLayoutParams(params);
			bitmap = BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/btSquadShowTip.png");
			tipButton.setImage(bitmap);
			bitmap = null;
			squadContainer.addView(tipButton);
			tipButton.setOnClickListener(new ToggleFocusClickListener(this));
			squadBg = new TDImageView(activity);
			squadBg.setId(3);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(15);
			// Right of the tip button; its top-left is the origin for the title box and the slot
			// grid.
			params.addRule(1, tipButton.getId());
			squadBg.setLayoutParams(params);
			bitmap = BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/imgSquadBg.png");
			squadBg.setImage(bitmap);
			bitmap = null;
			squadContainer.addView(squadBg);
			RelativeLayout relativelayout = new RelativeLayout(activity);
			relativelayout.setId(4);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(5, squadBg.getId());
			params.addRule(6, squadBg.getId());
			params.setMargins(MapLoader.toScreenSizeInt(47F), MapLoader.toScreenSizeInt(5F), 0, 0);
			relativelayout.setLayoutParams(params);
			squadContainer.addView(relativelayout);
			ImageView imageview = new ImageView(activity);
			imageview.setId(1);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(13);
			imageview.setLayoutParams(params);
			imageview.setImageBitmap(BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/imgTitleBox.png"));
			relativelayout.addView(imageview);
			ImageView imageview1 = new ImageView(activity);
			imageview1.setId(2);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(13);
			imageview1.setLayoutParams(params);
			imageview1.setImageBitmap(BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/imgSquadTitle.png"));
			relativelayout.addView(imageview1);
			fightButton = new TDBitmapButton(activity);
			fightButton.setId(5);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(5, msgBg.getId());
			params.addRule(8, msgBg.getId());
			params.setMargins(MapLoader.toScreenSizeInt(106F), 0, 0, MapLoader.toScreenSizeInt(12F));
			fightButton.setLayoutParams(params);
			bitmap = BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/btSquadFight.png");
			fightButton.setImage(bitmap);
			bitmap = null;
			squadContainer.addView(fightButton);
			fightButton.setOnClickListener(new DismissClickListener(this));
		}
		// Reloaded on every call so the slots match the stored squad.
		loadSquad(SquadData.getSquadData(MHJZActivity.getCurrentUserId(),
				"squadID = 0"));
		for (int i = 0; i < cardSlots.length; i++) {
			// Remove the old view for this slot before adding its replacement, so refreshes do not
			// stack views.
			if (cardSlots[i] != null)
				squadContainer.removeView(cardSlots[i]);
			// the last slot has no serial and always shows the special card image
			if (i == cardSlots.length - 1) {
				cardSlots[i] = new GeneralFightCardImg(activity, (UserCardData) null, 0.7F,
						true);
			} else if (slotSerials[i].length() == 0) {
				cardSlots[i] = new GeneralFightCardImg(activity, (UserCardData) null, 0.7F,
						false);
			} else {
				// Finds the owned card by serial; e.g. serial ab12 builds the query sortID = 0 and
				// serialID = 'ab12'.
				UserCardData usercarddata = UserCardData.getUserCardData(
						MHJZActivity.getCurrentUserId(),
						(new StringBuilder("sortID = 0 and serialID = '"))
								.append(slotSerials[i]).append("'").toString());
				cardSlots[i] = new GeneralFightCardImg(activity, usercarddata,
						0.7F, false);
			}
			// Ids 6 to 11 avoid ids 1 to 5 used by the container's other children.
			cardSlots[i].setId(i + 6);
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(5, squadBg.getId());
			params.addRule(6, squadBg.getId());
			// E.g. slot 3 sits 134 right and 151 down from squadBg's top-left, both scaled.
			params.setMargins(MapLoader.toScreenSizeInt(slotPositions[i][0]),
					MapLoader.toScreenSizeInt(slotPositions[i][1]), 0, 0);
			cardSlots[i].setLayoutParams(params);
			squadContainer.addView(cardSlots[i]);
			cardSlots[i].setOnClickListener(new SlotClickListener(this, i));
		}

		// This unbraced guard covers the whole if/else-if chain; with flag true the check below
		// finds no animation.
		if (!flag)
			if (expanded && !slidOut) {
				// Expanding while in: record slidOut, then move 260 scaled units left in 350 ms,
				// keeping the end offset (fill after).
				slidOut = true;
				translateanimation = new TranslateAnimation(0.0F,
						-MapLoader.toScreenSize(260F), 0.0F, 0.0F);
				translateanimation.setDuration(350L);
				translateanimation.setFillAfter(true);
				squadContainer.startAnimation(translateanimation);
			} else if (!expanded && slidOut) {
				// Collapsing while out: move back 260 right with overshoot; any other pairing
				// already matches and starts no slide.
				slidOut = false;
				translateanimation = new TranslateAnimation(0.0F,
						MapLoader.toScreenSize(260F), 0.0F, 0.0F);
				translateanimation.setDuration(350L);
				translateanimation.setInterpolator(new OvershootInterpolator());
				translateanimation.setFillAfter(true);
				squadContainer.startAnimation(translateanimation);
			}
		// Only a started slide gets the listener that sets the final x and restores focus.
		if (translateanimation != null)
			translateanimation
					.setAnimationListener(new SlideAnimationListener(this));
	}

	/**
	 * Moves the thumb by setting its left margin to l pixels, with no clamping, e.g. l 120 gives a
	 * 120-pixel margin.
	 */
	public final void scrollTo(int l) {
		params = (android.widget.RelativeLayout.LayoutParams) scrollThumb
				.getLayoutParams();
		params.leftMargin = l;
		scrollThumb.setLayoutParams(params);
	}

	/**
	 * Closes only when some slot has a serial and the panel has focus; an all-empty squad shows
	 * the squadIsNullTip toast and stays open, and without focus nothing happens.
	 */
	@Override
	public final void dismiss() {
		// Stays true only if every serial is empty, e.g. five empty strings.
		boolean flag = true;
		ToastUtil.cancel();
		for(int i = 0; i < slotSerials.length; i++)
			if(slotSerials[i].length() > 0)
				flag = false;

		if(flag) {
			ToastUtil.showMessage(activity, activity.getResources().getString(R.string.squadIsNullTip), 0);
		} else if(isHasFocus()) {
			// Clearing focus first makes a repeated call before closing do nothing.
			setHasFocus(false);
			activity.worldView.refreshStats(true);
			activity.worldView.loadSquadCards();
			super.dismiss();
		}
	}

}
