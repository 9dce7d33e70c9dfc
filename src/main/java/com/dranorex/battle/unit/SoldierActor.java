/*
 * Drives one enemy soldier that belongs to an ActorTeam and targets Fighter2 units from the view's
 * actor list. The logic tick calls onStart, which runs a state machine: canMove first sends a
 * straggler back toward its formation slot (BACKTEAM), then chases a valid or newly scanned target
 * (MOVING), or else walks on (FORWARD). canAttackNow enters READY, READY counts slot up to ATTACK,
 * and the last ATTACK frame strikes through setViewWidth. Only the team's first member writes the
 * shared team position, which all members use for formation and targeting.
 */
package com.dranorex.battle.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.action.Effect;
import com.dranorex.battle.projectile.Arrow;
import com.dranorex.battle.projectile.Boulder;
import com.dranorex.battle.projectile.SuicideUnit;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SoldierActor extends BaseActor {

    protected int row = 0;
    protected int lane = 0;
    private DefaultPaint paint3 = new DefaultPaint();
    /**
     * Countdown for DEAD: it drops by 10 per logic tick, so from 255 it reaches 5 after 25 ticks
     * and the 26th tick removes the soldier from its team.
     */
    private int alpha2 = 255;
    /**
     * Must be set through setBattlefield before onStart, canMove or canAttackNow run, since they
     * read the team's position.
     */
    protected ActorTeam battlefield = null;

    public SoldierActor(FightMapView view, int row, int rank) {
        super(view);
        this.row = row;
        this.lane = rank;
        // Frames must be set before setVariant, which sizes the view from the first frame.
        setFrames(BattleImages.soldierFrames[row][rank]);
        addFrameSequences(BattleImages.soldierFrameIndices[row][rank]);
        setVariant(row);
        setState(UnitState.NOTPLAY);
        setHeading(0);
    }

    // Only the first member of the team moves the team's position
    private void syncPosition() {
        if(battlefield.getMembers().indexOf(this) == 0) {
            // The team position is this member's center shifted by the offset from its position to
            // the team's center position; fed back through targetPosition it yields exactly this
            // member's center, so the first member is never sent into BACKTEAM.
            battlefield.getPosition().x = getCenter().x
                    + (battlefield.getCenterPosition().x - getPosition().x);
            battlefield.getPosition().y = getCenter().y
                    + (battlefield.getCenterPosition().y - getPosition().y);
        }
    }

    // Where this member should stand relative to the team's position
    private FloatPoint targetPosition() {
        FloatPoint pos = new FloatPoint();
        // For example, team position (500, 200), member position (120, 80) and team center
        // position (100, 60) give a slot at (520, 220).
        pos.x = battlefield.getPosition().x + (getPosition().x - battlefield.getCenterPosition().x);
        pos.y = battlefield.getPosition().y + (getPosition().y - battlefield.getCenterPosition().y);
        return pos;
    }

    public final ActorTeam getStateIndexMap() {
        return battlefield;
    }

    @Override
    public final void nextFrame() {
        super.nextFrame();
        // On the last frame of the ATTACK animation the profession ID is passed to setViewWidth,
        // which strikes and returns to READY, so each attack loop delivers one strike.
        if(getFrameCounter() == getFrameCount() - 1) {
            if(getState() == UnitState.ATTACK) {
                setViewWidth(getStats().getProfessionalID());
            }
        }
    }

    @Override
    public final void updateHitBoxes(Canvas canvas, float offsetX, float offsetY, Paint paint) {
        // frameSequences holds an int[] per animation index; currentIndex, set in setState, picks
        // the sequence and frameCounter the step within it.
        int frame = ((int[]) frameSequences.get(currentIndex))[frameCounter];
        canvas.save();
        // Reflection
        float y = getScaleY();
        // The reflection is drawn first: scaling y by -0.3 around the unit's bottom flips the
        // frame below its feet at 30% height, and heading 0 also flips it horizontally; a flying
        // unit's reflection stays at ground level.
        if(isFlying())
            y = getGroundY();
        if(getHeading() == 0) {
            canvas.scale(-1, -0.3f,
                    getScaleX() + getViewWidth() / 2 + offsetX,
                    y + offsetY + getViewHeight());
        } else
            canvas.scale(1, -0.3f, getScaleY() + getViewWidth() / 2 + offsetX,
                    y + offsetY + getViewHeight());
        BattleImages.drawBitmap(canvas, getFrames()[frame],
                getScaleX() + offsetX, y + offsetY, this.paint);
        canvas.restore();

        canvas.save();

        // Heading 0 mirrors the sprite around its own center.
        if(getHeading() == 0) {
            canvas.scale(-1, 1, getScaleX() + getViewWidth() / 2 + offsetX, getScaleY()
                    + getViewHeight() / 2 + offsetY);
        }
        // While hasHit is set the bright filter tints this frame; paint3.reset() afterwards clears
        // it for the next draw.
        if(hasHit) {
            paint3.setColorFilter(brightFilter);
        }
        Bitmap frameDraw = getFrames()[frame];
        BattleImages.drawBitmap(canvas, frameDraw, getScaleX() + offsetX
                        + getDrawPositions()[frame].x, getScaleY() + offsetY
                        + getDrawPositions()[frame].y, paint3);
        paint3.reset();

        canvas.restore();
        // Effects are drawn last so they sit on top of the sprite.
        super.updateHitBoxes(canvas, offsetX, offsetY, paint);
        for(Effect effect : (CopyOnWriteArrayList<Effect>) getEffects()) {
            effect.draw(canvas, offsetX, offsetY, paint);
        }
    }

    @Override
    public final void setState(UnitState state) {
        // Maps each state to an animation index: 0 for NOTPLAY, WAITING and READY, 1 for DEAD,
        // MOVING, BACKTEAM and FORWARD, 2 for ATTACK, calling setCurrentIndex only when the index
        // changes.
        super.setState(state);
        switch(state) {
        case NOTPLAY:
        case WAITING:
            // NOTPLAY and WAITING also drop the current target.
            setLeader(null);
            if(getCurrentIndex() != 0)
                setCurrentIndex(0);
            break;

        case READY:
            if(getCurrentIndex() != 0)
                setCurrentIndex(0);
            break;

        case DEAD:
        case MOVING:
        case BACKTEAM:
        case FORWARD:
            if(getCurrentIndex() != 1)
                setCurrentIndex(1);
            break;

        case ATTACK:
            if(getCurrentIndex() != 2)
                setCurrentIndex(2);
            break;

        default:
            break;
        }
    }

    public final void setBattlefield(ActorTeam team) {
        battlefield = team;
    }

    @Override
    public final void onStart() {
        // hitCooldown falls by 30 per tick, the logic task's interval, and resetHitCooldown is
        // called once it reaches zero or below.
        if(hasHit) {
            hitCooldown -= 30;
            if(hitCooldown <= 0) {
                resetHitCooldown();
            }
        }
        // Airborne units are left to updateMotion; only a dead one keeps counting down while
        // flying.
        if(!isFlying() || getState() == UnitState.DEAD) {
            switch(getState()) {

            case WAITING:
                canMove();
                break;

            case BACKTEAM:
                // While canMove reports false, onEnd steps by the current velocity; once back in
                // formation canMove itself picks MOVING or FORWARD.
                if(!canMove()) {
                    onEnd();
                }
                break;

            case MOVING:
                // Moves only while no fighter is in attack range; once one is, canAttackNow has
                // already switched to READY.
                if(canMove() && !canAttackNow()) {
                    onEnd();
                }
                break;

            case FORWARD:
                // With no target the soldier moves by minus its move speed in x; within 20
                // (screen-scaled) of x = 0 it becomes DEAD, and since scaleX changed directly the
                // team position is resynced.
                if(!canMove()) {
                    velocityX = -getMoveSpeed();
                    scaleX += velocityX;
                    if(scaleX < MapLoader.toScreenSizeInt(20)) {
                        setState(UnitState.DEAD);
                    }
                    if(velocityX < 0) {
                        heading = 0;
                    } else if(velocityX > 0) {
                        heading = 1;
                    }
                    syncPosition();
                }
                break;

            case READY:
                if(canBeTargeted()) {
                    // slot grows 30 per tick until it reaches the attack speed minus
                    // getFrameCount() * 160: attack speed 2000 with 8 frames gives 720, reached
                    // after 24 ticks.
                    slot += 30;
                    if(slot >= getStats().getAttackSpeedValue() - getFrameCount() * 160) {
                        slot = 0;
                        setState(UnitState.ATTACK);
                    }
                } else {
                    setState(UnitState.WAITING);
                }
                break;

            case ATTACK:
                // Only turns to face the target here; the strike itself comes from nextFrame.
                if(canBeTargeted()) {
                    if(getLastLeader().getCollisionBox().centerX()
                            - getCollisionBox().centerX() < 0) {
                        setHeading(0);
                    } else {
                        setHeading(1);
                    }
                } else {
                    setState(UnitState.WAITING);
                }
                break;

            case DEAD:
                // Removing the last member also removes the team from the view's enemy squads.
                if(alpha2 - 10 <= 0) {
                    alpha2 = 0;
                    battlefield.getMembers().remove(this);
                    if(battlefield.getMembers().size() <= 0) {
                        battleView.getEnemySquads().remove(battlefield);
                    }
                } else {
                    alpha2 -= 10;
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public final void onEnd() {
        // Applies one step of velocityX and velocityY2, resyncs the team position and faces the
        // horizontal direction; flying units are skipped because updateMotion positions them.
        if(!isFlying()) {
            float x = velocityX;
            float y = velocityY2;
            setScaleX(x + getScaleX());
            setScaleY(getScaleY() + y);

            syncPosition();

            if(velocityX < 0) {
                heading = 0;
            } else if(velocityX > 0) {
                heading = 1;
            }
        }
    }

    @Override
    public final void setViewWidth(int w) {
        // w is the profession ID from nextFrame: 0 to 2 strike the target through receiveAttack, 3
        // launches an Arrow, 4 a SuicideUnit and 5 a Boulder, each added to the view's missiles;
        // any other value strikes nothing. Each fires only with a valid target, and the soldier
        // returns to READY either way.
        switch(w) {
        case 0:
        case 1:
        case 2:
            if(canBeTargeted()) {
                getLastLeader().receiveAttack(this, 0);
            }
            break;

        case 3:
            if(canBeTargeted()) {
                Arrow out = new Arrow(this.battleView, getStats().getSoldierLevel());
                out.launch(this, getLastLeader());
                this.battleView.getMissiles().add(out);
            }
            break;

        case 4:
            if(canBeTargeted()) {
                SuicideUnit out = new SuicideUnit(this.battleView, getStats().getSoldierLevel());
                out.launch(this, getLastLeader());
                this.battleView.getMissiles().add(out);
            }
            break;

        case 5:
            if(canBeTargeted()) {
                Boulder out = new Boulder(this.battleView, getStats().getSoldierLevel());
                out.launch(this, getLastLeader());
                this.battleView.getMissiles().add(out);
            }
            break;

        default:
            break;
        }
        setState(UnitState.READY);
    }

    @Override
    public final void setVariant(int v) {
        // Besides lane, sizes the view from the first frame and resets the animation index to 0.
        this.lane = v;
        int w = getFrames()[0].getWidth();
        int h = getFrames()[0].getHeight();
        setViewSize(w, h);
        setCurrentIndex(0);
    }

    @Override
    protected final boolean canAttackNow() {
        // With a valid target, picks the nearest eligible Fighter2 within attack range of the team
        // position rather than the soldier's own, which may replace the current target, then
        // enters READY; lastDistance starts at 99999 so the first fighter in range wins.
        if(canBeTargeted()) {
            Fighter2 closest = null;
            double lastDistance = 99999;
            for(Fighter2 fighter : (CopyOnWriteArrayList<Fighter2>) battleView.getAllActors()) {
                double d = getDistance(battlefield.getPosition(), new FloatPoint(fighter
                        .getCollisionBox().centerX(), fighter.getCollisionBox().centerY()));
                if(d <= getStats().getAttackRangeValue()) {
                    if(fighter.getState() != UnitState.DEAD && !fighter.isFlying()
                            && fighter.getState() != UnitState.NOTPLAY) {
                        if(d < lastDistance) {
                            closest = fighter;
                            lastDistance = d;
                        }
                    }
                }
            }
            if(closest != null) {
                setLeader(closest);
                setState(UnitState.READY);
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean canMove() {
        // Formation comes first: more than 20 (screen-scaled) from its slot, the soldier heads
        // back and reports false.
        FloatPoint target = targetPosition();
        if(getDistance(getCenter(), target) > MapLoader.toScreenSizeInt(20)) {
            this.setMoveTarget(getCenter(), targetPosition());
            setState(UnitState.BACKTEAM);
            return false;
        }
        // A still-valid target is chased from the team position.
        if(canBeTargeted()) {
            this.setMoveTarget(battlefield.getPosition(), getLastLeader().getCenter());
            setState(UnitState.MOVING);
            return true;
        } else {
            Fighter2 closest = null;
            double lastDistance = 99999;
            // Otherwise it scans for the nearest eligible fighter within scan range, only while
            // the team's x is below bannerHeight; canBeTargeted applies the same limit, so past it
            // no target can be picked or kept.
            for(Fighter2 fighter : (CopyOnWriteArrayList<Fighter2>) battleView.getAllActors()) {
                FloatPoint location = new FloatPoint(fighter.getCollisionBox().centerX(), fighter
                        .getCollisionBox().centerY());
                double sd = getDistance(battlefield.getPosition(), location);
                if(sd <= getStats().getScanValue()
                        && battlefield.getPosition().x < MapLoader.bannerHeight) {
                    if(fighter.getState() != UnitState.DEAD && !fighter.isFlying()
                            && fighter.getState() != UnitState.NOTPLAY) {
                        if(sd < lastDistance) {
                            closest = fighter;
                            lastDistance = sd;
                        }
                    }
                }
            }
            if(closest != null) {
                setLeader(closest);
                this.setMoveTarget(battlefield.getPosition(), getLastLeader().getCenter());
                setState(UnitState.MOVING);
                return true;
            }
        }
        // No target and no need to regroup: fall back to FORWARD, drop the leader and return false
        // so callers keep walking.
        if(getState() != UnitState.FORWARD) {
            setState(UnitState.FORWARD);
        }
        setLeader(null);
        return false;
    }

    @Override
    protected final void updateMotion() {
        // x moves linearly at speedY from startX over seconds since launchTime; y follows startY +
        // velocityY*t + gravity*t²/2 with t in 0.6-second units since fallStartTime; both are
        // truncated to whole pixels.
        currentTime = System.nanoTime();
        double t = (currentTime - launchTime) / 1000.0 / 1000.0 / 1000.0;
        setScaleX((float)((int)(t * speedY + startX)));

        t = (currentTime - fallStartTime) / 600.0 / 1000.0 / 1000.0;
        setScaleY((float)((int)(startY + velocityY * t + MapLoader.toScreenSize(gravity) * t
                * t / 2)));
        currentVelocityY = (float)(velocityY + MapLoader.toScreenSize(gravity) * t);

        // When a rising unit slows to within 30 (screen-scaled) of zero vertical speed, the arc
        // restarts from the current height with no vertical speed, so the fall begins at the apex.
        if(velocityY < 0 && Math.abs(currentVelocityY) <= MapLoader.toScreenSizeInt(30)) {
            this.fallStartTime = System.nanoTime();
            currentVelocityY = 0;
            velocityY = 0;
            startY = getScaleY();
        }

        // Bounce on the ground, stop once the bounce is too weak
        if(getScaleY() >= getGroundY() && currentVelocityY > 0) {
            // Touching ground while descending cuts horizontal speed by friction and reverses
            // vertical speed less bounce, so bounce 0.5 turns 400 into -200; a stronger bounce
            // starts a new arc from here.
            this.speedY *= 1.0f - this.friction;
            this.currentVelocityY *= -(1.0f - this.bounce);
            if(Math.abs(this.currentVelocityY) < MapLoader.toScreenSizeInt(120)) {
                launch(false, 0, 0, 0);
            } else {
                this.startX = getScaleX();
                this.launchTime = System.nanoTime();
                this.startY = getScaleY();
                this.fallStartTime = System.nanoTime();
                this.velocityY = this.currentVelocityY;
            }
        }
        // Clamps y so the sprite's bottom never goes below MapLoader.iconOffsetY.
        if(getScaleY() > MapLoader.iconOffsetY - getViewHeight()) {
            setScaleY(MapLoader.iconOffsetY - getViewHeight());
        }
        syncPosition();
    }

    @Override
    public final boolean canBeTargeted() {
        // Checks the current target and clears it whenever invalid: it must still be in the view's
        // actor list, alive, grounded, in play and within scan range of the team position, and the
        // team's x must be below bannerHeight; each false result leaves no leader.
        if(leader == null || battleView.getAllActors().indexOf(getLastLeader()) == -1) {
            setLeader(null);
            return false;
        }
        if(getLastLeader().getState() == UnitState.DEAD || getLastLeader().isFlying()) {
            setLeader(null);
            return false;
        }
        if(getLastLeader().getState() == UnitState.NOTPLAY) {
            setLeader(null);
            return false;
        }
        if(getDistance(battlefield.getPosition(), getLastLeader().getCenter()) > getStats().getScanValue()) {
            setLeader(null);
            return false;
        }
        if(battlefield.getPosition().x > MapLoader.bannerHeight) {
            setLeader(null);
            return false;
        }
        return true;
    }
}
