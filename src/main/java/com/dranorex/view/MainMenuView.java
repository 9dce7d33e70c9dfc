/*
 * Builds the map screen: a full-size TileMapView in gameLayout, a bottom bar with store, props,
 * squad and GO buttons, a translucent top bar of player stats with a back button, and a swinging
 * level badge. Listener and runnable classes keep a reference back to this view and use its
 * package fields and public methods. The store, props and squad buttons act only in map state 2
 * with isDestory clear, and set that flag until onWindowFocusChanged clears it. refreshStats
 * redraws the stats from MHJZActivity's current user, and switchGameView swaps maps with a slide.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.DialogueData;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主界面显示.
 */

public final class MainMenuView extends BaseLayout {

	/**
	 * Holds the active TileMapView at child index 0. During switchGameView a second map is
	 * appended and index 0 is removed after the slide, so getGameView reads child 0.
	 */
	RelativeLayout gameLayout = null;

	private RelativeLayout.LayoutParams layoutParams = null;

	/**
	 * Scratch reference reused for each image loaded in the constructor. It is set to null once a
	 * view holds the image.
	 */
	private Bitmap bitmap = null;

	/**
	 * Package-visible so GoIconAnimationRunnable can stop and start its animation.
	 */
	ImageView goIcon = null;

	/**
	 * A single shared pulse that GoIconAnimationRunnable restarts on goIcon whenever the icon is
	 * animated again.
	 */
	ScaleAnimation goAnimation = null;

	private RelativeLayout topBar = null;

	private OutlineTextView2 leaderText = null;

	private OutlineTextView2 goldText = null;

	private BitmapProgressBar expBar = null;

	private BitmapProgressBar actionBar = null;

	private OutlineTextView2 actionText = null;

	private TDBitmapButton backButton = null;

	private AbsoluteLayout levelLayout = null;

	private OutlineTextView2 levelText = null;

	/**
	 * Filled by loadSquadCards with the userCards entries that match the five squad slot serials,
	 * in slot order.
	 */
	public CopyOnWriteArrayList squadCards = new CopyOnWriteArrayList();

	/**
	 * Replaced in the constructor with the user's cards whose sortID is 0. loadSquadCards filters
	 * it, and SquadButtonListener hands it to SquadPanel.
	 */
	public CopyOnWriteArrayList userCards = new CopyOnWriteArrayList();

	/**
	 * The map coordinates and state are set by the constructor and replaced by switchGameView with
	 * the current target's position and selected index. LoadingThread reads mapX through getMapX.
	 */
	private int mapX = 0;

	private int mapY = 0;

	private int mapState = -1;

	/**
	 * Assigned only in the constructor. Every other method here reaches the map through
	 * getGameView, which reads gameLayout instead of this field.
	 */
	public TileMapView gameView;

	public MHJZActivity activity;

