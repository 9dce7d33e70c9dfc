/*
 * Builds a small skill slot inside a frame box. With no skill data, it shows a blinking plus in
 * the top-right corner and a label chosen by sort; otherwise it shows the skill's icon in the
 * centre. sort comes from the caller (0 active, 1 passive), and for a filled slot it also picks
 * the icon file prefix. The UserCardData constructor picks skill data by card sort 3 or 4.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.SkillData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 科技小图标
 */
public class SkillSmallIcon extends RelativeLayout
{
	private MHJZActivity father = null;
	private Bitmap bitmap = null;
	private RelativeLayout.LayoutParams params = null;

	private UserCardData userCardData = null;
	private SkillData skillData = null;
	private float scaleValue = 1;				// 缩放值
	private int sort = 0;						// 种类, 0 主动技   1 被动技

	public SkillSmallIcon(MHJZActivity father, SkillData skillData, float scaleValue, int sort)
	{
		super(father);

		this.father = father;
		this.scaleValue = scaleValue;
		this.sort = sort;
		this.skillData = skillData;

		init();
	}

	public SkillSmallIcon(MHJZActivity father, UserCardData userCardData, float scaleValue, int sort)
	{
		super(father);

		this.father = father;
		this.userCardData = userCardData;
		this.scaleValue = scaleValue;
		this.sort = sort;
		// A null card or a sort other than 3 or 4 leaves skillData null, and init then draws the
		// empty slot.
		if(userCardData != null && userCardData.getSortID() == 3)
			this.skillData = userCardData.getActiveSkillData();
		else if(userCardData != null && userCardData.getSortID() == 4)
			this.skillData = userCardData.getPassiveSkillData();

		init();
	}

	private void init()
	{
		// 设置背景图
		ImageView bgIcon = new ImageView(father);
		bgIcon.setId(1);
		bitmap = BattleImages.getCardImage("actor/imgSmallIconBox.png");
		// The frame is scaled by scaleValue times the uniform scale, with no extra factor.
		params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*scaleValue*MHJZActivity.getUniformScale()), 
				(int)(bitmap.getWidth()*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgIcon.setLayoutParams(params);
		bgIcon.setImageBitmap(bitmap);
		// The bitmap field is cleared once each image is set, because it only serves as a
		// temporary.
		bitmap = null;
		this.addView(bgIcon);

		// 没科技
		if(skillData == null)
		{
			// +
			ImageView addIcon = new ImageView(father);
			addIcon.setId(2);
			// The plus sign is 16 scaled units square, pinned to the frame's top-right corner and
			// inset 8 units from both edges.
			params = new RelativeLayout.LayoutParams(GameUtils.toScreenSizeInt(16*scaleValue), GameUtils.toScreenSizeInt(16*scaleValue));
			params.addRule(RelativeLayout.ALIGN_TOP, bgIcon.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT, bgIcon.getId());
			params.setMargins(0, GameUtils.toScreenSizeInt(8*scaleValue), GameUtils.toScreenSizeInt(8*scaleValue), 0);
			addIcon.setLayoutParams(params);
			bitmap = BattleImages.getCardImage("actor/imgAdd.png");
			addIcon.setImageBitmap(bitmap);
			bitmap = null;
			this.addView(addIcon);
			
			// 文字
			OutlineTextView2 titleTextView = new OutlineTextView2(father);
			titleTextView.setId(3);
			params = new RelativeLayout.LayoutParams(GameUtils.toScreenSizeInt(44*scaleValue), GameUtils.toScreenSizeInt(60*scaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, bgIcon.getId());
			titleTextView.setLayoutParams(params);
			titleTextView.setTextSize(20*scaleValue);
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setTextColor(Color.WHITE);
			// Sort 0 shows the active-skill label; any other value shows the passive-skill label.
			if(sort == 0){
				titleTextView.setText("主动技能");
			}
			else{
				titleTextView.setText("被动技能");
			}
			this.addView(titleTextView);
			
			// 添加闪动动画	
			AlphaAnimation aa = new AlphaAnimation(1, (float)0.1);
			aa.setDuration(750);
			aa.setRepeatCount(Animation.INFINITE);
			aa.setRepeatMode(Animation.REVERSE);
			aa.setInterpolator(new LinearInterpolator());	
			addIcon.startAnimation(aa);
		}
		else	// 有科技
		{
			// 小图标
			ImageView smallIcon = new ImageView(father);
			smallIcon.setId(3);
			params = new RelativeLayout.LayoutParams(GameUtils.toScreenSizeInt(72*scaleValue), GameUtils.toScreenSizeInt(72*scaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);	
			smallIcon.setLayoutParams(params);
			// The path uses the caller's sort rather than the skill's own sort; for example, sort
			// 1 with card ID 7 loads actor/skill/17.png. The icon is a fixed 72 scaled units
			// square.
			smallIcon.setImageBitmap(BattleImages.getCardImage("actor/skill/"+sort+skillData.getCardID()+".png"));
			bitmap = null;
			skillData = null;
			this.addView(smallIcon);
		}

	}

	public SkillData getSkillData()
	{
		return skillData;
	}

	public UserCardData getUserCardData()
	{
		return userCardData;
	}
	
	/**
	 * Only the stored card changes; the views already drawn are not rebuilt.
	 */
	public void setUserCardData(UserCardData temp)
	{
		this.userCardData = temp;
	}
}
