/*
 * Draws a weapon card on a frame image. With weapon data it shows the weapon's icon, a level label
 * and, when the card is in use, a "used" stamp. Without weapon data it shows a pulsing placeholder
 * instead. The constructors only set the data and scale before init builds the views; those taking
 * WeaponsData directly assign no userCardData here. setStatus restyles the same views for list and
 * selection states by changing shading and background alpha and by adding or removing a selection
 * overlay. setSelToList bounces the icon while it is picked in a list.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.UserCardData;
import com.dranorex.db.WeaponsData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public class WeaponsCardImg extends CardImg {
	
	private WeaponsData weaponsData = null;
	
	private RelativeLayout cardLayout = null;
	private RelativeLayout cardMsgLayout = null;

	private OutlineTextView2 attackTextView = null;
	private OutlineTextView2 defenseTextView = null;
	private TDImageView bgIconImageView = null;
	private TDImageView iconImageView = null;
	private OutlineTextView2 levelTextView = null;
	
	
	/**
	 * Every image size is multiplied by this and by MHJZActivity.getUniformScale(); e.g. a 120 px
	 * bitmap at scale 0.5 and uniform scale 1.5 is laid out at 120*0.5*1.5 = 90 px.
	 */
	private float scaleValue = 1.0f;
	
	/**
	 * Scratch references reassigned for each child built in init, setStatus and showUsed.
	 */
	private Bitmap bitmap;
	private RelativeLayout.LayoutParams params;
	
	private TDImageView usedImageView = null;

	public WeaponsCardImg(MHJZActivity father, UserCardData userCardData) {
		super(father);
		this.userCardData = userCardData;
		// userCardData must be non-null here, since getWeaponsData is called on it directly.
		weaponsData = userCardData.getWeaponsData();
		init(father);
	}
	public WeaponsCardImg(MHJZActivity father, UserCardData userCardData,float scaleValue) {
		super(father);
		this.userCardData = userCardData;
		weaponsData = userCardData.getWeaponsData();
		this.scaleValue = scaleValue;
		init(father);
	}
	
	public WeaponsCardImg(MHJZActivity father, WeaponsData weaponsdata) {
		super(father);
		this.weaponsData = weaponsdata;
		init(father);
	}
	public WeaponsCardImg(MHJZActivity father, WeaponsData weaponsdata,float scaleValue) {
		super(father);
		this.weaponsData = weaponsdata;
		this.scaleValue = scaleValue;
		init(father);
	}
	private void init(MHJZActivity father){
		cardLayout = new RelativeLayout(father);
		cardLayout.setId(1);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		addView(cardLayout);
		
		bgIconImageView = new TDImageView(father);
		bgIconImageView.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
		params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()*scaleValue*1.f*MHJZActivity.getUniformScale()),
				(int)(bitmap.getHeight()*scaleValue*1.f*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgIconImageView.setLayoutParams(params);
		bgIconImageView.setImage(bitmap);
		cardLayout.addView(bgIconImageView);
		if(weaponsData != null){
			iconImageView = new TDImageView(father);
			iconImageView.setId(2);
			// The icon is looked up by card id and laid out at 80% of its scaled size, centred in
			// the frame.
			bitmap = BattleImages
					.getCardImage("actor/weapons/" + getWeaponsData().getCardID() + ".png");
			params = new RelativeLayout.LayoutParams(
					(int)(bitmap.getWidth()*0.8f*scaleValue*MHJZActivity.getUniformScale()),
					(int)(bitmap.getHeight()*0.8f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			iconImageView.setLayoutParams(params);
			iconImageView.setImage(bitmap);
			cardLayout.addView(iconImageView);
			
			levelTextView = new OutlineTextView2(father);
			levelTextView.setId(9);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The level label is pinned to the icon's top-left corner and offset by 10 and 2 units
			// converted through MapLoader.toScreenSizeInt.
			params.addRule(RelativeLayout.ALIGN_TOP,iconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_LEFT,iconImageView.getId());
			params.setMargins(MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(2), 0, 0);
			levelTextView.setLayoutParams(params);
			levelTextView.setTextSize(22*scaleValue);
			levelTextView.setTextColorRes(R.color.normalTextColor);
			levelTextView.setText("Lv "+weaponsData.getLevel());
			cardLayout.addView(levelTextView);
			
			// The used stamp is added only when card data exists and its used-in serial id is not
			// an empty string.
			if(userCardData != null
					&& !userCardData.getUsedInSerialID().equals(""))
				showUsed();
		}else{
			iconImageView = new TDImageView(father);
			iconImageView.setId(2);
			bitmap = BattleImages
					.getCardImage("ui/mainUI/ViewUI0/imgNullTip.png");
			params = new RelativeLayout.LayoutParams(
					(int)(bitmap.getWidth()*0.7f*scaleValue*MHJZActivity.getUniformScale()),
					(int)(bitmap.getHeight()*0.7f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			iconImageView.setLayoutParams(params);
			iconImageView.setImage(bitmap);
			cardLayout.addView(iconImageView);
			
			// Fades the placeholder from full to 10% opacity and back, 750 ms each way at a linear
			// rate, forever.
			AlphaAnimation aphaAnimation = new AlphaAnimation(1.0f, .1f);
			aphaAnimation.setDuration(750);
			aphaAnimation.setRepeatCount(Animation.INFINITE);
			aphaAnimation.setRepeatMode(Animation.REVERSE);
			aphaAnimation.setInterpolator(new LinearInterpolator());
			iconImageView.startAnimation(aphaAnimation);
		}
		
	}
	public WeaponsData getWeaponsData() {
		return weaponsData;
	}
	
	public void setSelToList(boolean select){//设置选中 列表
		if(select){
			// Moves the icon from 10 px below its place to 10 px above and back, 250 ms each way,
			// repeating forever.
			TranslateAnimation animation = new TranslateAnimation(
					0, 0, 10, -10);
			animation.setDuration(250);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new LinearInterpolator());
			iconImageView.startAnimation(animation);
		}else{
			// clearAnimation removes any animation running on the icon, including the placeholder
			// fade started in init.
			iconImageView.clearAnimation();
		}
	}
	
	@Override
	public void setStatus(CardStatus status) {
		// The superclass handles the status first; the cases below only restyle this card's own
		// views.
		super.setStatus(status);
		switch (status) {
		// Alpha here runs from 0 to 255: 160 for this case, 255 for NORMAL, 180 for SELECTED and
		// 80 for DARK.
		case NOSELTOLIST://没选中 为目标列表加个底纹
			bgIconImageView.getBackground().setAlpha(160);
			iconImageView.getBackground().setAlpha(160);
			if(usedImageView != null){
				usedImageView.setShaded(true);
				usedImageView.getBackground().setAlpha(160);
			}
			break;
		case NORMAL:// 正常的
			if (bgIconImageView != null) {
				bgIconImageView.setShaded(false);
				bgIconImageView.getBackground().setAlpha(255);
			}
			if (iconImageView != null) {
				iconImageView.setShaded(false);
				iconImageView.getBackground().setAlpha(255);
			}

			// Takes away the selection overlay that SELECTED adds, so the card returns to its
			// plain look.
			if (selectImageView != null) {
				cardLayout.removeView(selectImageView);
			}
			
			if(usedImageView != null){
				usedImageView.setShaded(false);
				usedImageView.getBackground().setAlpha(255);
			}
			break;
		case SELECTED:
			if (bgIconImageView != null) {
				bgIconImageView.setShaded(true);
				bgIconImageView.getBackground().setAlpha(180);
			}
			if (iconImageView != null) {
				iconImageView.setShaded(true);
				iconImageView.getBackground().setAlpha(180);
			}
			if(usedImageView != null){
				usedImageView.setShaded(true);
				usedImageView.getBackground().setAlpha(180);
			}
			
			// A new overlay is built on each SELECTED call, at 70% of its scaled size and raised
			// by a bottom margin of 6*scaleValue screen units.
			selectImageView = new TDImageView(father);
			bitmap = BattleImages
					.getCardImage("ui/mainUI/imgSelected.png");
			params = new RelativeLayout.LayoutParams(
					(int)(bitmap.getWidth()*0.7f*scaleValue*MHJZActivity.getUniformScale()),
					(int)(bitmap.getHeight()*0.7f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(6*scaleValue));

			selectImageView.setLayoutParams(params);
			selectImageView.setImage(bitmap);
			cardLayout.addView(selectImageView);
			break;
		case DARK:
			// DARK also disables the card, and no case in this method enables it again.
			setEnabled(false);
			bgIconImageView.getBackground().setAlpha(80);
			iconImageView.getBackground().setAlpha(80);
			if (usedImageView != null) {
				usedImageView.getBackground().setAlpha(80);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds the stamp at 80% of its scaled size, centred horizontally and 12 screen units above the
	 * bottom of the frame image.
	 */
	public void showUsed() {
		usedImageView = new TDImageView(father);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgUsed.png");
		params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*0.8f*scaleValue*MHJZActivity.getUniformScale()),
				(int)(bitmap.getHeight()*0.8f*scaleValue*MHJZActivity.getUniformScale()));

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
		params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(12));

		usedImageView.setLayoutParams(params);
		usedImageView.setImage(bitmap);
		cardLayout.addView(usedImageView);
	}
}
