/*
 * Builds the card screen: a horizontal list of the user's cards with a scrollbar under it, and a
 * squad panel docked at the right edge that slides open and shut. The list and panel share package
 * fields: slotSerialIDs mirrors the squad row in the database, isShowSquad is the wanted panel
 * state, and the inherited busy flag (setDestory) blocks input during a change. Listeners write
 * changes to the database and then call showSquadView. That call reloads the squad row, rebuilds
 * the slot images and starts any slide, which SquadAnimationListener completes.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.card.NoviceGuideDialog;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public class GeneralView extends BaseLayout {
	MenuScreen mainView;
	MHJZActivity father;
	/**
	 * Static so the adapter and listeners read the same list; the constructor and onChange reload
	 * it.
	 */
	public static CopyOnWriteArrayList<UserCardData> userCardDatas = null;// 武将卡牌列表信息
	private ImageView bottomImageView = null;
	TDHorizontalListView cardListView = null;
	SquadData squadData = null;
	/**
	 * setSquadData replaces this with a five-entry array, one per slotSerialN column; an empty
	 * string marks an empty slot.
	 */
	String[] slotSerialIDs = new String[6];// 上阵位置卡牌的SerialID
	private Bitmap bitmap = null;
	private TDImageView scrollTrackImageView = null;
	private TDImageView scrollThumbImageView = null;
	boolean isTouchScrollBar = false;// 是否触摸的是滚动条
	/**
	 * isShowSquad is the requested panel state; tempIsShowSquad records the state the panel was
	 * last animated to, and showSquadView only animates when they differ.
	 */
	boolean isShowSquad = false;// 是否显示上阵信息
	private boolean tempIsShowSquad = false;
	private AbsoluteLayout squadAbsLayout = null;// 上阵布局
	RelativeLayout squadLayout = null;
	private TDImageView squadBgBoxImageView = null;// 上阵信息背景
	private TDBitmapButton squadShowButton = null;// 展开或收缩按钮
	private TDBitmapButton squadFightButton = null;// 出征按钮
	private TDImageView squadBgImageView = null;// 上阵背景
	/**
	 * Slot views; the sixth (index 5) is always built empty with its last flag true and has no
	 * slotSerialIDs entry.
	 */
	GeneralFightCardImg[] cardImgs = new GeneralFightCardImg[6];// 6个上阵位置显示
	/**
	 * Unscaled left and top offsets of each slot inside the squad background, two columns by three
	 * rows, converted with MapLoader.toScreenSizeInt.
	 */
	private int[][] squadMargins = new int[][] { { 12, 47 }, { 134, 47 },
			{ 12, 151 }, { 134, 151 }, { 12, 255 }, { 134, 255 } };// 上阵位置Margin

	public GeneralView(MenuScreen mainView) {
		super(mainView.activity);
		this.mainView = mainView;
		father = mainView.activity;
		this.clearAnimation();

		// The list must be loaded before showGeneral sets the adapter, since the adapter sizes
		// itself from userCardDatas.
		userCardDatas = UserCardData.getUserCardDataList(MHJZActivity
				.getCurrentUserId(), "sortID = 0");
		// Creates cardListView, whose ID the scrollbar views below are positioned against, so this
		// call must come first.
		showGeneral();

		// 滚动轴上显示的滚动条
		scrollTrackImageView = new TDImageView(father);
		scrollTrackImageView.setId(3);
		// params is the layout-params field inherited from BaseLayout, reused for each child in
		// turn.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, cardListView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		scrollTrackImageView.setLayoutParams(params);
		scrollTrackImageView.setScaleType(TDImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/imgGeneralScrollTrack.png");
		scrollTrackImageView.setImage(bitmap);
		// bitmap only carries the image into setImage; nulling it drops the field's reference.
		bitmap = null;
		addView(scrollTrackImageView);
		scrollTrackImageView.setOnTouchListener(new ScrollTrackTouchListener(this));

		// 滚动轴上显示的滑块
		scrollThumbImageView = new TDImageView(father);
		scrollThumbImageView.setId(4);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, cardListView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		scrollThumbImageView.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/imgGeneralScrollThumb.png");
		scrollThumbImageView.setImage(bitmap);
		bitmap = null;
		addView(scrollThumbImageView);

		cardListView.setScrollListener(new CardListScrollListener(this));
		// Builds the squad panel in its closed position, without animation.
		showSquadView(true);

		// At novice guide step 5 a tip dialog explains the squad; the first animated opening in
		// showSquadView completes that step.
		if (MHJZActivity.getCurrentUser().getNoviceGuideID() == 5) {
			new NoviceGuideDialog(father, -1, getResources().getStringArray(
					R.array.squadTipMsgs)[0]).show();
		}
	}

	private void showGeneral() {
		cardListView = new TDHorizontalListView(father);
		cardListView.setId(2);
		// The list fills the width, is 395 scaled units tall and sits 30 units below the top.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				MapLoader.toScreenSizeInt(395));
		params.setMargins(0, MapLoader.toScreenSizeInt(30), 0, 0);
		cardListView.setLayoutParams(params);
		addView(cardListView);

		// Squad row 0 is loaded here so slotSerialIDs is ready before the adapter builds any rows.
		setSquadData(SquadData.getSquadData(MHJZActivity.getCurrentUserId(),
				"squadID = 0"));

		cardListView.setAdapter(new CardListAdapter(this));
	}

	/**
	 * 显示上阵布局
	 * 
	 * @param immediately 为true时不播放展开或收缩动画
	 */
	final void showSquadView(boolean immediately) {
		// Panel views are created only once; later calls just rebuild the slot images and handle
		// the slide.
		if (squadAbsLayout == null) {
			squadAbsLayout = new AbsoluteLayout(father);
			squadAbsLayout.setId(10);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			squadAbsLayout.setLayoutParams(params);
			addView(squadAbsLayout);

			// 上阵布局
			squadLayout = new RelativeLayout(father);
			squadLayout.setId(1);
			// The panel starts at screenWidth minus 46 scaled units, so only its left 46 units,
			// the show button, stay on screen.
			AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, MapLoader.screenWidth
							- MapLoader.toScreenSizeInt(46), 0);
			squadLayout.setLayoutParams(absParams);
			squadAbsLayout.addView(squadLayout);
			squadLayout.setOnClickListener(new SquadLayoutClickListener(this));

			// 上阵信息背景
			squadBgBoxImageView = new TDImageView(father);
			squadBgBoxImageView.setId(1);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			squadBgBoxImageView.setLayoutParams(params);
			bitmap = BattleImages.getEffectImage("ui/mainUI/imgMsgBg.png");
			squadBgBoxImageView.setImage(bitmap);
			bitmap = null;
			squadLayout.addView(squadBgBoxImageView);

			// 展开或收缩按钮
			squadShowButton = new TDBitmapButton(father);
			squadShowButton.setId(2);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_LEFT, squadBgBoxImageView.getId());
			squadShowButton.setLayoutParams(params);
			bitmap = BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/btSquadShowTip.png");
			squadShowButton.setImage(bitmap);
			bitmap = null;
			squadLayout.addView(squadShowButton);
			squadShowButton.setOnClickListener(new SquadShowClickListener(this));

			// 上阵背景
			squadBgImageView = new TDImageView(father);
			squadBgImageView.setId(3);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.RIGHT_OF, squadShowButton.getId());
			squadBgImageView.setLayoutParams(params);
			bitmap = BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/imgSquadBg.png");
			squadBgImageView.setImage(bitmap);
			bitmap = null;
			squadLayout.addView(squadBgImageView);

			RelativeLayout rl = new RelativeLayout(father);
			rl.setId(4);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, squadBgImageView.getId());
			params.addRule(RelativeLayout.ALIGN_TOP, squadBgImageView.getId());
			params.setMargins(MapLoader.toScreenSizeInt(47), MapLoader.toScreenSizeInt(5), 0, 0);
			rl.setLayoutParams(params);
			squadLayout.addView(rl);

			ImageView imgs = new ImageView(father);
			imgs.setId(1);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imgs.setLayoutParams(params);
			imgs.setImageBitmap(BattleImages.getEffectImage("ui/mainUI/ViewUI0/imgTitleBox.png"));
			rl.addView(imgs);

			ImageView tip = new ImageView(father);
			tip.setId(2);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			tip.setLayoutParams(params);
			tip.setImageBitmap(BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/imgSquadTitle.png"));
			rl.addView(tip);

			// 出征按钮
			squadFightButton = new TDBitmapButton(father);
			squadFightButton.setId(5);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, squadBgBoxImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, squadBgBoxImageView.getId());
			params.setMargins(MapLoader.toScreenSizeInt(106), 0, 0, MapLoader.toScreenSizeInt(12));
			squadFightButton.setLayoutParams(params);
			bitmap = BattleImages
					.getEffectImage("ui/mainUI/ViewUI0/btSquadFight.png");
			squadFightButton.setImage(bitmap);
			bitmap = null;
			squadLayout.addView(squadFightButton);
			squadFightButton.setOnClickListener(new SquadFightClickListener(this));
		}

		// Reloads squad row 0 on every call so the slots match what listeners have just written to
		// the database.
		setSquadData(SquadData.getSquadData(MHJZActivity.getCurrentUserId(),
				"squadID = 0"));
		for (int i = 0; i < cardImgs.length; i++) {
			if (cardImgs[i] != null) {
				// Old slot views are removed before new ones are added, so repeated calls don't
				// stack them.
				squadLayout.removeView(cardImgs[i]);
			}
			if (i == cardImgs.length - 1) {
				cardImgs[i] = new GeneralFightCardImg(father, (UserCardData) null, 0.7f, true);
			} else {
				if (slotSerialIDs[i].length() == 0) {
					cardImgs[i] = new GeneralFightCardImg(father, (UserCardData) null, 0.7f,
							false);
				} else {
					// Loads the slot's card by serial among the user's cards with sortID 0.
					UserCardData sleData = UserCardData.getUserCardData(
							MHJZActivity.getCurrentUserId(), "sortID = 0 and" +
											" serialID = '" +
											slotSerialIDs[i] +
											"'");
					cardImgs[i] = new GeneralFightCardImg(father, sleData, 0.7f,
							false);
				}
			}
			// IDs 6 to 11 keep the slots apart from the panel's other child IDs, 1 to 5.
			cardImgs[i].setId(i + 6);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, squadBgImageView.getId());
			params.addRule(RelativeLayout.ALIGN_TOP, squadBgImageView.getId());
			params.setMargins(MapLoader.toScreenSizeInt(squadMargins[i][0]), MapLoader
					.toScreenSizeInt(squadMargins[i][1]), 0, 0);
			cardImgs[i].setLayoutParams(params);
			squadLayout.addView(cardImgs[i]);
			cardImgs[i].setOnClickListener(new SlotClickListener(this, i));
		}

		TranslateAnimation ta = null;
		if (!immediately) {
			// Opening slides the panel left by 260 scaled units; SquadAnimationListener then fixes
			// the layout position, so 306 units end up visible instead of 46.
			if (isShowSquad && !tempIsShowSquad) {
				tempIsShowSquad = true;
				ta = new TranslateAnimation(0, -MapLoader.toScreenSize(260), 0, 0);
				ta.setDuration(350);
				ta.setFillAfter(true);
				squadLayout.startAnimation(ta);

				// Completing the novice guide's squad step: adds 1000 gold, advances the guide to
				// step 6 and refreshes the menu status.
				if (MHJZActivity.getCurrentUser().getNoviceGuideID() == 5) {
					DBManager.updateData("UserData" + MHJZActivity
							.getCurrentUserId(), "goldValue", MHJZActivity
							.getCurrentUser().getGoldValue() + 1000);
					DBManager.updateData("UserData" + MHJZActivity
							.getCurrentUserId(), "noviceGuideID", 6);
					ToastUtil.showMessage(father, "完成新手指引，奖励1000金币",
							Toast.LENGTH_SHORT);
					mainView.refreshStatus(false);
					mainView.showNoviceGuide(false);
				}
			} else if (!isShowSquad && tempIsShowSquad) {
				tempIsShowSquad = false;
				ta = new TranslateAnimation(0, MapLoader.toScreenSize(260), 0, 0);
				ta.setDuration(350);
				ta.setInterpolator(new OvershootInterpolator());
				ta.setFillAfter(true);
				squadLayout.startAnimation(ta);
			}
		}

		// When the slide ends, the listener clears the busy flag and moves the panel's layout
		// position to match.
		if (ta != null) {
			ta.setAnimationListener(new SquadAnimationListener(this));
		}
	}

	public SquadData getSquadData() {
		return squadData;
	}

	/**
	 * Reloads the card list and notifies the list view's observer so rows are rebuilt from the new
	 * data.
	 */
	public void onChange() {
		userCardDatas = UserCardData
				.getUserCardDataList(MHJZActivity.getCurrentUserId(),
						"sortID = 0");
		cardListView.dataSetObserver.onChanged();
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// When the window is hidden, the panel is requested closed and slid back.
		if (visibility == View.GONE) {
			isShowSquad = false;
			showSquadView(false);
		}
	}

	/**
	 * Moves the scrollbar thumb by setting its left margin to the given offset.
	 */
	public void setScrollX(int left) {
		params = (RelativeLayout.LayoutParams) scrollThumbImageView
				.getLayoutParams();
		params.leftMargin = left;
		scrollThumbImageView.setLayoutParams(params);
	}

	/**
	 * Only the first five slot columns are copied, so slotSerialIDs has length 5 after this call.
	 */
	public void setSquadData(SquadData squadData) {
		this.squadData = squadData;
		slotSerialIDs = new String[] { squadData.getSlotSerial0(),
				squadData.getSlotSerial1(), squadData.getSlotSerial2(),
				squadData.getSlotSerial3(), squadData.getSlotSerial4() };
	}

}
