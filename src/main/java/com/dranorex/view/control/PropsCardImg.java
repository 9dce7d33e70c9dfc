/*
 * Builds the square card image for a prop slot: init stacks a shared background frame and, on top,
 * either the prop's own icon with an empty star row or a blinking placeholder when no prop data is
 * given. The four constructors differ only in where the prop data comes from and in the scale
 * factor. Each one sets its fields before calling init, which reads them. setStatus then restyles
 * the views that init and showUsed created, so the used mark only takes part in status changes
 * once showUsed has run. The params and bitmap fields are scratch holders reused for each child
 * view.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDImageView;
import com.dranorex.db.PropsData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 道具图像组件
 */
public class PropsCardImg extends CardImg
{
	private MHJZActivity father = null;
	private Bitmap bitmap = null;
	private RelativeLayout.LayoutParams params = null;

	private PropsData propsData = null;				// 道具数据，如果为null，说明是“+”号
	private RelativeLayout cardLayout = null;		// 图片所放置的layout
	private TDImageView bgIconImageView = null;		// 背景图片icon
	private TDImageView iconImageView = null;		// 道具icon
	private LinearLayout starLayout = null;			// 星星布局
	private float scaleValue = 1;					// 缩放倍率
	private TDImageView usedImageView = null; 		// 被使用标志

	public PropsCardImg(MHJZActivity father, PropsData propsData)
	{
		super(father);

		this.father = father;
		this.propsData = propsData;

		// init reads propsData and scaleValue, so both must be assigned before this call; here
		// scaleValue keeps its default of 1.
		init();
	}

	/**
	 * 缩放取值
	 * @param scaleValue
	 */
	public PropsCardImg(MHJZActivity father, PropsData propsData, float scaleValue)
	{
		super(father);

		this.father = father;
		this.propsData = propsData;
		this.scaleValue = scaleValue;

		init();
	}

	/**
	 * 由用户卡片数据初始化
	 * @param father
	 * @param userCardData
	 */
	public PropsCardImg(MHJZActivity father, UserCardData userCardData)
	{
		super(father);

		this.father = father;
		this.userCardData = userCardData;
		// userCardData must not be null, since its prop data is read directly; a null result from
		// getPropsData puts the card in placeholder mode.
		this.propsData = userCardData.getPropsData();

		init();
	}

