/*
 * Builds a summary panel for one weapon inside a centred container over a background image: name,
 * required general level, card image, up to two attribute rows and a description. The two
 * constructors differ only in where the WeaponsData comes from. Each then loads the two localized
 * attribute titles and calls buildLayout once. Attribute rows show only non-zero attributes and
 * pack them into the first rows.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.UserCardData;
import com.dranorex.db.WeaponsData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.WeaponsCardImg;

public final class ResumeOwner extends RelativeLayout {
	private RelativeLayout.LayoutParams layoutParams = null;
	/**
	 * Scratch field reused for each bitmap during buildLayout and set back to null after each use.
	 */
	private Bitmap bitmap = null;
	private RelativeLayout container = null;

	private MHJZActivity activity;
	
	/**
	 * Index 0 holds R.string.paTitle and index 1 R.string.saTitle, matching the getPaValue and
	 * getSaValue cases in buildLayout.
	 */
	String[] titles;
	
	/**
	 * Set by either constructor before buildLayout reads it; its getters supply the name, level,
	 * attribute values and description.
	 */
	WeaponsData weaponsData = null;
	
	public ResumeOwner(MHJZActivity mmsActivity, UserCardData userCardData) {
		super(mmsActivity);
		activity = mmsActivity;
		
		// Takes the weapon from the user's card; everything after this matches the other
		// constructor.
		weaponsData = userCardData.getWeaponsData();
		
		titles = new String[] {
				activity.getResources().getString(R.string.paTitle),
				activity.getResources().getString(R.string.saTitle)
				};
		
		// Must run after weaponsData and titles are set, since the layout reads both.
		buildLayout();
	}
	
	public ResumeOwner(MHJZActivity mmsActivity, WeaponsData data) {
		super(mmsActivity);
		activity = mmsActivity;
		
		weaponsData = data;
		
		titles = new String[] {
				activity.getResources().getString(R.string.paTitle),
				activity.getResources().getString(R.string.saTitle)
				};
		
		buildLayout();
	}
	
	/**
	 * Adds the children in a fixed order so each RelativeLayout rule names a sibling id that
	 * already exists; ids repeat across different parents without clashing, because rules resolve
	 * among siblings.
	 */
	private void buildLayout() {
		container = new RelativeLayout(activity);
		container.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(layoutParams);
		addView(container);
		
		TDImageView backgroundTDImageView = new TDImageView(activity);
		backgroundTDImageView.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/imgMsgBg.png");
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(bitmap.getWidth()),
				MapLoader.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundTDImageView.setLayoutParams(layoutParams);
		backgroundTDImageView.setImage(bitmap);
		// Drops the field's reference once the image view has been given the bitmap.
		bitmap = null;
		container.addView(backgroundTDImageView);
		
		OutlineTextView2 nameOutlineTextView = new OutlineTextView2(activity);
		nameOutlineTextView.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The name sits 8 units below the background's top edge, and the level line and layout1
		// follow below it with 10-unit gaps.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, backgroundTDImageView
				.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(8.0f), 0, 0);
		nameOutlineTextView.setLayoutParams(layoutParams);
		nameOutlineTextView.setTextSize(24);
		nameOutlineTextView.setTextColorRes(R.color.normalTextColor);
		nameOutlineTextView.setText(weaponsData.getName());
		container.addView(nameOutlineTextView);
		
		OutlineTextView2 levelOutlineTextView = new OutlineTextView2(activity);
		levelOutlineTextView.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, nameOutlineTextView
				.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10.0f), 0, 0);
		levelOutlineTextView.setLayoutParams(layoutParams);
		levelOutlineTextView.setTextSize(26);
		levelOutlineTextView.setTextColorRes(R.color.normalTextColor);
		levelOutlineTextView.setText(activity.getResources().getString(R.string.needGeneralLevel, weaponsData.getNeedLevel()));
		container.addView(levelOutlineTextView);
		
		// layout1 holds the 480 by 120 strip, with the card image at its left and the attribute
		// boxes to the right of the card.
		RelativeLayout layout1 = new RelativeLayout(activity);
		layout1.setId(4);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, levelOutlineTextView
				.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10.0f), 0, 0);
		layout1.setLayoutParams(layoutParams);
		container.addView(layout1);
		
		ImageView imageView1 = new ImageView(activity);
		imageView1.setId(1);
		imageView1.setScaleType(ScaleType.FIT_XY);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		// FIT_XY stretches the bitmap to this fixed 480 by 120 size, whatever its own dimensions.
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(480.0f), MapLoader.toScreenSizeInt(120.0f));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageView1.setLayoutParams(layoutParams);
		imageView1.setImageBitmap(bitmap);
		bitmap = null;
		layout1.addView(imageView1);
		
		WeaponsCardImg cardImg = new WeaponsCardImg(activity, weaponsData, 1.0f);
		cardImg.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, imageView1.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(6.0f), 0, 0, 0);
		cardImg.setLayoutParams(layoutParams);
		layout1.addView(cardImg);
		
		OutlineTextView2 textViewTitle;
		OutlineTextView2 textViewValue;
		String titleText;
		String valueText = null;
		float value;
		// j is a cursor into titles shared by both rows, so the second row resumes after the first
		// row's attribute and never repeats it.
		int j = 0;
		RelativeLayout layout2;
		
		for (int i = 0; i < 2; i++) {
			layout2 = new RelativeLayout(activity);
			layout2.setId(10 + i);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			// Box size is the bitmap's size times the uniform scale factor rather than MapLoader's
			// conversion.
			layoutParams = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * MHJZActivity.getUniformScale()),
					(int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, imageView1.getId());
			layoutParams.addRule(RelativeLayout.RIGHT_OF, cardImg.getId());
			// Rows are aligned to the strip's top and offset by 12 plus 50 converted units per row
			// index.
			layoutParams.setMargins(MapLoader.toScreenSizeInt(4.0f), MapLoader
					.toScreenSizeInt(12.0f)
					+ MapLoader.toScreenSizeInt(50.0f) * i, 0, 0);
			layout2.setLayoutParams(layoutParams);
			layout2.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			layout1.addView(layout2);
			
			// Reset for each row; if no non-zero attribute remains, titleText stays empty and the
			// box gets no text.
			valueText = null;
			titleText = "";
			
			// continue from the last shown attribute and take the next one with a non-zero value
			for (int k = j; k < titles.length; k++) {
				value = 0;
				
				// Index 0 reads the PA value and index 1 the SA value.
				switch (k) {
				case 0:
					value = weaponsData.getPaValue();
					break;
				case 1:
					value = weaponsData.getSaValue();
					break;
				default:
					break;
				}
				
				// Example: PA 0 and SA 15 puts SA in row 0 with j = 2, so row 1 finds nothing; PA
				// 30 and SA 0 puts PA in row 0, and row 1 checks only SA and finds 0.
				if (value != 0) {
					titleText = titles[k];
					
					// Moves the cursor past the chosen attribute so the next row starts at k + 1.
					j = k + 1;
					
					// For index 0 or 1 both earlier tests fail, so the value is cut to an int and
					// shown as a percentage, e.g. 12.7 becomes "12%".
					if(k == 5) {
						valueText = value + "/s";
					}
					else if (k != 0 && k != titles.length - 2 && k != titles.length - 1)
						valueText = (int) value + "";
					else
						valueText = (int) value + "%";
					
					break;
				}
			}
			
			if (titleText != "") {
				// The title has no placement rules, so it sits at the box's left with a 10-unit
				// margin; the value is centred vertically against the right edge.
				textViewTitle = new OutlineTextView2(activity);
				textViewTitle.setId(1);
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						MapLoader.toScreenSizeInt(46.0f));
				layoutParams.setMargins(MapLoader.toScreenSizeInt(10.0f), 0, 0, 0);
				textViewTitle.setLayoutParams(layoutParams);
				textViewTitle.setGravity(Gravity.CENTER);
				textViewTitle.setTextColor(Color.WHITE);
				textViewTitle.setTextSize(20);
				textViewTitle.setText(titleText);
				layout2.addView(textViewTitle);
				
				textViewValue = new OutlineTextView2(activity);
				textViewValue.setId(2);
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						MapLoader.toScreenSizeInt(46.0f));
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(10.0f), 0);
				textViewValue.setLayoutParams(layoutParams);
				textViewValue.setGravity(Gravity.CENTER);
				textViewValue.setTextColor(Color.WHITE);
				textViewValue.setTextSize(20);
				textViewValue.setText("+ " + valueText);
				layout2.addView(textViewValue);
			}
		}
		
		OutlineTextView2 msgOutlineTextView = new OutlineTextView2(activity);
		msgOutlineTextView.setId(5);
		layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(540.0f),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The description goes below layout1, after the attribute area, 540 units wide with its
		// height set by the text.
		layoutParams.addRule(RelativeLayout.BELOW, layout1
				.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10.0f), 0, 0);
		msgOutlineTextView.setLayoutParams(layoutParams);
		msgOutlineTextView.setTextSize(24);
		msgOutlineTextView.setGravity(Gravity.CENTER);
		msgOutlineTextView.setTextColor(Color.WHITE);
		msgOutlineTextView.setText(weaponsData.getMsg());
		container.addView(msgOutlineTextView);
	}
}
