/*
 * Builds a small weapon slot: a square frame image, then either the weapon's icon centred in it
 * or, with no weapon, a blinking plus badge at the top-right and a centred white caption. The
 * weapon data comes straight from the caller or from the given card data. It is read only during
 * init and cleared there, so getWeaponsData returns null once construction ends. The card data is
 * kept and can be replaced by setUserCardData, which does not redraw.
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
import com.dranorex.db.UserCardData;
import com.dranorex.db.WeaponsData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public class WeaponsSmallIcon extends RelativeLayout{
	
	private RelativeLayout.LayoutParams params;	
	private MHJZActivity father = null;
	private UserCardData userCardData = null;	
	private WeaponsData weaponsData = null;
	
	private float scaleValue = 1.0f;
	private Bitmap bitmap;
	
	public WeaponsSmallIcon(MHJZActivity father, UserCardData userCardData,float scaleValue) {
		super(father);
		this.father = father;
		this.userCardData = userCardData;
		this.scaleValue = scaleValue;
		// A null userCardData leaves weaponsData null, which selects the empty-slot layout.
		if(userCardData != null)
			this.weaponsData = userCardData.getWeaponsData();
		init();
	}
	public WeaponsSmallIcon(MHJZActivity father, WeaponsData weaponsData,float scaleValue) {
		super(father);
		this.father = father;
		this.weaponsData = weaponsData;
		this.scaleValue = scaleValue;
		init();
	}
	private void init(){
		ImageView headImageView = new ImageView(father);
		headImageView.setId(1);
		
		bitmap = BattleImages
				.getCardImage("actor/imgSmallIconBox.png");
		// Both sides use the bitmap width, giving a square frame; e.g. a bitmap 100 px wide at
		// scale 0.8 and uniform scale 1.25 gives a 100 by 100 frame.
		params = new RelativeLayout.LayoutParams(
				(int)(bitmap.getWidth()*scaleValue*MHJZActivity.getUniformScale()),
				(int)(bitmap.getWidth()*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		headImageView.setLayoutParams(params);
		headImageView.setImageBitmap(bitmap);
		// Drops this class's reference once the bitmap is handed to the view; the same is done
		// after each later image.
		bitmap = null;
		addView(headImageView);
		
		if(weaponsData == null){
			ImageView addImageView = new ImageView(father);
			addImageView.setId(2);
			// The badge is 16 units square and set 8 units in from the frame's top and right
			// edges; each value is scaled by scaleValue before MapLoader.toScreenSizeInt converts
			// it.
			params = new RelativeLayout.LayoutParams(
					MapLoader.toScreenSizeInt(16*scaleValue),
					MapLoader.toScreenSizeInt(16*scaleValue));
			params.addRule(RelativeLayout.ALIGN_TOP,headImageView.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT,headImageView.getId());
			params.setMargins(0, MapLoader.toScreenSizeInt(8*scaleValue), 
					MapLoader.toScreenSizeInt(8*scaleValue), 0);
			addImageView.setLayoutParams(params);
			bitmap = BattleImages.getCardImage("actor/imgAdd.png");
			addImageView.setImageBitmap(bitmap);
			bitmap = null;
			
			addView(addImageView);
			
			OutlineTextView2 textView = new OutlineTextView2(father);
			textView.setId(3);
			params = new RelativeLayout.LayoutParams(
					MapLoader.toScreenSizeInt(44*scaleValue),
					MapLoader.toScreenSizeInt(60*scaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT,headImageView.getId());
			textView.setLayoutParams(params);
			textView.setTextSize(20*scaleValue);
			textView.setGravity(Gravity.CENTER);
			
			textView.setTextColor(Color.WHITE);
			textView.setText("装备武器");
			addView(textView);
			
			// Blinks the badge between full and 10% opacity, 750 ms each way, repeating until
			// cleared.
			AlphaAnimation aphaAnimation = new AlphaAnimation(1.0f, .1f);
			aphaAnimation.setDuration(750);
			aphaAnimation.setRepeatCount(Animation.INFINITE);
			aphaAnimation.setRepeatMode(Animation.REVERSE);
			aphaAnimation.setInterpolator(new LinearInterpolator());
			addImageView.startAnimation(aphaAnimation);
		}else{
			ImageView weaponsImageView = new ImageView(father);
			weaponsImageView.setId(3);
			
			// The icon is laid out 72 scaled units square, whatever the bitmap's own size.
			params = new RelativeLayout.LayoutParams(
					MapLoader.toScreenSizeInt(72*scaleValue),
					MapLoader.toScreenSizeInt(72*scaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			weaponsImageView.setLayoutParams(params);
			weaponsImageView.setImageBitmap(BattleImages
					.getCardImage("actor/weapons/" + weaponsData.getCardID() + ".png"));
			bitmap = null;
			// From here on getWeaponsData returns null even though a weapon is shown.
			weaponsData = null;
			addView(weaponsImageView);
		}
	}


	public UserCardData getUserCardData() {
		return userCardData;
	}
	
	/**
	 * Only replaces the stored reference; the views built in init stay as they are.
	 */
	public void setUserCardData(UserCardData userCardData) {
		this.userCardData = userCardData;
	}
	
	public WeaponsData getWeaponsData() {
		return weaponsData;
	}
}
