/*
 * Moves the squad's sprite cell by cell over the map grid, draws it with its team life bar and
 * effects, and drives the battle flow through BattleState. setState runs each state's entry work:
 * it picks the animation sequence, places direction buttons and posts fight tasks to the
 * activity's UI handler. onStart advances the current state once per call, covering fades, sliding
 * towards the target, and waypoint and event checks, while nextFrame steps the hero and fight
 * overlays. findOpenDirections and setHeading work as a pair: the first picks a heading from the
 * passable cells around the actor, and the second turns that heading into a target point and a
 * per-call step. The row is kept in pivotY and the column in pivotX, while getScaleX and getScaleY
 * hold the screen position.
 */
package com.dranorex.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;

import com.dranorex.control.DefaultPaint;
import com.dranorex.control.DrawStyle;
import com.dranorex.control.FloatPoint;
import com.dranorex.control.GameUtils;
import com.dranorex.control.Sprite;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.Avatar;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MapView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BattleActor extends AnimatedSprite
{
	/**
	 * Package-private so the posted Runnables in this package can reach the map view and its
	 * battle through their owner.
	 */
	MapView mapView;
	
	/**
	 * Cells where a move step stops to look for a neighbouring tile avatar; each FloatPoint holds
	 * the row in x and the column in y, and onStart matches them against pivotY and pivotX.
	 */
	private CopyOnWriteArrayList waypoints;
	/**
	 * Starting cell, in the same row-in-x, column-in-y form.
	 */
	private FloatPoint startCell;
	/**
	 * Set to true when a move step lands on a waypoint cell.
	 */
	private boolean fighting;
	
	/**
	 * Only setState assigns this, and onStart, nextFrame and draw branch on it.
	 */
	private BattleState battleState;
	/**
	 * Screen displacement applied per onStart call while MOVING or MOVEEND; setHeading recomputes
	 * it.
	 */
	private float stepX;
	private float stepY;
	/**
	 * Screen point of the next cell's foot position; reaching or passing it on either axis ends
	 * the current step.
	 */
	private FloatPoint target;
	private double angle;
	
	/**
	 * Neighbour offsets as {row delta, column delta}, indexed by heading: 0 is row-1, 1 is
	 * column-1, 2 is column+1 and 3 is row+1. The reverse of heading h is always 3-h, so 0 pairs
	 * with 3 and 1 with 2.
	 */
	int[][] directions;
	/**
	 * Integer headings whose neighbour is passable, excluding the reverse of the current heading;
	 * findOpenDirections rebuilds it.
	 */
	private ArrayList openDirections;
	
	/**
	 * Cells still to walk; MOVING decrements it on each arrival, and the move ends when it reaches
	 * zero.
	 */
	private int stepsLeft;
	
	/**
	 * DamageText sprites drawn over the actor. The copy-on-write list lets draw and onStart
	 * iterate over a snapshot while DamageText.onStart removes itself from the list in the middle
	 * of the loop.
	 */
	CopyOnWriteArrayList effects;
	
	private DefaultPaint paint;
	
	/**
	 * Ranges from 0 to 255; it rises by 15 per onStart call in INIT and falls by 15 per call in
	 * CHANGE_STAGE.
	 */
	private int fadeAlpha;
	
	/**
	 * -1 means no hero overlay; id 0 plays a five-frame overlay, and any other id plays seven
	 * frames.
	 */
	private int heroId;
	private int animFrame;
	
	/**
	 * Eight fight overlay frames, loaded on the first entry into FIGHT_GRID_EVENT.
	 */
	private Bitmap[] fightFrames;
	private int fightFrameIndex;
	/**
	 * Counts completed passes through fightFrames; when the third pass finishes, the state moves
	 * on to EVENT.
	 */
	private int fightLoops;
	
	/**
	 * Frames 0-3 form sequence 0, which most states use, and frames 4-7 form sequence 1, which
	 * MOVING and MOVEEND use.
	 */
	private Bitmap[] soldierFrames;
	private int[][] soldierIndex;
	/**
	 * Per-level offsets for each soldier copy that is drawn: level 1 draws one copy, level 2 two
	 * copies and level 3 three copies.
	 */
	private float[][][] drawOffsets;
	/**
	 * Used as the index level-1 into drawOffsets, so it must stay between 1 and 3; initSoldiers
	 * sets it to 1.
	 */
	int level;
	
	/**
	 * mapView's battle must hold at least one squad card, because initSoldiers and draw both read
	 * the first card.
	 */
	public BattleActor(MapView mapView, FloatPoint startCell, CopyOnWriteArrayList waypoints)
	{
		this.waypoints = null;
		
		this.fighting = false;
		
		battleState = BattleState.INIT;
		
		this.stepX = 0;
		this.stepY = 0;
		
		this.target = new FloatPoint();
		
		this.angle = 0.0;
		
		this.directions = new int[][] { new int[] { -1, 0 }, new int[] { 0, -1 }, new int[] { 0, 1 }, new int[] { 1, 0 } };
		
		this.openDirections = new ArrayList();
		
		this.stepsLeft = 0;
		
		this.effects = new CopyOnWriteArrayList();
		
		this.paint = new DefaultPaint();
		
		this.fadeAlpha = 0;
		
		this.heroId = -1;
		this.animFrame = 0;
		
		this.fightFrames = new Bitmap[8];
		this.fightFrameIndex = 0;
		this.fightLoops = 0;
		
		this.soldierFrames = new Bitmap[8];
		this.soldierIndex = new int[2][4];
		
		this.drawOffsets = new float[][][] { { { MapLoader.toScreenSize(-42.0F), MapLoader.toScreenSize(14.0F) } }, { { MapLoader.toScreenSize(-10.0F), MapLoader.toScreenSize(10.0F) }, { MapLoader.toScreenSize(-50.0F), MapLoader.toScreenSize(26.0F) } }, { { MapLoader.toScreenSize(-42.0F), 0.0F }, { MapLoader.toScreenSize(-16.0F), MapLoader.toScreenSize(18.0F) }, { MapLoader.toScreenSize(-68.0F), MapLoader.toScreenSize(30.0F) } } };
		
		// Assigned before initSoldiers runs, because initSoldiers reads the squad cards through
		// mapView.
		this.mapView = mapView;
		this.startCell = startCell;
		this.waypoints = waypoints;
		
		// startCell.x is the row and goes to pivotY; startCell.y is the column and goes to pivotX.
		this.setPivotY((int)startCell.x);
		this.setPivotX((int)startCell.y);
		
		// Frames must be loaded before resetAnimation runs and before the view size is read from
		// frame 0.
		this.initSoldiers();
		
		this.resetAnimation();
		this.setViewSize(this.getFrames()[0].getWidth(), this.getFrames()[0].getHeight());
		
		FloatPoint startScreen = MapLoader.gridToScreen(this.pivotY, this.pivotX);
		
		// Places the actor at the horizontal centre of its cell, 57 units (scaled by
		// MapLoader.toScreenSizeInt) above the cell's bottom edge; setHeading aims at the same
		// point in the next cell, so arrivals line up with it.
		this.setScaleX(startScreen.x + MapLoader.cellWidth / 2.0F);
		this.setScaleY(startScreen.y + (float)MapLoader.cellHeight - (float)MapLoader.toScreenSizeInt(57.0F));
		
		// Runs after the position is set, because setHeading derives the step from the current
		// screen position. With several openings this call enters SELDIR, which the setState(INIT)
		// below then overwrites.
		this.findOpenDirections();
		
		this.centerCamera();
		
		// Sets the length of each per-call step vector that setHeading computes.
		this.setMoveSpeed(MapLoader.toScreenSizeInt(5.0F));
		this.setState(BattleState.INIT);
	}
	
	// Scrolls the map so the actor is centred, clamped to the map edges.
	private void centerCamera()
	{
		// Offset that puts the actor's view centre at the content centre. For example, with
		// content width 2000, actor x 1300, view width 100 and cell width 200, x = -(1300 + 50 -
		// 1000 - 100) = -250.
		float x = -(this.getScaleX() + (float)(this.getViewWidth() / 2) - (float)this.mapView.getContentWidth() / 2.0F - (float)(MapLoader.cellWidth / 2));
		float y = -(this.getScaleY() + (float)(this.getViewHeight() / 2) - (float)this.mapView.getContentHeight() / 2.0F - (float)(MapLoader.cellHeight / 2));
		
		// Lower bound is the offset at which the scaled content's right edge meets the screen's
		// right edge, and the upper bound is -pivotOffsetX. The lower bound is tested first, so it
		// wins when the two bounds cross.
		float iconWidth = -((float)this.mapView.getContentWidth() * this.mapView.getScale() - (float) GameUtils.screenWidth) / this.mapView.getScale() - this.mapView.getPivotOffsetX();
		
		if (x <= iconWidth)
		{
			x = iconWidth;
		}
		else if (x >= -this.mapView.getPivotOffsetX())
		{
			x = -this.mapView.getPivotOffsetX();
		}
		
		// Applies the same clamp vertically, reusing iconWidth to hold the bound.
		iconWidth = -((float)this.mapView.getContentHeight() * this.mapView.getScale() - (float) GameUtils.screenHeight) / this.mapView.getScale() - this.mapView.getPivotOffsetY();
		
		if (y <= iconWidth)
		{
			y = iconWidth;
		}
		else if (y >= -this.mapView.getPivotOffsetY())
		{
			y = -this.mapView.getPivotOffsetY();
		}
		
		this.mapView.setOffsetX(x);
		this.mapView.setOffsetY(y);
	}
	
	/**
	 * Checks the four neighbours in heading order 0 to 3 and starts a tower fight with the first
	 * one that has terrain value 0 and holds a tile avatar.
	 */
	private void engageAdjacentTower()
	{
	    Avatar[][] towers = this.mapView.getTiles();

	    int cellY = this.getPivotY();
	    int cellX = this.getPivotX();

	    for (int i = 0; i < this.directions.length; ++i)
	    {
	        if (this.mapView.getTerrainLayer()[this.getPivotY() + this.directions[i][0]][this.getPivotX() + this.directions[i][1]] == 0)
	        {
	            Avatar tower = this.mapView.getTiles()[this.getPivotY() + this.directions[i][0]][this.getPivotX() + this.directions[i][1]];

	            if (tower != null)
	            {
	                // Refreshes that avatar's flags before TOWER_FIGHT posts TowerFightStart.
	                this.mapView.refreshArmyFlags(tower);

	                this.setState(BattleState.TOWER_FIGHT);

	                // Only the first matching neighbour is engaged.
	                return;
	            }
	        }
	    }
	}
	
	@Override
	public final void nextFrame()
	{
	    super.nextFrame();
	    
	    if (this.heroId != -1)
	    {
	        // Hero 0 runs frames 0-4 and other heroes run frames 0-6; the call that finds the last
	        // frame clears the overlay instead of wrapping round.
	        if (this.heroId == 0)
	        {
	            if (this.animFrame == 4)
	            {
	                this.setHeroId(-1);
	                // Returning here skips the fight-frame advance for this call.
	                return;
	            }
	            else
	            {
	                this.animFrame = (this.animFrame + 1) % 5;
	            }
	        }
	        else if (this.animFrame == 6)
	        {
	            this.setHeroId(-1);
	            return;
	        }
	        else
	        {
	            this.animFrame = (this.animFrame + 1) % 7;
	        }
	    }

	    if (this.battleState != BattleState.FIGHT_GRID_EVENT)
	    {
	        return;
	    }

	    // Starting from index 0, three passes of eight frames play: passes one and two increment
	    // fightLoops at frame 7, and the end of the third pass switches to EVENT.
	    if (this.fightFrameIndex == this.fightFrames.length - 1)
	    {
	        if (this.fightLoops == 2)
	        {
	            this.fightLoops = 0;

	            // EVENT's entry work in setState now runs and sends the cell's object-layer value
	            // to the UI handler.
	            this.setState(BattleState.EVENT);

	            return;
	        }

	        ++this.fightLoops;
	    }

	    this.fightFrameIndex = (this.fightFrameIndex + 1) % this.fightFrames.length;
	}
	
	/**
	 * Draws, in order, the soldiers, the hero overlay, the team life bar with the first squad
	 * card's portrait, the damage texts and the fight overlay, then refreshes the collision box.
	 */
	public final void draw(Canvas canvas, float offsetX, float offsetY, Paint paint)
	{
	    int frame = ((int[])this.frameSequences.get(this.currentIndex))[this.frameCounter];

	    // This save and restore confines the mirroring and scaling to the soldiers, so the UI
	    // drawn afterwards is never mirrored.
	    canvas.save();

	    // Headings 1 and 3 mirror the sprite horizontally about the actor's position.
	    if (this.getHeading() == 1 || this.getHeading() == 3)
	    {
	        canvas.scale(-1.0F, 1.0F, this.getScaleX() + offsetX, this.getScaleY() + offsetY);
	    }

	    canvas.scale(this.mapView.activity.getUniformScale(), this.mapView.activity.getUniformScale(), this.getScaleX() + offsetX, this.getScaleY() + offsetY);

	    // Draws one soldier copy for each offset of the current level.
	    for (int i = 0; i < this.drawOffsets[this.level - 1].length; ++i)
	    {
	        float x = this.getScaleX() + this.drawOffsets[this.level - 1][i][0];
	        float y = this.getScaleY() + this.drawOffsets[this.level - 1][i][1];

	        // getDrawPositions adds a per-frame alignment, and the bitmap's top sits viewHeight
	        // above the copy's y.
	        BattleImages.drawBitmap(canvas, this.getFrames()[frame], x + offsetX + this.getDrawPositions()[frame].x, y + offsetY - (float)this.getViewHeight() + this.getDrawPositions()[frame].y, this.paint);
	    }

	    canvas.restore();

	    if (this.heroId != -1)
	    {
	        // Concatenates the id and the frame directly, so hero 1 at frame 3 loads
	        // actor/hero/13.png.
	        String resource = "actor/hero/" + this.heroId + this.animFrame + ".png";
	        Bitmap image = BattleImages.getCardImage(resource);

	        // A missing image skips the overlay.
	        if (image != null)
	        {
	            // Centres the overlay horizontally on the actor and stands it on a line half a
	            // cell below the actor's y.
	            float x = this.getScaleX() - (float)(image.getWidth() / 2) + offsetX;
	            float y = this.getScaleY() + offsetY + (float)MapLoader.cellHeight / 2.0F;

	            canvas.save();

	            canvas.scale(this.mapView.activity.getUniformScale(), this.mapView.activity.getUniformScale(), (float)(image.getWidth() / 2) + x, y);

	            BattleImages.drawBitmap(canvas, image, x, y - (float)image.getHeight(), this.paint);

	            canvas.restore();
	        }
	    }

	    String resource = "ui/mapUI/fightUI/imgActorIconBg.png";
	    Bitmap image = BattleImages.getMapImage(resource);
	    
	    // Top-left corner of the icon background: 90 units left of the actor and 170 units above
	    // it, both scaled.
	    float iconWidth = this.getScaleX() - MapLoader.toScreenSize(90.0F);
	    float iconHeight = this.getScaleY() - MapLoader.toScreenSizeInt(170.0F);

	    float lifeCurrent = 0.0F;
	    float lifeTotal = 0.0F;
	    
	    GeneralData generalData;

	    // Sums current and maximum life over every squad card, so the bar shows the whole team.
	    for (int i = 0; i < this.mapView.battle.squadCards.size(); ++i)
	    {
	        generalData = ((UserCardData)this.mapView.battle.squadCards.get(i)).getGeneralData();

	        lifeCurrent += (float)generalData.getNowLifeValue();
	        lifeTotal += (float)generalData.getLifeValue();
	    }

	    resource = "ui/mapUI/fightUI/imgTeamLifeBarBg.png";

	    Bitmap lifeBarBitmap = BattleImages.getMapImage(resource);

	    resource = "ui/mapUI/fightUI/imgSoldierTeamLifeBarFg.png";

	    Bitmap lifeBarFill = BattleImages.getMapImage(resource);

	    // The bar starts four fifths of the way across the background and is centred on it
	    // vertically; the background is drawn after the bar, so it covers the bar's left end.
	    float lifeBarX = iconWidth + (float)(image.getWidth() * 4 / 5);
	    float lifeBarY = iconHeight + (float)((image.getHeight() - lifeBarBitmap.getHeight()) / 2);

	    BattleImages.drawBitmap(canvas, lifeBarBitmap, lifeBarX + offsetX, lifeBarY + offsetY, this.paint);

	    // Clip the fill bar to the team's remaining life.
	    canvas.save();
	    // The right edge sits at lifeCurrent/lifeTotal of the bar width; for example, 300 of 1200
	    // life shows a quarter of the fill.
	    canvas.clipRect(lifeBarX + offsetX, lifeBarY + offsetY, lifeCurrent * (float)lifeBarBitmap.getWidth() / lifeTotal + lifeBarX + offsetX, lifeBarY + (float)lifeBarBitmap.getHeight() + offsetY);

	    BattleImages.drawBitmap(canvas, lifeBarFill, lifeBarX + offsetX, lifeBarY + offsetY, this.paint);
	    canvas.restore();

	    BattleImages.drawBitmap(canvas, image, iconWidth + offsetX, iconHeight + offsetY, this.paint);

	    canvas.save();

	    // Portrait of the first squad card, centred on the background.
	    resource = "actor/general/icon/" + ((UserCardData)this.mapView.battle.squadCards.get(0)).getGeneralData().getCardID() + ".png";

	    Bitmap icon = BattleImages.getMapImage(resource);

	    float x = iconWidth + (float)((image.getWidth() - icon.getWidth()) / 2);
	    float y = iconHeight + (float)((image.getHeight() - icon.getHeight()) / 2);
	    // For example, a 100 px background and an 80 px portrait give a scale of 1.25 - 0.1 =
	    // 1.15, so the portrait is drawn 92 px tall.
	    float scale = (float)image.getHeight() / (float)icon.getHeight() - 0.1F;

	    canvas.scale(scale, scale, x + (float)(icon.getWidth() / 2) + offsetX, y + (float)(icon.getHeight() / 2) + offsetY);

	    BattleImages.drawBitmap(canvas, icon, x + offsetX, y + offsetY, this.paint);
	    canvas.restore();

	    // Iterates over a snapshot, so a DamageText that removes itself does not disturb the loop.
	    for (DamageText effect : (CopyOnWriteArrayList<DamageText>) this.effects)
	    {
	        effect.draw(canvas, offsetX, offsetY, this.paint);
	    }

	    // The fight overlay stands on the actor's position and is scaled around its bottom centre.
	    if (this.battleState == BattleState.FIGHT_GRID_EVENT)
	    {
	        canvas.save();

	        Bitmap fightFrame = this.fightFrames[this.fightFrameIndex];

	        if (fightFrame != null)
	        {
	            x = this.getScaleX() - (float)(fightFrame.getWidth() / 2);
	            y = this.getScaleY() - (float)fightFrame.getHeight();

	            canvas.scale(this.mapView.activity.getUniformScale(), this.mapView.activity.getUniformScale(), x + (float)(fightFrame.getWidth() / 2) + offsetX, y + (float)fightFrame.getHeight() + offsetY);

	            BattleImages.drawBitmap(canvas, fightFrame, x + offsetX, y + offsetY, paint);
	        }

	        canvas.restore();
	    }

	    // The collision box is the view-sized rectangle centred on the actor, in map coordinates
	    // without the draw offsets.
	    this.getCollisionBox().set(this.getScaleX() - (float)(this.getViewWidth() / 2), this.getScaleY() - (float)(this.getViewHeight() / 2), this.getScaleX() + (float)(this.getViewWidth() / 2), this.getScaleY() + (float)(this.getViewHeight() / 2));
	}

	/**
	 * Checks the old state first, then records the new state, then runs the new state's entry
	 * work.
	 */
	public final void setState(BattleState state)
	{
	    // Moving on from SELDIR keeps the heading that was just chosen; from any other state the
	    // heading is recomputed from the surroundings first.
	    if (this.battleState != BattleState.SELDIR && state == BattleState.MOVING)
	    {
	        this.findOpenDirections();
	    }

	    // Finishing an event or a road fight checks for an adjacent tower. If one is found, the
	    // nested TOWER_FIGHT call posts its task, and this call still records WAITING afterwards.
	    if (this.battleState == BattleState.EVENT && state == BattleState.WAITING)
	    {
	        if (state == BattleState.WAITING)
	        {
	            this.engageAdjacentTower();
	        }
	    }
	    else if (this.battleState == BattleState.ROAD_FIGHT && state == BattleState.WAITING)
	    {
	        this.engageAdjacentTower();
	    }

	    this.battleState = state;

	    // Most states use sequence 0; only MOVING and MOVEEND use sequence 1.
	    switch (this.battleState)
	    {
	        case INIT:
	            if (this.getCurrentIndex() != 0)
	            {
	            	this.setCurrentIndex(0);
	            }
	            
	            break;
	            
	        case CHANGE_STAGE:
	            if (this.getCurrentIndex() != 0)
	            {
	            	this.setCurrentIndex(0);
	            }
	            
	            break;
	            
	        case EVENT:
	        case FIGHT_GRID_EVENT:
	            if (this.getCurrentIndex() != 0)
	            {
	            	this.setCurrentIndex(0);
	            }
	            
	            // FIGHT_GRID_EVENT only loads its frames and skips the event message below;
	            // nextFrame later moves it on to EVENT.
	            if (state == BattleState.FIGHT_GRID_EVENT)
	            {
	                // Frames load once, and later entries reuse them.
	                if (fightFrames[0] == null)
	                {
	                    for (int i = 0; i < fightFrames.length; ++i)
	                    {
	                        fightFrames[i] = BattleImages.getCardImage("actor/hero/imgFight" + i + ".png");
	                    }
	                }
	                break;
	            }
	            
	            this.mapView.battle.setDestory(true);

	            Message message = new Message();
	            
	            // Sends the object-layer value of the actor's cell as arg1, with message code 12.
	            message.arg1 = this.mapView.getObjectLayer()[this.getPivotY()][this.getPivotX()];
	            message.what = 12;
	            
	            this.mapView.activity.uiHandler.sendMessage(message);
	                      
	            break;
	            
	        case MOVEEND:
	            if (this.getCurrentIndex() != 1)
	            {
	            	this.setCurrentIndex(1);
	            }
	            
	            // With several openings this enters SELDIR before the rest of this case runs.
	            this.findOpenDirections();
	            
	            // Clears only the first neighbouring tile avatar found, in heading order.
	            for (int i = 0; i < this.directions.length; ++i)
	            {
	                if (this.mapView.getTiles()[this.getPivotY() + this.directions[i][0]][this.getPivotX() + this.directions[i][1]] != null)
	                {
	                	this.mapView.getTiles()[this.getPivotY() + this.directions[i][0]][this.getPivotX() + this.directions[i][1]] = null;

	                    break;
	                }
	            }
	            
	            break;
	            
	        case MOVING:
	            if (this.getCurrentIndex() != 1)
	            {
	            	this.setCurrentIndex(1);
	            }
	            
	            break;
	            
	        case SELDIR:
	            if (this.getCurrentIndex() != 0)
	            {
	            	this.setCurrentIndex(0);
	            }
	            
	            // After 100 is subtracted, headings 0 and 1 use image btDir1 and headings 2 and 3
	            // use btDir0.
	            int[] flagIndices = new int[] { 1, 101, 100, 0 };
	            
	            // The loop runs over slots.length but indexes directions, so slots must hold no
	            // more than four entries.
	            for (int i = 0; i < this.mapView.slots.length; ++i)
	            {
	                int flagDy = this.getPivotY() + this.directions[i][0];
	                int flagDx = this.getPivotX() + this.directions[i][1];

	                // Every slot is cleared first, so closed directions show no button.
	                this.mapView.slots[i] = null;

	                int ix = this.openDirections.indexOf(Integer.valueOf(i));

	                if (ix == -1)
	                {
	                    continue;
	                }

	                this.mapView.slots[i] = new Sprite();

	                int f = flagIndices[i];

	                if (f >= 100)
	                {
	                    f -= 100;
	                }

	                this.mapView.slots[i].setBitmap(BattleImages.getMapImage("ui/mapUI/UI/btDir" + f + ".png"), DrawStyle.COLOR_STYLE);

	                FloatPoint screenPos = MapLoader.gridToScreen(flagDy, flagDx);

	                // Centres the button in the neighbouring cell.
	                this.mapView.slots[i].setX(screenPos.x + (MapLoader.cellWidth - this.mapView.slots[i].getBitmap().getWidth()) / 2.0F);
	                this.mapView.slots[i].setY(screenPos.y + (MapLoader.cellHeight - this.mapView.slots[i].getBitmap().getHeight()) / 2.0F);
	            }

	            break;
	            
	        case TOWER_FIGHT:
	            if (this.getCurrentIndex() != 0)
	            {
	            	this.setCurrentIndex(0);
	            }

	            // Posted so the map view changes its state on the UI handler's thread.
	            this.mapView.activity.uiHandler.post(new TowerFightStart(this));
	            
	            break;
	            
	        case ROAD_FIGHT:
	            this.mapView.activity.uiHandler.post(new RoadFightStart(this));
	            
	            break;
	            
	        case WAITING:
	        	this.mapView.battle.setGoIconAnimated(true);
	        	this.mapView.getCachedItems().clear();
	        	
	            if (this.getCurrentIndex() != 0)
	            {
	            	this.setCurrentIndex(0);
	            }
	            
	            break;
	    }
	}
	
	/**
	 * Per-call update for the current state: fades in INIT and CHANGE_STAGE, damage-text movement
	 * in EVENT, and sliding in MOVING and MOVEEND.
	 */
	@Override
	public final void onStart()
	{
	    super.onStart();

	    switch (this.battleState)
	    {
	        case INIT:
		        // The fade-in only runs while the map view is in state 2. Starting from 0 it takes
		        // 17 calls (16 × 15 = 240, then capped at 255) before the state becomes WAITING.
		        if (this.mapView.getState() == 2)
		        {
		            if (this.fadeAlpha < 255)
		            {
		                if (this.fadeAlpha + 15 < 255)
		                {
		                    this.fadeAlpha += 15;
		                }
		                else
		                {
		                    this.fadeAlpha = 255;
		                }

		                if (this.fadeAlpha >= 255)
		                {
		                    this.setState(BattleState.WAITING);
		                }
		            }
		        }
		        
		        break;
		        
	        case CHANGE_STAGE:
	            // Starting from 255, the fade-out takes 17 calls to reach 0, and the call after
	            // that ends the battle.
	            if (this.fadeAlpha > 0)
	            {
	                if (this.fadeAlpha - 15 > 0)
	                {
	                    this.fadeAlpha -= 15;
	                }
	                else
	                {
	                    this.fadeAlpha = 0;
	                }

	                break;
	            }

	            if (this.battleState != BattleState.CHANGE_STAGE)
	            {
	                break;
	            }

	            
	            // END has no entry work in setState; FightEndTask then decides where the game goes
	            // next.
	            this.setState(BattleState.END);
	            
	            this.mapView.activity.uiHandler.post(new FightEndTask(this));
	            
	            break;
	            
	        case EVENT:
	        	// Advances each damage text, which may remove itself from the list.
	        	for (DamageText effect : (CopyOnWriteArrayList<DamageText>) this.effects)
	        	{
	        		effect.onStart();
	            }
	        	
	            break;
	            
	        case MOVING:
	            boolean destinationReached = false;
	            
	            // Tests the position after this step, so the actor snaps to the target instead of
	            // passing it.
	            float nextX = this.getScaleX() + this.stepX;
	            float nextY = this.getScaleY() + this.stepY;
	            
	            // On screen, heading 0 moves right and up, 1 left and up, 2 right and down, and 3
	            // left and down. Passing the target on either axis counts as arrival and moves the
	            // pivot into the new cell.
	            switch (this.getHeading())
	            {
	                case 0:
	                    if (nextX >= this.target.x || nextY <= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotY(this.getPivotY() - 1);
	                    }

	                    break;
	                    
	                case 1:
	                    if (nextX <= this.target.x || nextY <= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotX(this.getPivotX() - 1);
	                    }
	                    
	                    break;
	                    
	                case 2:
	                    if (nextX >= this.target.x || nextY >= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotX(this.getPivotX() + 1);
	                    }
	                    
	                    break;
	                    
	                case 3:
	                    if (nextX <= this.target.x || nextY >= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotY(this.getPivotY() + 1);
	                    }

	                    break;
	            }

	            // On arrival the actor snaps to the cell point, recentres the camera and spends
	            // one step.
	            if (destinationReached && this.stepsLeft > 0)
	            {
	            	this.setScaleX(this.target.x);
	            	this.setScaleY(this.target.y);

	                this.centerCamera();

	                --this.stepsLeft;

	                // Only the first waypoint that matches the new cell is examined.
	                for (FloatPoint wp : (CopyOnWriteArrayList<FloatPoint>) this.waypoints)
	                {
	                    if (this.getPivotY() != (int)wp.x || this.getPivotX() != (int)wp.y)
	                    {
	                        continue;
	                    }

	                    // A waypoint cell with a neighbouring tile avatar interrupts the move for
	                    // a tower fight, and the remaining steps are kept.
	                    this.fighting = true;

	                    for (int i = 0; i < this.directions.length; ++i)
	                    {
	                        Avatar army = this.mapView.getTiles()[this.getPivotY() + this.directions[i][0]][this.getPivotX() + this.directions[i][1]];

	                        if (army == null)
	                        {
	                            continue;
	                        }

	                        this.mapView.refreshArmyFlags(army);

	                        this.setState(BattleState.TOWER_FIGHT);

	                        this.mapView.battle.setGoIconAnimated(true);

	                        return;
	                    }

	                    // A waypoint without a neighbouring avatar lets the move carry on.
	                    break;
	                }

	                // Out of steps: WAITING's entry work runs first, then a nonzero object-layer
	                // value replaces it with FIGHT_GRID_EVENT (value 6) or EVENT (any other
	                // value).
	                if (this.stepsLeft <= 0)
	                {
	                    this.setState(BattleState.WAITING);

	                    if (this.mapView.getObjectLayer()[this.getPivotY()][this.getPivotX()] != 0)
	                    {
	                        if (this.mapView.getObjectLayer()[this.getPivotY()][this.getPivotX()] == 6)
	                        {
	                            this.setState(BattleState.FIGHT_GRID_EVENT);
	                        }
	                        else
	                        {
	                            this.setState(BattleState.EVENT);
	                        }
	                    }

	                    // Only a plain stop looks for a tower here; event states do so later
	                    // through setState's EVENT-to-WAITING check.
	                    if (this.battleState == BattleState.WAITING)
	                    {
	                        this.engageAdjacentTower();
	                    }
	                }
	                else
	                {
	                    // With steps left, this picks the next heading, or enters SELDIR at a
	                    // fork.
	                    this.findOpenDirections();
	                }
	            }
	            else
	            {
	            	this.setScaleX(nextX);
	            	this.setScaleY(nextY);

	                this.centerCamera();
	            }
	            
	            break;
	            
	        // MOVEEND applies the step before the arrival test, then snaps to the target within
	        // the same call.
	        case MOVEEND:
	            destinationReached = false;

	            this.setScaleX(this.getScaleX() + this.stepX);
	            this.setScaleY(this.getScaleY() + this.stepY);

	            this.centerCamera();

	            switch (this.getHeading())
	            {
	                case 0:
	                    if (this.getScaleX() >= this.target.x || this.getScaleY() <= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotY(this.getPivotY() - 1);
	                    }
	                    
	                    break;
	                    
	                case 1:
	                    if (this.getScaleX() <= this.target.x || this.getScaleY() <= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotX(this.getPivotX() - 1);
	                    }

	                    break;
	                    
	                case 2:
	                    if (this.getScaleX() >= this.target.x || this.getScaleY() >= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotX(this.getPivotX() + 1);
	                    }

	                    break;
	                    
	                case 3:
	                    if (this.getScaleX() <= this.target.x || this.getScaleY() >= this.target.y)
	                    {
	                        destinationReached = true;

	                        this.setPivotY(this.getPivotY() + 1);
	                    }
	                    
	                    break;
	            }

	            if (destinationReached)
	            {
	            	this.setScaleX(this.target.x);
	            	this.setScaleY(this.target.y);

	                int heading = this.getHeading();

	                // At a fork, findOpenDirections enters SELDIR and keeps the heading, so no
	                // stage change follows.
	                this.findOpenDirections();

	                // Turned back the way it came: the road has ended.
	                if (heading == 3 - this.getHeading())
	                {
	                    this.setState(BattleState.CHANGE_STAGE);
	                }
	            }
	            
	            break;
	    }
	}

	/**
	 * Must be called while the pivot still names the cell being left, because the target is taken
	 * from the pivot plus the heading offset.
	 */
	@Override
	public final void setHeading(int heading)
	{
	    super.setHeading(heading);
	    
	    // Aim at the centre of the neighbouring cell and derive the per-tick step towards it.
	    this.target = MapLoader.gridToScreen(this.getPivotY() + this.directions[this.getHeading()][0], this.getPivotX() + this.directions[this.getHeading()][1]);
	    
	    // Same foot point the constructor uses: half a cell across, and 57 scaled units above the
	    // cell's bottom edge.
	    this.target.x += MapLoader.cellWidth / 2.0F;
	    this.target.y += (float)MapLoader.cellHeight - (float)MapLoader.toScreenSizeInt(57.0F);

	    this.angle = getAngle((float)this.getScaleX(), (float)this.getScaleY(), this.target.x, this.target.y);

	    // By trig identities all four branches equal (cos angle, sin angle) × moveSpeed; for
	    // example, cos(360-a) = cos a and -sin(360-a) = sin a. Each step therefore has length
	    // moveSpeed.
	    switch (this.getHeading())
	    {
	        case 0:
	            this.stepX = (float)Math.cos(Math.toRadians(360.0D - this.angle)) * this.getMoveSpeed();
	            this.stepY = -((float)Math.sin(Math.toRadians(360.0D - this.angle))) * this.getMoveSpeed();
	            
	            break;
	            
	        case 1:
	            this.stepX = -((float)Math.cos(Math.toRadians(this.angle - 180.0D))) * this.getMoveSpeed();
	            this.stepY = -((float)Math.sin(Math.toRadians(this.angle - 180.0D))) * this.getMoveSpeed();
	            
	            break;
	            
	        case 2:
	            this.stepX = (float)Math.cos(Math.toRadians(this.angle)) * this.getMoveSpeed();
	            this.stepY = (float)Math.sin(Math.toRadians(this.angle)) * this.getMoveSpeed();
	            
	            break;
	            
	        case 3:
	            this.stepX = -((float)Math.cos(Math.toRadians(180.0D - this.angle))) * this.getMoveSpeed();
	            this.stepY = (float)Math.sin(Math.toRadians(180.0D - this.angle)) * this.getMoveSpeed();
	            
	            break;
	    }

	    // Keeps the walk sequence when the heading changes in the middle of a move.
	    if (this.battleState == BattleState.MOVING && this.getCurrentIndex() != 1)
	    {
	    	this.setCurrentIndex(1);
	    }
	}
	
	/**
	 * MOVING decrements this once per cell reached and stops when it reaches zero.
	 */
	public final void setStepsLeft(int stepsToTake)
	{
	    this.stepsLeft = stepsToTake;
	}
	
	/**
	 * Restarts the overlay at frame 0; passing -1 turns it off.
	 */
	public final void setHeroId(int activeHero)
	{
	    this.heroId = activeHero;
	    this.animFrame = 0;
	}

	/**
	 * Builds two four-frame sequences from the first squad card's profession and soldier level.
	 * For example, frame 5 is row 1, column 1, and loads .../sort<profession>/<level>/1/2.png.
	 */
	public final void initSoldiers()
	{
	    this.level = 1;
	    
	    for (int i = 0; i < this.soldierIndex.length; ++i)
	    {
	        for (int j = 0; j < this.soldierIndex[i].length; ++j)
	        {
	        	this.soldierIndex[i][j] = this.soldierIndex[i].length * i + j;
	            this.soldierFrames[this.soldierIndex[i][j]] = BattleImages.getCardImage("actor/soldier/sort" + ((UserCardData)this.mapView.battle.squadCards.get(0)).getGeneralData().getProfessionalID() + "/" + ((UserCardData)this.mapView.battle.squadCards.get(0)).getGeneralData().getSoldierLevel() + "/" + i + "/" + (j + 1) + ".png");
	        }
	    }

	    // Clears the old sequences first, so repeated calls do not stack them.
	    this.resetFrameCounter();
	    this.resetFrameCount();
	    this.frameSequences.clear();

	    this.setFrames(this.soldierFrames);
	    this.addFrameSequences(this.soldierIndex);

	    // Re-applies the current sequence index to the rebuilt frames.
	    this.setCurrentIndex(this.getCurrentIndex());
	}
	
	/**
	 * Collects the passable neighbours (in bounds, terrain nonzero) other than the way back, then
	 * turns, asks or reverses. For example, heading 0 at a T-junction with columns -1 and +1 open
	 * lists 1 and 2 and enters SELDIR.
	 */
	public final void findOpenDirections()
	{
	    boolean[] availDirs = new boolean[4];

	    for (int i = 0; i < this.directions.length; ++i)
	    {
	        int dy = this.getPivotY() + this.directions[i][0];
	        int dx = this.getPivotX() + this.directions[i][1];

	        // Assumes every terrain row has the same length as row 0.
	        if ((dy < 0 || dy >= this.mapView.getTerrainLayer().length) || (dx < 0 || dx >= this.mapView.getTerrainLayer()[0].length))
	        {
	            continue;
	        }

	        if (this.mapView.getTerrainLayer()[dy][dx] == 0)
	        {
	            continue;
	        }

	        availDirs[i] = true;
	    }

	    this.openDirections.clear();

	    // Never offer the way back.
	    for (int i = 0; i < availDirs.length; ++i)
	    {
	        if (i == 3 - this.getHeading())
	        {
	            continue;
	        }

	        if (availDirs[i])
	        {
	            this.openDirections.add(Integer.valueOf(i));
	        }
	    }

	    if (this.openDirections.size() > 0)
	    {
	        // A single opening is taken without asking.
	        if (this.openDirections.size() == 1)
	        {
	            this.setHeading(((Integer)this.openDirections.get(0)).intValue());
	        }
	        else
	        {
	            this.setState(BattleState.SELDIR);
	        }
	    }
	    else
	    {
	        // Dead end: the actor reverses, and onStart's MOVEEND case treats that reversal as the
	        // end.
	        this.setHeading(3 - this.getHeading());
	    }
	}
	
	public final BattleState getState()
	{
	    return this.battleState;
	}

	public final int getStepsLeft()
	{
	    return this.stepsLeft;
	}
}
