/*
 * Floating damage number attached to a BattleActor: draw paints the current frame, then the damage
 * value as digit images at half scale beside the frame's bottom-right corner. Each onStart call
 * raises it by 4 scaled units and removes it from the actor's effects once it has risen a view
 * height above the actor.
 */
package com.dranorex.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.control.sprite.AnimatedSprite;

final class DamageText extends AnimatedSprite
{
	/**
	 * Must be set before onStart runs, because onStart reads its position and effects list.
	 */
	BattleActor battle;
	
    private int damage;

    public final void draw(Canvas canvas, float offsetX, float offsetY, Paint paint)
    {
        BattleImages.drawBitmap(canvas, this.getFrames()[this.frameCounter], this.getScaleX() + offsetX, this.getScaleY() + offsetY, paint);

        canvas.save();
        canvas.scale(0.5F, 0.5F, this.getScaleX() + (float)this.getViewWidth() + offsetX, this.getScaleY() + (float)this.getViewHeight() + offsetY);

        String damageText = (new Integer(this.damage)).toString();

        for (int i = 0; i < damageText.length(); ++i)
        {
            // One image per digit character; for example, damage 125 loads imgLifeNum1,
            // imgLifeNum2 and imgLifeNum5, placed one image width apart.
            String resource = "ui/mapUI/UI/imgLifeNum" + (damageText.charAt(i) - 48) + ".png";
            Bitmap image = BattleImages.getMapImage(resource);
            BattleImages.drawBitmap(canvas, image, this.getScaleX() + (float)this.getViewWidth() + (float)(image.getWidth() * i) + offsetX, this.getScaleY() + (float)this.getViewHeight() - (float)image.getHeight() + offsetY, paint);
        }

        canvas.restore();
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        this.setScaleY(this.getScaleY() - MapLoader.toScreenSize(4.0F));
        
        // Drop the text once it has floated above the actor.
        if (this.getScaleY() < this.battle.getScaleY() - (float)this.getViewHeight())
        {
        	this.battle.effects.remove(this);
        }
    }
}
