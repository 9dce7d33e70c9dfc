/*
 * Builds a small square slot for a pendant: a frame image centered in the layout, and inside it
 * either the pendant's icon or, when there is no pendant, a pulsing plus badge in the frame's
 * top-right corner with a white prompt label. The content is fixed once init runs in the
 * constructor; the getters and setter only expose the stored data.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.control.OutlineTextView2;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

public class PendantSmallIcon extends RelativeLayout {

	private MHJZActivity father = null;
	
	private UserCardData userCardData = null;
	private PendantData pendantData = null;
	
	
	//附加部分
	private RelativeLayout.LayoutParams params = null;
	private Bitmap bitmap = null;
	
	
	//卡牌的缩放比例
	private float scaleValue = 1f;

	public PendantSmallIcon(MHJZActivity father,PendantData pendantData,float scaleValue) {
		super(father);
		
		this.father = father;
		this.pendantData = pendantData;
		this.scaleValue = scaleValue;
		
		init();
	}
	
	/**
	 * The pendant comes from the user's card; a null userCardData leaves pendantData null and
	 * produces the empty slot.
	 */
	public PendantSmallIcon(MHJZActivity father,UserCardData userCardData,float scaleValue) {
		super(father);
		
		this.father = father;
		this.userCardData = userCardData;
		this.scaleValue = scaleValue;
		if(userCardData!=null)
			this.pendantData = userCardData.getPendantData();
		
		init();
	}
	
	
	private void init()
	{
		ImageView imgIconBox = new ImageView(father);
		imgIconBox.setId(1);
		bitmap = BattleImages.getCardImage("actor/imgSmallIconBox.png");
		// The frame is made square from the bitmap's width, scaled by scaleValue and the uniform
		// scale.
		params = new LayoutParams((int) (bitmap.getWidth()*scaleValue*MHJZActivity.getUniformScale()), (int) (bitmap.getWidth()*scaleValue*MHJZActivity.getUniformScale()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgIconBox.setLayoutParams(params);
		imgIconBox.setImageBitmap(bitmap);
		bitmap = null;
		addView(imgIconBox);
		
		
		// Empty slot: the plus badge is 16 scaled units square, pinned to the frame's top and
		// right edges with an 8-unit inset.
		if(pendantData==null)
		{
			ImageView imgAdd = new ImageView(father);
			imgAdd.setId(2);
			params = new LayoutParams(GameUtils.toScreenSizeInt(16.0f*scaleValue), GameUtils.toScreenSizeInt(16.0f*scaleValue));
			params.addRule(RelativeLayout.ALIGN_TOP, imgIconBox.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT, imgIconBox.getId());
			params.setMargins(0, GameUtils.toScreenSizeInt(8.0f*scaleValue), GameUtils.toScreenSizeInt(8.0f*scaleValue), 0);
			imgAdd.setLayoutParams(params);
			bitmap = BattleImages.getCardImage("actor/imgAdd.png");
			imgAdd.setImageBitmap(bitmap);
			bitmap = null;
			addView(imgAdd);
			
			
			OutlineTextView2 tvPendantAdd = new OutlineTextView2(father);
			tvPendantAdd.setId(3);
			params = new LayoutParams(GameUtils.toScreenSizeInt(44.0f*scaleValue), GameUtils.toScreenSizeInt(60.0f*scaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, imgIconBox.getId());
			tvPendantAdd.setLayoutParams(params);
			tvPendantAdd.setTextSize(20.0f*scaleValue);
			tvPendantAdd.setGravity(Gravity.CENTER);
			tvPendantAdd.setTextColor(Color.WHITE);
			tvPendantAdd.setText("装备饰品");
			addView(tvPendantAdd);
			
			
			// Only the plus badge pulses, fading from 1.0 to 0.1 opacity over 750 ms and back,
			// without end.
			AlphaAnimation am = new AlphaAnimation(1.0f, 0.1f);
			am.setDuration(750);
			am.setRepeatCount(-1);
			am.setRepeatMode(AlphaAnimation.REVERSE);
			am.setInterpolator(new LinearInterpolator());
			imgAdd.startAnimation(am);
		}
		else
		{
			ImageView imgIcon = new ImageView(father);
			imgIcon.setId(3);
			// The pendant icon is a fixed 72 scaled units square whatever its bitmap size, with
			// the same sortID-then-id file name as PendantCardImg.
			params = new LayoutParams(GameUtils.toScreenSizeInt(72.0f*scaleValue), GameUtils.toScreenSizeInt(72.0f*scaleValue));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imgIcon.setLayoutParams(params);
			bitmap = BattleImages.getCardImage("actor/pendant/"+pendantData.getSortID()+pendantData.getId()+".png");
			imgIcon.setImageBitmap(bitmap);
			bitmap = null;
			addView(imgIcon);
		}
	}

	public PendantData getPendantData() {
		return pendantData;
	}

	public UserCardData getUserCardData() {
		return userCardData;
	}

	/**
	 * Only replaces the stored reference; the views built in init are not rebuilt.
	 */
	public void setUserCardData(UserCardData userCardData) {
		this.userCardData = userCardData;
	}

}
