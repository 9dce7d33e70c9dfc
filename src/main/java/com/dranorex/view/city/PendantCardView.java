/*
 * Builds a screen for one general card that lists the user's cards with sortID 2 and shows a
 * detail panel for the chosen card. The panel compares the general's attributes with and without
 * that card, and offers an equip or unequip button and, when opened from a MenuScreen, a sell
 * button. The constructors store the general and call init, which loads the card list, draws the
 * general image, the list and a level label, and then posts a step to the UI handler that selects
 * the card this general already uses. showMsgLayout rebuilds the panel from scratch each time,
 * using getContrastData for each attribute row. The button handlers write to the database, reload
 * the affected data, notify the list and call showMsgLayout again, so the fields for the list, the
 * general and the panel are shared state that these handlers keep replacing.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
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
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.PendantCardImg;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A RelativeLayout-based panel. The general image sits on the left, the card list runs across the
 * middle, and the detail panel is on the right.
 */
public class PendantCardView extends BaseLayout {
	/**
	 * Horizontal card list. After an equip, unequip or sell, its dataSetObserver is notified so
	 * the list redraws from the changed data.
	 */
	TDHorizontalListView cardListView = null;
	/**
	 * Raw list of UserCardData rows with sortID 2. It is reloaded after an equip, patched at one
	 * index after an unequip and shrunk after a sale. The code falls back to index 0, so it
	 * expects at least one card when it reads it.
	 */
	CopyOnWriteArrayList userCardDataList = null;

	/**
	 * Scratch LayoutParams, replaced with a new instance before each child is sized, so no two
	 * children share one object.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Scratch bitmap for the image currently being placed. It is set to null once a view has been
	 * given the image.
	 */
	private Bitmap bitmap = null;

	/**
	 * The detail panel currently shown. showMsgLayout removes it and builds a new one on every
	 * call.
	 */
	private RelativeLayout msgLayout = null;

	/**
	 * The general being equipped. It is re-read from the database after each change so that its
	 * derived GeneralData reflects the new equipment.
	 */
	UserCardData generalUserCardData = null;
	/**
	 * Fixed at construction. Each card's usedInSerialID is compared with it to tell whether that
	 * card is on this general.
	 */
	String generalSerialID = null;
	GeneralMsgView generalMsgView = null;

	/**
	 * Ten attribute labels in the same order as cases 0–9 of getContrastData. Index 5 is shown per
	 * second, and the last two are shown as percentages.
	 */
	String[] attrTitleStrs;

	/**
	 * Null when the activity-only constructor is used. In that case no sell button is added and no
	 * status refresh happens.
	 */
	MenuScreen mainView = null;

	MHJZActivity father;

	/**
	 * Keeps mainView, so the panel gets a sell button and can refresh the menu status after a
	 * sale.
	 */
	public PendantCardView(MenuScreen mainView, GeneralMsgView generalMsgView, UserCardData generalUserCardData) {
		super(mainView.activity);
		this.clearAnimation();
		this.mainView = mainView;
		father = mainView.activity;

		this.generalMsgView = generalMsgView;
		this.generalUserCardData = generalUserCardData;
		this.generalSerialID = generalUserCardData.getSerialID();
		init();
	}

	/**
	 * Leaves mainView null, so the panel built by showMsgLayout never gets a sell button.
	 */
	public PendantCardView(MHJZActivity father, GeneralMsgView generalMsgView, UserCardData generalUserCardData) {
		super(father);
		this.clearAnimation();
		this.father = father;
		this.generalMsgView = generalMsgView;
		this.generalUserCardData = generalUserCardData;
		this.generalSerialID = generalUserCardData.getSerialID();
		init();
	}

