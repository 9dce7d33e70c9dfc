/*
 * Builds the confirm-purchase popup for one StoreData. It holds a background panel with the goods'
 * name, its image, a price row with a currency icon, a description, and buy and close buttons. The
 * buy button runs ConfirmBuyClickListener and the close button runs CloseDialogClickListener; both
 * read the store and goods fields set here. Views are placed with RelativeLayout rules against
 * fixed IDs. The StoreView's bitmap and params fields serve as scratch space and are overwritten
 * at every step.
 */
package com.dranorex.view;

import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.FullScreenDialog;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDActivity;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.db.StoreData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.GoodsImg;

final class StoreConfirmDialog extends FullScreenDialog {
	/**
	 * Public, and read by ConfirmBuyClickListener to choose the purchase branch.
	 */
	public StoreData goods = null;
	final StoreView store;

	public StoreConfirmDialog(StoreView storeView,
			TDActivity activity, StoreData paramStoreData) {
		// The size is given in design units and scaled to the screen by MapLoader.toScreenSizeInt.
		super(activity, MapLoader.toScreenSizeInt(553.60004F), MapLoader.toScreenSizeInt(350.4F));
		this.store = storeView;
		this.goods = paramStoreData;
		TDImageView localTDImageView1 = new TDImageView(storeView.activity);
		localTDImageView1.setId(1);
		storeView.bitmap = BattleImages
				.getEffectImage("ui/mainUI/imgMsgBg.png");
		// The background is drawn at 80% of its bitmap's size and centred in the dialog (rule 13
		// is CENTER_IN_PARENT). Every other view is placed off it, either directly or through a
		// chain.
		storeView.params = new RelativeLayout.LayoutParams((int) (0.8F * storeView.bitmap
				.getWidth()), (int) (0.8F * storeView.bitmap.getHeight()));
		storeView.params.addRule(13);
		localTDImageView1.setLayoutParams(storeView.params);
		localTDImageView1.setImage(storeView.bitmap);
		storeView.bitmap = null;
		addView(localTDImageView1);
		OutlineTextView2 localOutlineTextView21 = new OutlineTextView2(
				storeView.activity);
		localOutlineTextView21.setId(2);
		storeView.params = new RelativeLayout.LayoutParams(-2, -2);
		// The title is centred horizontally (14), aligned to the background's top (6), then pushed
		// down 6 units.
		storeView.params.addRule(14);
		storeView.params.addRule(6, localTDImageView1.getId());
		storeView.params.setMargins(0, MapLoader.toScreenSizeInt(6.0F), 0, 0);
		localOutlineTextView21.setLayoutParams(storeView.params);
		localOutlineTextView21.setTextColorRes(R.color.normalTextColor);
		localOutlineTextView21.setTextSize(28.0F);
		localOutlineTextView21.setText(paramStoreData.getName());
		addView(localOutlineTextView21);
		GoodsImg localGoodsImg = new GoodsImg(storeView.activity,
				paramStoreData, 0.85F);
		localGoodsImg.setId(3);
		storeView.params = new RelativeLayout.LayoutParams(-2, -2);
		storeView.params.addRule(14);
		// Rule 3 places the goods image below the title.
		storeView.params.addRule(3, localOutlineTextView21.getId());
		storeView.params.setMargins(0, MapLoader.toScreenSizeInt(16.0F), 0, 0);
		localGoodsImg.setLayoutParams(storeView.params);
		addView(localGoodsImg);
		RelativeLayout localRelativeLayout = new RelativeLayout(
				storeView.activity);
		// The price row gets its own RelativeLayout, so IDs 1 and 2 reused inside it resolve only
		// against that layout's children.
		localRelativeLayout.setId(4);
		storeView.params = new RelativeLayout.LayoutParams(-2, -2);
		storeView.params.addRule(3, localGoodsImg.getId());
		storeView.params.addRule(14);
		localRelativeLayout.setLayoutParams(storeView.params);
		addView(localRelativeLayout);
		TDImageView localTDImageView2 = new TDImageView(storeView.activity);
		localTDImageView2.setId(1);
		storeView.bitmap = BattleImages
				.getEffectImage("ui/mainUI/imgStorePayBox.png");
		storeView.params = new RelativeLayout.LayoutParams(
				(int) (1.0F * storeView.bitmap.getWidth()),
				(int) (1.0F * storeView.bitmap.getHeight()));
		storeView.params.addRule(14);
		localTDImageView2.setLayoutParams(storeView.params);
		localTDImageView2.setImage(storeView.bitmap);
		storeView.bitmap = null;
		localRelativeLayout.addView(localTDImageView2);
		OutlineTextView2 localOutlineTextView22 = new OutlineTextView2(
				storeView.activity);
		localOutlineTextView22.setId(2);
		storeView.params = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 6 and 5 align the text's top and left edges with the pay box, so the text sits in
		// the box's top-left corner.
		storeView.params.addRule(6, localTDImageView2.getId());
		storeView.params.addRule(5, localTDImageView2.getId());
		storeView.params.setMargins(MapLoader.toScreenSizeInt(6.0F), 0, 0, 0);
		localOutlineTextView22.setLayoutParams(storeView.params);
		// The currency is the first non-zero of RMB, diamond and gold. For example, RMB 6 with
		// diamond 10 shows the RMB icon and the text 6.0, because RMB is printed as a float. With
		// all three zero, the icon is the null left in storeView.bitmap and no text is set.
		if (paramStoreData.getRmbValue() != 0) {
			storeView.bitmap = BattleImages
					.getEffectImage("ui/mainUI/imgRMB.png");
		} else {
			if (paramStoreData.getDiamondValue() != 0) {
				storeView.bitmap = BattleImages
						.getEffectImage("ui/mainUI/imgDiamond.png");
			} else if (paramStoreData.getGoldValue() != 0) {
				storeView.bitmap = BattleImages
						.getEffectImage("ui/mainUI/imgGold.png");
			}
		}
		localOutlineTextView22.setIconBitmap(storeView.bitmap);
		localOutlineTextView22.setGravity(3);
		localOutlineTextView22.setTextColorRes(R.color.normalTextColor);
		localOutlineTextView22.setTextSize(24.0F);
		if (paramStoreData.getRmbValue() != 0)
			localOutlineTextView22.setText(""
					+ (float) paramStoreData.getRmbValue());
		else {
			if (paramStoreData.getDiamondValue() != 0) {
				localOutlineTextView22.setText(""
						+ paramStoreData.getDiamondValue());
			} else
				if (paramStoreData.getGoldValue() != 0) {
					localOutlineTextView22.setText(""
							+ paramStoreData.getGoldValue());
				}
		}
		localRelativeLayout.addView(localOutlineTextView22);
		OutlineTextView localOutlineTextView1 = new OutlineTextView(
				storeView.activity);
		localOutlineTextView1.setId(5);
		// The description is 500 units wide, centred below the price row, and its text is centred
		// by gravity 17.
		storeView.params = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(500.0F), -2);
		storeView.params.addRule(14);
		storeView.params.addRule(3, localRelativeLayout.getId());
		localOutlineTextView1.setLayoutParams(storeView.params);
		// This is called after setLayoutParams, but on the same params object, so the margin still
		// applies at layout.
		storeView.params.setMargins(0, MapLoader.toScreenSizeInt(6.0F), 0, 0);
		localOutlineTextView1.setStroke(R.color.normalTextColor, 2.0F);
		localOutlineTextView1.setTextSize(26.0F);
		localOutlineTextView1.setGravity(17);
		localOutlineTextView1.setText(paramStoreData.getMsg());
		addView(localOutlineTextView1);
		TDBitmapButton localTDBitmapButton = new TDBitmapButton(
				storeView.activity);
		localTDBitmapButton.setId(6);
		storeView.bitmap = BattleImages
				.getEffectImage("ui/mainUI/btBuy.png");
		storeView.params = new RelativeLayout.LayoutParams(
				storeView.bitmap.getWidth(), storeView.bitmap.getHeight());
		storeView.params.addRule(14);
		// Rule 8 pins the buy button to the background's bottom edge, lifted 20 units.
		storeView.params.addRule(8, localTDImageView1.getId());
		storeView.params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(20.0F));
		localTDBitmapButton.setLayoutParams(storeView.params);
		localTDBitmapButton.setImage(storeView.bitmap);
		storeView.bitmap = null;
		addView(localTDBitmapButton);
		localTDBitmapButton
				.setOnClickListener(new ConfirmBuyClickListener(this, paramStoreData));
		TDBitmapButton localTDBitmapButton2 = new TDBitmapButton(
				storeView.activity);
		localTDBitmapButton2.setId(7);
		storeView.params = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 7 and 6 put the close button in the background's top-right corner.
		storeView.params.addRule(7, localTDImageView1.getId());
		storeView.params.addRule(6, localTDImageView1.getId());
		localTDBitmapButton2.setLayoutParams(storeView.params);
		storeView.bitmap = BattleImages
				.getEffectImage("ui/btClose.png");
		localTDBitmapButton2.setImage(storeView.bitmap);
		addView(localTDBitmapButton2);
		localTDBitmapButton2
				.setOnClickListener(new CloseDialogClickListener(this));
	}
}