	/**
	 * Field setup order matters. userCards must be loaded before loadSquadCards filters it, and
	 * goAnimation must exist before setGoIconAnimated(true) is posted. The ids given to children
	 * only need to be unique among siblings, because RelativeLayout rules resolve within one
	 * parent.
	 */
	public MainMenuView(MHJZActivity activity, int x, int y) {
		super(activity);
		clearAnimation();
		this.activity = activity;
		this.setBackgroundColor(Color.BLACK);
		mapX = x;
		mapY = y;
		mapState = 0;
		// loadSquadCards on the next line reads this list, so the two calls cannot be swapped.
		userCards = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = " + 0);
		loadSquadCards();

		// Scales from 0.8 to full size around the view's centre. REVERSE with INFINITE repeats
		// makes it grow for 500 ms and shrink for 500 ms, one pulse per second.
		goAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		goAnimation.setRepeatMode(Animation.REVERSE);
		goAnimation.setRepeatCount(Animation.INFINITE);
		goAnimation.setDuration(500);
		goAnimation.setInterpolator(new LinearInterpolator());

		gameLayout = new RelativeLayout(activity);
		gameLayout.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		gameLayout.setLayoutParams(layoutParams);
		// gameLayout is added before every other child, so the menu, top bar and level badge draw
		// on top of the map.
		addView(gameLayout);

		// 当前地图
		gameView = new TileMapView(activity, this, mapX, mapY, mapState);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		gameView.setLayoutParams(layoutParams);
		// State 2 is the value the GO, store, props and squad listeners and onKeyUp check before
		// acting.
		gameView.setState(2);
		gameLayout.addView(gameView);

		// 菜单
		ImageView ivMenuBg = new ImageView(activity);
		// The menu strip is 64 scaled units tall and sits 27 units above the bottom. The store
		// button aligns its top to this strip, and the props and squad buttons chain from the
		// store button.
		ivMenuBg.setId(8);
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.screenWidth, MapLoader.toScreenSizeInt(64));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(27));
		ivMenuBg.setLayoutParams(layoutParams);
		ivMenuBg.setBackgroundResource(R.drawable.gv_menu_bgstyle);
		addView(ivMenuBg);

		TDBitmapButton btStore = new TDBitmapButton(activity);
		btStore.setId(9);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivMenuBg.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(30), MapLoader.toScreenSizeInt(6),
				0, 0);
		btStore.setLayoutParams(layoutParams);
		bitmap = BattleImages.getMapImage("ui/mapUI/UI/btStore.png");
		btStore.setImage(bitmap);
		addView(btStore);
		btStore.setOnClickListener(new StoreButtonListener(this));

		TDBitmapButton btProps = new TDBitmapButton(activity);
		btProps.setId(10);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, btStore.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, btStore.getId());
		// Each later menu button sits 40 scaled units to the right of the previous one through
		// RIGHT_OF and shares its top edge.
		layoutParams.setMargins(MapLoader.toScreenSizeInt(40), 0, 0, 0);
		btProps.setLayoutParams(layoutParams);
		bitmap = BattleImages.getMapImage("ui/mapUI/UI/btProps.png");
		btProps.setImage(bitmap);
		addView(btProps);
		btProps.setOnClickListener(new PropsButtonListener(this));

		TDBitmapButton btSquad = new TDBitmapButton(activity);
		btSquad.setId(11);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, btProps.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, btProps.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(40), 0, 0, 0);
		btSquad.setLayoutParams(layoutParams);
		bitmap = BattleImages.getMapImage("ui/mapUI/UI/btSquad.png");
		btSquad.setImage(bitmap);
		addView(btSquad);
		btSquad.setOnClickListener(new SquadButtonListener(this));

		// 开始
		TDBitmapButton btGoBg = new TDBitmapButton(activity);
		btGoBg.setId(12);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(20),
				MapLoader.toScreenSizeInt(16));
		btGoBg.setLayoutParams(layoutParams);
		bitmap = BattleImages.getMapImage("ui/mapUI/UI/btGoBg.png");
		btGoBg.setImage(bitmap);
		addView(btGoBg);
		btGoBg.setOnClickListener(new GoButtonListener(this));

		goIcon = new ImageView(activity);
		goIcon.setId(13);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, btGoBg.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, btGoBg.getId());
		// The icon's left and bottom edges match the GO background, then it is pushed 38 units
		// right and 45 units up.
		layoutParams.setMargins(MapLoader.toScreenSizeInt(38), 0, 0,
				MapLoader.toScreenSizeInt(45));
		goIcon.setLayoutParams(layoutParams);
		bitmap = BattleImages.getMapImage("ui/mapUI/UI/btGoIcon.png");
		goIcon.setImageBitmap(bitmap);
		addView(goIcon);

		// Posting through the UI handler means the pulse starts once the handler runs the
		// runnable, after this constructor has added goIcon.
		setGoIconAnimated(true);

		// topBar has no placement rules, so RelativeLayout puts it at the top-left, sized to its
		// contents.
		topBar = new RelativeLayout(activity);
		topBar.setId(14);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topBar.setLayoutParams(layoutParams);
		addView(topBar);

		ImageView topBarBg1 = new ImageView(this.activity);
		topBarBg1.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topBarBg1.setLayoutParams(layoutParams);
		topBarBg1.setScaleType(ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		topBarBg1.setImageBitmap(bitmap);
		bitmap = null;
		topBar.addView(topBarBg1);
		ImageView topBarBg2 = new ImageView(this.activity);
		topBarBg2.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The second strip is stacked directly below the first, and the stat texts and back button
		// align to it.
		layoutParams.addRule(RelativeLayout.BELOW, topBarBg1.getId());
		topBarBg2.setLayoutParams(layoutParams);
		topBarBg2.setScaleType(ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		topBarBg2.setImageBitmap(bitmap);
		bitmap = null;
		topBar.addView(topBarBg2);

		// 0xA0 is 160 of 255, which makes both strips about 63% opaque so the map shows through.
		topBarBg1.setAlpha(0xA0);
		topBarBg2.setAlpha(0xA0);

		leaderText = new OutlineTextView2(this.activity);
		leaderText.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, topBarBg2.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(130),
				MapLoader.toScreenSizeInt(12), 0, 0);
		leaderText.setLayoutParams(layoutParams);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgLeaderIcon.png");
		leaderText.setIconBitmap(bitmap);
		bitmap = null;
		leaderText.setGravity(Gravity.LEFT);
		leaderText.setTextColorRes(R.color.normalTextColor);
		leaderText.setTextSize(24);
		// The text shows the current and maximum leadership, for example "12/30".
		// refreshStats(true) recomputes the first number from the squad.
		leaderText.setText(MHJZActivity.getCurrentUser().getMinLeaderValue() + "/"
				+ MHJZActivity.getCurrentUser().getMaxLeaderValue());
		topBar.addView(leaderText);

		goldText = new OutlineTextView2(this.activity);
		goldText.setId(4);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, leaderText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, leaderText.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, 0);
		goldText.setLayoutParams(layoutParams);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		goldText.setIconBitmap(bitmap);
		bitmap = null;
		goldText.setGravity(Gravity.LEFT);
		goldText.setTextColorRes(R.color.normalTextColor);
		goldText.setTextSize(24);
		goldText.setText(MHJZActivity.getCurrentUser().getGoldValue() + "");
		topBar.addView(goldText);

		OutlineTextView2 expTitleText = new OutlineTextView2(this.activity);
		expTitleText.setId(6);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, topBarBg2.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, goldText.getId());
		// The experience title sits 70 units right of the gold text, and expBar is placed below it
		// with matching left edges.
		layoutParams.setMargins(MapLoader.toScreenSizeInt(70), 0, 0, 0);
		expTitleText.setLayoutParams(layoutParams);
		expTitleText.setGravity(Gravity.LEFT);
		expTitleText.setTextColorRes(R.color.mainExpTextColor);
		expTitleText.setTextSize(20);
		expTitleText.setText(R.string.expTitle);
		topBar.addView(expTitleText);

		expBar = new BitmapProgressBar(this.activity);
		expBar.setId(7);
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(203), MapLoader.toScreenSizeInt(15));
		layoutParams.addRule(RelativeLayout.BELOW, expTitleText.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, expTitleText.getId());
		expBar.setLayoutParams(layoutParams);
		expBar.setBitmapDrawables(
				BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"),
				BattleImages.getEffectImage("ui/mainUI/imgExpBarFG.png"));
		// The bar's maximum is the experience needed to level up, and its progress is the current
		// experience.
		expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
		expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
		expBar.setSecondaryProgress(0);
		topBar.addView(expBar);

		actionText = new OutlineTextView2(this.activity);
		actionText.setId(8);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, topBarBg2.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, expBar.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, 0);
		actionText.setLayoutParams(layoutParams);
		actionText.setGravity(Gravity.LEFT);
		actionText.setTextColorRes(R.color.mainActionTextColor);
		actionText.setTextSize(20);
		// The text is the actionTitle string, a space, then current/maximum action, for example
		// "<title> 3/5". refreshStats rebuilds it the same way.
		actionText.setText(this.activity.getResources().getString(
				R.string.actionTitle)
				+ " "
				+ MHJZActivity.getCurrentUser().getMinActionValue()
				+ "/"
				+ MHJZActivity.getCurrentUser().getMaxActionValue());
		topBar.addView(actionText);

		actionBar = new BitmapProgressBar(this.activity);
		actionBar.setId(9);
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(203), MapLoader.toScreenSizeInt(15));
		layoutParams.addRule(RelativeLayout.BELOW, actionText.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, actionText.getId());
		actionBar.setLayoutParams(layoutParams);
		actionBar.setBitmapDrawables(
				BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"),
				BattleImages.getEffectImage("ui/mainUI/imgActionBarFg.png"));
		// The action bar runs from 0 to the maximum action value, and GoButtonListener's deduction
		// lowers the progress through refreshStats.
		actionBar.setMax(MHJZActivity.getCurrentUser().getMaxActionValue());
		actionBar.setProgress(MHJZActivity.getCurrentUser().getMinActionValue());
		actionBar.setSecondaryProgress(0);
		topBar.addView(actionBar);

		backButton = new TDBitmapButton(this.activity);
		backButton.setId(10);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the right edge and to the bottom of the second strip, inset 4 units on both
		// sides.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, topBarBg2.getId());
		layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(4),
				MapLoader.toScreenSizeInt(4));
		backButton.setLayoutParams(layoutParams);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
		backButton.setImage(bitmap);
		bitmap = null;
		topBar.addView(backButton);

		backButton.setOnClickListener(new BackButtonListener(this));

		// A full-screen AbsoluteLayout added last, so the level badge draws above every other
		// child.
		levelLayout = new AbsoluteLayout(activity);
		levelLayout.setId(15);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		levelLayout.setLayoutParams(layoutParams);
		addView(levelLayout);

		ImageView levelBg = new ImageView(this.activity);
		levelBg.setId(1);
		AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				MapLoader.toScreenSizeInt(-16), MapLoader.toScreenSizeInt(-16));
		levelBg.setLayoutParams(aParams);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
		levelBg.setImageBitmap(bitmap);
		bitmap = null;
		levelLayout.addView(levelBg);

		// Swings between -20 and +20 degrees around the centre, 2.5 s each way and reversed
		// forever.
		RotateAnimation ra = new RotateAnimation(-20.0F, 20.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		ra.setDuration(2500L);
		ra.setRepeatMode(Animation.REVERSE);
		ra.setInterpolator(new LinearInterpolator());
		ra.setRepeatCount(Animation.INFINITE);
		levelBg.startAnimation(ra);

		levelText = new OutlineTextView2(this.activity);
		levelText.setId(2);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
		// The level text is sized exactly to the badge bitmap, which becomes its background, and
		// is placed at 13,11.
		aParams = new AbsoluteLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight(),
				MapLoader.toScreenSizeInt(13), MapLoader.toScreenSizeInt(11));
		levelText.setLayoutParams(aParams);
		Drawable bt = new BitmapDrawable(bitmap);
		levelText.setBackgroundDrawable(bt);
		bitmap = null;
		levelText.setGravity(Gravity.CENTER);
		levelText.setTextColorRes(R.color.normalTextColor);
		levelText.setTextSize(24);
		levelText.setText("Lv " + MHJZActivity.getCurrentUser().getLevel());
		levelLayout.addView(levelText);

		// The dialogue opens only when DialogueData has an entry for the stage index, background
		// sound and 1, and the user's stage ID equals activity.getGameSound(). Posting defers it
		// until the handler runs, after construction.
		if (DialogueData.getDialogueData(MHJZActivity.getStageIndex(),
				activity.getBgSound(), 1) != null &&
				 MHJZActivity.getCurrentUser().getStageID() == activity
						.getGameSound()) {
			// 对白弹出框
			activity.uiHandler.post(new DialogueShowRunnable(this));
		}
	}

	/**
	 * Rebuilds squadCards from scratch. It walks the five slot serials in order and appends every
	 * userCards entry whose serialID equals that slot's serial. With slots A,B,(none) and
	 * userCards [B,A], the result is [A,B]. A serial that matches no card adds nothing, and an
	 * empty userCards gives an empty list.
	 */
	public final void loadSquadCards() {
		squadCards.clear();

		SquadData squadData = SquadData
				.getSquadData(MHJZActivity.getCurrentUserId(),
						("squadID = " + MHJZActivity.getCurrentUser().getSquadID()));

		String[] serialIDs = {
				squadData.getSlotSerial0(), squadData.getSlotSerial1(),
				squadData.getSlotSerial2(), squadData.getSlotSerial3(),
				squadData.getSlotSerial4() };

		for (int i = 0; i < serialIDs.length; i++) {
			Iterator it = userCards.iterator();

			while (it.hasNext()) {
				UserCardData userCardData = ((UserCardData) it.next());

				if (userCardData.getSerialID().equals(serialIDs[i])) {
					squadCards.add(userCardData);
				}
			}
		}
	}

	/**
	 * With true, it re-queries each of the five slots for a card with sortID 0 and that serial. It
	 * sums their needed leadership, skipping slots with no card, and stores the sum as the user's
	 * minLeaderValue. For example, slots needing 3, 5 and 4 plus two empty slots give 12. It then
	 * redraws gold, level, experience and action from the current user in every case.
	 */
	public final void refreshStats(boolean refreshLeaderValue) {
		if (refreshLeaderValue) {
			SquadData squadData = SquadData.getSquadData(MHJZActivity.getCurrentUserId()
					, "squadID = " + MHJZActivity.getCurrentUser().getSquadID());

			String[] serialIDs = { squadData.getSlotSerial0(),
					squadData.getSlotSerial1(), squadData.getSlotSerial2(),
					squadData.getSlotSerial3(), squadData.getSlotSerial4() };

			int leaderValues = 0;

			for (int i = 0; i < 5; i++) {
				UserCardData userCardData = UserCardData.getUserCardData(
						MHJZActivity.getCurrentUserId(), ("sortID = " + 0 + " and serialID = '" + serialIDs[i] + "'"));

				if (userCardData != null) {
					leaderValues += userCardData.getGeneralData()
							.getNeedLeaderValue();
				}

			}

			MHJZActivity.getCurrentUser()
					.setMinLeaderValue(leaderValues);

			if (leaderText != null) {
				leaderText.setText(MHJZActivity.getCurrentUser().getMinLeaderValue()
						+ "/" + MHJZActivity.getCurrentUser().getMaxLeaderValue());
			}

		}

		if (goldText != null) {
			goldText.setText(MHJZActivity.getCurrentUser().getGoldValue() + "");
		}

		// levelText is created in the same constructor as expBar, so the expBar check covers both.
		if (expBar != null) {
			levelText.setText("Lv " + MHJZActivity.getCurrentUser().getLevel());
			expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
			expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
		}

		if (actionBar != null) {
			actionText.setText(this.activity.getResources().getString(
					R.string.actionTitle)
					+ " "
					+ MHJZActivity.getCurrentUser().getMinActionValue()
					+ "/"
					+ MHJZActivity.getCurrentUser().getMaxActionValue());
			actionBar.setProgress(MHJZActivity.getCurrentUser().getMinActionValue());
		}
	}

	/**
	 * Acts only when the map reports state 10. The posted ShowLoadingRunnable shows a loading
	 * dialog and starts LoadingThread to build the FightView.
	 */
	public final void handleStageEnd() {
		if (getGameView().getState() == 10) {
			activity.uiHandler.post(new ShowLoadingRunnable(this));
		}
	}

	/**
	 * Only posts the change. The icon updates when the UI handler runs GoIconAnimationRunnable,
	 * not within this call.
	 */
	public final void setGoIconAnimated(boolean playAnimation) {
		activity.uiHandler.post(new GoIconAnimationRunnable(this, playAnimation));
	}

	/**
	 * The current map is released before the activity is asked to show page 10 with 5.
	 */
	public final void leaveGame() {
		getGameView().release();
		activity.showPage(10, 5);
	}

	/**
	 * Freezes the old map in state 14 and records its current target's position and selected
	 * index. It builds and resumes a new map for that target, also in state 14, and slides it in
	 * from the right while the old map slides out left over one second. The listener on the
	 * outgoing slide finishes the swap through RemoveGameViewRunnable.
	 */
	public final void switchGameView() {
		getGameView().release();
		getGameView().setState(14);

		mapX = getGameView().getCurrentTarget().getPosX();
		mapY = getGameView().getCurrentTarget().getPosY();
		mapState = getGameView().getCurrentTarget().getSelectedIndex();

		TileMapView newGameView = new TileMapView(activity, this, mapX, mapY, mapState);
		newGameView.resume();
		newGameView.setState(14);
		// The new map is appended after the old one, so getGameView keeps returning the old map
		// until it is removed from index 0.
		gameLayout.addView(newGameView);

		AnimationSet as1 = new AnimationSet(activity,null);
		// The new map starts a full screen width to the right and moves to 0. With a width of 800
		// it starts 800 pixels right.
		as1.addAnimation(new TranslateAnimation(MapLoader.screenWidth, 0, 0, 0));
		as1.setDuration(1000);
		as1.setInterpolator(new LinearInterpolator());
		newGameView.startAnimation(as1);

		AnimationSet as = new AnimationSet(activity,null);
		TranslateAnimation ta= new TranslateAnimation(0, -MapLoader.screenWidth,
				0, 0);
		as.addAnimation(ta);
		as.setDuration(1000);
		as.setInterpolator(new LinearInterpolator());
		// fillAfter keeps the old map parked at -screenWidth after the slide, so it does not snap
		// back before it is removed.
		as.setFillAfter(true);
		getGameView().startAnimation(as);
		ta.setAnimationListener(new SwitchAnimationListener(this, newGameView));
	}

	/**
	 * The cast assumes child 0 is a TileMapView, which the constructor and switchGameView keep
	 * true.
	 */
	public final TileMapView getGameView() {
		return (TileMapView) gameLayout.getChildAt(0);
	}

	public final int getMapX() {
		return mapX;
	}

	public final int getMapY() {
		return mapY;
	}

	/**
	 * Key code 4 is KeyEvent.KEYCODE_BACK. A back release in state 2 moves the map to state 3, and
	 * true is returned for every key, so all releases are consumed here. The event argument is
	 * never read, which is why BackButtonListener can pass null.
	 */
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == 4) &&
				(getGameView().getState() == 2)) {
			getGameView().setState(3);
		}
		return true;
	}

	/**
	 * Each time the window regains focus it recounts leadership and redraws the top bar. It then
	 * clears isDestory, which re-enables the back, props, squad and store buttons after they set
	 * the flag.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			refreshStats(true);
			setDestory(false);
		}
	}
}