	/**
	 * 缩放取值
	 * @param father
	 * @param userCardData
	 * @param scaleValue
	 */
	public PropsCardImg(MHJZActivity father, UserCardData userCardData, float scaleValue)
	{
		super(father);

		this.father = father;
		this.userCardData = userCardData;
		this.propsData = userCardData.getPropsData();
		this.scaleValue = scaleValue;

		init();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		// 设置卡片layout
		cardLayout = new RelativeLayout(father);
		cardLayout.setId(1);
		// cardLayout wraps its content and is centred horizontally inside this card, so every
		// child below is positioned within it.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		this.addView(cardLayout);

		// 设置背景图像
		bgIconImageView = new TDImageView(father);
		bgIconImageView.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
		// Final size is bitmap size times scaleValue times the activity-wide uniform scale; for
		// example, a 100-pixel frame with scaleValue 0.5 and uniform scale 2 stays 100 pixels.
		params = new RelativeLayout.LayoutParams(
			(int)(bitmap.getWidth()*1*scaleValue*MHJZActivity.getUniformScale()), 
			(int)(bitmap.getHeight()*1*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgIconImageView.setLayoutParams(params);
		bgIconImageView.setImage(bitmap);
		cardLayout.addView(bgIconImageView);

		if(propsData != null)
		{
			iconImageView = new TDImageView(father);
			iconImageView.setId(2);
			// The file name is "1" followed by the card ID, so card ID 25 loads
			// actor/goods/125.png; the icon uses 0.8 of the frame's factor so the frame shows
			// around it.
			bitmap = BattleImages.getCardImage("actor/goods/1"+getPropsData().getCardID()+".png");
			params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*0.8f*scaleValue*MHJZActivity.getUniformScale()), 
				(int)(bitmap.getHeight()*0.8f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconImageView.setLayoutParams(params);
			iconImageView.setImage(bitmap);
			cardLayout.addView(iconImageView);

			// 设置星星
			starLayout = new LinearLayout(father);
			starLayout.setId(11);

			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Anchors the star row to the frame's bottom-left corner, inset 4 scaled units from
			// each edge. The row starts empty, and setStatus casts every child to TDImageView, so
			// anything added here must be one.
			params.addRule(RelativeLayout.ALIGN_LEFT, bgIconImageView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
			params.setMargins(GameUtils.toScreenSizeInt(4*scaleValue), 0, 0, GameUtils.toScreenSizeInt(4*scaleValue));
			starLayout.setLayoutParams(params);
			starLayout.setOrientation(LinearLayout.HORIZONTAL);
			cardLayout.addView(starLayout);
		}
		else	// 是“+”号
		{
			iconImageView = new TDImageView(father);
			iconImageView.setId(2);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgNullTip.png");
			params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*0.7f*scaleValue*MHJZActivity.getUniformScale()),
				(int)(bitmap.getHeight()*0.7f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconImageView.setLayoutParams(params);
			iconImageView.setImage(bitmap);
			cardLayout.addView(iconImageView);

			// Fades the plus sign from opaque to 10% and back, 750 ms each way with REVERSE, so
			// one full blink takes 1.5 s and repeats until cleared.
			AlphaAnimation aa = new AlphaAnimation(1, (float)0.1);
			aa.setDuration(750);
			aa.setRepeatCount(Animation.INFINITE);
			aa.setRepeatMode(Animation.REVERSE);
			aa.setInterpolator(new LinearInterpolator());	
			iconImageView.startAnimation(aa);
		}
	}

	public PropsData getPropsData()
	{
		return propsData;
	}
	
	/**
	 * 设置状态
	 * @param status
	 */
	@Override
	public void setStatus(CardImg.CardStatus status)
	{
		// The parent's handling runs first, and the branches below restyle this card's own views:
		// alpha 255 is fully opaque, 180 goes with shading for selection, and 80 dims.
		super.setStatus(status);
		switch (status)
		{
		case NORMAL:
			// 普通
			if (bgIconImageView != null) 
			{
				bgIconImageView.setShaded(false);
				bgIconImageView.getBackground().setAlpha(255);
			}
			if (iconImageView != null) 
			{
				iconImageView.setShaded(false);
				iconImageView.getBackground().setAlpha(255);
			}
			if(starLayout != null)
			{
				// 设置星星
				for(int i=0; i<starLayout.getChildCount(); i++)
				{
					TDImageView imageView = (TDImageView) starLayout.getChildAt(i);
					if(imageView != null)
					{
						imageView.setShaded(false);
						imageView.getBackground().setAlpha(255);
					}
				}
			}
			// Removes only the selection mark that selectImageView currently refers to.
			if(selectImageView != null)
			{
				// 删除“被选中”标志
				cardLayout.removeView(selectImageView);
			}
			if(usedImageView != null)
			{
				usedImageView.setShaded(false);
				usedImageView.getBackground().setAlpha(255);
			}
			break;
		case SELECTED:
			// 被选中
			if (bgIconImageView != null) 
			{
				bgIconImageView.setShaded(true);
				bgIconImageView.getBackground().setAlpha(180);
			}
			if (iconImageView != null) 
			{
				iconImageView.setShaded(true);
				iconImageView.getBackground().setAlpha(180);
			}
			if(starLayout != null)
			{
				// 设置星星
				for(int i=0; i<starLayout.getChildCount(); i++)
				{
					TDImageView imageView = (TDImageView) starLayout.getChildAt(i);
					if(imageView != null)
					{
						imageView.setShaded(true);
						imageView.getBackground().setAlpha(180);
					}
				}
			}
			if(usedImageView != null)
			{
				usedImageView.setShaded(true);
				usedImageView.getBackground().setAlpha(180);
			}
			
			// 显示“被选中”标志
			selectImageView = new TDImageView(father);
			bitmap = BattleImages.getCardImage("ui/mainUI/imgSelected.png");
			params = new RelativeLayout.LayoutParams(
					(int)(bitmap.getWidth()*0.7f*scaleValue*MHJZActivity.getUniformScale()), 
					(int)(bitmap.getHeight()*0.7f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(6*scaleValue));
			selectImageView.setLayoutParams(params);
			selectImageView.setImage(bitmap);
			cardLayout.addView(selectImageView);
			break;
		case DARK:
			// 降亮度
			this.setEnabled(false);
			bgIconImageView.getBackground().setAlpha(80);
			iconImageView.getBackground().setAlpha(80);
			// 设置星星
			for(int i=0; i<starLayout.getChildCount(); i++)
			{
				TDImageView imageView = (TDImageView) starLayout.getChildAt(i);
				imageView.getBackground().setAlpha(80);
			}
			if(usedImageView != null)
				usedImageView.getBackground().setAlpha(80);
			break;
		}
	}

	// 显示已使用标志
	public void showUsed()
	{
		// Adds a used mark at 0.6 of the scale, centred horizontally and 12 scaled units above the
		// frame's bottom; because it is created here and not in init, setStatus only affects it
		// after this call.
		usedImageView = new TDImageView(father);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgUsed.png");
		params = new RelativeLayout.LayoutParams(
			(int)(bitmap.getWidth()*0.6f*scaleValue*MHJZActivity.getUniformScale()), 
			(int)(bitmap.getHeight()*0.6f*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
		params.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(12.0f));
		usedImageView.setLayoutParams(params);
		usedImageView.setImage(bitmap);
		cardLayout.addView(usedImageView);
	}
}
