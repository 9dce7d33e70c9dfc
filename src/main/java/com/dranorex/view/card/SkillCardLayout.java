/*
 * Builds the detail card for a skill in the same frame as the pendant card: background, name,
 * required level, a strip with the skill image and two boxes, and a bold description. The
 * constructors set the activity and SkillData, then call buildLayout, which reads skillData
 * throughout. The layoutParams and bitmap fields serve as scratch slots while each child is built.
 * Only the first box gets text, and its label and value depend on the skill's sort id; the second
 * box stays a bare background.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.SkillData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.SkillCardImg;

public final class SkillCardLayout extends RelativeLayout {

	public SkillCardLayout(MHJZActivity activity, SkillData data) {
		super(activity);

		this.activity = activity;
		this.skillData = data;
		
		buildLayout();
	}
	
	public SkillCardLayout(MHJZActivity activity, UserCardData data) {
		super(activity);

		this.activity = activity;
		this.userCardData = data;
		// A user card with sort id 3 shows its active skill; any other sort id shows its passive
		// skill.
		if (data.getSortID() == 3) {
			this.skillData = data.getActiveSkillData();
		} else {
			this.skillData = data.getPassiveSkillData();
		}
		
		buildLayout();
	}
	

	private RelativeLayout.LayoutParams layoutParams = null;
	/**
	 * Scratch slot for the bitmap in use; it is cleared after each view takes it.
	 */
	private Bitmap bitmap = null;
	
	private RelativeLayout contentLayout = null;
	
	/**
	 * Set only by the UserCardData constructor; it is null when the card is built from a
	 * SkillData.
	 */
	UserCardData userCardData = null;
	SkillData skillData = null;
	
	private MHJZActivity activity = null;
	
	/**
	 * Must run after skillData is set, because the name, level, image, box text and description
	 * are all read from it; a null skillData throws at the first read.
	 */
	private void buildLayout() {
		
		contentLayout = new RelativeLayout(activity);
		// Sibling-scoped ids: the same small numbers are reused inside nested layouts without
		// clashing.
		contentLayout.setId(3);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		// contentLayout wraps its children and is centred in this layout; every later view goes
		// inside it.
		addView(contentLayout);
		
		//底图
		TDImageView shapeBgView = new TDImageView(activity);
		shapeBgView.setId(1);
		
		bitmap = BattleImages.getCardImage("ui/mainUI/imgMsgBg.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()),
				MapLoader.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		shapeBgView.setLayoutParams(layoutParams);
		shapeBgView.setImage(bitmap);
		bitmap = null;
		contentLayout.addView(shapeBgView);
		
		// name
		OutlineTextView2 nameView = new OutlineTextView2(activity);
		nameView.setId(2);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, shapeBgView.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(8), 0, 0);
		nameView.setLayoutParams(layoutParams);
		nameView.setTextSize(26);
		nameView.setTextColorRes(R.color.normalTextColor);
		
		nameView.setText(skillData.getName());
		contentLayout.addView(nameView);
		
		// level
		OutlineTextView2 levelView = new OutlineTextView2(activity);
		levelView.setId(3);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, nameView.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		levelView.setLayoutParams(layoutParams);
		levelView.setTextSize(24);
		levelView.setTextColorRes(R.color.normalTextColor);
	
		// The required level is formatted into the needGeneralLevel string resource.
		levelView.setText(activity.getResources().getString(R.string.needGeneralLevel, skillData.getNeedLevel()));
		contentLayout.addView(levelView);
		
		// skills
		RelativeLayout skillsLayout = new RelativeLayout(activity);				
		skillsLayout.setId(4);
		
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, levelView.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		skillsLayout.setLayoutParams(layoutParams);
		
		contentLayout.addView(skillsLayout);
		
		ImageView msgBg = new ImageView(activity);
		msgBg.setId(1);
		msgBg.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Strip background stretched to 480x120 design units; the skill image is left-aligned in
		// it with a 6-unit margin.
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(480),
				MapLoader.toScreenSizeInt(120));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		msgBg.setLayoutParams(layoutParams);
		msgBg.setImageBitmap(bitmap);
		bitmap = null;
		skillsLayout.addView(msgBg);
		
		// SkillCardImg renders skillData at scale 1.0; the boxes attach to its right edge through
		// its id.
		SkillCardImg cardImg = new SkillCardImg(activity, skillData, 1.0f);
		cardImg.setId(2);				
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, msgBg.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(6), 0, 0, 0);
		cardImg.setLayoutParams(layoutParams);
		skillsLayout.addView(cardImg);
		
		for (int i=0; i<2; ++i) {
			RelativeLayout msgBox = new RelativeLayout(activity);	
			msgBox.setId(10 + i);
			
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			// Box size comes from the bitmap scaled by the uniform scale. Box i is offset 12 +
			// 50*i design units from the strip top, to the right of the skill image.
			layoutParams = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()*MHJZActivity.getUniformScale()),
					(int)(bitmap.getHeight()*MHJZActivity.getUniformScale()));
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, msgBg.getId());
			layoutParams.addRule(RelativeLayout.RIGHT_OF, cardImg.getId());
			layoutParams.setMargins(MapLoader.toScreenSizeInt(4),
					MapLoader.toScreenSizeInt(12) + i * MapLoader.toScreenSizeInt(50),
					0, 0);
			msgBox.setLayoutParams(layoutParams);
			msgBox.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			skillsLayout.addView(msgBox);
			
			String txt = null;			
			String label = "";
			// Only box 0 is filled. Skills with sort id 3 show skillMsgTitle0 with the consumption
			// value and others show skillMsgTitle1 with the probability, both followed by a
			// percent sign; for example, probability 25 gives 25%.
			if (i == 0)
			{
				if (skillData.getSortID() == 3) {
					label = getResources().getString(R.string.skillMsgTitle0);
					txt = skillData.getConsumptionValue() + "%";
				}
				else {
					label = getResources().getString(R.string.skillMsgTitle1);
					txt = skillData.getProbability() + "%";
				}
			}
			
			// label stays empty for box 1, so that box keeps only its background.
			if (label != "") {
				OutlineTextView2 labelView = new OutlineTextView2(activity);
				labelView.setId(1);
				
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				layoutParams.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
				labelView.setLayoutParams(layoutParams);
				labelView.setGravity(Gravity.CENTER);
				labelView.setTextColor(Color.WHITE);
				labelView.setTextSize(20);
				
				labelView.setText(label);
				msgBox.addView(labelView);	
				
				OutlineTextView2 valueView = new OutlineTextView2(activity);
				// No rule in this box refers to the label or value ids.
				valueView.setId(3);
				
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(10), 0);
				valueView.setLayoutParams(layoutParams);
				valueView.setGravity(Gravity.CENTER);
				valueView.setTextColor(Color.WHITE);
				valueView.setTextSize(20);
				
				// Shown as set above, with no plus prefix.
				valueView.setText("" + txt);
				msgBox.addView(valueView);
			}
		}
		
		OutlineTextView2 msgView = new OutlineTextView2(activity);
		msgView.setId(5);
		
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(540),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, skillsLayout.getId());
		// The only margin is on the left, so the description sits directly under the strip with no
		// top gap.
		layoutParams.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
		msgView.setLayoutParams(layoutParams);
		msgView.setTextSize(22);
		msgView.setTextColor(Color.WHITE);
		msgView.setGravity(Gravity.CENTER);
		msgView.setTypeface(Typeface.DEFAULT_BOLD);
		
		msgView.setText(skillData.getMsg());
		contentLayout.addView(msgView);	
		
	}
}
