/*
 * Draws one goods slot: a base icon with either the item's picture or, when no StoreData is given,
 * a blinking empty-slot tip on top. setGoodsStatus then records a status and adds a selection mark
 * or dims the slot, relying on the views init created. Sizes come from bitmap pixels × scaleValue
 * × uniform scale, with the item icon at 80% and the tip at 70%.
 */
package com.dranorex.view.control;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDImageView;
import com.dranorex.db.StoreData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

/**
 * 物品界面用
 */
public class GoodsImg extends RelativeLayout {
	private StoreData storeData = null;

	private RelativeLayout cardLayout = null;
	private TDImageView bgIconImageView = null;
	private TDImageView iconImageView = null;

	private float scaleValue = 1;
	/**
	 * Only setGoodsStatus changes this value; the constructor leaves it at NORMAL.
	 */
	private GoodsStatus status = GoodsStatus.NORMAL;

	private RelativeLayout.LayoutParams params;
	private Bitmap bitmap;
	private MHJZActivity father;
	
	public GoodsImg(MHJZActivity activity, StoreData storeData,
			float scaleValue) {
		super(activity);
		this.father = activity;
		this.storeData = storeData;
		this.scaleValue = scaleValue;
		init();
	}

	private void init() {

		// 将所有视图都加入这个视图
		cardLayout = new RelativeLayout(father);
		cardLayout.setId(1);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardLayout.setLayoutParams(params);
		this.addView(cardLayout);

		
			// 底图
			bgIconImageView = new TDImageView(father);
			// The selection mark that setGoodsStatus adds aligns its bottom edge to this id.
			bgIconImageView.setId(1);
			// 底图
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * 1f * scaleValue * MHJZActivity
							.getUniformScale()),
					(int) (bitmap.getHeight() * 1f * scaleValue * MHJZActivity
							.getUniformScale()));

			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			bgIconImageView.setLayoutParams(params);
			bgIconImageView.setImage(bitmap);
			cardLayout.addView(bgIconImageView);

			//如果不为空
			if(storeData!=null)
			{
				iconImageView = new TDImageView(father);
				iconImageView.setId(2);

				// Sort id and item id are joined with no separator, e.g. sort 3 and id 12 give
				// "actor/goods/312.png".
				bitmap = BattleImages
						.getCardImage("actor/goods/"
								+ getStoreData().getSortID()
								+ getStoreData().getId() + ".png");
				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() *0.8f* scaleValue * MHJZActivity
								.getUniformScale()),
						(int) (bitmap.getHeight() *0.8f* scaleValue * MHJZActivity
								.getUniformScale()));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				iconImageView.setLayoutParams(params);
				iconImageView.setImage(bitmap);
				cardLayout.addView(iconImageView);
			}
			else
			{
				iconImageView = new TDImageView(father);
				iconImageView.setId(2);

				bitmap = BattleImages
						.getCardImage("ui/mainUI/ViewUI0/imgNullTip.png");
				params = new RelativeLayout.LayoutParams(
						(int) (bitmap.getWidth() *0.7f* scaleValue * MHJZActivity
								.getUniformScale()),
						(int) (bitmap.getHeight() *0.7f* scaleValue * MHJZActivity
								.getUniformScale()));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				iconImageView.setLayoutParams(params);
				iconImageView.setImage(bitmap);
				cardLayout.addView(iconImageView);
				
				// Fades linearly from full to 10% opacity over 750 ms and back, repeating without
				// end, so one full blink takes 1.5 s.
				AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
				alpha.setDuration(750);//动画的持续时间
				alpha.setRepeatCount(Animation.INFINITE);
				alpha.setRepeatMode(Animation.REVERSE);
				alpha.setInterpolator(new LinearInterpolator());
				iconImageView.startAnimation(alpha);
			}

	}

	public GoodsStatus getGoodsStatus() {
		return status;
	}

	public StoreData getStoreData() {
		return storeData;
	}

	/**
	 * Each call acts only on the new status and never undoes an earlier one: NORMAL just records
	 * the value, leaving any selection mark or dimming in place.
	 */
	public void setGoodsStatus(GoodsStatus status) {
		this.status = status;

		switch (status) {
		case SELECT:
		{

			// A new mark view is added on every SELECT call and no reference to it is kept.
			TDImageView selImageView = new TDImageView(father);
			bitmap = BattleImages
					.getCardImage("ui/mainUI/imgSelected.png");
			params = new RelativeLayout.LayoutParams(
					(int) (bitmap.getWidth() * 0.6f * scaleValue * MHJZActivity
							.getUniformScale()),
					(int) (bitmap.getHeight() * 0.6f * scaleValue * MHJZActivity
							.getUniformScale()));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, bgIconImageView
					.getId());
			params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(6 * scaleValue));
			selImageView.setLayoutParams(params);
			selImageView.setImage(bitmap);
			cardLayout.addView(selImageView);
		}
			break;
		
		case DARK:			
			// Disables the view and drops both icons' background alpha to 80 of 255, about 31%
			// opacity.
			setEnabled(false);
			
			bgIconImageView.getBackground().setAlpha(80);
			
			iconImageView.getBackground().setAlpha(80);
			
			break;
		case NORMAL:
			
			break;
		default:
			break;
		}
	}

	public enum GoodsStatus {
		NORMAL, SELECT,DARK
	}
	
}
