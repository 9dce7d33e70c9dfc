/*
 * Builds the detail card for a pendant: background, name, required level, a strip with the pendant
 * image and two stat boxes, and a description. Both constructors store the activity and
 * PendantData and fill the ten stat labels, then call buildLayout, which needs those fields set
 * first. buildLayout reuses the layoutParams and bitmap fields as scratch slots while it creates
 * each child. The stat boxes show the first two nonzero stats found by scanning the label indices
 * in order, so a pendant with more nonzero stats shows only two of them.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.PendantCardImg;

public final class PendantCardLayout extends RelativeLayout {

	public PendantCardLayout(MHJZActivity activity, PendantData data) {
		super(activity);

		this.activity = activity;
		this.pendantData = data;
		
		// Array position is the stat index used by the switch in buildLayout: 0 life, 1 to 4 the
		// pa, sa, pd and sd values, 5 attack speed, 6 attack range, 7 hurt range, 8 crit, 9 miss.
		// Reordering this array without also changing the switch would pair labels with the wrong
		// values.
		labels = new String[] { activity.getResources().getString(R.string.lifeTitle), 
				activity.getResources().getString(R.string.paTitle), 
				activity.getResources().getString(R.string.saTitle), 
				activity.getResources().getString(R.string.pdTitle), 
				activity.getResources().getString(R.string.sdTitle), 
				activity.getResources().getString(R.string.attackSpeedTitle), 
				activity.getResources().getString(R.string.attackRangeTitle), 
				activity.getResources().getString(R.string.hurtRangeTitle), 
				activity.getResources().getString(R.string.critTitle), 
				activity.getResources().getString(R.string.missTitle), 
		};
		
		buildLayout();		
	}
	
	public PendantCardLayout(MHJZActivity activity, UserCardData data) {
		super(activity);

		this.activity = activity;
		// Takes the pendant attached to a user card; everything else matches the PendantData
		// constructor.
		this.pendantData = data.getPendantData();
		
		labels = new String[] { activity.getResources().getString(R.string.lifeTitle), 
				activity.getResources().getString(R.string.paTitle), 
				activity.getResources().getString(R.string.saTitle), 
				activity.getResources().getString(R.string.pdTitle), 
				activity.getResources().getString(R.string.sdTitle), 
				activity.getResources().getString(R.string.attackSpeedTitle), 
				activity.getResources().getString(R.string.attackRangeTitle), 
				activity.getResources().getString(R.string.hurtRangeTitle), 
				activity.getResources().getString(R.string.critTitle), 
				activity.getResources().getString(R.string.missTitle), 
		};
		
		buildLayout();
	}
	

	private RelativeLayout.LayoutParams layoutParams = null;
	private Bitmap bitmap = null;
	
	private RelativeLayout contentLayout = null;
	
	/**
	 * Source of every text and number shown; it must be non-null before buildLayout runs.
	 */
	PendantData pendantData = null;
	
	String[] labels = null;
	
	private MHJZActivity activity = null;
	
	private void buildLayout() {
		
		contentLayout = new RelativeLayout(activity);				
		// RelativeLayout looks ids up only among siblings, so the same small ids are reused inside
		// each nested layout without clashing.
		contentLayout.setId(3);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(layoutParams);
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
		// Cleared after each use; the field is only a scratch slot between steps.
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
		
		nameView.setText(pendantData.getName());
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
				
		// Formats the needGeneralLevel string resource with the pendant's required level.
		levelView.setText(activity.getResources().getString(R.string.needGeneralLevel, pendantData.getNeedLevel()));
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
		
		// Strip background stretched to 480x120 design units with FIT_XY; the pendant image and
		// both stat boxes are placed relative to it.
		ImageView msgBg = new ImageView(activity);
		msgBg.setId(1);
		msgBg.setScaleType(ImageView.ScaleType.FIT_XY);
		
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(480),
				MapLoader.toScreenSizeInt(120));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		msgBg.setLayoutParams(layoutParams);
		msgBg.setImageBitmap(bitmap);
		bitmap = null;
		skillsLayout.addView(msgBg);
		
		PendantCardImg cardImg = new PendantCardImg(activity, pendantData, 1.0f);
		cardImg.setId(2);				
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, msgBg.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(6), 0, 0, 0);
		cardImg.setLayoutParams(layoutParams);
		skillsLayout.addView(cardImg);

		// Index at which the next stat box resumes scanning. It moves past each stat shown, so the
		// two boxes never repeat a stat.
		int startIndex = 0;
		// msgBox
		for (int i=0; i<2; ++i) {
			RelativeLayout msgBox = new RelativeLayout(activity);	
			msgBox.setId(10 + i);
			
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			// Box size scales the bitmap by the activity's uniform scale rather than through
			// MapLoader.
			layoutParams = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()*MHJZActivity.getUniformScale()),
					(int)(bitmap.getHeight()*MHJZActivity.getUniformScale()));
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, msgBg.getId());
			layoutParams.addRule(RelativeLayout.RIGHT_OF, cardImg.getId());
			// Box i sits 12 + 50*i design units below the strip top, to the right of the pendant
			// image, so box 1 lies 50 units under box 0.
			layoutParams.setMargins(MapLoader.toScreenSizeInt(4),
					MapLoader.toScreenSizeInt(12) + i * MapLoader.toScreenSizeInt(50),
					0, 0);
			msgBox.setLayoutParams(layoutParams);
			msgBox.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			skillsLayout.addView(msgBox);
			
			float value = 0f;
			int j = startIndex;
			String label = "";
			String txt = null;						
			// Scans from startIndex for the first nonzero stat. Example: life 0, pa 120, sa 0, pd
			// 30 gives box 0 the pa label and sets startIndex to 2; box 1 then skips sa (0) and
			// shows pd.
			for (; j < labels.length; ++j) {
				switch(j) {
					case 0:
						value = pendantData.getLifeValue();
						break;
					case 1:
						value = pendantData.getPaValue();
						break;
					case 2:
						value = pendantData.getSaValue();
						break;
					case 3:
						value = pendantData.getPdValue();
						break;
					case 4:
						value = pendantData.getSdValue();
						break;
					case 5://攻速
						// Divided by 1000 before display, so a stored 1500 shows as 1.5/s.
						value = pendantData.getAttackSpeedValue() / 1000.0f;							
						break;
					case 6://攻击范围
						value = pendantData.getAttackRangeValue();
						break;
					case 7://伤害范围
						value = pendantData.getHurtRangeValue();
						break;
					case 8://暴击
						value = pendantData.getCritValue();
						break;
					case 9://闪避
						value = pendantData.getMissValue();						
						break;						
				}
				
				// A zero value means the pendant lacks that stat. Life, crit and miss (indices 0,
				// 8 and 9, the last two labels) are truncated to an int with a % sign, attack
				// speed keeps its fraction, and the rest are truncated ints; for example, crit
				// 12.7 shows as 12%.
				if (value != 0) {
					startIndex = j + 1;
					label = labels[j];
					if (j == 5)//攻速
						txt = value + "/s";
					else if (j == 0 || j == labels.length - 2 || j == labels.length - 1)							
						txt = (int)value + "%";											
					else
						txt = "" + (int)value;
					break;
				}
			}
			
			// label stays empty when the scan found no further nonzero stat, which leaves this box
			// as a bare background.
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
				valueView.setId(2);
				
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(10), 0);
				valueView.setLayoutParams(layoutParams);
				valueView.setGravity(Gravity.CENTER);
				valueView.setTextColor(Color.WHITE);
				valueView.setTextSize(20);				
				// The value text gets a plus prefix, for example "+ 120".
				valueView.setText("+ " + txt);
				msgBox.addView(valueView);
			}
		}
		
		// Description text, 540 design units wide, placed below the strip inside contentLayout.
		OutlineTextView2 msgView = new OutlineTextView2(activity);
		msgView.setId(5);
		
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(540),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, skillsLayout.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		msgView.setLayoutParams(layoutParams);
		msgView.setTextSize(24);
		msgView.setGravity(Gravity.CENTER);
		msgView.setTextColor(Color.WHITE);
		
		msgView.setText(pendantData.getMsg());
		contentLayout.addView(msgView);	
	}
}
