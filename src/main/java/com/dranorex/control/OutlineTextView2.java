/*
 * A TextView that can paint an outline behind its text: onDraw draws the text several times in the
 * stroke color at small offsets around its position, then lets TextView draw the normal text on
 * top. The outline pass runs only once setStrokeColor or setTextColorRes has replaced the -100
 * sentinel in strokeColor. It uses its own copy of the text and pixel size, which the setText and
 * setTextSize(float) overrides keep.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.dranorex.activity.mhjz.mmsmod.R;

/**
 * 描边字体文字
 */
public class OutlineTextView2 extends TextView {
	private float textX = 0;
	private float textY = 0;
	private int textColor = 0X00000000;
	/**
	 * -100 marks that no stroke color has been chosen; while it holds, onDraw skips the outline
	 * pass.
	 */
	private int strokeColor = -100;
	private float textSizePx = 0;
	protected float strokeWidth = 1;
	private String text;
	private TextPaint outlinePaint;
	Context context;

	// -----------------------------------------------------------------------
	// 构造函数。
	public OutlineTextView2(Context context) {
		super(context);
		this.context = context;
		this.strokeWidth = 1;
	}

	// -----------------------------------------------------------------------
	// setStrokeColor()
	public final void setStrokeColor(int color) {
		strokeColor = color;
		// Choosing a stroke color also forces the fill to white.
		textColor = Color.WHITE;
		setTextColor(textColor);
	}

	// -----------------------------------------------------------------------
	// setIconBitmap()
	public final void setIconBitmap(Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		this.setCompoundDrawables(drawable, null, null, null);
	}

	public final void setIcon(CompoundSide side, Bitmap bitmap, float scale) {
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// Bounds are scaled and truncated to int: a 40x40 bitmap at scale 0.5 gets 20x20, at 0.33
		// gets 13x13.
		drawable.setBounds(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
		switch (side) {
		case LEFT:
			setCompoundDrawables(drawable, null, null, null);
			break;
		case TOP:
			setCompoundDrawables(null, drawable, null, null);
			break;
		case RIGHT:
			setCompoundDrawables(null, null, drawable, null);
			break;
		case BOTTOM:
			setCompoundDrawables(null, null, null, drawable);
		default:
			break;
		}
	}

	// -----------------------------------------------------------------------
	// setTextColorRes()设置字体颜色。
	public final void setTextColorRes(int rcolor) {
		// The stroke color comes from a fixed color resource while rcolor sets only the fill, so
		// this call turns the outline on.
		this.strokeColor = context.getResources().getColor(R.color.normalStrokeColor);
		textColor = context.getResources().getColor(rcolor);
		setTextColor(textColor);
	}

	// -----------------------------------------------------------------------
	// onDraw()绘制控件。
	@Override
	protected final void onDraw(Canvas canvas) {
		if (strokeColor != -100) {
			if (getLayout() != null) {
				canvas.save();
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG));
				// A fresh paint per frame uses textSizePx, which stays 0 until setTextSize(float)
				// has been called.
				outlinePaint = new TextPaint();
				outlinePaint.setAntiAlias(true);
				outlinePaint.setTextSize(textSizePx);
				outlinePaint.setColor(strokeColor);

				// 描边：在文字四周八个方向各偏移绘制一次描边颜色的文字。
				textX = getCompoundPaddingLeft() - 0.5f;
				// Without a background the text starts at the left compound padding; with one it
				// is centered, so width 200 and measured text 80 add 60.
				if (getBackground() != null) {
					// 如果背景未空，文字从属于组件的左边界，但如果背景不为空，
					// 文字不属于左边界。
					textX += (getWidth() - outlinePaint.measureText(getText().toString())) / 2;
				}
				// Baseline: the text box is centered vertically, then moved down one text size, so
				// height 60 and size 24 give 18 + 24 = 42, plus top padding and 0.5.
				textY = (getHeight() - textSizePx) / 2 + textSizePx + getLayout().getTopPadding() + .5f;
				// Each pass draws eight copies, above, below, beside and on the diagonals;
				// strokeWidth 2.5 gives three passes at 1, 2 and 2.5, and strokeWidth 1 gives one
				// at 1.
				for (int i = 0; i < Math.ceil(strokeWidth); i++) {
					float thickness = i + 1;
					// 最后一圈使用实际的描边宽度
					if (i == Math.ceil(strokeWidth) - 1) {
						thickness = strokeWidth;
					}
					canvas.drawText(text, textX, textY - thickness, outlinePaint);
					canvas.drawText(text, textX, textY + thickness, outlinePaint);
					canvas.drawText(text, textX + thickness, textY, outlinePaint);
					canvas.drawText(text, textX + thickness, textY + thickness, outlinePaint);
					canvas.drawText(text, textX + thickness, textY - thickness, outlinePaint);
					canvas.drawText(text, textX - thickness, textY, outlinePaint);
					canvas.drawText(text, textX - thickness, textY + thickness, outlinePaint);
					canvas.drawText(text, textX - thickness, textY - thickness, outlinePaint);
				}
				canvas.restore();
				outlinePaint.reset();
				outlinePaint = null;
			}
		}
		super.onDraw(canvas);
	}

	// -----------------------------------------------------------------------
	// setText()设置文字。
	@Override
	public final void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// The text is copied for the outline pass; toString requires text to be non-null.
		this.text = text.toString();
		invalidate();
	}

	// -----------------------------------------------------------------------
	// setTextSize()设置文字大小。
	@Override
	public final void setTextSize(float size) {
		textSizePx = GameUtils.toScreenSize(size);
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	}
}
