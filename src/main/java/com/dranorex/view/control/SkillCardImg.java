/*
 * Builds a skill card image: init layers the shared background frame and a skill icon chosen by
 * the skill's sort and card ID, both scaled by scaleValue and the activity's uniform scale. The
 * UserCardData constructors pick active skill data for sort 3 and passive skill data for sort 4
 * before init runs, and init needs that data. setSelToList starts or stops a pulsing scale on the
 * icon, and setStatus shades, dims or marks the card as selected.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDImageView;
import com.dranorex.db.SkillData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 科技卡片图像组件
 */
public class SkillCardImg extends CardImg
{
	private Bitmap bitmap = null;
	private RelativeLayout.LayoutParams params = null;

	private SkillData skillData = null;
	private RelativeLayout cardLayout = null;		// 图片所放置的layout
	private TDImageView bgIconImageView = null;		// 背景图片icon
	private TDImageView iconImageView = null;		// 科技icon
	private float scaleValue = 1;					// 缩放倍率

	public SkillCardImg(MHJZActivity father, SkillData skillData)
	{
		super(father);

		this.skillData = skillData;

		init(father);
	}

	/**
	 * 缩放取值
	 * @param skillData
	 * @param scaleValue
	 */
	public SkillCardImg(MHJZActivity father, SkillData skillData, float scaleValue)
	{
		super(father);

		this.skillData = skillData;
		this.scaleValue = scaleValue;

		init(father);
	}

	/**
	 * 由用户卡片数据初始化
	 * @param father
	 * @param userCardData
	 */
	public SkillCardImg(MHJZActivity father, UserCardData userCardData)
	{
		super(father);

		this.userCardData = userCardData;
		// Sort 3 takes the active skill and sort 4 the passive one. Any other sort, or a null
		// card, leaves skillData null, and init reads it, so callers must pass a sort 3 or 4 card.
		if(userCardData != null && userCardData.getSortID() == 3)
			this.skillData = userCardData.getActiveSkillData();
		else if(userCardData != null && userCardData.getSortID() == 4)
			this.skillData = userCardData.getPassiveSkillData();

		init(father);
	}

	/**
	 * 缩放取值
	 * @param father
	 * @param userCardData
	 * @param scaleValue
	 */
	public SkillCardImg(MHJZActivity father, UserCardData userCardData, float scaleValue)
	{
		super(father);

		this.userCardData = userCardData;
		if(userCardData != null && userCardData.getSortID() == 3)
			this.skillData = userCardData.getActiveSkillData();
		else if(userCardData != null && userCardData.getSortID() == 4)
			this.skillData = userCardData.getPassiveSkillData();
		this.scaleValue = scaleValue;

		init(father);
	}

	/**
	 * 初始化
	 * @param father
	 */
	private void init(MHJZActivity father)
	{
		// 设置卡片layout
		cardLayout = new RelativeLayout(father);
		cardLayout.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		this.addView(cardLayout);

		// 设置背景图像
		bgIconImageView = new TDImageView(father);
		bgIconImageView.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
		params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*1*scaleValue*MHJZActivity.getUniformScale()), 
				(int)(bitmap.getHeight()*1*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgIconImageView.setLayoutParams(params);
		bgIconImageView.setImage(bitmap);
		cardLayout.addView(bgIconImageView);

		iconImageView = new TDImageView(father);
		iconImageView.setId(2);
		// Subtracting 3 turns sort 3 into prefix 0 and sort 4 into prefix 1, followed by the card
		// ID; sort 4 with card ID 12 loads actor/skill/112.png. These prefixes match the sort
		// values SkillSmallIcon uses.
		bitmap = BattleImages.getCardImage("actor/skill/"+(skillData.getSortID()-3)+skillData.getCardID()+".png");
		params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*0.8f*scaleValue*MHJZActivity.getUniformScale()), 
				(int)(bitmap.getHeight()*0.8f*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconImageView.setLayoutParams(params);
		iconImageView.setImage(bitmap);
		cardLayout.addView(iconImageView);
	}

	public SkillData getSkillData()
	{
		return skillData;
	}
	
	// 循环缩放动画
	public void setSelToList(boolean flag)
	{
		if(flag)
		{
			// Pulses the icon between 90% and full size about its own centre, 500 ms each way, and
			// keeps going until a call with false clears it.
			ScaleAnimation sa = new ScaleAnimation((float)0.9, (float)1.0, (float)0.9, (float)1.0,
				Animation.RELATIVE_TO_SELF, (float)0.5,Animation.RELATIVE_TO_SELF, (float)0.5);
			sa.setDuration(500);
			sa.setRepeatMode(Animation.REVERSE);
			sa.setRepeatCount(Animation.INFINITE);
			sa.setInterpolator(new LinearInterpolator());
			iconImageView.startAnimation(sa);
		}
		else
		{
			iconImageView.clearAnimation();
		}
	}

	/**
	 * 设置状态
	 * @param status
	 */
	@Override
	public void setStatus(CardImg.CardStatus status)
	{
		// Uses the same scheme as the prop card: alpha 255 for NORMAL, 180 with shading for
		// SELECTED, and 80 for DARK.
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
			if(selectImageView != null)
			{
				// 删除“被选中”标志
				cardLayout.removeView(selectImageView);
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
			// 显示“被选中”标志
			selectImageView = new TDImageView(father);
			bitmap = BattleImages.getCardImage("ui/mainUI/imgSelected.png");
			params = new RelativeLayout.LayoutParams(
					(int)(bitmap.getWidth()*0.6f*scaleValue*MHJZActivity.getUniformScale()), 
					(int)(bitmap.getHeight()*0.6f*scaleValue*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView.getId());
			params.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(6.0f*scaleValue));
			selectImageView.setLayoutParams(params);
			selectImageView.setImage(bitmap);
			cardLayout.addView(selectImageView);
			break;
		case DARK:
			// 降亮度
			this.setEnabled(false);
			bgIconImageView.getBackground().setAlpha(80);
			iconImageView.getBackground().setAlpha(80);
			break;
		}
	}
}