	/**
	 * Returns {before, after} for attribute type. Before comes from the general's own GeneralData
	 * and after from getGeneralDataToPendant(pendantData). It returns null when the two values are
	 * equal and the pendant's own value for that attribute is not positive, or when type is
	 * outside 0–9. For example, equal pa values with a pendant PaValue of 0 give null and the row
	 * is skipped. A positive PaValue still gives a pair even when the values are equal.
	 */
	private float[] getContrastData(PendantData pendantData, int type) {
		float[] value = null;
		GeneralData generalData = generalUserCardData.getGeneralData();
		GeneralData pendantGeneralData = generalUserCardData.getGeneralDataToPendant(pendantData);

		// The case numbers must stay aligned with the order of attrTitleStrs, because
		// showMsgLayout uses the same index for both.
		switch (type) {
		case 0:
			if (pendantGeneralData.getLifeValue() != generalData.getLifeValue() || pendantData.getLifeValue() > 0) {
				value = new float[2];
				value[0] = generalData.getLifeValue();
				value[1] = pendantGeneralData.getLifeValue();
			}
			break;
		case 1:
			if (pendantGeneralData.getPaValue() != generalData.getPaValue() || pendantData.getPaValue() > 0) {
				value = new float[2];
				value[0] = generalData.getPaValue();
				value[1] = pendantGeneralData.getPaValue();
			}
			break;
		case 2:
			if (pendantGeneralData.getSaValue() != generalData.getSaValue() || pendantData.getSaValue() > 0) {
				value = new float[2];
				value[0] = generalData.getSaValue();
				value[1] = pendantGeneralData.getSaValue();
			}
			break;
		case 3:
			if (pendantGeneralData.getPdValue() != generalData.getPdValue() || pendantData.getPdValue() > 0) {
				value = new float[2];
				value[0] = generalData.getPdValue();
				value[1] = pendantGeneralData.getPdValue();
			}
			break;
		case 4:
			if (pendantGeneralData.getSdValue() != generalData.getSdValue() || pendantData.getSdValue() > 0) {
				value = new float[2];
				value[0] = generalData.getSdValue();
				value[1] = pendantGeneralData.getSdValue();
			}
			break;
		case 5:
			if (pendantGeneralData.getAttackSpeedValue() != generalData.getAttackSpeedValue() || pendantData.getAttackSpeedValue() > 0) {
				value = new float[2];
				// Attack speed is divided by 1000 on both sides, so a stored 1500 is shown as 1.5
				// followed by "/s".
				value[0] = generalData.getAttackSpeedValue() / 1000.0f;
				value[1] = pendantGeneralData.getAttackSpeedValue() / 1000.0f;
			}
			break;
		case 6:
			if (pendantGeneralData.getAttackRangeValue() != generalData.getAttackRangeValue() || pendantData.getAttackRangeValue() > 0) {
				value = new float[2];
				value[0] = generalData.getAttackRangeValue();
				value[1] = pendantGeneralData.getAttackRangeValue();
			}
			break;
		case 7:
			if (pendantGeneralData.getHurtRangeValue() != generalData.getHurtRangeValue() || pendantData.getHurtRangeValue() > 0) {
				value = new float[2];
				value[0] = generalData.getHurtRangeValue();
				value[1] = pendantGeneralData.getHurtRangeValue();
			}
			break;
		case 8:
			if (pendantGeneralData.getCritValue() != generalData.getCritValue() || pendantData.getCritValue() > 0) {
				value = new float[2];
				value[0] = generalData.getCritValue();
				value[1] = pendantGeneralData.getCritValue();
			}
			break;
		case 9:
			if (pendantGeneralData.getMissValue() != generalData.getMissValue() || pendantData.getMissValue() > 0) {
				value = new float[2];
				value[0] = generalData.getMissValue();
				value[1] = pendantGeneralData.getMissValue();
			}
			break;
		}
		return value;
	}

