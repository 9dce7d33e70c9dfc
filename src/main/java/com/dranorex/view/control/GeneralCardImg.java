/*
 * Builds a scaled card view for a game character. With no character data it shows an empty slot
 * with a pulsing plus sign. Otherwise it stacks a profession background, the character art, a dark
 * strip and a frame, then adds text and icons for leadership, name, level, troop type and stars.
 * Construction runs init once, which fills cardLayout; addMsg, showSkillIcon and showSquadIcon are
 * later calls that add to that layout or to this view, and they rely on the views and data init
 * left in place. Sizes come from the per-card scaleValue, and most image sizes also from the
 * activity-wide uniform scale.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.GeneralData;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public  class GeneralCardImg extends CardImg{

	/**
	 * Scratch slot for the image being placed; each step loads into it, hands it to a view, then
	 * sets it back to null so the field does not keep holding the last image.
	 */
	private Bitmap bitmap;
	/**
	 * Scratch layout params reused for every child; each step replaces it with a fresh instance
	 * before adding rules, so rules from the previous child never carry over.
	 */
	private RelativeLayout.LayoutParams params;
	private GeneralData generalData = null; //武将
	/**
	 * Holds every card layer and gets id 1 so addMsg can place its panel BELOW it; the skill and
	 * squad methods also add their icons here.
	 */
	private RelativeLayout cardLayout = null;
	private RelativeLayout cardMsgLayout = null;
	private OutlineTextView2 attackTextView = null;
	private OutlineTextView2 defenseTextView = null;
	private TDImageView bgIconImageView = null;
	private TDImageView bgIconBoxImageView = null;
	private OutlineTextView2 nameTextView = null;
	private OutlineTextView2 levelTextView = null;
	private TDImageView actorImageView = null;
	private TDImageView bottomDarkBoxImageView = null;
	private OutlineTextView2 leaderTextView = null;
	private TDImageView activeSkillImageView = null;
	private TDImageView passiveSkillImageView = null;
	private LinearLayout starLayout = null;
	private TDImageView soldierImageView = null;
	private float scaleValue = 1.0f; //缩放基数
	private float finalScaleValue = 1.0f; //统一全局缩放基数
	private TDImageView squadIconImageView = null;
	/**
	 * Result of the latest showSquadIcon call: true only when the card's serial matched one of the
	 * five squad slots.
	 */
	private boolean isSquad = false;
	
	/**
	 * Builds the card straight from character data; null gives the empty-slot look. isHaveBg picks
	 * the small background and frame images instead of the full ones.
	 */
	public GeneralCardImg(MHJZActivity father,GeneralData generalData, float scaleValue,boolean  isHaveBg){
		super(father);
		this.generalData = generalData;
		this.scaleValue = scaleValue;
		this.finalScaleValue = MHJZActivity.getUniformScale();
		init(father,isHaveBg);
	}
	//显示武将卡片
	public GeneralCardImg(MHJZActivity father,UserCardData userCardData, float scaleValue,boolean  isHaveBg){
		// Keeps the user card for the skill and squad methods and takes the character data from
		// it; a null card leaves generalData null and so yields the empty-slot look.
		super(father);
		this.userCardData = userCardData;
		if(userCardData != null){
			generalData = userCardData.getGeneralData();
		}
		this.scaleValue = scaleValue;
		this.finalScaleValue = MHJZActivity.getUniformScale();
		init(father,isHaveBg);
	}
	

	
	//isHaveBg 为 true 时使用小尺寸背景
	private void init(MHJZActivity father,boolean  isHaveBg){
		// A RelativeLayout draws its children in the order they are added, so the steps below
		// stack bottom to top: background, character art, dark strip, frame, then text and icons.
		// The small ids are sibling ids inside cardLayout, and the ALIGN and BELOW rules read them
		// through getId, so each id is set before any rule refers to it.
		cardLayout = new RelativeLayout(father);
		cardLayout.setId(1);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		addView(cardLayout);
	
		// In the empty slot none of the character views below are created, so addMsg,
		// showSkillIcon and showSquadIcon need a card built through the other branch.
		if (generalData == null){//没建武将,则不显示武将的底层功能
			//画背景
			ImageView imageView = new ImageView(father);
			imageView.setId(1);
			bitmap =BattleImages.getCardImage("actor/imgNoCardBg.png");
			// Image sizes multiply the bitmap's pixels by both scales; for example a 200 by 300
			// image at scaleValue 0.5 and uniform scale 2 stays 200 by 300.
			params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * scaleValue * finalScaleValue),(int)(bitmap.getHeight() * scaleValue * finalScaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
			bitmap = null;
			cardLayout.addView(imageView);
			//画加号标
			ImageView addImageView = new ImageView(father);
			addImageView.setId(2);
			bitmap =BattleImages.getCardImage("actor/imgAdd.png");
			params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * scaleValue * finalScaleValue),(int)(bitmap.getHeight() * scaleValue * finalScaleValue));
			params.addRule(RelativeLayout.ALIGN_TOP,imageView.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT,imageView.getId());
			// Pins the plus sign inside the top-right corner of the empty background, inset by the
			// same converted 30*scaleValue from the top and the right.
			params.setMargins(0, MapLoader.toScreenSizeInt(30 *scaleValue),  MapLoader.toScreenSizeInt(30 *scaleValue), 0);
			addImageView.setLayoutParams(params);
			addImageView.setImageBitmap(bitmap);
			bitmap = null;
			cardLayout.addView(addImageView);
			
			//透明渐变动画
			AlphaAnimation  alphaAnimation = new AlphaAnimation (1.0f, 0.1f);
			alphaAnimation.setDuration(750);
			alphaAnimation.setRepeatCount(Animation.INFINITE);
			alphaAnimation.setRepeatMode(Animation.REVERSE);
			addImageView.startAnimation(alphaAnimation);
		}else{
		
			bgIconImageView = new TDImageView(father);
			bgIconImageView.setId(1);
			// The file name ends with the profession id; for example profession 2 with isHaveBg
			// false loads actor/imgCardBg2.jpg.
			if(isHaveBg){
				bitmap = BattleImages.getCardImage("actor/imgCardSmallBg"  + getGeneralData().getProfessionalID() + ".jpg");
			}else{
				bitmap = BattleImages.getCardImage("actor/imgCardBg"  + getGeneralData().getProfessionalID() + ".jpg");
			}
			// Background and frame both use a fixed 450 by 600 base rather than their bitmap's own
			// size, so the two layers line up exactly; at scaleValue 0.5 and uniform scale 1 that
			// is 225 by 300.
			params = new RelativeLayout.LayoutParams((int)(450 * scaleValue * finalScaleValue),(int)(600 * scaleValue * finalScaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			bgIconImageView.setLayoutParams(params);
			bgIconImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(bgIconImageView);
			
			//武将形象
			actorImageView = new TDImageView(father);
			actorImageView.setId(2);
			Bitmap actorBitmap = BattleImages.getCardImage("actor/general/"  + generalData.getCardID()+ ".png");
			params = new RelativeLayout.LayoutParams((int)(actorBitmap.getWidth() * scaleValue * finalScaleValue),(int)(actorBitmap.getHeight() * scaleValue * finalScaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			actorImageView.setLayoutParams(params);
			actorImageView.setImage(actorBitmap);
			cardLayout.addView(actorImageView);
			
			
			bottomDarkBoxImageView = new TDImageView(father);
			bottomDarkBoxImageView.setId(3);
			// Translucent black strip the full card width, anchored to the background's bottom
			// edge; alpha 136 of 255 lets about half the art show through. showSquadIcon places
			// its icon just above this strip.
			params = new RelativeLayout.LayoutParams((int)(450 * scaleValue * finalScaleValue), MapLoader.toScreenSizeInt(80 * scaleValue));
			params.addRule(RelativeLayout.ALIGN_BOTTOM,bgIconImageView.getId());
			bottomDarkBoxImageView.setLayoutParams(params);
			bottomDarkBoxImageView.setBackgroundColor(Color.argb(136, 0, 0, 0));
			cardLayout.addView(bottomDarkBoxImageView);
			
	
			bgIconBoxImageView = new TDImageView(father);
			bgIconBoxImageView.setId(4);
			if(isHaveBg){
				bitmap = BattleImages.getCardImage("actor/imgCardSmallBgBox.png");
			}else	{
				bitmap = BattleImages.getCardImage("actor/imgCardBgBox.png");
			}
			params = new RelativeLayout.LayoutParams((int)(450 * scaleValue * finalScaleValue),(int)(600 * scaleValue * finalScaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			bgIconBoxImageView.setLayoutParams(params);
			bgIconBoxImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(bgIconBoxImageView);
			

			//统率值
			leaderTextView = new OutlineTextView2(father);
			leaderTextView.setId(7);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_RIGHT,bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_TOP,bgIconImageView.getId());
			params.setMargins(0, MapLoader.toScreenSizeInt(30 *scaleValue), MapLoader.toScreenSizeInt(20 *scaleValue),0);
			leaderTextView.setLayoutParams(params);
			leaderTextView.setTextSize( 30*scaleValue);
			leaderTextView.setStrokeColor(Color.rgb(80, 32, 3));
			leaderTextView.setTypeface(Typeface.DEFAULT_BOLD);  
			// The leader cost sits in the top-right corner with its icon left of the number. The
			// icon needs explicit bounds because setCompoundDrawables draws a drawable at the
			// bounds it already has.
			leaderTextView.setText(generalData.getNeedLeaderValue() + "");
			Drawable leaderIcon= new BitmapDrawable(BattleImages.getCardImage("ui/mainUI/imgLeaderIcon.png"));
			leaderIcon.setBounds(0,0,MapLoader.toScreenSizeInt(23 * scaleValue),MapLoader.toScreenSizeInt(26 * scaleValue));
			leaderTextView.setCompoundDrawables(leaderIcon,null,null,null);
			cardLayout.addView(leaderTextView);
			
			//武将名字
			nameTextView = new OutlineTextView2(father);
			nameTextView.setId(8);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_TOP,bgIconImageView.getId());
			params.setMargins(0, 0, 0, 0);
			nameTextView.setLayoutParams(params);
			nameTextView.setTextSize( 30*scaleValue);
			nameTextView.setStrokeColor(Color.rgb(80, 32, 3));
			nameTextView.setTypeface(Typeface.DEFAULT_BOLD);  
			nameTextView.setText(generalData.getName());
			// Left padding matches the width of the name icon drawn on the right, so the text sits
			// between equal margins.
			nameTextView.setPadding(MapLoader.toScreenSizeInt(35 * scaleValue), 0, 0, 0);
			Drawable nameIcon= new BitmapDrawable(BattleImages.getCardImage("actor/imgCardNameIcon.png"));
			nameIcon.setBounds(0,0,MapLoader.toScreenSizeInt(35 * scaleValue),MapLoader.toScreenSizeInt(32 * scaleValue));
			nameTextView.setCompoundDrawables(null,null,nameIcon,null);
			cardLayout.addView(nameTextView);
		
			//武将等级
			levelTextView = new OutlineTextView2(father);
			levelTextView.setId(9);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The level is centred directly under the name view; for example level 7 reads "Lv 7".
			params.addRule(RelativeLayout.BELOW,nameTextView.getId());
			params.setMargins(0, 0, 0, 0);
			levelTextView.setLayoutParams(params);
			levelTextView.setTextSize( 26*scaleValue);
			levelTextView.setStrokeColor(Color.rgb(80, 32, 3));
			levelTextView.setTypeface(Typeface.DEFAULT_BOLD);  
			levelTextView.setText("Lv "+generalData.getLevel());
			cardLayout.addView(levelTextView);

			//显示兵种图标
			soldierImageView = new TDImageView(father);
			soldierImageView.setId(10);
			// The troop icon path is built from profession and soldier level; for example
			// profession 1 at soldier level 3 gives actor/soldier/sort1/3/0/1.png. If no image is
			// found, only that path is printed and no troop icon is added.
			bitmap = BattleImages.getCardImage("actor/soldier/sort" +generalData.getProfessionalID()+ "/" +generalData.getSoldierLevel()+"/0/1.png");
			if(bitmap == null){
				System.out.println("actor/soldier/sort" +generalData.getProfessionalID()+ "/" +generalData.getSoldierLevel()+"/0/1.png");
			}else{
			params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()* scaleValue * finalScaleValue),(int)(bitmap.getHeight()* scaleValue * finalScaleValue));
			params.addRule(RelativeLayout.ALIGN_RIGHT,bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM,bgIconImageView.getId());
			params.setMargins(0, 0, MapLoader.toScreenSizeInt(10 * scaleValue), MapLoader.toScreenSizeInt(10 * scaleValue));
			soldierImageView.setLayoutParams(params);
			soldierImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(soldierImageView);
			}
			

			//显示武将星阶
			starLayout = new LinearLayout(father);
			starLayout.setId(11);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT,bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM,bgIconImageView.getId());
			params.setMargins(MapLoader.toScreenSizeInt(10 * scaleValue), 0, 0, MapLoader.toScreenSizeInt(10 * scaleValue));
			starLayout.setLayoutParams(params);
			starLayout.setOrientation(LinearLayout.HORIZONTAL);
			cardLayout.addView(starLayout);
			LinearLayout.LayoutParams tLayoutParams = null;
			// Adds one star image per point of getStar(), left to right from the bottom-left
			// corner; zero or negative stars leave the row empty.
			for (int i = 0; i < generalData.getStar(); i++) {  
				ImageView starImageView =new ImageView(father);
				bitmap = BattleImages.getCardImage("actor/imgStar.png");
				tLayoutParams = new LinearLayout.LayoutParams((int)(bitmap.getWidth()* scaleValue  * finalScaleValue),(int)(bitmap.getHeight()* scaleValue * finalScaleValue));
				starImageView.setLayoutParams(tLayoutParams);
				starImageView.setImageBitmap(bitmap);
				bitmap = null;
				starLayout.addView(starImageView);
			}
		}
	}

	/**
	 * Adds an attack and defense panel under the card, so the card must have non-null character
	 * data. Each call adds another panel to this view.
	 */
	public void addMsg(){
		RelativeLayout tCardMsgLayout = new RelativeLayout(father);
		tCardMsgLayout.setId(2);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// BELOW refers to cardLayout's id 1, placing this panel a converted 6*scaleValue under the
		// card.
		params.addRule(RelativeLayout.BELOW,cardLayout.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(6 *scaleValue), 0, 0);
		tCardMsgLayout.setLayoutParams(params);
		addView(tCardMsgLayout);
			
		
		TDImageView tImageView = new TDImageView(father);
		tImageView.setId(1);
		bitmap = BattleImages.getCardImage("actor/imgAttrMsgBg.png");
		params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()*scaleValue  * finalScaleValue),(int)(bitmap.getHeight()* scaleValue * finalScaleValue));
		tImageView.setLayoutParams(params);
		tImageView.setImage(bitmap);
		bitmap = null;
		tCardMsgLayout.addView(tImageView);
		
		OutlineTextView2 tOutlineTextView = new OutlineTextView2(father);
		tOutlineTextView.setId(2);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,MapLoader.toScreenSizeInt(70 *scaleValue));
		params.setMargins(MapLoader.toScreenSizeInt(10 * scaleValue), 0, 0, 0);
		tOutlineTextView.setLayoutParams(params);
		Drawable itemIcon= new BitmapDrawable(BattleImages.getCardImage("actor/imgAttackIcon.png"));
		itemIcon.setBounds(0,0,MapLoader.toScreenSizeInt(61 * scaleValue),MapLoader.toScreenSizeInt(62 * scaleValue));
		tOutlineTextView.setCompoundDrawables(itemIcon,null,null,null);
		tOutlineTextView.setGravity(Gravity.CENTER);
		tOutlineTextView.setTextSize( 32*scaleValue);
		tOutlineTextView.setStrokeColor(Color.rgb(80, 32, 3));
		// Professions below 3 show getPaValue here and getPdValue for defense; the others show
		// getSaValue and getSdValue. For example profession 2 shows the Pa value and profession 3
		// the Sa value.
		tOutlineTextView.setText(generalData.getProfessionalID()<3?"攻击：" + generalData.getPaValue():"攻击：" + generalData.getSaValue());
		tCardMsgLayout.addView(tOutlineTextView);
		
		tOutlineTextView = new OutlineTextView2(father);
		tOutlineTextView.setId(3);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,MapLoader.toScreenSizeInt(70 *scaleValue));
		// The defense label is right-aligned to the panel background, while the attack label keeps
		// the top-left position with a left margin, so the two labels sit at opposite ends.
		params.addRule(RelativeLayout.ALIGN_RIGHT,tImageView.getId());
		params.setMargins(0, 0, MapLoader.toScreenSizeInt(10 * scaleValue), 0);
		tOutlineTextView.setLayoutParams(params);
		itemIcon= new BitmapDrawable(BattleImages.getCardImage("actor/imgDefenseIcon.png"));
		itemIcon.setBounds(0,0,MapLoader.toScreenSizeInt(61 * scaleValue),MapLoader.toScreenSizeInt(62 * scaleValue));
		tOutlineTextView.setCompoundDrawables(itemIcon,null,null,null);
		tOutlineTextView.setGravity(Gravity.CENTER);
		tOutlineTextView.setTextSize( 32*scaleValue);
		tOutlineTextView.setStrokeColor(Color.rgb(80, 32, 3));
		tOutlineTextView.setText(generalData.getProfessionalID()<3? "防御：" + generalData.getPdValue():"防御：" + generalData.getSdValue());
		tCardMsgLayout.addView(tOutlineTextView);
	}
	
	
	public GeneralData getGeneralData() {
		return generalData;
	}
	
	public boolean isSquad() {
		return isSquad;
	}
	
	/**
	 * 设置武将卡
	 * @param generalData
	 */
	public void setGeneralData(GeneralData generalData) {
		// Only swaps the stored data. Views already built by init keep showing the old character,
		// while later addMsg calls read the new one.
		this.generalData = generalData;
	}
	
	/**
	 * 显示武将卡主动/被动技能图标
	 */
	public void showSkillIcon(){
		// Requires a card built from user card data, with character data so that bgIconImageView
		// exists. Icons use half the bitmap size times scaleValue, without the uniform scale; for
		// example a 120 px icon at scaleValue 1 becomes 60 px. Each call adds another set of
		// icons.
		if (getUserCardData().getActiveSkillData() != null){
			activeSkillImageView = new TDImageView(father);
			activeSkillImageView.setId(5);
			// The digit 0 before the skill's card id marks the active icon and 1 marks the passive
			// one; for example card id 12 gives actor/skill/012.png here and actor/skill/112.png
			// below.
			bitmap = BattleImages.getCardImage("actor/skill/0" + getUserCardData().getActiveSkillData().getCardID() + ".png");
			params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 0.5 * scaleValue),(int)(bitmap.getHeight() * 0.5 * scaleValue));
			params.addRule(RelativeLayout.ALIGN_LEFT,bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_TOP,bgIconImageView.getId());
			params.setMargins(MapLoader.toScreenSizeInt(10 * scaleValue), MapLoader.toScreenSizeInt(10 * scaleValue), 0, 0);
			activeSkillImageView.setLayoutParams(params);
			activeSkillImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(activeSkillImageView);
		}
		if (getUserCardData().getPassiveSkillData() != null){
			passiveSkillImageView = new TDImageView(father);
			passiveSkillImageView.setId(6);
			bitmap = BattleImages.getCardImage("actor/skill/1" + getUserCardData().getPassiveSkillData().getCardID() + ".png");
			params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 0.5 * scaleValue),(int)(bitmap.getHeight() * 0.5 * scaleValue));
			params.addRule(RelativeLayout.ALIGN_LEFT,bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_TOP,bgIconImageView.getId());
			// Uses the same top-left anchor as the active icon but sits 90 instead of 10 from the
			// top, so the passive icon stacks below the active one.
			params.setMargins(MapLoader.toScreenSizeInt(10 * scaleValue), MapLoader.toScreenSizeInt(90 * scaleValue), 0, 0);
			passiveSkillImageView.setLayoutParams(params);
			passiveSkillImageView.setImage(bitmap);
			bitmap = null;
			cardLayout.addView(passiveSkillImageView);
		}
	}
	
	/**
	 * 根据当前序列号判断是否在编队中
	 * @param squadData
	 * @param showMode 标识显示在阵形中的图标
	 */
	public void showSquadIcon(SquadData squadData, int showMode){
		// Removes any icon from an earlier call first and stops its pulse, so repeated calls show
		// at most one squad icon.
		if (squadIconImageView != null){
			squadIconImageView.clearAnimation();
			cardLayout.removeView(squadIconImageView);
		}
		// The card's serial must be non-null because equals is called on it; null slots simply
		// never match.
		String tSlotSerials[] = { squadData.getSlotSerial0(), squadData.getSlotSerial1(), squadData.getSlotSerial2(),
				squadData.getSlotSerial3(), squadData.getSlotSerial4() };
		for (int i = 0; i < tSlotSerials.length; i++) {
			// The first matching slot wins: the icon is added once, isSquad is set and the method
			// returns without checking the remaining slots.
			if (getUserCardData().getSerialID().equals(tSlotSerials[i])){
				squadIconImageView = new TDImageView(father);
				squadIconImageView.setId(30);
				// showMode 0 picks the remove-from-squad image and 1 picks the in-squad image.
				if (showMode == 0){
					bitmap = BattleImages.getCardImage("actor/imgRemoveSquad.png");
				}else if (showMode == 1){
					bitmap = BattleImages.getCardImage("actor/imgInSquadIcon.png");
				}
				params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * scaleValue * finalScaleValue),
						(int) (bitmap.getHeight() * scaleValue * finalScaleValue));
				// Centres the icon horizontally and lifts it above the dark strip with a converted
				// bottom margin of 20; unlike the other margins, this one is not multiplied by
				// scaleValue.
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, bgIconImageView.getId());
				params.addRule(RelativeLayout.ABOVE, bottomDarkBoxImageView.getId());
				params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(20));
				squadIconImageView.setLayoutParams(params);
				squadIconImageView.setImage(bitmap);
				bitmap = null;
				cardLayout.addView(squadIconImageView);
				// Pulses between 30 percent and full opacity, 650 ms each way, until the next call
				// clears it.
				AlphaAnimation tAlphaAnimation = new AlphaAnimation(0.3f, 1f);
				tAlphaAnimation.setDuration(650);
				tAlphaAnimation.setRepeatCount(Animation.INFINITE);
				tAlphaAnimation.setRepeatMode(Animation.REVERSE);
				squadIconImageView.startAnimation(tAlphaAnimation);
				isSquad = true;
				return;
			}
		}
		// No slot matched, so the card has no squad icon.
		isSquad = false;
	}
}
