/*
 * View that draws one animation frame of a soldier from state kept in its owning SoldierCardView,
 * and keeps redrawing while it is shown.
 */
package com.dranorex.view.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.dranorex.util.BattleImages;

final class SoldierBitmapView extends View {

	public SoldierBitmapView(SoldierCardView owner, Context context) {
		super(context);
		this.owner = owner;

		// Loads into the owner's actorBitmap. Frame files are 1-based, so subFrame 0 loads 1.png.
		owner.actorBitmap = BattleImages.getCardImage("actor/soldier/sort" + owner.general.getProfessionalID() + "/"
				+ owner.general.getSoldierLevel() + "/"
				+ owner.frameIndex + "/"
				+ (owner.subFrame + 1) + ".png");
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (owner.actorBitmap != null) {
			float scaleRate = 0.8f * owner.scale * owner.screenScale;
			// Centres the bitmap in a 115x110 box scaled by scale*screenScale, then scales it by
			// 0.8 about its centre. With scale 1 and a 100x90 bitmap, the offsets are 7.5 and 10.
			float bitmapX = (115.0f * owner.scale * owner.screenScale - owner.actorBitmap.getWidth()) / 2.0f;
			float bitmapY = (110.0f * owner.scale * owner.screenScale - owner.actorBitmap.getHeight()) / 2.0f;

			canvas.save();
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
			canvas.scale(scaleRate, scaleRate, bitmapX + (owner.actorBitmap.getWidth() / 2), bitmapY + (owner.actorBitmap.getHeight() / 2));
			canvas.drawBitmap(owner.actorBitmap, bitmapX, bitmapY, null);
			canvas.restore();
		}
		
		// Requests another draw after each draw while visible, so the frame repaints continuously
		// until the view is hidden.
		if (isShown()) {
			invalidate();
		}
	}

    final SoldierCardView owner;
}
