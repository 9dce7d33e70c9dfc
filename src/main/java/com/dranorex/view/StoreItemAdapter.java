/*
 * Feeds the store list with one row per entry in the StoreView's cards list, each row built from
 * scratch as nested RelativeLayouts. A row shows a background, the goods' name, its image, a price
 * box with a currency icon and amount, and a buy button. The button is wired to BuyClickListener
 * with that row's StoreData. Like StoreConfirmDialog, it writes its intermediate bitmaps and
 * layout params into the StoreView's shared bitmap and params fields.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.db.StoreData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.GoodsImg;

final class StoreItemAdapter extends BaseAdapter {
	final StoreView store;

	StoreItemAdapter(StoreView paramStoreView) {
		this.store = paramStoreView;
	}

	/**
	 * The row count is the size of cards at the time of the call.
	 */
	public final int getCount() {
		return this.store.cards.size();
	}

	/**
	 * getView looks rows up by position, so no item object or stable ID is provided.
	 */
	public final Object getItem(int paramInt) {
		return null;
	}

	public final long getItemId(int paramInt) {
		return 0L;
	}

	/**
	 * paramView is not used; every call builds a fresh row and loads its bitmaps again.
	 */
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// Each entry of cards must be a StoreData, otherwise this cast throws ClassCastException.
		StoreData localStoreData = (StoreData) this.store.cards.get(paramInt);
		RelativeLayout localRelativeLayout = new RelativeLayout(this.store.activity);
		TDImageView localTDImageView1 = new TDImageView(this.store.activity);
		localTDImageView1.setId(1);
		this.store.params = new RelativeLayout.LayoutParams(-2, -2);
		// The background wraps its bitmap and is centred horizontally. The name is centred over it
		// and aligned to its top.
		this.store.params.addRule(14);
		localTDImageView1.setLayoutParams(this.store.params);
		this.store.bitmap = BattleImages.getEffectImage("ui/mainUI/imgStoreMsgBg.png");
		localTDImageView1.setImage(this.store.bitmap);
		this.store.bitmap = null;
		localRelativeLayout.addView(localTDImageView1);
		OutlineTextView2 localOutlineTextView21 = new OutlineTextView2(this.store.activity);
		localOutlineTextView21.setId(2);
		this.store.params = new RelativeLayout.LayoutParams(-2, -2);
		this.store.params.addRule(14);
		this.store.params.addRule(6, localTDImageView1.getId());
		localOutlineTextView21.setLayoutParams(this.store.params);
		localOutlineTextView21.setTextColorRes(R.color.normalTextColor);
		localOutlineTextView21.setTextSize(24.0F);
		localOutlineTextView21.setText(localStoreData.getName());
		localRelativeLayout.addView(localOutlineTextView21);
		GoodsImg localGoodsImg = new GoodsImg(this.store.activity, localStoreData, 0.8F);
		localGoodsImg.setId(3);
		this.store.params = new RelativeLayout.LayoutParams(-2, -2);
		// The goods image, at 80% scale, sits below the name and lines up with the background's
		// left edge, indented 10 units.
		this.store.params.addRule(5, localTDImageView1.getId());
		this.store.params.addRule(3, localOutlineTextView21.getId());
		this.store.params.setMargins(MapLoader.toScreenSizeInt(10.0F), MapLoader.toScreenSizeInt(2.0F), 0,
				0);
		localGoodsImg.setLayoutParams(this.store.params);
		localRelativeLayout.addView(localGoodsImg);
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.store.activity);
		localRelativeLayout1.setId(5);
		this.store.params = new RelativeLayout.LayoutParams(-2, -2);
		// The price container sits right of the image (rule 1) with their tops aligned, offset 6
		// units each way. IDs 1 and 2 inside it resolve only among its own children.
		this.store.params.addRule(1, localGoodsImg.getId());
		this.store.params.addRule(6, localGoodsImg.getId());
		this.store.params.setMargins(MapLoader.toScreenSizeInt(6.0F), MapLoader.toScreenSizeInt(6.0F), 0,
				0);
		localRelativeLayout1.setLayoutParams(this.store.params);
		localRelativeLayout.addView(localRelativeLayout1);
		TDImageView localTDImageView2 = new TDImageView(this.store.activity);
		localTDImageView2.setId(1);
		this.store.params = new RelativeLayout.LayoutParams(-2, -2);
		this.store.params.addRule(14);
		localTDImageView2.setLayoutParams(this.store.params);
		this.store.bitmap = BattleImages.getEffectImage("ui/mainUI/imgStorePayBox.png");
		localTDImageView2.setImage(this.store.bitmap);
		this.store.bitmap = null;
		localRelativeLayout1.addView(localTDImageView2);
		OutlineTextView2 localOutlineTextView22 = new OutlineTextView2(this.store.activity);
		localOutlineTextView22.setId(2);
		this.store.params = new RelativeLayout.LayoutParams(-2, -2);
		this.store.params.addRule(6, localTDImageView2.getId());
		this.store.params.addRule(5, localTDImageView2.getId());
		this.store.params.setMargins(MapLoader.toScreenSizeInt(6.0F), 0, 0, 0);
		localOutlineTextView22.setLayoutParams(this.store.params);
		// The price shows the first non-zero of RMB, diamond and gold. For example, gold 300 with
		// no RMB or diamond shows the gold icon and 300, while RMB prints as a float such as 6.0.
		// If all three are zero, the icon is null and the text stays unset.
		if (localStoreData.getRmbValue() != 0) {
			this.store.bitmap = BattleImages.getEffectImage("ui/mainUI/imgRMB.png");
		} else {
			if (localStoreData.getDiamondValue() != 0) {
				this.store.bitmap = BattleImages
						.getEffectImage("ui/mainUI/imgDiamond.png");
			} else if (localStoreData.getGoldValue() != 0) {
				this.store.bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
			}
		}
		localOutlineTextView22.setIconBitmap(this.store.bitmap);
		localOutlineTextView22.setGravity(3);
		localOutlineTextView22.setTextColorRes(R.color.normalTextColor);
		localOutlineTextView22.setTextSize(24.0F);
		if (localStoreData.getRmbValue() != 0)
			localOutlineTextView22.setText(new StringBuilder()
					.append((float) localStoreData.getRmbValue()).toString());
		else {
			if (localStoreData.getDiamondValue() != 0) {
				localOutlineTextView22.setText(new StringBuilder()
						.append(localStoreData.getDiamondValue()).toString());
			} else if (localStoreData.getGoldValue() != 0) {
				localOutlineTextView22.setText(new StringBuilder()
						.append(localStoreData.getGoldValue()).toString());
			}
		}
		localRelativeLayout1.addView(localOutlineTextView22);
		TDBitmapButton localTDBitmapButton = new TDBitmapButton(this.store.activity);
		localTDBitmapButton.setId(6);
		this.store.bitmap = BattleImages.getEffectImage("ui/mainUI/btBuy.png");
		// The buy button takes its bitmap's size and is pinned to the background's bottom-right
		// corner (rules 7 and 8), inset 6 units.
		this.store.params = new RelativeLayout.LayoutParams(this.store.bitmap.getWidth(),
				this.store.bitmap.getHeight());
		this.store.params.addRule(7, localTDImageView1.getId());
		this.store.params.addRule(8, localTDImageView1.getId());
		this.store.params.setMargins(0, 0, MapLoader.toScreenSizeInt(6.0F),
				MapLoader.toScreenSizeInt(6.0F));
		localTDBitmapButton.setLayoutParams(this.store.params);
		localTDBitmapButton.setImage(this.store.bitmap);
		this.store.bitmap = null;
		localRelativeLayout.addView(localTDBitmapButton);
		// Each row gets a new listener that carries that row's StoreData into the purchase path.
		localTDBitmapButton
				.setOnClickListener(new BuyClickListener(this, localStoreData));
		return localRelativeLayout;
	}
}
