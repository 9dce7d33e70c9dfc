/*
 * Runs the screen where the player picks three matching cards of sortID 2, combines them with a
 * success roll, and gets one card of the same ID one star higher. init rebuilds every view from
 * the state fields. The card list and the three-slot panel share selUserCardDataList and the
 * selCardID/starLevel filter, and each change rebuilds the panel, which then makes the list
 * redraw. The combine button opens SyntheticTipView. The public startSynthetic(rate) plays the
 * animation, deletes the three source cards from the database, rolls, and on success inserts the
 * new card before posting init again. While the combine runs, setDestory(true) blocks taps here
 * and on the main screen.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.card.NoviceGuideDialog;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.PendantCardImg;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

// 合成卡牌
public class SyntheticCardView extends BaseLayout {
	/**
	 * Horizontal strip of the user's sortID 2 cards; showCardList replaces it each time it runs.
	 */
	TDHorizontalListView cardListView = null;// 合成卡牌列表

	/**
	 * Raw list reloaded from the database by showCardList; the adapter casts each entry to
	 * UserCardData.
	 */
	CopyOnWriteArrayList userCardDataList = null;

	/**
	 * Scratch layout params shared by every view builder and reassigned before each use, including
	 * inside animation callbacks.
	 */
	RelativeLayout.LayoutParams params = null;
	/**
	 * Scratch bitmap; each builder sets it to null once the image has been handed to a view.
	 */
	Bitmap bitmap = null;

	private TDImageView actorImageView = null;
	private RelativeLayout syntheticSelLayout = null;
	private MenuScreen mainView = null;// 主界面

	/**
	 * Together with starLevel this is the selection filter, taken from slot 0. Its value of -1
	 * means any card may be picked.
	 */
	int selCardID = -1;// 选中卡牌ID
	int starLevel = 0;
	// 被选中的卡牌集
	UserCardData[] selUserCardDataList = new UserCardData[3];

	/**
	 * The slot-0 card whose level and star are raised in memory when the combine starts.
	 */
	private UserCardData updateUserCardData = null;
	/**
	 * Serial ID of the card created by a successful combine; init scrolls the list to it and then
	 * clears it.
	 */
	String updateUserCardSerialID = null;

	/**
	 * List offset that init scrolls back to when there is no new card to show.
	 */
	private int cardListScrollX = 0;// 卡牌拉框位置

	/**
	 * Set by the public startSynthetic and cleared only by init; onWindowFocusChanged uses it to
	 * keep taps blocked during the animation.
	 */
	private boolean isStartSynthetic = false;

	/**
	 * Horizontally centred container for the big box image, and later for the spinning ring and
	 * the result card.
	 */
	RelativeLayout syntheticBigLayout = null;
	TDImageView syntheticBigBox = null;

	/**
	 * Enabled by checkIsCanSynthetic only when all three slots hold a card.
	 */
	private TDBitmapButton syntheticButton = null;// 合成按钮
	
	/**
	 * Bouncing arrow placed left of the selection panel; checkIsCanSynthetic creates a fresh one
	 * on every call.
	 */
	TDImageView dirImageView = null;

	public MHJZActivity father;
	String[] attrTitleStrs;

	public SyntheticCardView(MenuScreen mainView) {
		super(mainView.activity);

		clearAnimation();
		this.mainView = mainView;
		father = mainView.activity;

		attrTitleStrs = new String[] {
				father.getResources().getString(R.string.lifeTitle),
				father.getResources().getString(R.string.paTitle),
				father.getResources().getString(R.string.saTitle),
				father.getResources().getString(R.string.pdTitle),
				father.getResources().getString(R.string.sdTitle),
				father.getResources().getString(R.string.attackSpeedTitle),
				father.getResources().getString(R.string.attackRangeTitle),
				father.getResources().getString(R.string.hurtRangeTitle),
				father.getResources().getString(R.string.critTitle),
				father.getResources().getString(R.string.missTitle) };

		// Builds the whole UI from the freshly reset state.
		init();
		
		//指引步骤4 合成卡牌提示
		if (MHJZActivity.getCurrentUser().getNoviceGuideID() == 4) {
			// Guide step 4 shows the first entry of syntheticTipMsgs; the same step also forces
			// the roll in the combine to succeed.
			String tipMsg = this.getResources().getStringArray(R.array.syntheticTipMsgs)[0];
			new NoviceGuideDialog(father, -1, tipMsg).show();
		}
	}

	/**
	 * 检查并显示可合成动画
	 */
	private void checkIsCanSynthetic() {
		// Removing the previous arrow first keeps at most one arrow on screen.
		if (dirImageView != null) {
			dirImageView.clearAnimation();
			this.removeView(dirImageView);
		}
		
		dirImageView = new TDImageView(father);
		dirImageView.setId(11);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//指引
		params.addRule(RelativeLayout.LEFT_OF, syntheticSelLayout.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, syntheticSelLayout.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(130), 0, 0);
		dirImageView.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgSyntheticDir.png");
		dirImageView.setImage(bitmap);//指引图片
		bitmap = null;
		this.addView(dirImageView);
		
		// Any empty slot disables the button and removes the arrow that was just added, so the
		// arrow only appears when a combine is possible.
		for (int i = 0; i < selUserCardDataList.length; i++) {
			if (selUserCardDataList[i] == null) {//卡牌没有放满不能合成
				syntheticButton.setEnabled(false);
				
				dirImageView.clearAnimation();
				this.removeView(dirImageView);
				return;
			}
		}
		syntheticButton.setEnabled(true);
		
		dirImageView.setVisibility(VISIBLE);
		// The arrow moves 20 scaled units to the right over 500 ms, then reverses, and repeats
		// without end.
		TranslateAnimation animation = new TranslateAnimation(0, MapLoader.toScreenSize(20), 0, 0);
		animation.setDuration(500);
		animation.setRepeatCount(TranslateAnimation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		dirImageView.startAnimation(animation);
	}

	/**
	 * 初始化合卡牌界面
	 */
	final void init() {
		// Clears the filter and all three slots, so the rebuilt screen starts with nothing chosen.
		selCardID = -1;
		starLevel = 0;

		// Stops the infinite and fill-after animations on the old children before they are
		// removed.
		for (int i = 0; i < this.getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
		this.removeAllViews();

		for (int i = 0; i < selUserCardDataList.length; i++) {
			selUserCardDataList[i] = null;
		}

		isStartSynthetic = false;
		// Re-enables taps that were blocked during the combine animation.
		this.setDestory(false);

		// 显示合成大框
		this.showSyntheticBigLayout();

		// 显示角色图
		actorImageView = new TDImageView(father);
		actorImageView.setId(2);
		bitmap = BattleImages.getCardImage("actor/general/1010.png");
		// Actor size is 95% of the bitmap times the uniform scale; for example, a 400 px wide
		// image at scale 1.5 becomes 570 px.
		params = new RelativeLayout.LayoutParams(
				(int) (bitmap.getWidth() * 0.95f * MHJZActivity
						.getUniformScale()), (int) (bitmap.getHeight() * 0.95f
						* MHJZActivity.getUniformScale()));
		params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		actorImageView.setLayoutParams(params);
		actorImageView.setImage(bitmap);
		bitmap = null;
		this.addView(actorImageView);

		// 显示合成选择框
		this.showSyntheticLayout();

		// 显示合成卡框列表
		this.showCardList();

		// After a successful combine, this selects the list item whose serial ID matches the new
		// card and stops at the first match. If no item matches, nothing is scrolled.
		if (updateUserCardSerialID != null) {// 滚动显示指定卡牌
			for (int i = 0; i < userCardDataList.size(); i++) {
				if (updateUserCardSerialID.equals(
						((UserCardData) userCardDataList.get(i)).getSerialID())) {
					cardListView.selectItem(i, false, false);
					break;
				}
			}
		} else {
			cardListView.scrollTo(cardListScrollX);// 拉框回原位置
		}
		// Cleared so the next init returns to the saved offset instead.
		updateUserCardSerialID = null;
	}

	/**
	 * 重置合成选择框
	 */
	final void resetSyntheticLayout() {
		// Counts the empty slots. When all three are empty, for example after the last chosen card
		// is tapped off, the filter is cleared so every card becomes selectable again.
		int selCardNum = 0;
		for (int j = 0; j < selUserCardDataList.length; j++) {
			if (selUserCardDataList[j] == null) {
				selCardNum++;
			}
		}
		if (selCardNum == 3) {
			selCardID = -1;
			starLevel = 0;
		}
		// Rebuilds the panel, which also makes the list redraw card states.
		showSyntheticLayout();
	}

	/**
	 * 显示合成卡框列表
	 */
	private void showCardList() {
		if (cardListView != null) {
			this.removeView(cardListView);
		}

		// Reloaded from the database on each call, so cards deleted or inserted by a combine
		// appear.
		userCardDataList = UserCardData.getUserCardDataList(
				MHJZActivity.getCurrentUserId(), "sortID = 2");

		cardListView = new TDHorizontalListView(father);
		cardListView.setId(4);
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, MapLoader.toScreenSizeInt(340), 0, 0);
		cardListView.setLayoutParams(params);
		this.addView(cardListView);

		cardListView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				// Reports one item when the list is empty, so that getView can produce the single
				// tip row.
				return userCardDataList.size() == 0 ? 1 : userCardDataList
						.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * 为每个卡框加载卡牌图片，绑定点击事件
			 */
			@Override
			public View getView(int position, View v, ViewGroup arg2) {
				View result = null;

				// With no cards, the only row is a centred white hint on a translucent black
				// strip.
				if (userCardDataList.size() == 0) {// 没有可合成的物品时，显示没有物品提示
					cardListView.setBackgroundColor(0x88000000);
					OutlineTextView2 tipTextView = new OutlineTextView2(father);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					tipTextView.setLayoutParams(params);
					tipTextView.setGravity(Gravity.CENTER);
					tipTextView.setTextSize(32);
					tipTextView.setTextColor(Color.WHITE);
					tipTextView.setText("你还没有可合成的物品，去战斗获得吧！");

					result = tipTextView;
				} else {
					final UserCardData data = (UserCardData) userCardDataList
							.get(position);
					final PendantCardImg img = new PendantCardImg(
							father, data, 1.2f);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					img.setPadding(MapLoader.toScreenSizeInt(5), 0,
							MapLoader.toScreenSizeInt(5), 0);
					img.setLayoutParams(params);

					// A card stays usable when no filter is set, or when it matches the chosen
					// card ID and star. For example, if slot 0 holds a 2-star card, only 2-star
					// copies of that ID stay lit. Usable cards whose serial ID sits in a slot are
					// marked SELECTED; all others are marked DARK.
					if (selCardID == -1
							|| (selCardID == data.getCardID() && starLevel == data
									.getPendantData().getStar())) {
						for (int i = 0; i < selUserCardDataList.length; i++) {
							if (selUserCardDataList[i] != null
									&& selUserCardDataList[i].getSerialID()
											.equals(data.getSerialID())) {
								img.setStatus(CardStatus.SELECTED);
							}
						}
					} else {
						img.setStatus(CardStatus.DARK);
					}

					img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isDestory()) {
								return;
							}
							father.getEngine().playSound(0);

							// A NORMAL card fills the lowest empty slot. If all three slots are
							// full, no slot changes.
							if (img.getStatus() == CardStatus.NORMAL) {
								for (int i = 0; i < selUserCardDataList.length; i++) {
									if (selUserCardDataList[i] == null) {
										selUserCardDataList[i] = data;
										break;
									}
								}

								// Counts the filled slots after the insert.
								int selCardNum = 0;
								for (int i = 0; i < selUserCardDataList.length; i++) {
									if (selUserCardDataList[i] != null) {
										selCardNum++;
									}
								}
								// The "can combine" toast shows whenever three slots are filled,
								// including on further taps while the slots are already full.
								if (selCardNum == 3) {
									ToastUtil
											.showMessage(
													father,
													father.getResources()
															.getString(
																	R.string.syntheticCanTip),
													Toast.LENGTH_SHORT);
								}

								// Adding always fills the lowest empty slot, so slot 0 is non-null
								// here and defines the filter.
								selCardID = selUserCardDataList[0].getCardID();
								starLevel = selUserCardDataList[0]
										.getPendantData().getStar();
							} else if (img.getStatus() == CardStatus.SELECTED) {
								// A SELECTED card is removed from every slot that holds its serial
								// ID.
								for (int i = 0; i < selUserCardDataList.length; i++) {
									if (selUserCardDataList[i] != null
											&& selUserCardDataList[i]
													.getSerialID().equals(
															data.getSerialID())) {
										selUserCardDataList[i] = null;
									}
								}
							} else {
								// DARK cards ignore taps and trigger no rebuild.
								return;
							}
							// Rebuilding the panel redraws the list with the new filter.
							resetSyntheticLayout();
						}
					});

					result = img;
				}

				return result;
			}
		});
	}

	/**
	 * 显示合成戒框
	 */
	private void showSyntheticBigLayout() {
		// The old layout is removed first so that repeated calls do not stack copies.
		if (syntheticBigLayout != null) {
			this.removeView(syntheticBigLayout);
		}

		syntheticBigLayout = new RelativeLayout(father);
		syntheticBigLayout.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				MapLoader.toScreenSizeInt(489));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		syntheticBigLayout.setLayoutParams(params);
		this.addView(syntheticBigLayout);

		syntheticBigBox = new TDImageView(father);
		syntheticBigBox.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		syntheticBigBox.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgSyntheticBigBox.png");
		syntheticBigBox.setImage(bitmap);
		bitmap = null;
		syntheticBigLayout.addView(syntheticBigBox);
	}

	/**
	 * 显示合成选择框
	 */
	private void showSyntheticLayout() {
		// The panel is rebuilt from scratch on every slot change, so its children always mirror
		// selUserCardDataList.
		if (syntheticSelLayout != null) {
			this.removeView(syntheticSelLayout);
		}

		syntheticSelLayout = new RelativeLayout(father);
		syntheticSelLayout.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, MapLoader.toScreenSizeInt(2),
				MapLoader.centerOffsetX, 0);
		syntheticSelLayout.setLayoutParams(params);
		this.addView(syntheticSelLayout);

		TDImageView synthetic = new TDImageView(father);
		synthetic.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		synthetic.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btSyntheticTitle.png");
		synthetic.setImage(bitmap);
		bitmap = null;
		syntheticSelLayout.addView(synthetic);

		TDImageView synBox = new TDImageView(father);
		synBox.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, synthetic.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(4), 0, 0);
		synBox.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgSyntheticBox.png");
		synBox.setImage(bitmap);
		bitmap = null;
		syntheticSelLayout.addView(synBox);

		// Unscaled offsets of the three slots from the box's top-left corner: two slots side by
		// side on top and one centred below. Row i is used for slot i.
		int[][] addPoint = { { 25, 16 }, { 148, 16 }, { 85, 125 } };
		for (int i = 0; i < selUserCardDataList.length; i++) {
			final int index = i;
			// Each slot is drawn with whatever card it holds, which is null when the slot is
			// empty.
			PendantCardImg img = new PendantCardImg(
					father, selUserCardDataList[i], 0.9f);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, synBox.getId());
			params.addRule(RelativeLayout.ALIGN_TOP, synBox.getId());
			params.setMargins(MapLoader.toScreenSizeInt(addPoint[i][0]),
					MapLoader.toScreenSizeInt(addPoint[i][1]), 0, 0);
			img.setLayoutParams(params);
			syntheticSelLayout.addView(img);

			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isDestory()) {
						return;
					}

					father.getEngine().playSound(0);

					// Tapping a slot empties it, and the reset may then clear the filter.
					selUserCardDataList[index] = null;
					resetSyntheticLayout();
				}
			});
		}

		syntheticButton = new TDBitmapButton(father);
		syntheticButton.setId(10);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, synBox.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(4), 0, 0);
		syntheticButton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btSynthetic.png");
		syntheticButton.setImage(bitmap);
		bitmap = null;
		syntheticSelLayout.addView(syntheticButton);
		// Opens the confirmation view for the slot-0 card.
		syntheticButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDestory()) {
					return;
				}
				// Blocks further taps here and on the main screen before the tip view appears.
				setDestory(true);
				father.getEngine().playSound(0);
				new SyntheticTipView(SyntheticCardView.this,
						selUserCardDataList[0]).show();
			}
		});

		// Forces the list to redo DARK/SELECTED states for the new filter. This is null on first
		// build because init calls showSyntheticLayout before showCardList.
		if (cardListView != null) {
			cardListView.dataSetObserver.onChanged();
		}
		
		// Must run after syntheticButton is created, because it enables or disables that button.
		checkIsCanSynthetic();
	}

	/**
	 * 合成
	 */
	private void startSynthetic(final UserCardData data, final int cardID,
			final int starLevel, final int rate) {

		// The actor slides left and the panel slides right by half the screen width. fillAfter
		// keeps them off screen until init rebuilds.
		TranslateAnimation ta = new TranslateAnimation(0,
				-MapLoader.screenWidth / 2, 0, 0);
		ta.setDuration(500);
		ta.setFillAfter(true);
		ta.setInterpolator(new LinearInterpolator());
		actorImageView.startAnimation(ta);

		TranslateAnimation synT = new TranslateAnimation(0,
				MapLoader.screenWidth / 2, 0, 0);
		synT.setDuration(500);
		synT.setFillAfter(true);
		synT.setInterpolator(new LinearInterpolator());
		syntheticSelLayout.startAnimation(synT);

		// The list is hidden so it cannot be tapped during the animation.
		cardListView.setVisibility(GONE);

		// The box drops by half of 143 scaled units; its end starts the spin stage.
		TranslateAnimation synBT = new TranslateAnimation(0, 0, 0,
				MapLoader.toScreenSize(143) / 2);
		synBT.setDuration(500);
		synBT.setFillAfter(true);
		synBT.setInterpolator(new LinearInterpolator());
		syntheticBigBox.startAnimation(synBT);
		synBT.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Adds a ring image at 60% of its bitmap size, turning once every 3 s forever,
				// with the upgraded card at 0.6 scale centred over it.
				father.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						TDImageView imgLTAnim = new TDImageView(father);
						bitmap = BattleImages
								.getEffectImage("ui/loginUI/imgLTAnim.png");
						params = new RelativeLayout.LayoutParams(
								(int) (bitmap.getWidth() * 0.6f),
								(int) (bitmap.getHeight() * 0.6f));
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						imgLTAnim.setLayoutParams(params);
						imgLTAnim.setImageBitmap(bitmap);
						syntheticBigLayout.addView(imgLTAnim);

						RotateAnimation rotateVanimation = new RotateAnimation(
								0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotateVanimation.setDuration(3 * 1000);
						rotateVanimation.setInterpolator(new LinearInterpolator());
						rotateVanimation.setRepeatCount(RotateAnimation.INFINITE);
						imgLTAnim.startAnimation(rotateVanimation);

						PendantCardImg img = new PendantCardImg(
								father, data, 0.6f);
						params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						img.setLayoutParams(params);
						syntheticBigLayout.addView(img);
					}
				});

				// The drop translation is cleared and the box re-centred, so it spins in place
				// instead of snapping back up.
				syntheticBigBox.clearAnimation();

				params = (RelativeLayout.LayoutParams) syntheticBigBox
						.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				syntheticBigBox.setLayoutParams(params);

				// Ten full turns over 5 s, speeding up; the end of this spin resolves the combine.
				RotateAnimation rotate = new RotateAnimation(0, 360 * 10,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(5 * 1000);
				rotate.setFillAfter(true);
				rotate.setInterpolator(new AccelerateInterpolator());
				syntheticBigBox.startAnimation(rotate);
				rotate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// All three source cards are deleted by serial ID from the per-user table
						// "UserCardData" plus the user ID, whatever the roll gives, and the slots
						// are emptied.
						for (int i = 0; i < selUserCardDataList.length; i++) {
							DBManager.delete(
									"UserCardData"
											+ MHJZActivity
													.getCurrentUserId(),
									"serialID = '"
											+ selUserCardDataList[i]
													.getSerialID() + "'");
							selUserCardDataList[i] = null;
						}

						int randomNum = 0;
						// The roll is 1 to 100 inclusive and fails when it is above rate. For
						// example, rate 70 fails on 71 to 100, which is 30 of 100. During guide
						// step 4 it never fails.
						randomNum = new Random().nextInt(100) + 1;
						// 指引步骤4 必定合成成功
						if (randomNum > rate
								&& MHJZActivity.getCurrentUser().getNoviceGuideID() != 4) {// 失败

							ToastUtil
									.showMessage(
											father,
											father.getResources()
													.getString(
															R.string.syntheticFail),
											Toast.LENGTH_SHORT);
						} else {// 成功
							// Inserts a sortID 2 card with the same card ID at the raised star and
							// keeps its serial ID for init. The card is then read back to pass its
							// pendant data to the success view.
							updateUserCardSerialID = UserCardData
									.InsertUserCardData(
											MHJZActivity
													.getCurrentUserId(),
											2,
											cardID, starLevel);
							UserCardData userCardData = UserCardData.getUserCardData(
									MHJZActivity.getCurrentUserId(),
									"sortID = 2 and serialID = '"
											+ updateUserCardSerialID + "'");

							new SyntheticSuccessfulTipView(
									SyntheticCardView.this,
									userCardData.getPendantData())
									.show();
						}

						// Rebuilds the screen, which clears isStartSynthetic and unblocks taps.
						father.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								init();
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus keeps taps blocked while a combine is running; losing focus always
		// blocks them.
		if (hasFocus) {
			this.setDestory(isStartSynthetic);
		} else {
			this.setDestory(true);
		}
	}

	@Override
	public void setDestory(boolean destoryView) {
		// Propagated so the main screen's controls are blocked or unblocked together with this
		// view.
		super.setDestory(destoryView);
		mainView.setDestory(destoryView);
	}

	/**
	 * 开始合成
	 */
	public void startSynthetic(final int rate) {
		// isStartSynthetic stops focus changes from unblocking taps before init runs.
		this.setDestory(true);
		isStartSynthetic = true;
	
		if (dirImageView != null) {
			dirImageView.clearAnimation();
			this.removeView(dirImageView);
		}
		
		// For example, three 2-star cards give toStarLevel 3 for the new card.
		final int toCardID = selCardID;
		final int toStarLevel = starLevel + 1;
		// 卡牌升星
		updateUserCardData = selUserCardDataList[0];
		// This raised copy is drawn in the centre of the spin; its database row is deleted at the
		// end together with the other two.
		updateUserCardData.setLevel(updateUserCardData.getLevel() + 1);
		updateUserCardData.getPendantData().setStar(
				updateUserCardData.getPendantData().getStar() + 1);

		// Hands over to the animation chain, which ends in the roll and the database changes.
		startSynthetic(updateUserCardData, toCardID, toStarLevel, rate);
	}
}
