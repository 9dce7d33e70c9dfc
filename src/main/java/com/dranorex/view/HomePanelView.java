/*
 * Builds a full-screen popup showing the current user's stats, portrait, level badge and owned
 * prop cards, with a detail area for one selected card. The constructor loads the cards whose
 * sortID is 5 into the shared cards list, lays out every view, and shows the first card's detail
 * when the list is not empty. CardListAdapter reads cards by position, CardClickListener calls
 * showCardDetail to swap the detail area, and UsePropClickListener calls refreshStats and then
 * closes the panel. Stat values come from MHJZActivity.getCurrentUser(), so refreshStats reloads
 * that user from the database before updating the views.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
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
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.db.PropsData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.PropsCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public final class HomePanelView extends PopupDialog {

	private TDHorizontalListView cardListView = null;
	/**
	 * Raw list shared with CardListAdapter, which casts each entry to UserCardData and reads it by
	 * index; its size is the list's item count.
	 */
	CopyOnWriteArrayList cards = null;
	/**
	 * Scratch layout params; each child keeps the instance it was given, so a new one is created
	 * before every setLayoutParams.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Scratch holder for a loaded image, set back to null once the image is handed to its view.
	 */
	private Bitmap bitmap = null;
	/**
	 * Detail area of the selected card; showCardDetail replaces it rather than updating it.
	 */
	private RelativeLayout detailLayout = null;
	/**
	 * Main menu that opened the panel; UsePropClickListener uses it for the dice dialog and the
	 * game view.
	 */
	MainMenuView owner = null;
	private RelativeLayout topLayout = null;
	private AbsoluteLayout levelLayout = null;
	private RelativeLayout bodyLayout = null;
	private BitmapProgressBar expBar = null;
	private BitmapProgressBar actionBar = null;
	private OutlineTextView2 leaderText = null;
	private OutlineTextView2 goldText = null;
	MHJZActivity activity; // 应用主活动引用

	public HomePanelView(MainMenuView owner) {
		super(owner.activity);
		this.owner = owner;
		this.activity = owner.activity;

		// Cards are loaded before any view is built, so the adapter and the first detail can use
		// them.
		this.cards = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 5");
		
		ImageView image = new ImageView(this.activity);
		// View ids only have to differ among children of one RelativeLayout, since rules such as
		// BELOW resolve among siblings; ids 1 to 5 recur in each container.
		image.setId(1);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		image.setLayoutParams(this.params);
		image.setScaleType(ScaleType.FIT_XY);
		this.bitmap = BattleImages.getEffectImage("ui/mainUI/imgInsideBg.jpg");
		image.setImageBitmap(this.bitmap);
		this.bitmap = null;
		addView(image);

		// Top bar holding the title images, leader and gold text, exp and action bars and the
		// close button; the body is placed below it.
		this.topLayout = new RelativeLayout(this.activity);
		this.topLayout.setId(2);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.topLayout.setLayoutParams(this.params);
		addView(this.topLayout);

		ImageView loginTopImage = new ImageView(this.activity);
		loginTopImage.setId(1);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		loginTopImage.setLayoutParams(this.params);
		loginTopImage.setScaleType(ScaleType.FIT_XY);
		this.bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		loginTopImage.setImageBitmap(this.bitmap);
		this.bitmap = null;
		this.topLayout.addView(loginTopImage);
		
		ImageView mainTopImage = new ImageView(this.activity);
		mainTopImage.setId(2);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.BELOW, loginTopImage.getId());
		mainTopImage.setLayoutParams(this.params);
		mainTopImage.setScaleType(ScaleType.FIT_XY);
		this.bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		mainTopImage.setImageBitmap(this.bitmap);
		this.bitmap = null;
		this.topLayout.addView(mainTopImage);
		
		// Shows leadership as min then max, e.g. 22/30; refreshStats does not change it.
		this.leaderText = new OutlineTextView2(this.activity);
		this.leaderText.setId(3);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_TOP, mainTopImage.getId());
		this.params.setMargins(MapLoader.toScreenSizeInt(130), MapLoader.toScreenSizeInt(12), 0, 0);
		this.leaderText.setLayoutParams(this.params);
		this.bitmap = BattleImages.getEffectImage("ui/mainUI/imgLeaderIcon.png");
		this.leaderText.setIconBitmap(this.bitmap);
		this.bitmap = null;
		this.leaderText.setGravity(Gravity.LEFT);
		this.leaderText.setTextColorRes(R.color.normalTextColor);
		this.leaderText.setTextSize(24);
		this.leaderText.setText(MHJZActivity.getCurrentUser().getMinLeaderValue()
				+ "/"
				+ MHJZActivity.getCurrentUser().getMaxLeaderValue());
		this.topLayout.addView(this.leaderText);
		
		// Gold text sits 30 scaled units right of the leader text and shares its top edge.
		this.goldText = new OutlineTextView2(this.activity);
		this.goldText.setId(4);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_TOP, this.leaderText.getId());
		this.params.addRule(RelativeLayout.RIGHT_OF, this.leaderText.getId());
		this.params.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, 0);
		this.goldText.setLayoutParams(this.params);
		this.bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		this.goldText.setIconBitmap(this.bitmap);
		this.bitmap = null;
		this.goldText.setGravity(Gravity.LEFT);
		this.goldText.setTextColorRes(R.color.normalTextColor);
		this.goldText.setTextSize(24);
		this.goldText.setText(String.valueOf(MHJZActivity.getCurrentUser().getGoldValue()));
		this.topLayout.addView(this.goldText);
		
		// The exp label is chained right of the gold text, and the exp bar is left-aligned to it,
		// so moving the label moves the bar.
		OutlineTextView2 expText = new OutlineTextView2(this.activity);
		expText.setId(6);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_TOP, mainTopImage.getId());
		this.params.addRule(RelativeLayout.RIGHT_OF, this.goldText.getId());
		this.params.setMargins(MapLoader.toScreenSizeInt(70), 0, 0, 0);
		expText.setLayoutParams(this.params);
		expText.setGravity(Gravity.LEFT);
		expText.setTextColorRes(R.color.mainExpTextColor);
		expText.setTextSize(20);
		expText.setText(R.string.expTitle);
		this.topLayout.addView(expText);
		
		// Bar max is getUpdateExp and progress is getNowExp; the secondary track stays zero and
		// refreshStats later updates progress only.
		this.expBar = new BitmapProgressBar(this.activity);
		this.expBar.setId(7);
		this.params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(203), MapLoader.toScreenSizeInt(15));
		this.params.addRule(RelativeLayout.BELOW, expText.getId());
		this.params.addRule(RelativeLayout.ALIGN_LEFT, expText.getId());
		this.expBar.setLayoutParams(this.params);
		this.expBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages.getEffectImage("ui/mainUI/imgExpBarFG.png"));
		this.expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
		this.expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
		this.expBar.setSecondaryProgress(0);
		this.topLayout.addView(this.expBar);
		
		// Label reads the action title, a space and current/max action, e.g. 3/10; refreshStats
		// does not rewrite it.
		OutlineTextView2 actionText = new OutlineTextView2(this.activity);
		actionText.setId(8);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_TOP, mainTopImage.getId());
		this.params.addRule(RelativeLayout.RIGHT_OF, this.expBar.getId());
		this.params.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, 0);
		actionText.setLayoutParams(this.params);
		actionText.setGravity(Gravity.LEFT);
		actionText.setTextColorRes(R.color.mainActionTextColor);
		actionText.setTextSize(20);
		actionText.setText(this.activity.getResources().getString(R.string.actionTitle) + " " 
				+ MHJZActivity.getCurrentUser().getMinActionValue() + "/" 
				+ MHJZActivity.getCurrentUser().getMaxActionValue());
		this.topLayout.addView(actionText);

		// Bar max is max action and progress is current action; only the progress is refreshed
		// later.
		this.actionBar = new BitmapProgressBar(this.activity);
		this.actionBar.setId(9);
		this.params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(203), MapLoader.toScreenSizeInt(15));
		this.params.addRule(RelativeLayout.BELOW, actionText.getId());
		this.params.addRule(RelativeLayout.ALIGN_LEFT, actionText.getId());
		this.actionBar.setLayoutParams(this.params);
		this.actionBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"),
				BattleImages.getEffectImage("ui/mainUI/imgActionBarFg.png"));
		this.actionBar.setMax(MHJZActivity.getCurrentUser()
				.getMaxActionValue());
		this.actionBar.setProgress(MHJZActivity.getCurrentUser()
				.getMinActionValue());
		this.actionBar.setSecondaryProgress(0);
		this.topLayout.addView(this.actionBar);

		// Close button sits at the right end, aligned to the bottom of the main top image with a
		// 4-unit inset.
		TDBitmapButton closeButton = new TDBitmapButton(this.activity);
		closeButton.setId(10);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.params.addRule(RelativeLayout.ALIGN_BOTTOM, mainTopImage.getId());
		this.params.setMargins(0, 0, MapLoader.toScreenSizeInt(4), MapLoader.toScreenSizeInt(4));
		closeButton.setLayoutParams(this.params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
		closeButton.setImage(this.bitmap);
		this.bitmap = null;
		this.topLayout.addView(closeButton);
		
		
		closeButton.setOnClickListener(new HomePanelCloseClickListener(this));
		
		// Body fills the space under the top bar and hosts the portrait, the card list and the
		// detail area.
		this.bodyLayout = new RelativeLayout(this.activity);
		this.bodyLayout.setId(3);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.params.addRule(RelativeLayout.BELOW, this.topLayout.getId());
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.setMargins(0, 0, 0, 0);
		this.bodyLayout.setLayoutParams(this.params);
		addView(this.bodyLayout);

		TDImageView otherImage = new TDImageView(this.activity);
		otherImage.setId(1);
		// Portrait path ends in the user's sex ID. Its size is the bitmap size times 0.95 and the
		// uniform scale, e.g. 400×600 at scale 1.0 gives 380×570.
		this.bitmap = BattleImages.getCardImage("actor/general/500"
				+ MHJZActivity.getCurrentUser().getSexID() + ".png");
		this.params = new RelativeLayout.LayoutParams(
				(int) (this.bitmap.getWidth() * 0.95F * MHJZActivity.getUniformScale()),
				(int) (this.bitmap.getHeight() * 0.95F * MHJZActivity.getUniformScale()));
		this.params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Left margin of MapLoader.centerOffsetX; the detail area uses the same value as its right
		// margin.
		this.params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		otherImage.setLayoutParams(this.params);
		otherImage.setImage(this.bitmap);
		this.bitmap = null;
		this.bodyLayout.addView(otherImage);

		//显示等级
		this.levelLayout = new AbsoluteLayout(this.activity);
		// The level badge lives in an AbsoluteLayout added to the dialog after the body, so it
		// draws above it and places children by fixed x/y.
		this.levelLayout.setId(4);
		this.params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		this.levelLayout.setLayoutParams(this.params);
		addView(this.levelLayout);
		
		ImageView levelBg = new ImageView(this.activity);
		levelBg.setId(1);
		// A negative x/y puts the badge background partly past the top-left corner.
		levelBg.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				MapLoader.toScreenSizeInt(-16), MapLoader.toScreenSizeInt(-16)));
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
		levelBg.setImageBitmap(bitmap);
		bitmap = null;
		this.levelLayout.addView(levelBg);
		
		// Pivot is the view's center (type 1 is relative to self). With reverse repeat mode and an
		// infinite count, the badge swings between -20 and 20 degrees, 2.5 s each way, forever.
		RotateAnimation rotateAnimationBg = new RotateAnimation(-20.0F, 20.0F,
				1, 0.5F, 1, 0.5F);
		rotateAnimationBg.setDuration(2500);
		rotateAnimationBg.setRepeatMode(2);
		rotateAnimationBg.setInterpolator(new LinearInterpolator());
		rotateAnimationBg.setRepeatCount(-1);
		levelBg.startAnimation(rotateAnimationBg);
		
		OutlineTextView2 levelText = new OutlineTextView2(this.activity);
		levelText.setId(2);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
		// Text view is sized to the badge bitmap and uses it as background, so the centered level
		// text sits on the badge.
		levelText.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(),
				MapLoader.toScreenSizeInt(13), MapLoader.toScreenSizeInt(11)));
		levelText.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		levelText.setGravity(Gravity.CENTER);
		levelText.setTextColorRes(R.color.normalTextColor);
		levelText.setTextSize(24);
		levelText.setText("Lv " + MHJZActivity.getCurrentUser().getLevel());
		this.levelLayout.addView(levelText);
		
		//显示卡片列表
		this.cardListView = new TDHorizontalListView(this.activity);
		// List is 140 scaled units tall, bottom-aligned with a 20-unit gap.
		this.cardListView.setId(2);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, MapLoader.toScreenSizeInt(140));
		this.params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(20));
		this.cardListView.setLayoutParams(this.params);
		this.bodyLayout.addView(this.cardListView);
		
		// The adapter reads cards on demand, so cards must be loaded before this call.
		this.cardListView.setAdapter(new CardListAdapter(this));
		
		// With no cards no detail area is built and detailLayout stays null.
		if(this.cards.size() > 0){
			showCardDetail((UserCardData)this.cards.get(0));
		}
	}

	/**
	 * Rebuilds the detail area for one card: name, card image at scale 1.0, description and a use
	 * button bound to this card and its props data. The old area is removed first so only one is
	 * shown at a time; it is called from the constructor and from CardClickListener.
	 */
	final void showCardDetail(UserCardData cardData)
	{
		if (this.detailLayout != null) {
			this.bodyLayout.removeView(this.detailLayout);
		}

		// Props data supplies the name, the description and the effect the use button applies.
		PropsData propData = cardData.getPropsData();
		this.detailLayout = new RelativeLayout(this.activity);
		this.detailLayout.setId(3);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Right-aligned with a 50-unit top margin and a right margin mirroring the portrait's left
		// margin.
		this.params.setMargins(0, MapLoader.toScreenSizeInt(50), MapLoader.centerOffsetX, 0);
		this.detailLayout.setLayoutParams(this.params);
		this.bodyLayout.addView(this.detailLayout);
		
		TDImageView msgBg = new TDImageView(this.activity);
		msgBg.setId(1);
		// Background is 560×300 scaled units; the description below is 540 wide and centered,
		// leaving 10 units per side.
		this.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(560), MapLoader.toScreenSizeInt(300));
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		msgBg.setLayoutParams(this.params);
		this.bitmap = BattleImages.getEffectImage("actor/skill/imgMsgBg.png");
		msgBg.setImage(this.bitmap);
		this.bitmap = null;
		this.detailLayout.addView(msgBg);
		
		OutlineTextView2 nameText = new OutlineTextView2(this.activity);
		nameText.setId(2);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.addRule(RelativeLayout.ALIGN_TOP, msgBg.getId());
		this.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		nameText.setLayoutParams(this.params);
		nameText.setTextSize(24);
		nameText.setStrokeColor(0xff502003);
		nameText.setTypeface(Typeface.DEFAULT_BOLD);
		nameText.setText(propData.getName());
		this.detailLayout.addView(nameText);
		
		// Card is drawn at scale 1.0 here, against 1.2 in the list.
		PropsCardImg cardImg = new PropsCardImg(this.activity,cardData,1.0F);
		cardImg.setId(3);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.addRule(RelativeLayout.BELOW, nameText.getId());
		this.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		cardImg.setLayoutParams(params);
		this.detailLayout.addView(cardImg);
		
		OutlineTextView2 msgText = new OutlineTextView2(this.activity);
		msgText.setId(4);
		this.params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(540),
				LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.addRule(RelativeLayout.BELOW, cardImg.getId());
		this.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		msgText.setLayoutParams(this.params);
		msgText.setTextSize(22);
		msgText.setTextColor(0xFFffffff);
		msgText.setGravity(Gravity.CENTER); 
		msgText.setTypeface(Typeface.DEFAULT_BOLD);
		msgText.setText(propData.getMsg());
		this.detailLayout.addView(msgText);
		
		TDBitmapButton useButton = new TDBitmapButton(this.activity);
		useButton.setId(5);
		this.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Use button is bottom-aligned to the background with a 20-unit gap above its lower edge.
		this.params.addRule(RelativeLayout.ALIGN_BOTTOM, msgBg.getId());
		this.params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(20));
		useButton.setLayoutParams(this.params);
		this.bitmap = BattleImages.getEffectImage("ui/mainUI/btUse.png");
		useButton.setImage(this.bitmap);
		this.detailLayout.addView(useButton);
		
		// The listener gets this panel so it can refresh stats and dismiss the panel after the
		// prop is used.
		useButton.setOnClickListener(new UsePropClickListener(this,propData,cardData));
	}

	/**
	 * Reloads the user row from the database into the activity, then updates the gold text, exp
	 * progress and action progress. Leader text, the action label and the bar maxima keep their
	 * constructor values.
	 */
	public final void refreshStats() {
		
		UserData userData = UserData.getUserData(MHJZActivity.getCurrentUserId());
		this.activity.loadUserData(userData);
		if(this.goldText != null){
			this.goldText.setText(MHJZActivity.getCurrentUser().getGoldValue() 
					+ "");
		}
		if(this.expBar != null){
			this.expBar
					.setProgress(MHJZActivity.getCurrentUser().getNowExp());
		}
		if(this.actionBar != null){
			this.actionBar.setProgress(MHJZActivity.getCurrentUser()
					.getMinActionValue());
		}
	}
}