	private void init() {
		// Loaded first because the runnable posted at the end of init reads this list.
		userCardDataList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 2");
		attrTitleStrs = new String[] { father.getResources().getString(R.string.lifeTitle), father.getResources().getString(R.string.paTitle), father.getResources().getString(R.string.saTitle), father.getResources().getString(R.string.pdTitle), father.getResources().getString(R.string.sdTitle), father.getResources().getString(R.string.attackSpeedTitle), father.getResources().getString(R.string.attackRangeTitle), father.getResources().getString(R.string.hurtRangeTitle), father.getResources().getString(R.string.critTitle), father.getResources().getString(R.string.missTitle) };

		TDImageView iv_generalBg = new TDImageView(father);
		// Id 1 only anchors the level label's alignment. RelativeLayout resolves rules among
		// siblings of one parent, so msgLayout reusing id 1 for its own children does not clash.
		iv_generalBg.setId(1);
		bitmap = BattleImages.getCardImage("actor/general/" + generalUserCardData.getGeneralData().getCardID() + ".png");
		// Sized at 95% of the bitmap times the uniform scale. For example, a 400px wide image at
		// scale 1.5 gives 570px.
		params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * 0.95f * MHJZActivity.getUniformScale()), (int) (bitmap.getHeight() * 0.95f * MHJZActivity.getUniformScale()));
		params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		iv_generalBg.setLayoutParams(params);
		iv_generalBg.setImage(bitmap);
		bitmap = null;
		addView(iv_generalBg);
		// Raises the general image by 60 scaled units. With the default zero duration and
		// setFillAfter(true), it holds that offset immediately. This is a view animation, so the
		// layout bounds do not move and the level label aligned to them is unaffected.
		TranslateAnimation ta_general = new TranslateAnimation(0, 0, 0, -MapLoader.toScreenSize(60));
		ta_general.setFillAfter(true);
		iv_generalBg.startAnimation(ta_general);

		showCardList();

		OutlineTextView2 tv_levelLabel = new OutlineTextView2(father);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgStorePayBox.png");
		params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		params.addRule(RelativeLayout.ALIGN_LEFT, iv_generalBg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, iv_generalBg.getId());
		tv_levelLabel.setLayoutParams(params);
		// Margins set after setLayoutParams still take effect because the view holds this same
		// params object and has not been laid out yet.
		params.setMargins(MapLoader.toScreenSizeInt(150), MapLoader.toScreenSizeInt(300), 0, 0);
		tv_levelLabel.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		tv_levelLabel.setTextColorRes(R.color.normalTextColor);
		tv_levelLabel.setTextSize(24);
		tv_levelLabel.setGravity(Gravity.CENTER);
		tv_levelLabel.setText("Lv " + generalUserCardData.getLevel());
		addView(tv_levelLabel);
		// Pulses the level label's alpha between 0.8 and 1.0, reversing every 600 ms without end.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.8f, 1.0f);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		alphaAnim.setDuration(600);
		alphaAnim.setInterpolator(new LinearInterpolator());
		tv_levelLabel.startAnimation(alphaAnim);

		// Deferred to a later message on the UI handler, so the initial selection runs after the
		// constructor has returned rather than inside init.
		father.uiHandler.post(new Runnable() {

			@Override
			public void run() {
				boolean showFirst = true;
				// Selects the first card whose usedInSerialID matches this general and shows its
				// panel. If none matches, the panel for index 0 is shown without selecting
				// anything in the list.
				for (int i = 0; i < userCardDataList.size(); i++) {
					UserCardData userCardData = (UserCardData) userCardDataList.get(i);
					if (userCardData.getUsedInSerialID().equals(generalSerialID)) {
						cardListView.selectItem(i, false, true);
						showMsgLayout(userCardData);
						showFirst = false;
						break;
					}
				}
				if (showFirst == true)
					showMsgLayout((UserCardData) userCardDataList.get(0));
			}
		});
	}

	private void showCardList() {
		// Full-width list placed 340 scaled units from the top. Its adapter receives this view.
		cardListView = new TDHorizontalListView(father);
		cardListView.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, MapLoader.toScreenSizeInt(340), 0, 0);
		cardListView.setLayoutParams(params);
		addView(cardListView);

		cardListView.setAdapter(new PendantListAdapter(this));
	}

	// 显示卡牌信息
	final void showMsgLayout(final UserCardData data) {
		// Builds the detail panel in this order: background, name, required level, a property box
		// with the card image and four attribute rows, then the buttons. Removing the old panel
		// first keeps only one panel attached when this is called again after init, equip, unequip
		// or sale.
		if (msgLayout != null) {
			removeView(msgLayout);
		}
		final PendantData pendantData = data.getPendantData();

		msgLayout = new RelativeLayout(father);
		msgLayout.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Right margin centerOffsetX mirrors the left margin given to the general image.
		params.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.centerOffsetX, 0);
		msgLayout.setLayoutParams(params);
		addView(msgLayout);

		TDImageView iv_bg = new TDImageView(father);
		iv_bg.setId(1);
		// Fixed 560 by 320 scaled background. The name, level text and buttons align to its edges
		// through id 1.
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(560), MapLoader.toScreenSizeInt(320));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv_bg.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("actor/skill/imgMsgBg.png");
		iv_bg.setImage(bitmap);
		bitmap = null;
		msgLayout.addView(iv_bg);

		OutlineTextView2 tv_name = new OutlineTextView2(father);
		tv_name.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, iv_bg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, iv_bg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(30), MapLoader.toScreenSizeInt(4), 0, 0);
		tv_name.setLayoutParams(params);
		tv_name.setTextSize(22);
		tv_name.setTextColorRes(R.color.normalTextColor);
		tv_name.setText(pendantData.getName());
		msgLayout.addView(tv_name);

		OutlineTextView2 tv_needLevel = new OutlineTextView2(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, iv_bg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, iv_bg.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(4), MapLoader.toScreenSizeInt(10), 0);
		tv_needLevel.setLayoutParams(params);
		tv_needLevel.setTextSize(22);
		tv_needLevel.setTextColorRes(R.color.normalTextColor);
		// The required level is passed as the format argument of the needGeneralLevel string.
		tv_needLevel.setText(father.getResources().getString(R.string.needGeneralLevel, pendantData.getNeedLevel()));
		msgLayout.addView(tv_needLevel);

		// Placed below the name. It holds the box image, the card image and the attribute rows,
		// which align to the box and to the card image by id.
		RelativeLayout propLayout = new RelativeLayout(father);
		propLayout.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, tv_name.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(4), 0, 0);
		propLayout.setLayoutParams(params);
		msgLayout.addView(propLayout);

		ImageView iv_box = new ImageView(father);
		iv_box.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * MHJZActivity.getUniformScale()), (int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
		iv_box.setLayoutParams(params);
		iv_box.setImageBitmap(bitmap);
		bitmap = null;
		propLayout.addView(iv_box);

		// The card is drawn at 1.2 scale and centred vertically against the box's left edge.
		PendantCardImg pendantCardImg = new PendantCardImg(father, data, 1.2f);
		pendantCardImg.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_LEFT, iv_box.getId());
		params.setMargins(MapLoader.toScreenSizeInt(6), 0, 0, 0);
		pendantCardImg.setLayoutParams(params);
		propLayout.addView(pendantCardImg);

		// index of the next attribute to look at; each box shows the next attribute that changes
		int nextIndex = 0;
		// There are always four rows, stacked 50 scaled units apart. Each row shows the next
		// changing attribute after the one in the row before. If attributes 1, 5 and 8 change, the
		// rows show pa, attack speed and crit, and the fourth box stays empty. A fifth changed
		// attribute is not shown.
		for (int i = 0; i < 4; i++) {
			RelativeLayout boxLayout = new RelativeLayout(father);
			// Ids 10–13 keep the row boxes distinct inside propLayout. Ids 1–4 used inside each
			// box are scoped to that box.
			boxLayout.setId(10 + i);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * MHJZActivity.getUniformScale()), (int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.ALIGN_TOP, iv_box.getId());
			params.addRule(RelativeLayout.RIGHT_OF, pendantCardImg.getId());
			params.setMargins(MapLoader.toScreenSizeInt(4), MapLoader.toScreenSizeInt(6) + MapLoader.toScreenSizeInt(50) * i, 0, 0);
			boxLayout.setLayoutParams(params);
			boxLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			propLayout.addView(boxLayout);

			String titleStr = "", oldValueStr = null, newValueStr = null;
			float oldValue = 0.0f, newValue = 0.0f;
			// Scans from nextIndex and stops at the first attribute with a pair. It moves
			// nextIndex past that attribute so the next row resumes there. If none remain,
			// titleStr stays empty and the row gets no text.
			for (int j = nextIndex; j < attrTitleStrs.length; j++) {
				float[] value = getContrastData(pendantData, j);
				if (value != null) {
					nextIndex = j + 1;
					titleStr = attrTitleStrs[j];
					oldValue = value[0];
					newValue = value[1];
					// Index 5 keeps its decimal and adds "/s". Indexes 8 and 9 are truncated to an
					// int and add "%", so a crit of 12.7 shows as "12%". All other attributes are
					// truncated to plain ints.
					if (j == 5) {
						oldValueStr = oldValue + "/s";
						newValueStr = newValue + "/s";
					}
					else if (j == attrTitleStrs.length - 2 || j == attrTitleStrs.length - 1) {
						oldValueStr = (int) oldValue + "%";
						newValueStr = (int) newValue + "%";
					}
					else {
						oldValueStr = (int) oldValue + "";
						newValueStr = (int) newValue + "";
					}
					break;
				}
			}

			if (titleStr != "") {
				OutlineTextView2 typeTv = new OutlineTextView2(father);
				typeTv.setId(1);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
				typeTv.setLayoutParams(params);
				typeTv.setGravity(Gravity.CENTER);
				typeTv.setTextColor(Color.WHITE);
				typeTv.setTextSize(20);
				typeTv.setText(titleStr);
				boxLayout.addView(typeTv);

				ImageView iv_arrow = new ImageView(father);
				iv_arrow.setId(2);
				// arrowType 0 means up, 1 means down and 2 means unchanged. It also chooses the
				// colour of the new value further below.
				int arrowType = 0;
				// For attack speed, a lower new value counts as up. For example, 1.5 to 1.2 gives
				// an up arrow, while 1.2 to 1.5 falls to the down branch. For every other
				// attribute, a higher value counts as up.
				if ((!titleStr.equals(attrTitleStrs[5]) && newValue - oldValue > 0) || (titleStr.equals(attrTitleStrs[5]) && newValue < oldValue)) {
					bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgUp.png");
				}
				else if (newValue - oldValue == 0) {
					arrowType = 2;
					bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSame.png");
				}
				else {
					arrowType = 1;
					bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgDown.png");
				}
				params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * MHJZActivity.getUniformScale()), (int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The arrow sits 94 scaled units from the right. The old value is placed left of
				// it, and the new value starts 19 units past the arrow's left edge.
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(94), 0);
				iv_arrow.setLayoutParams(params);
				iv_arrow.setImageBitmap(bitmap);
				bitmap = null;
				boxLayout.addView(iv_arrow);

				OutlineTextView2 oldValueTv = new OutlineTextView2(father);
				oldValueTv.setId(3);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.LEFT_OF, iv_arrow.getId());
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(10), 0);
				oldValueTv.setLayoutParams(params);
				oldValueTv.setGravity(Gravity.CENTER);
				oldValueTv.setTextColor(Color.WHITE);
				oldValueTv.setTextSize(20);
				oldValueTv.setText(oldValueStr + "");
				boxLayout.addView(oldValueTv);

				OutlineTextView2 newValueText = new OutlineTextView2(father);
				newValueText.setId(4);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_LEFT, iv_arrow.getId());
				params.setMargins(MapLoader.toScreenSizeInt(19), 0, 0, 0);
				newValueText.setLayoutParams(params);
				newValueText.setGravity(Gravity.CENTER);
				// An up arrow and a down arrow each get their own colour for the new value, and an
				// unchanged value stays white.
				if (arrowType == 0)
					newValueText.setTextColor(0xffffd703);
				else if (arrowType == 1)
					newValueText.setTextColor(0xfffd2300);
				else
					newValueText.setTextColor(Color.WHITE);
				newValueText.setTextSize(20);
				newValueText.setText(newValueStr + "");
				boxLayout.addView(newValueText);
			}
		}

		TDBitmapButton equipmentBtn = new TDBitmapButton(father);
		equipmentBtn.setId(5);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, iv_bg.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, iv_bg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(100), 0, 0, MapLoader.toScreenSizeInt(4));
		equipmentBtn.setLayoutParams(params);
		// Shows the equip image when this card is not on the general, and the uninstall image when
		// it already is. The click handler makes the same check to choose its branch.
		if (!data.getUsedInSerialID().equals(generalSerialID)) {
			bitmap = BattleImages.getEffectImage("ui/mainUI/btEquipment.png");
		}
		else {
			bitmap = BattleImages.getEffectImage("ui/mainUI/btUninstall.png");
		}
		equipmentBtn.setImage(bitmap);
		msgLayout.addView(equipmentBtn);

		// Disabled while the card's required level is above the level in the general's
		// GeneralData.
		if (pendantData.getNeedLevel() > generalUserCardData.getGeneralData().getLevel()) {
			equipmentBtn.setEnabled(false);
		}
		equipmentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				father.getEngine().playSound(0);
				// Equip first clears usedInSerialID on whichever card of the same sortID is on
				// this general, then assigns it to this card. This keeps one card of that sortID
				// per general. In the reverse order, the first update would also clear the card
				// just assigned.
				if (!data.getUsedInSerialID().equals(generalSerialID)) {
					DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "usedInSerialID", null, "sortID = " + data.getSortID() + " and usedInSerialID = '" + generalSerialID + "'");
					DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "usedInSerialID", generalSerialID, "sortID = " + data.getSortID() + " and serialID = '" + data.getSerialID() + "'");
					// Both the general's derived data and two list rows have changed, so the
					// general and the whole list are re-read.
					generalUserCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 0 and serialID = '" + generalUserCardData.getSerialID() + "'");
					userCardDataList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 2");
					UserCardData currentUserCardData = null;
					// Finds the freshly loaded copy of the clicked card by serialID, so the
					// rebuilt panel sees its new usedInSerialID and shows the uninstall image.
					for (int i = 0; i < userCardDataList.size(); i++) {
						currentUserCardData = (UserCardData) userCardDataList.get(i);
						if (currentUserCardData.getSerialID().equals(data.getSerialID())) {
							break;
						}
					}
					// Redraws the list, rebuilds this panel for the same card and refreshes the
					// general's info view through init(true).
					cardListView.dataSetObserver.onChanged();
					showMsgLayout(currentUserCardData);
					generalMsgView.init(true);
					// Only equipping, not unequipping, adds 1 to achievement value 102.
					AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 102, 1);
				}
				else {
					// Unequip changes a single row, so instead of reloading the whole list, only
					// the clicked card is re-read and written back at its index.
					DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "usedInSerialID", null, "sortID = " + data.getSortID() + " and usedInSerialID = '" + generalSerialID + "'");
					generalUserCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 0 and serialID = '" + generalUserCardData.getSerialID() + "'");
					UserCardData currentUserCardData = null;
					for (int i = 0; i < userCardDataList.size(); i++) {
						currentUserCardData = (UserCardData) userCardDataList.get(i);
						if (currentUserCardData.getSerialID().equals(data.getSerialID())) {
							currentUserCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 2 and serialID = '" + data.getSerialID() + "'");
							userCardDataList.set(i, currentUserCardData);
							break;
						}
					}
					cardListView.dataSetObserver.onChanged();
					showMsgLayout(currentUserCardData);
					generalMsgView.init(true);
				}
			}
		});

		// The sell button is added only when a MenuScreen is available, because the handler calls
		// refreshStatus and getGeneralView on it.
		if (mainView != null) {
			TDBitmapButton sellBtn = new TDBitmapButton(father);
			sellBtn.setId(6);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_RIGHT, iv_bg.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, iv_bg.getId());
			params.setMargins(0, 0, MapLoader.toScreenSizeInt(100), MapLoader.toScreenSizeInt(4));
			sellBtn.setLayoutParams(params);
			bitmap = BattleImages.getEffectImage("ui/mainUI/btSell.png");
			sellBtn.setImage(bitmap);
			msgLayout.addView(sellBtn);

			sellBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					father.getEngine().playSound(0);
					// sellByBP returns the amount earned. That amount is added to the gold value
					// read from the current user and written to that user's UserData table.
					int bp = data.sellByBP(MHJZActivity.getCurrentUserId());
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", MHJZActivity.getCurrentUser().getGoldValue() + bp);
					ToastUtil.showMessage(father, father.getResources().getString(R.string.sellSuccess, bp), Toast.LENGTH_SHORT);
					mainView.refreshStatus(false);
					// When the sold card was on this general, the general is re-read so its
					// attributes no longer include the card.
					if (data.getUsedInSerialID().equals(generalUserCardData.getSerialID())) {
						generalUserCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 0 and serialID = '" + generalUserCardData.getSerialID() + "'");
						if (GeneralView.userCardDatas != null) {
							Iterator iterator = GeneralView.userCardDatas.iterator();
							while (iterator.hasNext()) {
								UserCardData temp = (UserCardData) iterator.next();
								if (temp.getSerialID().equals(generalUserCardData.getSerialID())) {
									temp = generalUserCardData;
									break;
								}
							}
						}
					}
					// Drops the sold card from the local list, so the refresh below works without
					// reloading from the database.
					userCardDataList.remove(data);
					// When cards remain, the list and general view are refreshed and the panel
					// moves to the card this general uses, or to the first card.
					if (userCardDataList.size() > 0) {
						cardListView.dataSetObserver.onChanged();
						mainView.getGeneralView().onChange();
						boolean showFisrt = true;
						for (int i = 0; i < userCardDataList.size(); i++) {
							if (((UserCardData) userCardDataList.get(i)).getUsedInSerialID().equals(generalSerialID)) {
								showMsgLayout((UserCardData) userCardDataList.get(i));
								showFisrt = false;
								break;
							}
						}
						if (showFisrt == true) {
							showMsgLayout((UserCardData) userCardDataList.get(0));
						}
					}
					else {
						// With no cards left there is nothing to show in the panel, so the menu
						// switches to page 100 instead.
						mainView.switchPage(100, false);
					}
				}
			});
		}
	}
}
