/*
 * Plays a soldier hurt animation over a fighter once, then fades it out on the last frame and
 * removes it from the owner's effects. Frames come from BattleImages.hurtFrames, chosen by soldier
 * type and the owner's soldier level. Types 0 to 3 also get a random rotation. Each draw
 * re-anchors to the owner and scales and rotates about the image centre.
 */
package com.dranorex.battle.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.util.BattleImages;
import com.dranorex.view.FightMapView;

import java.util.Random;

public final class SoldierDeathEffect extends Effect {

    public FightMapView view;
    private Fighter owner;
    private int soldierType = 0;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private int alpha = 255;
    private float rotation2 = 0.0f;
    private float scale = 1f;

    public SoldierDeathEffect(FightMapView view, Fighter owner,int type) {
        this.view = view;
        this.owner = owner;
        this.soldierType = type;
        this.setFrames(BattleImages.hurtFrames[ type][ owner.getStats().getSoldierLevel()]);
        this.scale = MHJZActivity.getUniformScale();
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() + owner.getViewHeight() - this.getViewHeight());
        switch(type){
	    	case 0:
			case 1:
			case 2:
			case 3:
				// nextInt(360) gives 0 to 359 degrees, applied in draw about the image centre.
				this.rotation2 = new Random().nextInt(360);
				break;
			default:
				break;
        }
    }

    @Override
    public final void nextFrame() {
        // Alpha steps 255, 230 ... 55, 30 on successive last-frame calls. The call that finds 30,
        // the first value at or below 45, removes the effect, so it lasts ten calls there.
        if (this.frameCounter == this.getFrameCount() - 1) {// 在最后一帧渐渐消失并删除效果
            if (this.alpha <= 45) {
                owner.getEffects().remove(this);
            }
            if (this.alpha - 25 <= 0) {
                this.alpha = 0;
            } else {
                this.alpha -= 25;
            }
        } else {
            super.nextFrame();
        }
    }

    @Override
    public final void draw(Canvas c, float offsetX, float offsetY, Paint paint) {
        DefaultPaint mPaint = new DefaultPaint();
        mPaint.setAlpha(this.alpha);
        // Save and restore keep the scale and rotation from leaking into later drawing on this
        // canvas.
        c.save();
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() + owner.getViewHeight() - this.getViewHeight());
        c.scale(this.scale, this.scale, this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY() + this.getViewHeight() / 2 + offsetY);
        c.rotate(this.rotation2, this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY() + this.getViewHeight() / 2 + offsetY);
        BattleImages.drawBitmap(c, this.getFrames()[this.frameCounter], this.getScaleX() + offsetX, this.getScaleY() + offsetY, mPaint);
        c.restore();
        mPaint.reset();
    }
}
