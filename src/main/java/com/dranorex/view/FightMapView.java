/*
 * Draws the battle map and handles taps on it. The map is a scrollable, scalable surface whose
 * lists of units, squads, enemies, damage numbers, drop items, projectiles, blasts and terrain are
 * shared with the tasks registered in the constructor, each of which receives this view. drawScene
 * paints those lists back to front every frame, sorting units, projectiles, blasts and MIDDLE
 * terrain into rows by foot height so that lower objects cover higher ones. An int state drives
 * behaviour: in 12 the six squad slot markers are drawn and accept taps, 17 darkens the map, and
 * setState opens a dialog for 3, 4 or 6.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.DropItem;
import com.dranorex.battle.DropTicker;
import com.dranorex.battle.action.DamageNumber;
import com.dranorex.battle.action.EffectLogicThread;
import com.dranorex.battle.action.EffectUpdateThread;
import com.dranorex.battle.action.HurtLifeThread;
import com.dranorex.battle.projectile.Blast;
import com.dranorex.battle.projectile.BattleTicker;
import com.dranorex.battle.projectile.Projectile;
import com.dranorex.battle.projectile.ProjectileTicker;
import com.dranorex.battle.skill.BattleSprite;
import com.dranorex.battle.skill.Layer;
import com.dranorex.battle.skill.SpriteAnimTask;
import com.dranorex.battle.skill.SpriteLogicTask;
import com.dranorex.battle.unit.ActorLogicTask;
import com.dranorex.battle.unit.ActorMoveTask;
import com.dranorex.battle.unit.ActorRenderTask;
import com.dranorex.battle.unit.ActorTeam;
import com.dranorex.battle.unit.ActorTimerTask;
import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.EnemyActor;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.FightTeam;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.DrawStyle;
import com.dranorex.control.ScalableSurfaceView;
import com.dranorex.control.Sprite;
import com.dranorex.util.Avatar;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.battle.BattleTask;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FightMapView extends ScalableSurfaceView {
	/** 当前的游戏状态 */
	private int state = 0;
	/**
	 * Offset of the current frame, shared by all drawing in drawScene.
	 */
	private float offsetX3 = 0, offsetY3 = 0;

	/**
	 * Friendly units that belong to no squad; getAllActors merges them with the members of every
	 * FightTeam in squads, and drawScene casts each entry to Fighter2.
	 */
	private CopyOnWriteArrayList actors = new CopyOnWriteArrayList();
	private CopyOnWriteArrayList squads = new CopyOnWriteArrayList();
	
	/**
	 * Enemy units that belong to no team; drawScene casts each merged entry to BaseActor, and only
	 * the EnemyActor entries in this list get a health bar and portrait.
	 */
	private CopyOnWriteArrayList enemies = new CopyOnWriteArrayList();
	private CopyOnWriteArrayList enemySquads = new CopyOnWriteArrayList();
	
	/**
	 * Must hold only DamageNumber, the type drawScene casts to; any other element throws
	 * ClassCastException in the draw loop.
	 */
	private CopyOnWriteArrayList effects = new CopyOnWriteArrayList();
	/**
	 * drawScene iterates this list as DropItem and draws it below all units.
	 */
	private CopyOnWriteArrayList bullets = new CopyOnWriteArrayList();
	/**
	 * Projectile entries, each drawn in the row that holds its bottom edge.
	 */
	private CopyOnWriteArrayList missiles = new CopyOnWriteArrayList();
	/**
	 * Blast entries, sorted into rows the same way as projectiles.
	 */
	private CopyOnWriteArrayList explosions = new CopyOnWriteArrayList();

	/**
	 * BattleSprite entries split by getLayer: BOTTOM is drawn under everything, MIDDLE is sorted
	 * by the bottom of its bounds, and FRONT is drawn last over everything.
	 */
	private CopyOnWriteArrayList terrains = new CopyOnWriteArrayList();
	private CopyOnWriteArrayList decorations = new CopyOnWriteArrayList();
	
	// 出战位置是否已就绪，以及当前选中的位置
	private boolean[] squadReady = new boolean[6];
	/**
	 * Slot index 0 to 5 that is drawn at full alpha with the pulse; set by a tap on an unready
	 * slot or by setSelectedSlot, and any other value leaves every marker at alpha 100.
	 */
	private int selectedSlot = 0;

	// 选中位置的缩放动画
	private float scale2=1;
	/**
	 * scale2 moves between 0.8 and 1 in steps of 0.0015; phase 0 shrinks and phase 1 grows,
	 * flipping at each bound. The step is taken once for each unready slot in a frame, so with
	 * three unready slots one frame moves scale2 by 0.0045.
	 */
	private int scalePhase=0;

	/**
	 * One marker for each spawn position in MapLoader.spawnPositions[0]; its index is the slot
	 * number checked against squadReady and against a card's getFightSquadID.
	 */
	private Sprite[] squadSlots = new Sprite[6];
	private Avatar mapData = null;
	
	public MHJZActivity activity;
	public FightView squadPanel;

	
	/**
	 * Starts in state 12, which has no case in setState, so no dialog opens while construction is
	 * still running; the scrollable content size equals the fight background bitmap.
	 */
	public FightMapView(MHJZActivity activity2, FightView squadPanel2, Avatar mapData) {
		super(activity2);
		activity = activity2;
		squadPanel = squadPanel2;
		this.mapData = mapData;		
		setState(12);
		resetDrawState();
		// Clears no flags and sets DITHER_FLAG, so every bitmap drawn on this canvas is dithered.
		setDrawFilter(new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG));
		resetScale();

		setContentSize(BattleImages.fightBackground.getWidth(), BattleImages.fightBackground.getHeight());
		
		// 出战位置的标记，以出生点为中心
		for (int i = 0; i < squadSlots.length; i++) {
			squadSlots[i] = new Sprite();
			squadSlots[i].setBitmap(BattleImages.squadBgTile, DrawStyle.COLOR_STYLE);
			// Spawn coordinates are converted to screen size, then moved back by half the tile so
			// the marker's centre sits on the spawn point: centre (300, 200) with an 80x60 tile
			// gives a top-left of (260, 170). Tile sizes are ints, so an odd size is halved
			// downwards.
			float x = MapLoader.toScreenSize(MapLoader.spawnPositions[0][i][0]);
			float y = MapLoader.toScreenSize(MapLoader.spawnPositions[0][i][1]);
			float left = x-BattleImages.squadBgTile.getWidth()/2;
			float top = y-BattleImages.squadBgTile.getHeight()/2;
			squadSlots[i].setX(left);
			squadSlots[i].setY(top);
		}

		// Thirteen tasks, ten foreground and three background, each handed this view so it can
		// reach the shared lists and state through the public getters.
		addForegroundThread(new ActorRenderTask(this));
		addForegroundThread(new ActorLogicTask(this));
		addForegroundThread(new BattleTask(this));
		addForegroundThread(new HurtLifeThread(this));
		addForegroundThread(new ProjectileTicker(this));
		addForegroundThread(new BattleTicker(this));
		addForegroundThread(new EffectLogicThread(this));
		addForegroundThread(new ActorTimerTask(this));
		addForegroundThread(new SpriteLogicTask(this));
		addForegroundThread(new SpriteAnimTask(this));
		addBackgroundThread(new EffectUpdateThread(this));
		addBackgroundThread(new DropTicker(this));
		addBackgroundThread(new ActorMoveTask(this));
	}
	
	/**
	 * Getters return the live lists, not copies, so whatever callers add or remove is what
	 * drawScene draws next. CopyOnWriteArrayList lets drawScene iterate a snapshot while other
	 * code changes a list.
	 */
	public final CopyOnWriteArrayList getEffects()
	{
		return effects;
	}
	public final CopyOnWriteArrayList getBullets()
	{
		return bullets;
	}
	public final CopyOnWriteArrayList getMissiles()
	{
		return missiles;
	}
	public final CopyOnWriteArrayList getExplosions()
	{
		return explosions;
	}
	public final CopyOnWriteArrayList getEnemySquads()
	{
		return enemySquads;
	}
	public final CopyOnWriteArrayList getTerrains()
	{
		return terrains;
	}
	
	public final CopyOnWriteArrayList getDecorations()
	{
		return decorations;
	}
	
	public final void setSelectedSlot(int selectedSlot) {
		this.selectedSlot = selectedSlot;
	}
	
	/** 修改当前的游戏状态   */
	public final void setState(int state)
	{
		// 状态3直接弹出对话框，4和6在界面线程中显示结果
		this.state = state;
		// Any other value, including 12 and 17, only changes what drawScene and onTouchEvent do;
		// each call with 3 opens a new ResumeDialog.
		switch (state) {
		case 3: {
			ResumeDialog resumeDialog  = new ResumeDialog(this);
			resumeDialog.show();
		} break;
		case 4: {
			// Posted to the activity's uiHandler rather than run on the calling thread.
			activity.uiHandler.post(new FightResultShowTask(this));
		} break;
		case 6: {
			activity.uiHandler.post(new FightPanelShowTask(this));
		} break;
		}
	}
	
	/** 按层次绘制地图、单位、血条和前景 */
	@Override
	protected final void drawScene(Canvas canvas) {
		// Read once per frame so every layer below is placed with the same offset.
		offsetX3 = getOffsetX();
		offsetY3 = getOffsetY();
		// 画地图背景
		BattleImages.drawBitmap(canvas, BattleImages.fightBackground, offsetX3, offsetY3, paint);
		
		
		// 半透明黑色遮罩
		if (state == 17) {
			// Alpha 180 of 255 dims the background by about 70%. The rectangle covers the screen
			// size from MapLoader and is not offset, and it is drawn before terrain and units so
			// they stay undimmed.
			DefaultPaint maskPaint = new DefaultPaint();
			maskPaint.setColor(Color.BLACK);
			maskPaint.setAlpha(180);
			Rect dst = new Rect(0,0,MapLoader.screenWidth,MapLoader.screenHeight);
			canvas.drawRect(dst, maskPaint);
			maskPaint.reset();
		}

		// BOTTOM terrain comes after the mask and before the slot markers.
		for (BattleSprite t : (CopyOnWriteArrayList<BattleSprite>) terrains) {
			if (t.getLayer()==Layer.BOTTOM) {
				t.draw(canvas, offsetX3, offsetY3, paint);
			}
		}
		
		// 未就绪的出战位置，选中的位置带缩放动画
		if (state == 12 && squadPanel.cardRow != null) {
			// Only runs while squadPanel.cardRow exists; the six indexes match the squadSlots
			// array.
			for (int i = 0; i<6; i++) {
				if (squadSlots[i] != null && !squadReady[i]) {
					// save and restore keep the scale on this marker alone; without the restore
					// every later layer would be scaled too.
					canvas.save();
					switch (scalePhase)
					{
					case 0:
						if (scale2 > 0.8f) {
							scale2 -= 0.0015f;
						} else {
							scale2 = 0.8f;
							scalePhase = 1;
						}
						break;
					case 1:
						if (scale2 < 1f) {
							scale2 += 0.0015f;
						} else {
							scale2 = 1f;
							scalePhase = 0;
						}
						break;
					}
					// A new paint for each marker keeps this alpha out of the shared paint: 255
					// for the selected slot, 100 for the others.
					DefaultPaint p2 = new DefaultPaint();
					if (selectedSlot == i) {
						// The pivot is the marker's centre, its top-left plus half the tile, with
						// the frame offset added because the canvas is in screen space.
						canvas.scale(scale2, scale2, squadSlots[i].getX()+BattleImages.squadBgTile.getWidth()/2+offsetX3, squadSlots[i].getY()+BattleImages.squadBgTile.getHeight()/2+offsetY3);
						p2.setAlpha(255);
					} else {
						p2.setAlpha(100);
					}
					squadSlots[i].draw(canvas, offsetX3, offsetY3, p2);
					canvas.restore();
				} 
			}
		}
		
		// Drop items sit above the slot markers and below all units.
		for (DropItem item : (CopyOnWriteArrayList<DropItem>) bullets) {
			item.draw(canvas, offsetX3, offsetY3);
		}
		
		// 按脚底高度分行绘制，保证遮挡关系
		int heights = MapLoader.iconOffsetY / MapLoader.toScreenSizeInt(20) +1;
		for (int i=0; i<heights; i++) {
			// Rows are drawn top to bottom, so objects in lower rows cover those in higher rows;
			// within one row friendly units come first, then enemies, projectiles, blasts and
			// MIDDLE terrain.
			for (Object obj :getAllActors()) {
				Fighter2 actor = (Fighter2) obj;
				// Flying units are sorted by getGroundY rather than their drawn y, and the view
				// height is added to reach the foot.
				float footy = actor.isFlying()?actor.getGroundY():actor.getScaleY();
				footy += actor.getViewHeight();
				// The cast applies before the division, so the foot is truncated to an int first.
				// The projectile and blast rows below divide as float and then truncate, which
				// gives the same row for non-negative values.
				if ((int)footy / MapLoader.toScreenSizeInt(20) == i) {
					actor.updateHitBoxes(canvas, offsetX3, offsetY3, paint);
				}
			}
			for (Object obj : getAllEnemies()) {
				BaseActor actor = (BaseActor) obj;
				float footy = actor.isFlying()?actor.getGroundY():actor.getScaleY();
				footy += actor.getViewHeight();
				if ((int)footy / MapLoader.toScreenSizeInt(20) == i) {
					actor.updateHitBoxes(canvas, offsetX3, offsetY3, paint);
				}
			}
			for (Projectile m : (CopyOnWriteArrayList<Projectile>) missiles) {
				if ((int)((m.getScaleY()+m.getViewHeight()) / MapLoader.toScreenSizeInt(20)) == i) {
					m.updateHitBoxes(canvas, offsetX3, offsetY3, paint);
				}
			}
			for (Blast e : (CopyOnWriteArrayList<Blast>) explosions) {
				if ((int)((e.getScaleY()+e.getViewHeight()) / MapLoader.toScreenSizeInt(20)) == i) {
					e.draw(canvas, offsetX3, offsetY3);
				}
			}
			for (BattleSprite t : (CopyOnWriteArrayList<BattleSprite>) terrains) {
				if (t.getLayer()==Layer.MIDDLE) {
					// MIDDLE terrain uses the bottom of its bounds as its foot, with no view
					// height added.
					float py = t.getBounds().bottom;
					if ((int)(py / MapLoader.toScreenSizeInt(20)) == i) {
						t.draw(canvas, offsetX3, offsetY3, paint);
					}
				}
			}
		}
		
		// 我的战队/敌人战队
		for (Object obj : squads) {
			// Squad panels are drawn after all units so they cover them; squads must hold
			// FightTeam and enemySquads must hold ActorTeam, or these casts throw.
			FightTeam squad = (FightTeam)obj;
			squad.draw(canvas, offsetX3, offsetY3, paint);
		}		
		
		for (Object obj : enemySquads) {
			ActorTeam squad = (ActorTeam) obj;
			squad.drawTeamPanel(canvas, offsetX3, offsetY3, paint);
		}
		
		// Only EnemyActor entries in enemies get the portrait and health bar; members of
		// enemySquads and other BaseActor types are skipped.
		for (Object obj : enemies) {
			if (obj instanceof EnemyActor) {
				EnemyActor enemy = (EnemyActor) obj;
				// 敌将的血条和头像
				final float offsetX = offsetX3, offsetY = offsetY3;
				Bitmap backIconBitmap = BattleImages.getMapImage("ui/mapUI/fightUI/imgActorIconBg.png");
				// Centres a block 140 units wide (screen-scaled) over the enemy's width and puts
				// the icon background directly above the enemy's top edge.
				float leftX = enemy.getScaleX()+(enemy.getViewWidth()-MapLoader.toScreenSize(140))/2;
				float topY = enemy.getScaleY()-backIconBitmap.getHeight();
				float nowLife = enemy.getStats().getNowLifeValue();
				float maxLife = enemy.getStats().getLifeValue();
				Bitmap boxBg = BattleImages.getMapImage("ui/mapUI/fightUI/imgTeamLifeBarBg.png");
				Bitmap box = BattleImages.getMapImage("ui/mapUI/fightUI/imgEnemyTeamLifeBarFg.png");
				// The bar starts at four fifths of the icon background's width and is centred
				// vertically on it, so the portrait drawn afterwards overlaps the bar's left end.
				float left = backIconBitmap.getWidth()*4/5 + leftX;
				float top = (backIconBitmap.getHeight()-boxBg.getHeight())/2 + topY;
				BattleImages.drawBitmap(canvas, boxBg, left + offsetX, top + offsetY, paint);
				canvas.save();
				float clipLeft = left + offsetX;
				float clipTop = top + offsetY;
				// The clip width is the bar width times nowLife/maxLife: with a width of 120,
				// nowLife 50 and maxLife 200, only the left 30 pixels of the fill show. restore
				// removes the clip before the portrait is drawn.
				canvas.clipRect(clipLeft, clipTop, nowLife * boxBg.getWidth() / maxLife + clipLeft, boxBg.getHeight() + clipTop);
				BattleImages.drawBitmap(canvas, box, clipLeft, clipTop, paint);
				canvas.restore();
				BattleImages.drawBitmap(canvas, backIconBitmap, leftX + offsetX, topY + offsetY, paint);
				canvas.save();
				// The portrait file is picked by the enemy's card id and drawn after the bar so
				// that it covers the bar.
				Bitmap familyIcon = BattleImages.getMapImage("actor/general/icon/"+enemy.getStats().getCardID()+".png");
				float left2, top2;
				left2 = leftX+(backIconBitmap.getWidth()-familyIcon.getWidth())/2;
				top2 = topY+(backIconBitmap.getHeight()-familyIcon.getHeight())/2;
				// The scale fits the portrait to the background's height, less 0.1: a 100-pixel
				// icon in an 80-pixel background gives 0.8 - 0.1 = 0.7, applied about the icon's
				// centre.
				float scale3 = (float)backIconBitmap.getHeight()/familyIcon.getHeight()-0.1f;
				canvas.scale(scale3, scale3, left2+familyIcon.getWidth()/2 + offsetX, top2+familyIcon.getHeight()/2 + offsetY);
				BattleImages.drawBitmap(canvas, familyIcon, left2+offsetX, top2+offsetY, paint);
				canvas.restore();
				}
			}
			
		// Damage numbers and then FRONT terrain are drawn last, so they stay above the units and
		// the health bars.
		for (DamageNumber obj : (CopyOnWriteArrayList<DamageNumber>) effects) {
			obj.draw(canvas, offsetX3, offsetY3);
		}
		
		for (BattleSprite t : (CopyOnWriteArrayList<BattleSprite>) terrains) {
			if (t.getLayer()==Layer.FRONT) {
				t.draw(canvas, offsetX3, offsetY3, paint);
			}
		}
	}

	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The superclass still sees every event, so its scrolling and scaling keep working.
		super.onTouchEvent(event);
		// 手指抬起时处理出战位置的点击
		if (event.getAction() == MotionEvent.ACTION_UP && state == 12) {
			for (int i=0; i<squadSlots.length; i++) {
				Sprite slot = squadSlots[i];
				// A tap counts only if the slot was already pressed and the finger lifts inside
				// its bounds; isPressed is read before handleTouch below receives this event.
				if (slot.isPressed()) {
					if (slot.getBounds().contains(getTouchX(), getTouchY()) ) {
						// For a ready slot, every card in cardRow whose getFightSquadID equals i
						// is unselected; each child of cardRow must be a GeneralFightCardImg.
						if (squadReady[i]) {
							// 已就绪的位置再点一下，取消对应的卡牌
							for (int j= 0; j < squadPanel.cardRow.getChildCount(); j++) {
								GeneralFightCardImg fighterCard = (GeneralFightCardImg) squadPanel.cardRow.getChildAt(j);
								if (fighterCard.getFightSquadID()==i) {
									squadPanel.unselectCard(fighterCard);
								}
							}							
						} 
						else 
						{
							// 选中未就绪的位置
							selectedSlot = i;
						}
					}
				}
			}
		}
		// All six markers receive every event in every state, after the tap check above.
		for (Sprite i : squadSlots) {
			i.handleTouch(event, getTouchX(), getTouchY());
		}

		// Returning true claims the whole gesture, so its later events keep coming to this view.
		return true;
	}
	public final int getSelectedSlot() {
		return selectedSlot;
	}

	/**
	 * Returns the array itself, so writes by callers change which markers drawScene hides and how
	 * a tap on each slot is handled.
	 */
	public final boolean[] getSquadReady()
	{
		return squadReady;
	}

	public final int getState()
	{
		return state;
	}
	public final CopyOnWriteArrayList getSquads() {
		return squads;
	}
	/**
	 * Builds a new list on each call: loose actors first, then each squad's members in squad
	 * order. Changing the result leaves the view's lists untouched, and an actor held both here
	 * and in a squad appears twice.
	 */
	public final CopyOnWriteArrayList getAllActors()
	{
		CopyOnWriteArrayList all = new CopyOnWriteArrayList();
		all.addAll(actors);
		// 加上各战队中的成员
		for (Object obj : squads) {
			FightTeam squad = (FightTeam)obj;
			all.addAll(squad.getActors());
		}
		return all;
	}
	/**
	 * The same merge for enemies: loose enemies first, then the members of each ActorTeam.
	 */
	public final CopyOnWriteArrayList getAllEnemies()
	{
		CopyOnWriteArrayList all = new CopyOnWriteArrayList();
		all.addAll(enemies);
		// 加上各敌人战队中的成员
		for (Object obj : enemySquads) {
			ActorTeam team = (ActorTeam)obj;
			all.addAll(team.getMembers());
		}
		return all;
	}
	
	public final Avatar getMapData() {
		return mapData;
	}

	public final CopyOnWriteArrayList getEnemies() {
		return enemies;
	}


}
