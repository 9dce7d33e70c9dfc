/*
 * Builds a scalable card view for one pendant: a background frame, the pendant icon centered on
 * it, a row of star images along the frame's lower-left corner, and an optional "used" badge, all
 * inside one centered RelativeLayout. With no pendant, the icon slot instead shows a placeholder
 * that pulses in opacity. After construction, setStatus restyles every layer with shading and
 * background alpha for each card state, and setSelToList makes the icon bob up and down. Each size
 * is the bitmap's pixel size times a per-image factor, scaleValue and
 * MHJZActivity.getUniformScale().
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.control.TDImageView;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

public class PendantCardImg extends CardImg {
	
	/**
	 * Null when the card was built without a pendant or from a null UserCardData; init then takes
	 * the placeholder branch.
	 */
	private PendantData pendantData = null;

	
	//布局部分
	private RelativeLayout cardLayout = null;//整个兵卡的布局
	private TDImageView bgIconImageView = null;//背景图
	private TDImageView iconImageView = null;//图标
	private LinearLayout starLayout = null;//星星
	
	
	//附加部分
	private RelativeLayout.LayoutParams params = null;
	private Bitmap bitmap = null;
	
	
	//卡牌的缩放比例
	private float scaleValue = 1f;
	
	
	//如果是被使用了，则在兵卡上加上“使用”的标志
	private TDImageView usedImageView = null;
	
	
	/**
	 * The pendant is assigned before init because init reads pendantData to choose between the
	 * real card and the placeholder; scaleValue keeps its default of 1.
	 */
	public PendantCardImg(MHJZActivity father,PendantData pendantData)
	{
		super(father);
		
		this.pendantData = pendantData;
		
		init(father);
	}
	
	public PendantCardImg(MHJZActivity father,PendantData pendantData,float scaleValue)
	{
		super(father);
		
		this.pendantData = pendantData;
		this.scaleValue = scaleValue;
		
		init(father);
	}
	
	/**
	 * Derives the pendant from the user's card; with a null userCardData the pendant stays null
	 * and the placeholder is built.
	 */
	public PendantCardImg(MHJZActivity father,UserCardData userCardData)
	{
		super(father);
		
		this.userCardData = userCardData;
		if(userCardData!=null)
		{
			this.pendantData = this.userCardData.getPendantData();
		}
		
		init(father);
	}
	
	public PendantCardImg(MHJZActivity father,UserCardData userCardData,float scaleValue)
	{
		super(father);
		
		this.userCardData = userCardData;
		if(userCardData!=null)
		{
			this.pendantData = this.userCardData.getPendantData();
		}
		this.scaleValue = scaleValue;
		
		init(father);
	}
	
	/**
	 * Builds the tree in a fixed order: cardLayout first, since every other view is added to it,
	 * then the background, whose id the star row and used badge align to, then either the pendant
	 * branch or the placeholder branch.
	 */
	private void init(MHJZActivity father)
	{
		cardLayout = new RelativeLayout(father);
		cardLayout.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		addView(cardLayout);
		
		
		bgIconImageView = new TDImageView(father);
		bgIconImageView.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
		// The size is the bitmap's pixel size times scaleValue times the uniform scale; an image
		// 100 px wide with scaleValue 0.5 and a uniform scale of 2 gives 100 px.
		params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth()*1.0f*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getHeight()*1.0f*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgIconImageView.setLayoutParams(params);
		bgIconImageView.setImage(bitmap);
		cardLayout.addView(bgIconImageView);
		
		
		if(pendantData!=null)
		{
			iconImageView = new TDImageView(father);
			iconImageView.setId(2);
			// The path joins sort id and id with no separator, so sort id 3 and id 12 would give
			// "actor/pendant/312.png".
			bitmap = BattleImages.getCardImage("actor/pendant/"+getPendantData().getSortID()+getPendantData().getId()+".png");
			// The icon is drawn at 0.8 of its scaled size so it sits inside the frame; with the
			// numbers above, an image 100 px wide becomes 80 px.
			params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth()*0.8f*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getHeight()*0.8f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconImageView.setLayoutParams(params);
			iconImageView.setImage(bitmap);
			cardLayout.addView(iconImageView);
			
			
			//星星
			starLayout = new LinearLayout(father);
			starLayout.setId(11);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Anchors the star row to the background's left and bottom edges, inset by 4 scaled
			// units on each side.
			params.addRule(RelativeLayout.ALIGN_LEFT, bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
			params.setMargins(GameUtils.toScreenSizeInt(4.0f*scaleValue), 0, 0, GameUtils.toScreenSizeInt(4.0f*scaleValue));
			starLayout.setLayoutParams(params);
			starLayout.setOrientation(LinearLayout.HORIZONTAL);
			cardLayout.addView(starLayout);
			
			
			// One star per star count, each at half its scaled bitmap size; a count of zero leaves
			// the row empty.
			for(int i=0; i<pendantData.getStar(); i++)
			{
				TDImageView starImageView = new TDImageView(father);
				bitmap = BattleImages.getCardImage("actor/imgStar.png");
				starImageView.setLayoutParams(new LinearLayout.LayoutParams((int) (bitmap.getWidth()*0.5f*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getHeight()*0.5f*scaleValue*MHJZActivity.getUniformScale())));
				starImageView.setImage(bitmap);
				bitmap = null;
				starLayout.addView(starImageView);
			}
			
			if(userCardData!=null)
			{
				// A non-empty serial id marks the card as in use, and only then is the badge
				// added.
				if(!userCardData.getUsedInSerialID().equals(""))//表示被使用了
				{
					showUsed();
				}
			}
		}
		else
		{
			iconImageView = new TDImageView(father);
			iconImageView.setId(2);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgNullTip.png");
			params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth()*0.7f*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getHeight()*0.7f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconImageView.setLayoutParams(params);
			iconImageView.setImage(bitmap);
			cardLayout.addView(iconImageView);
			
			
			//动画效果
			AlphaAnimation am = new AlphaAnimation(1.0f, 0.1f);
			am.setDuration(750);
			am.setRepeatCount(-1);
			am.setRepeatMode(AlphaAnimation.REVERSE);
			am.setInterpolator(new LinearInterpolator());
			iconImageView.startAnimation(am);
		}
	}

	public PendantData getPendantData() {
		return pendantData;
	}
	
	
	/**
	 * Replaces any running icon animation with a vertical bob from 10 px below to 10 px above the
	 * icon's place, 250 ms each way, repeated until cleared; deselecting clears every animation on
	 * the icon, including the placeholder pulse.
	 */
	public void setSelToList(boolean selected)
	{
		if(selected)
		{
			TranslateAnimation translateAm = new TranslateAnimation(0,0,10,-10);
			translateAm.setDuration(250);
			translateAm.setRepeatMode(TranslateAnimation.REVERSE);
			translateAm.setRepeatCount(-1);
			translateAm.setInterpolator(new LinearInterpolator());
			iconImageView.startAnimation(translateAm);
		}
		else
		{
			iconImageView.clearAnimation();
		}
	}
	
	
	/**
	 * The parent records the status first, then each layer is restyled; alpha falls from 255 in
	 * NORMAL to 180 in SELECTED, 160 in NOSELTOLIST and 80 in DARK, so DARK leaves layers at about
	 * 31 percent opacity.
	 */
	@Override
	public void setStatus(CardStatus status)
	{
		super.setStatus(status);
		
		switch(status)
		{
			case NORMAL:
				
				if(bgIconImageView!=null)
				{
					bgIconImageView.setShaded(false);
					bgIconImageView.getBackground().setAlpha(255);
				}
				if(iconImageView!=null)
				{
					iconImageView.setShaded(false);
					iconImageView.getBackground().setAlpha(255);
				}
				if(starLayout!=null)
				{
					for(int i=0; i<starLayout.getChildCount(); i++)
					{
						TDImageView star = (TDImageView) starLayout.getChildAt(i);
						if(star!=null)
						{
							star.setShaded(false);
							star.getBackground().setAlpha(255);
						}
					}
				}
				// Takes away the check mark that a SELECTED status added.
				if(selectImageView!=null)
				{
					cardLayout.removeView(this.selectImageView);
				}
				if(usedImageView!=null)
				{
					usedImageView.setShaded(false);
					usedImageView.getBackground().setAlpha(255);
				}
			
			break;
			
			case DARK://变黑
				
				// Of the four states, only DARK disables the card.
				setEnabled(false);
				bgIconImageView.getBackground().setAlpha(80);
				iconImageView.getBackground().setAlpha(80);
				
				for(int i=0; i<starLayout.getChildCount(); i++)
				{
					TDImageView star = (TDImageView) starLayout.getChildAt(i);
					star.getBackground().setAlpha(80);
				}
				
				if(usedImageView!=null)
				{
					usedImageView.getBackground().setAlpha(80);
				}
				
			break;
			
			case SELECTED://出现打勾
				
				if(bgIconImageView!=null)
				{
					bgIconImageView.setShaded(true);
					bgIconImageView.getBackground().setAlpha(180);
				}
				if(iconImageView!=null)
				{
					iconImageView.setShaded(true);
					iconImageView.getBackground().setAlpha(180);
				}
				if(starLayout!=null)
				{
					for(int i=0; i<starLayout.getChildCount(); i++)
					{
						TDImageView star = (TDImageView) starLayout.getChildAt(i);
						if(star!=null)
						{
							star.setShaded(true);
							star.getBackground().setAlpha(180);
						}
					}
				}
				if(usedImageView!=null)
				{
					usedImageView.setShaded(true);
					usedImageView.getBackground().setAlpha(180);
				}
				
				
				// Each SELECTED call creates and adds a new check mark centered on the card,
				// lifted by a 6-unit bottom margin scaled by scaleValue.
				selectImageView = new TDImageView(father);
				
				bitmap = BattleImages.getCardImage("ui/mainUI/imgSelected.png");
				params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth()*0.7f*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getHeight()*0.7f*scaleValue*MHJZActivity.getUniformScale()));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(6.0f*scaleValue));
				selectImageView.setLayoutParams(params);
				selectImageView.setImage(bitmap);
				cardLayout.addView(selectImageView);
				
				break;
				
			case NOSELTOLIST:
				
				bgIconImageView.getBackground().setAlpha(160);
				iconImageView.getBackground().setAlpha(160);
				for(int i=0; i<starLayout.getChildCount(); i++)
				{
					TDImageView star = (TDImageView) starLayout.getChildAt(i);
					star.getBackground().setAlpha(160);
				}
				if(usedImageView!=null)
				{
					usedImageView.setShaded(true);
					usedImageView.getBackground().setAlpha(160);
				}
				
			break;		
		}
	}
	
	/**
	 * Adds the "used" badge, centered horizontally on the background's bottom edge; it needs
	 * cardLayout and bgIconImageView from init, and setStatus later changes its shading and alpha.
	 */
	public void showUsed()
	{
		usedImageView = new TDImageView(father);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgUsed.png");
		params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth()*0.6f*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getHeight()*0.6f*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
		params.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(12.0f));
		usedImageView.setLayoutParams(params);
		usedImageView.setImage(bitmap);
		cardLayout.addView(usedImageView);
	}

}
