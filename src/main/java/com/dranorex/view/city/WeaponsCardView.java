/*
 * Builds the weapon-equipping screen for one general card: a raised portrait with a pulsing level
 * badge, a horizontal list of the user's sortID 1 cards, and a detail panel for the selected card.
 * The panel compares the general's attack values now and with that card, and its buttons equip,
 * unequip or sell the card. Each button writes to the database, reloads the affected UserCardData
 * rows, refreshes the list through its dataSetObserver and rebuilds the panel by calling
 * showMsgLayout again. showCardList must run before the posted first selection, because that
 * selection uses cardListView and userCardDataList.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.WeaponsData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.WeaponsCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public class WeaponsCardView extends BaseLayout {
	TDHorizontalListView cardListView = null;
	/**
	 * Raw list of the user's sortID 1 cards, loaded in init and shown by cardListView. The equip
	 * handler replaces it with a fresh load, the unequip handler swaps one element in place, and
	 * the sell handler removes one element.
	 */
	CopyOnWriteArrayList userCardDataList = null;
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Scratch bitmap reused for each image as it is built; it is set back to null after most uses
	 * so the field keeps no image between steps.
	 */
	private Bitmap bitmap = null;
	private RelativeLayout msgLayout = null;
	/**
	 * The general being equipped. The button handlers reload it from the sortID 0 row with the
	 * same serialID after every change, so its stats match the database.
	 */
	UserCardData generalUserCardData = null;
	/**
	 * Serial ID of the general, fixed at construction. A card is treated as worn by this general
	 * when its usedInSerialID equals this value.
	 */
	String generalSerialID = null;
	String[] attrTitleStrs;
	GeneralMsgView generalMsgView = null;
	/**
	 * Set only by the MenuScreen constructor. When it is null, no sell button is added and the
	 * novice-guide reward skips the menu refresh.
	 */
	MenuScreen mainView = null;

	MHJZActivity father;

	/**
	 * Both constructors call getSerialID, so generalUserCardData must be non-null. Both also clear
	 * any running animation before init builds the views.
	 */
	public WeaponsCardView(MHJZActivity father,
			GeneralMsgView generalMsgView, UserCardData generalUserCardData) {
		super(father);
		clearAnimation();
		this.father = father;
		this.generalMsgView = generalMsgView;
		this.generalUserCardData = generalUserCardData;

		generalSerialID = generalUserCardData.getSerialID();

		init();
	}

	public WeaponsCardView(MenuScreen mainView,
			GeneralMsgView generalMsgView, UserCardData generalUserCardData) {
		super(mainView.activity);
		clearAnimation();

		this.mainView = mainView;
		this.father = mainView.activity;
		this.generalMsgView = generalMsgView;
		this.generalUserCardData = generalUserCardData;

		generalSerialID = generalUserCardData.getSerialID();

		init();
	}

	/**
	 * Returns {current value, value from getGeneralDataToWeapons} for attribute 0 (pa) or 1 (sa).
	 * It returns null when the two values match and the weapon adds nothing positive. Any other
	 * attrIndex also returns null. For example, a current pa of 120 and 150 with the weapon gives
	 * {120, 150}.
	 */
	private float[] getContrastData(WeaponsData weaponsData, int attrIndex) {
		float[] contrastData = null;

		GeneralData newGeneralData = generalUserCardData.getGeneralData();

		// 穿了装备生成的角色
		GeneralData oldGeneralData = generalUserCardData
				.getGeneralDataToWeapons(weaponsData);

		switch (attrIndex) {
		case 0:

			// A weapon with a positive pa value still gets a row when the totals match, so the row
			// shows an unchanged value.
			if (oldGeneralData.getPaValue() != newGeneralData.getPaValue()
					|| weaponsData.getPaValue() > 0) {
				contrastData = new float[] { newGeneralData.getPaValue(),
						oldGeneralData.getPaValue() };
			}
			break;
		case 1:

			if (oldGeneralData.getSaValue() != newGeneralData.getSaValue()
					|| weaponsData.getSaValue() > 0) {
				contrastData = new float[] { newGeneralData.getSaValue(),
						oldGeneralData.getSaValue() };
			}
			break;
		}

		return contrastData;
	}

	private void init() {

		// Every card with sortID 1 for the current user goes into the list, whether it is worn or
		// not.
		userCardDataList = UserCardData.getUserCardDataList(
				MHJZActivity.getCurrentUserId(), "sortID = 1");

		// The array order matches the attrIndex cases in getContrastData: 0 is the pa title and 1
		// is the sa title.
		attrTitleStrs = new String[] {
				father.getResources().getString(R.string.paTitle),
				father.getResources().getString(R.string.saTitle) };

		TDImageView showImg = new TDImageView(father);
		showImg.setId(1);
		bitmap = BattleImages.getCardImage("actor/general/"
				+ generalUserCardData.getGeneralData().getCardID() + ".png");
		// The portrait is drawn at 95% of its bitmap size times the uniform scale, and shifted
		// right by the map's horizontal center offset.
		params = new RelativeLayout.LayoutParams(
				(int) (bitmap.getWidth() * 0.95f * MHJZActivity
						.getUniformScale()),
				(int) (bitmap.getHeight() * 0.95f * MHJZActivity
						.getUniformScale()));
		params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		showImg.setLayoutParams(params);
		showImg.setImage(bitmap);
		bitmap = null;
		addView(showImg);
		// fillAfter keeps the portrait at its end position, 60 scaled units above its layout
		// position.
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
				-MapLoader.toScreenSizeInt(60));
		translate.setFillAfter(true);
		translate.setInterpolator(new LinearInterpolator());
		showImg.startAnimation(translate);

		// The card list is created here so that cardListView exists before the posted runnable
		// below selects an item in it.
		showCardList();

		OutlineTextView2 text1 = new OutlineTextView2(father);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgStorePayBox.png");
		params = new RelativeLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		params.addRule(RelativeLayout.ALIGN_LEFT, showImg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, showImg.getId());
		text1.setLayoutParams(params);

		// These margins change the same params object that text1 already holds, so they still
		// apply to the badge. The badge sits 150 and 300 scaled units from the portrait's top-left
		// corner.
		params.setMargins(MapLoader.toScreenSizeInt(150),
				MapLoader.toScreenSizeInt(300),
				0, 0);
		text1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		text1.setTextColorRes(R.color.normalTextColor);
		text1.setTextSize(24);
		text1.setGravity(Gravity.CENTER);
		text1.setText("Lv " + generalUserCardData.getLevel());
		addView(text1);
		// Pulses the level badge between 80% and full opacity, reversing every 600 ms forever.
		AlphaAnimation alpha = new AlphaAnimation(0.8f, 1.0f);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		alpha.setDuration(600);
		alpha.setInterpolator(new LinearInterpolator());
		text1.startAnimation(alpha);

		// Posted to the UI handler, so it runs after init returns. It selects the card this
		// general currently wears, or shows the first card in the panel when none is worn.
		father.uiHandler.post(new Runnable() {
			public void run() {
				boolean bFirst = true;
				for (int i = 0; i < userCardDataList.size(); i++) {
					UserCardData userCardData = (UserCardData) userCardDataList
							.get(i);
					if (userCardData.getUsedInSerialID().equals(generalSerialID)) {
						cardListView.selectItem(i, false, true);
						showMsgLayout(userCardData);
						bFirst = false;
						break;
					}
				}
				if (bFirst) {
					showMsgLayout((UserCardData) userCardDataList.get(0));
				}
			}
		});
	}

	/**
	 * The list fills the width and sits 340 scaled units from the top. Its adapter is given this
	 * view.
	 */
	private void showCardList() {
		cardListView = new TDHorizontalListView(father);
		cardListView.setId(2);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, MapLoader.toScreenSizeInt(340), 0, 0);
		cardListView.setLayoutParams(params);
		addView(cardListView);
		cardListView.setAdapter(new WeaponsListAdapter(this));
	}

	/**
	 * Rebuilds the whole detail panel for one card. The old panel is removed first, so each call
	 * leaves only one panel on screen. View ids are reused in different layouts because
	 * RelativeLayout rules resolve ids among siblings of the same parent.
	 */
	final void showMsgLayout(final UserCardData data) {
		if (msgLayout != null)
			removeView(msgLayout);
		final WeaponsData weaponsData = data.getWeaponsData();

		msgLayout = new RelativeLayout(father);
		msgLayout.setId(3);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The panel is anchored to the right edge with the same center offset that the portrait
		// uses on the left.
		params.setMargins(0, MapLoader.toScreenSizeInt(20), MapLoader.centerOffsetX , 0);
		msgLayout.setLayoutParams(params);
		addView(msgLayout);

		TDImageView msgImgBg = new TDImageView(father);
		msgImgBg.setId(1);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(560),
				MapLoader.toScreenSizeInt(300));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		msgImgBg.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("actor/skill/imgMsgBg.png");
		msgImgBg.setImage(bitmap);
		bitmap = null;
		msgLayout.addView(msgImgBg);

		OutlineTextView2 textTitle = new OutlineTextView2(father);
		textTitle.setId(2);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, msgImgBg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, msgImgBg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(46), MapLoader.toScreenSizeInt(10),
				0, 0);
		textTitle.setLayoutParams(params);
		textTitle.setTextSize(24);
		textTitle.setStrokeColor(Color.rgb(80, 32, 3));
		textTitle.setTypeface(Typeface.DEFAULT_BOLD);
		textTitle.setText(weaponsData.getName());
		msgLayout.addView(textTitle);

		OutlineTextView2 text_4 = new OutlineTextView2(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, msgImgBg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, msgImgBg.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(46),
				0);
		text_4.setLayoutParams(params);
		text_4.setTextSize(24);
		text_4.setStrokeColor(Color.rgb(80, 32, 3));
		text_4.setTypeface(Typeface.DEFAULT_BOLD);
		// The required general level goes into the needGeneralLevel string resource.
		text_4.setText(father.getResources().getString(R.string.needGeneralLevel,
				weaponsData.getNeedLevel()));
		msgLayout.addView(text_4);

		// Holds the card image and the two comparison boxes, placed under the title.
		RelativeLayout contentLayout = new RelativeLayout(
				father);
		contentLayout.setId(3);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, textTitle.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(4), 0, 0);
		contentLayout.setLayoutParams(params);
		msgLayout.addView(contentLayout);

		ImageView imgBg = new ImageView(father);
		imgBg.setId(1);
		imgBg.setScaleType(ScaleType.FIT_XY);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(480),
				MapLoader.toScreenSizeInt(120));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgBg.setLayoutParams(params);
		imgBg.setImageBitmap(bitmap);
		bitmap = null;
		contentLayout.addView(imgBg);

		WeaponsCardImg cardImg = new WeaponsCardImg(father, data, 1.0f);
		cardImg.setId(2);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_LEFT, imgBg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(6), 0, 0, 0);
		cardImg.setLayoutParams(params);
		contentLayout.addView(cardImg);

		// index carries across the two boxes. Each box takes the next attribute with comparison
		// data, so the same attribute is never shown twice.
		int index = 0;
		for (int i = 0; i < 2; i++) {
			RelativeLayout msgBoxLayout = new RelativeLayout(father);
			msgBoxLayout.setId(i + 10);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * MHJZActivity.getUniformScale()),
					(int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.ALIGN_TOP, imgBg.getId());
			params.addRule(RelativeLayout.RIGHT_OF, cardImg.getId());
			// Each box is placed 50 scaled units lower than the one before: box 0 at 12 units and
			// box 1 at 62 units from the top of imgBg.
			params.setMargins(
					(int) (MapLoader.toScreenSizeInt(4)),
					(int) (MapLoader.toScreenSizeInt(12) + MapLoader.toScreenSizeInt(50) * i),
					0, 0);
			msgBoxLayout.setLayoutParams(params);
			msgBoxLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;

			contentLayout.addView(msgBoxLayout);

			// Each box starts empty. If no remaining attribute has data, attrTitle keeps its
			// initial value and the box is left without text. For example, when pa returns null
			// and sa has data, box 0 shows sa and box 1 stays blank.
			String preValue = null;
			String nextValue = null;
			String attrTitle = "";
			float nextNum = 0;
			float preNum = 0;
			// take the next attribute that has a value to compare
			for (int j = index; j < attrTitleStrs.length; j++) {
				float[] contrastData = getContrastData(weaponsData, j);
				if (contrastData == null) {
					continue;
				}
				// Storing j + 1 makes the next box start searching after this attribute.
				index = j + 1;
				attrTitle = attrTitleStrs[j];
				preNum = contrastData[0];
				nextNum = contrastData[1];

				// The values are cut to their integer part for display, so 150.7 shows as "150".
				preValue = (int) preNum + "";
				nextValue = (int) nextNum + "";
				break;
			}
			if (attrTitle != "") {
				OutlineTextView2 attrTitleText = new OutlineTextView2(
						father);
				attrTitleText.setId(1);
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						MapLoader.toScreenSizeInt(46));
				params.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
				attrTitleText.setLayoutParams(params);
				attrTitleText.setGravity(Gravity.CENTER);
				attrTitleText.setTextColor(Color.WHITE);
				attrTitleText.setTextSize(20);
				attrTitleText.setText(attrTitle);
				msgBoxLayout.addView(attrTitleText);

				ImageView trendImg = new ImageView(father);
				trendImg.setId(2);
				// The trend code chooses both the arrow image and the color of the new value: 0 is
				// up with gold text, 1 is down with red text, and 2 is the same with white text.
				int trend = 0;
				if (nextNum - preNum > 0) {
					bitmap = BattleImages
							.getCardImage("ui/mainUI/ViewUI0/imgUp.png");
					trend = 0;
				} else if (nextNum - preNum == 0) {
					bitmap = BattleImages
							.getCardImage("ui/mainUI/ViewUI0/imgSame.png");
					trend = 2;
				} else {
					bitmap = BattleImages
							.getCardImage("ui/mainUI/ViewUI0/imgDown.png");
					trend = 1;
				}
				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() * MHJZActivity
								.getUniformScale()),
						(int) (bitmap.getHeight() * MHJZActivity
								.getUniformScale()));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(94), 0);
				trendImg.setLayoutParams(params);
				trendImg.setImageBitmap(bitmap);
				bitmap = null;
				msgBoxLayout.addView(trendImg);

				OutlineTextView2 preText = new OutlineTextView2(
						father);
				preText.setId(3);
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						MapLoader.toScreenSizeInt(46));
				params
						.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.LEFT_OF, trendImg.getId());
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(10), 0);
				preText.setLayoutParams(params);
				preText.setGravity(Gravity.CENTER);
				preText.setTextColor(Color.WHITE);
				preText.setTextSize(20);
				preText.setText(preValue + "");
				msgBoxLayout.addView(preText);

				OutlineTextView2 nextText = new OutlineTextView2(
						father);
				nextText.setId(4);
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						MapLoader.toScreenSizeInt(46));
				params
						.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_LEFT, trendImg.getId());
				params.setMargins((int) (MapLoader.toScreenSizeInt(19)), 0, 0, 0);
				nextText.setLayoutParams(params);
				nextText.setGravity(Gravity.CENTER);
				// Only the value with the weapon is colored; the current value on preText stays
				// white.
				if (trend == 0) {
					nextText.setTextColor(Color.rgb(255, 215, 3));
				} else if (trend == 1) {
					nextText.setTextColor(Color.rgb(253, 35, 0));
				} else {
					nextText.setTextColor(Color.WHITE);
				}
				nextText.setTextSize(20);
				nextText.setText(nextValue + "");
				msgBoxLayout.addView(nextText);
			}
		}

		OutlineTextView2 msgText = new OutlineTextView2(father);
		msgText.setId(4);
		params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(540),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, contentLayout.getId());
		params.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
		msgText.setLayoutParams(params);
		msgText.setTextSize(22);
		msgText.setTextColor(Color.WHITE);
		msgText.setGravity(Gravity.CENTER);
		msgText.setTypeface(Typeface.DEFAULT_BOLD);
		msgText.setText(weaponsData.getMsg());
		msgLayout.addView(msgText);

		TDBitmapButton equipBtn = new TDBitmapButton(father);
		equipBtn.setId(5);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, msgImgBg.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, msgImgBg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(100), 0, 0, MapLoader.toScreenSizeInt(20));
		equipBtn.setLayoutParams(params);
		// The button shows equip when this card is not worn by this general, and uninstall when it
		// is.
		if (!data.getUsedInSerialID().equals(generalSerialID)) {
			bitmap = BattleImages.getEffectImage("ui/mainUI/btEquipment.png");
		} else {
			bitmap = BattleImages.getEffectImage("ui/mainUI/btUninstall.png");
		}
		equipBtn.setImage(bitmap);
		msgLayout.addView(equipBtn);
		// Cards whose required level is above the general's level get a disabled button.
		if (weaponsData.getNeedLevel() > generalUserCardData.getGeneralData()
				.getLevel()) {
			equipBtn.setEnabled(false);
		}
		equipBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				father.getEngine().playSound(0);

				UserCardData newUserCardData = null;
				// The equip branch first clears this general's usedInSerialID on every sortID 1
				// row, then assigns the chosen row. This order leaves the general wearing only the
				// chosen card of this sortID.
				if (!data.getUsedInSerialID().equals(generalSerialID)) {
					// 替换装备
					DBManager.updateData(
							"UserCardData"
									+ MHJZActivity.getCurrentUserId(),
							"usedInSerialID", null,
							"sortID = " + data.getSortID()
									+ " and usedInSerialID = '"
									+ generalSerialID + "'");
					DBManager.updateData("UserCardData"
							+ MHJZActivity.getCurrentUserId(),
							"usedInSerialID", generalSerialID,
							"sortID = " + data.getSortID()
									+ " and serialID = '"
									+ data.getSerialID() + "'");

					// The general is reloaded so its stats include the new equipment.
					// getContrastData reads these stats when the panel is rebuilt.
					generalUserCardData = UserCardData
							.getUserCardData(MHJZActivity
									.getCurrentUserId(),
									"sortID = 0 and serialID = '"
											+ generalUserCardData
													.getSerialID() + "'");

					// The whole list is reloaded, because two rows may have changed: the card that
					// was taken off and the card that was put on.
					userCardDataList = UserCardData.getUserCardDataList(
							MHJZActivity.getCurrentUserId(),
							"sortID = 1");

					for (int i = 0; i < userCardDataList.size(); i++) {
						newUserCardData = (UserCardData) userCardDataList
								.get(i);
						if (newUserCardData.getSerialID().equals(
								data.getSerialID())) {
							break;
						}
					}

					// The list is notified before the panel is rebuilt, and the general's own view
					// is refreshed after it.
					cardListView.dataSetObserver.onChanged();

					showMsgLayout(newUserCardData);
					generalMsgView.init(true);

					// Raises achievement 101 by 1 for each equip action; unequipping does not
					// count.
					AchievementData.updateAchievementValue(
							MHJZActivity.getCurrentUserId(),
							101, 1);
				} else {
					// 卸载装备
					DBManager.updateData(
							"UserCardData"
									+ MHJZActivity.getCurrentUserId(),
							"usedInSerialID", null,
							"sortID = " + data.getSortID()
									+ " and usedInSerialID = '"
									+ generalSerialID + "'");

					// The unequip branch changes only the row this general wore. Only the matching
					// list element is reloaded and replaced at the same position, and the rest of
					// the list is kept.
					generalUserCardData = UserCardData
							.getUserCardData(MHJZActivity
									.getCurrentUserId(),
									"sortID = 0 and serialID = '"
											+ generalUserCardData
													.getSerialID() + "'");

					for (int i = 0; i < userCardDataList.size(); i++) {
						newUserCardData = (UserCardData) userCardDataList
								.get(i);
						if (newUserCardData.getSerialID().equals(
								data.getSerialID())) {

							newUserCardData = UserCardData
									.getUserCardData(
											MHJZActivity
													.getCurrentUserId(),
											"sortID = 1 and serialID = '"
													+ data.getSerialID() + "'");
							userCardDataList.set(i, newUserCardData);
							break;
						}
					}
					cardListView.dataSetObserver.onChanged();

					showMsgLayout(newUserCardData);
					generalMsgView.init(true);
				}
				// A novice guide ID of 0 triggers a one-time reward of 1000 gold. Setting the ID
				// to 1 stops the reward from repeating on later clicks.
				if(MHJZActivity.getCurrentUser().getNoviceGuideID() == 0){
					DBManager.updateData("UserData"
							+ MHJZActivity.getCurrentUserId(),
							"goldValue", MHJZActivity.getCurrentUser().getGoldValue()+1000);
					DBManager.updateData("UserData"
							+ MHJZActivity.getCurrentUserId(),
							"noviceGuideID", 1);
					ToastUtil.showMessage(father, "完成新手指引，奖励1000金币", Toast.LENGTH_SHORT);
					// The refresh and guide calls below need the menu screen, so they are skipped
					// when this view was built from the activity constructor.
					if (mainView == null) {
						return;
					}
					mainView.refreshStatus(false);
					mainView.showNoviceGuide(false);					
				}
			}
		});

		// The sell button exists only when mainView is set, because its handler calls
		// refreshStatus, getGeneralView and switchPage on it.
		if (mainView != null) {
			TDBitmapButton sellBtn = new TDBitmapButton(father);
			sellBtn.setId(6);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_RIGHT, msgImgBg.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, msgImgBg.getId());
			params.setMargins(0, 0, MapLoader.toScreenSizeInt(100), MapLoader.toScreenSizeInt(20));
			sellBtn.setLayoutParams(params);
			bitmap = BattleImages.getEffectImage("ui/mainUI/btSell.png");
			sellBtn.setImage(bitmap);
			msgLayout.addView(sellBtn);
			sellBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					father.getEngine().playSound(0);

					// sellByBP returns the sale price, which is added to the gold total read from
					// the current user before the write.
					int msgBPPrice = data
							.sellByBP(MHJZActivity.getCurrentUserId());

					DBManager.updateData("UserData"
							+ MHJZActivity.getCurrentUserId(),
							"goldValue", MHJZActivity.getCurrentUser()
									.getGoldValue()
									+ msgBPPrice);
					ToastUtil.showMessage(father, father.getResources()
							.getString(R.string.sellSuccess, msgBPPrice),
							Toast.LENGTH_SHORT);
					mainView.refreshStatus(false);

					// When the sold card was worn by this general, the general is reloaded so its
					// stats no longer include the card.
					if (data.getUsedInSerialID().equals(
							generalUserCardData.getSerialID())) {
						generalUserCardData = UserCardData.getUserCardData(
								MHJZActivity.getCurrentUserId(),
								"sortID = 0 and serialID = '"
										+ generalUserCardData.getSerialID() + "'");
						if (GeneralView.userCardDatas != null) {
							for (Object item : GeneralView.userCardDatas) {
								UserCardData userCardData = (UserCardData) item;
								if (userCardData.getSerialID().equals(
										generalUserCardData.getSerialID())) {
									userCardData = generalUserCardData;
									break;
								}
							}

						}
					}

					// 界面更新
					userCardDataList.remove(data);

					// When cards remain, the list and the general view are refreshed, and the
					// panel shows the card this general wears or else the first card.
					if (userCardDataList.size() > 0) {
						cardListView.dataSetObserver.onChanged();
						mainView.getGeneralView().onChange();
						int i = 0;
						for (i = 0; i < userCardDataList.size(); i++) {
							if (((UserCardData) userCardDataList.get(i))
									.getUsedInSerialID().equals(generalSerialID)) {
								showMsgLayout((UserCardData) userCardDataList
										.get(i));
								break;
							}
						}
						// If the loop ran to the end without a match, no remaining card is worn by
						// this general, so the first card is shown.
						if (i >= userCardDataList.size()) {
							showMsgLayout((UserCardData) userCardDataList
									.get(0));
						}
					}else{
						// Selling the last card leaves nothing to show, so the menu switches to
						// page 100 instead.
						mainView.switchPage(100, false);
					}
				}
			});
		}
	}
}
