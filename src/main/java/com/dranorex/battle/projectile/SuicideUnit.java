/*
 * A projectile that appears near its target. On its last animation frame it hits a ground unit
 * near its landing point, or else the original target, then leaves the owner's missile list.
 * launch picks a random start around the target, and nextFrame does the hit check on the last
 * frame in place of advancing. updateHitBoxes draws the flipped, rotated frame before Projectile's
 * own drawing.
 */
package com.dranorex.battle.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.control.FloatPoint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SuicideUnit extends Projectile {

    public SuicideUnit(FightMapView view, int level) {
        super(view, 1, level);
        setMoveSpeed(MapLoader.toScreenSize(12));
    }

    @Override
    public final void nextFrame() {
        if (this.getFrameCounter() == this.getFrameCount() - 1) { // 拦截到达目标的一帧
            // 落点附近有可攻击的地面单位时优先命中它，否则命中原目标
            boolean miss = true;
            // The shooter's side decides which list is searched: a Fighter2 shooter looks among
            // enemies, a BaseActor shooter among actors.
            if (( this.getStartBuilding()) instanceof Fighter2) {
                 for (BaseActor baseActor : (CopyOnWriteArrayList<BaseActor>) this.owner.getAllEnemies()) {
                    // The landing point is the sprite's bottom centre. The first living, playing,
                    // non-flying unit within toScreenSize(50) of it takes the hit, and the search
                    // stops.
                    if (getDistance(baseActor.getCenter(), new FloatPoint(this.getScaleX() + this.getViewWidth() / 2, this.getScaleY() + this.getViewHeight())) < MapLoader.toScreenSize(50)
                        && baseActor.isFlying() == false && baseActor.getState() != UnitState.DEAD && baseActor.getState() != UnitState.NOTPLAY) {
                        baseActor.receiveAttack(this.getStartBuilding(), 0);
                        this.owner.getMissiles().remove(this);
                        miss = false;
                        break;
                    }
                }
            } else if (( this.getStartBuilding()) instanceof BaseActor) {
                for (Fighter2 s : (CopyOnWriteArrayList<Fighter2>) this.owner.getAllActors()) {
                    if (getDistance(( s).getCenter(), new FloatPoint(this.getScaleX() + this.getViewWidth() / 2, this.getScaleY() + this.getViewHeight())) < MapLoader.toScreenSize(50)
                        && ( s).isFlying() == false && ( s).getState() != UnitState.DEAD && ( s).getState() != UnitState.NOTPLAY) {
                        ( s).receiveAttack(this.getStartBuilding(), 0);
                        this.owner.getMissiles().remove(this);
                        miss = false;
                        break;
                    }
                }
            }
            // With no unit close enough, the original target is hit wherever it is.
            if (miss) {
                this.getTargetBuilding().receiveAttack(this.getStartBuilding(), 0);
                this.owner.getMissiles().remove(this);
            }
        } else {
            super.nextFrame();
        }
    }
    
    @Override
    public final void updateHitBoxes(Canvas c, float offsetX, float offsetY, Paint paint) {
        c.save();
        // Heading 0 mirrors the image horizontally about its centre before the angle rotation is
        // applied.
        if (this.getHeading() == 0) {
            c.scale(-1.0F, 1.0F, this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY() + this.getViewHeight() / 2 + offsetY);
        }
        c.rotate((float)this.getAngle(), this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY() + this.getViewHeight() / 2 + offsetY);
        BattleImages.drawBitmap(c, this.getFrames()[this.getFrameCounter()], this.getScaleX() + offsetX + (float)this.getDrawPositions()[this.getFrameCounter()].x, this.getScaleY() + offsetY + (float)this.getDrawPositions()[this.getFrameCounter()].y, paint);

        // Restoring first keeps the flip and rotation off whatever the Projectile version draws.
        c.restore();
        super.updateHitBoxes(c, offsetX, offsetY,paint);
    }

    @Override
    public final void launch(Fighter startBuilding, Fighter targetBuilding) {
        super.launch(startBuilding, targetBuilding);
        // Starts centred on the target, then shifts by -toScreenSize(100) plus nextInt(20) * 10;
        // if toScreenSize(100) is 100, the shift lies between -100 and +90.
        this.setScaleX(targetBuilding.getScaleX() + (targetBuilding.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleX(this.getScaleX() - MapLoader.toScreenSize(100) + new Random().nextInt(20) * 10);
        // The vertical start is bottom-aligned with the target and shifted the same way.
        this.setScaleY( targetBuilding.getScaleY() + targetBuilding.getViewHeight() - this.getViewHeight());
        this.setScaleY(this.getScaleY() - MapLoader.toScreenSize(100) + new Random().nextInt(20) * 10);
        // The heading is copied from the shooter, and updateHitBoxes uses it to choose mirroring.
        this.setHeading(startBuilding.getHeading());
    }
}
