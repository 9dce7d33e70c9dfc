/*
 * Shows a floating damage readout over a fighter: digit images (type 0), a crit image then digits
 * (type 1), or a miss image (type 2). Images load once in the constructor. Draw recentres them
 * over the owner and scales them about their centre. Each onStart call lifts the readout, grows
 * its scale toward 1 and counts down its 12-call life.
 */
package com.dranorex.battle.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

public final class DamageNumber extends AnimatedSprite {
    private FightMapView view;
    private Fighter owner = null;
	private int damage = 0;
    /**
     * Counts down once per onStart call; at zero the readout removes itself from the view's effect
     * list.
     */
    private int lifeFrames = 12;
    /**
     * Starts at the uniform screen scale and is grown toward 1 by onStart; draw applies it about
     * the readout's centre.
     */
    private float scale = 1;
    private int type = 0;//0 hurt ; 1 crit ;2 miss
    private Bitmap[] digitBitmaps = null;
    private Bitmap critBitmap = null;
    private Bitmap missBitmap = null;

    public DamageNumber(FightMapView view, Fighter owner, int damage,int type) {
        super();
        this.view = view;
        this.owner = owner;
        this.damage = damage;
        this.type = type;
        this.scale = MHJZActivity.getUniformScale();
        String damageString = damage + "";
        // Only the vertical position is taken here; draw recomputes the horizontal one from the
        // owner every time.
        this.setScaleY( owner.getScaleY());
        digitBitmaps = new Bitmap[damageString.length()];
        // Each character's code minus 48 (the code of '0') picks its digit image, so damage 37
        // loads imgLifeNum3.png then imgLifeNum7.png.
        for (int i = 0; i < damageString.length(); i++) {
        	digitBitmaps[i] = BattleImages.getMapImage("ui/mapUI/UI/imgLifeNum"
                    + (damageString.charAt(i) - 48) + ".png");
        }
        if(type == 1){
        	critBitmap = BattleImages.getMapImage("ui/mapUI/UI/imgCrit.png");
        }else if(type == 2){
        	missBitmap = BattleImages.getMapImage("ui/mapUI/UI/imgMiss.png");
        }
    }


    public final void draw(Canvas c, float offsetX, float offsetY) {
       String damageString = this.damage + "";
        DefaultPaint paint = new DefaultPaint();
        c.save();
        if(this.type == 0){
        	// Centres the row on the owner using the first digit's width for every digit: owner
        	// width 100 and two 20-wide digits give an inset of (100 - 40) / 2 = 30.
        	this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - digitBitmaps[0].getWidth() * damageString.length()) / 2);
        	c.scale(this.scale, this.scale, this.getScaleX() + damageString.length() * digitBitmaps[0].getWidth() / 2 + offsetX, this.getScaleY() + digitBitmaps[0].getHeight() / 2 + offsetY);
        	for (int i = 0; i < digitBitmaps.length; i++) {
        		BattleImages.drawBitmap(c, digitBitmaps[i],digitBitmaps[i].getWidth() * i + this.getScaleX()+ offsetX,this.getScaleY() + offsetY,paint);
        	}
        }else if(this.type == 1){
        	// The crit image sits left of the digits, so its width joins the row width when
        	// centring.
        	this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - (critBitmap.getWidth() + digitBitmaps[0].getWidth() * damageString.length())) / 2);
        	c.scale(this.scale, this.scale, this.getScaleX() + (damageString.length() * digitBitmaps[0].getWidth() + critBitmap.getWidth()) / 2 + offsetX, this.getScaleY() + digitBitmaps[0].getHeight() / 2 + offsetY);
        	BattleImages.drawBitmap(c, critBitmap, this.getScaleX() + offsetX, this.getScaleY() + offsetY,paint);
        	for (int i = 0; i < digitBitmaps.length; i++) {
        		BattleImages.drawBitmap(c, digitBitmaps[i],critBitmap.getWidth() + digitBitmaps[i].getWidth() * i + this.getScaleX()+ offsetX,this.getScaleY() + offsetY,paint);
        	}
        }else if(this.type == 2){
        	this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - missBitmap.getWidth()) / 2);
        	c.scale(this.scale, this.scale, this.getScaleX() + missBitmap.getWidth() / 2 + offsetX, this.getScaleY() + missBitmap.getHeight() / 2 + offsetY);
        	BattleImages.drawBitmap(c, missBitmap, this.getScaleX() + offsetX, this.getScaleY() + offsetY,paint);
        }
        c.restore();
        paint.reset();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.setScaleY( this.getScaleY() - MapLoader.toScreenSize(15));
        if(scale < 1){
        	scale += 0.08f;
        	if(scale > 1){
        		scale = 1;
        	}
        }
        this.lifeFrames--;
        if (this.lifeFrames <= 0) {
            this.view.getEffects().remove(this);
        }
    }
}
