/*
 * A StaticLayout that wraps text to a 200 px width in white 20 px anti-aliased type and draws it
 * as a tooltip on a translucent rounded box. draw() places the box beside an anchor point,
 * choosing left or right and above or below by which half of the screen the zoomed and scrolled
 * anchor lands in, then shifts it to stay inside the screen.
 */
package com.dranorex.view.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dranorex.control.GameUtils;
import com.dranorex.util.MapLoader;

public class MessageBox extends StaticLayout {

	Paint paint = new Paint();
		
	public MessageBox(CharSequence source) {
		
		super(source, new MyTextPaint(), 200, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
	
	
	}	
			
	/**
	 * x and y are unscaled anchor coordinates; bx and by convert them to screen space as x·zoom +
	 * scroll·(1 − zoom), e.g. x 500, scroll 100, zoom 0.5 gives 300; a null scroll counts as no
	 * scroll.
	 */
	public void draw(Canvas c, float x, float y, float zoomScale, float[] scroll){
		c.save();
		
		if (scroll == null) {
			scroll = new float[] {0f, 0f};
		}
		
		float bx = (x + scroll[0] * (1-zoomScale)/zoomScale) * zoomScale;
		float by = (y + scroll[1] * (1-zoomScale)/zoomScale) * zoomScale;
		
		// Anchors right of or below the screen centre put the box to the left or above, so it
		// grows toward the middle, with a 25 px gap either way.
		if (bx > GameUtils.screenWidth / 2) {
			x = x - getWidth() - 25;
		}else {
			x = x + 25;
		}
		
		if (by > GameUtils.screenHeight / 2) {
			y = y - getHeight() - 25;
		}else {
			y = y + 25;
		}
		
		// The box is moved up, 80 screen-size units clear of the bottom edge, when a top-half
		// anchor would let it run past the bottom; it is pinned 10 px below the top when a
		// bottom-half anchor would push it above the top edge.
		if (by + getHeight() * zoomScale > GameUtils.screenHeight && by < GameUtils.screenHeight / 2) {
			y = (GameUtils.screenHeight - getHeight() * zoomScale)/zoomScale - scroll[1] * (1-zoomScale)/zoomScale - MapLoader.toScreenSizeInt(80f);
		}else if (by -getHeight() * zoomScale - 25 < 0 && by > GameUtils.screenHeight / 2) {
			y = 0 - scroll[1] * (1-zoomScale)/zoomScale + 10;
		}
		
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setAlpha(150);
		// The box is 10 px wider and taller than the text so the translate below leaves a 5 px
		// border on each side.
		RectF rect = new RectF(x, y, x + this.getWidth() + 10,y + this.getHeight() + 10);
		c.drawRoundRect(rect, 8, 8, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		paint.setAlpha(150);
		rect = new RectF(x, y, x + this.getWidth() + 10,y + this.getHeight() + 10);
		c.drawRoundRect(rect, 8, 8, paint);
		
		
		c.translate(x + 5,y +5);
		this.draw(c);
		// Resetting is needed because the style is left at STROKE; without it the next call's
		// background fill would draw as an outline.
		paint.reset();
		c.restore();
	}

	static class MyTextPaint extends TextPaint {

		public MyTextPaint() {
			super();
			this.setAntiAlias(true);
			this.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
			this.setTextSize(20f);
			
		}

	}
	
}
