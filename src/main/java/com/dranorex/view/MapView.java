/*
 * Sets up and runs the map for one chapter, stage and part. The constructor loads the stage's JSON
 * twice, as frame layers and as tile avatars, sizes the content from MapLoader's loaded
 * dimensions, and reads the terrain, object and marker layers. From those it builds a MapGrid and
 * a BattleActor and registers tasks that each receive this view. setState switches between resume,
 * a continue dialog, stage end and disabled drawing. refreshArmyFlags marks which battle images
 * the squad and a target need, and the getters hand the loaded data to tasks and helpers.
 */
package com.dranorex.view;

import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.BattleActor;
import com.dranorex.battle.CoinFallTask;
import com.dranorex.battle.CoinRefreshTask;
import com.dranorex.battle.DropTicker;
import com.dranorex.battle.LogicTask;
import com.dranorex.battle.RedrawTask;
import com.dranorex.map.MapGrid;
import com.dranorex.control.FloatPoint;
import com.dranorex.control.ScalableView;
import com.dranorex.control.Sprite;
import com.dranorex.db.BatmanData;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.Avatar;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.util.ProgressBar2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ScalableView {
	/**
	 * Starts at 2, the same id setState uses for resume.
	 */
	private int state = 2;
	protected float offsetX2 = 0.0F;
	protected float offsetY2 = 0.0F;
	private ArrayList mapData = new ArrayList();
	private Avatar[][] tiles = null;
	private MapGrid pathMap = null;
	private BattleActor eventHandler = null;
	private int[][] terrainLayer = null;
	private int[][] objectLayer = null;
	private CopyOnWriteArrayList cachedItems = new CopyOnWriteArrayList();
	private Avatar currentTarget = null;
	public Sprite[] slots = new Sprite[4];
	private CopyOnWriteArrayList enemyList = new CopyOnWriteArrayList();
	public MHJZActivity activity;
	public MainMenuView battle;
	
	public MapView(MHJZActivity activity, MainMenuView mainMenuView3, int chapter, int stage, int part) {
		super(activity);
		this.activity =activity;
		this.battle = mainMenuView3;
		setDrawFilter(new PaintFlagsDrawFilter(0, 4));
		// Chapter 2, stage 3, part 1 resolves to "ui/mapUI/mapData/2/2-3-1.json"; the same path
		// feeds both loads.
		mapData = MapLoader.loadFrames(activity, (new StringBuilder("ui/mapUI/mapData/")).append(chapter).append("/").append(chapter).append("-").append(stage).append("-").append(part).append(".json").toString());
		tiles = MapLoader.loadMapData(activity, (new StringBuilder("ui/mapUI/mapData/")).append(chapter).append("/").append(chapter).append("-").append(stage).append("-").append(part).append(".json").toString());
		resetScale();
		// Depends on the MapLoader sizes set by the loads above, so it must follow them.
		setContentSize(MapLoader.imageWidth / 2 * MapLoader.cellWidth, MapLoader.imageHeight / 2 * MapLoader.cellHeight);
		getForegroundThreads().add(new TickCounter(this));
		int[] terrainSize = new int[2];
		terrainSize[0] = MapLoader.imageHeight;
		terrainSize[1] = MapLoader.imageWidth;
		// terrainLayer ends up as element 2 of mapData, and objectLayer below as element 3.
		terrainLayer = (int[][]) Array.newInstance(Integer.TYPE, terrainSize);
		terrainLayer = (int[][]) mapData.get(2);
		int[] objectSize = new int[2];
		objectSize[0] = MapLoader.imageHeight;
		objectSize[1] = MapLoader.imageWidth;
		objectLayer = (int[][]) Array.newInstance(Integer.TYPE, objectSize);
		objectLayer = (int[][]) mapData.get(3);
		// the last layer marks the start cell (12) and further marked cells (13)
		int[][] markerLayer = (int[][]) mapData.get(mapData.size() - 1);
		// Stays at FloatPoint's defaults if no cell holds 12; if several do, the last one scanned
		// wins.
		FloatPoint floatPoint = new FloatPoint();
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		for (int row = 0; row < markerLayer.length; row++) {
			for (int col = 0; col < markerLayer[row].length; col++) {
				if (markerLayer[row][col] == 12) {
					// The row goes into x and the column into y, for both the start point and the
					// marked cells.
					floatPoint.x = row;
					floatPoint.y = col;
				} else if (markerLayer[row][col] == 13) {
					list.add(new FloatPoint(row, col));
				}
			}
		}
		// Built after the layers are read and given the full mapData list.
		pathMap = new MapGrid(this, mapData);
		eventHandler = new BattleActor(this, floatPoint, list);
		// Each task receives this view; these go to the foreground list and the coin-fall and drop
		// tasks to the background list.
		addForegroundThread(new RedrawTask(this));
		addForegroundThread(new LogicTask(this));
		addForegroundThread(new CoinRefreshTask(this));
		addBackgroundThread(new CoinFallTask(this));
		addBackgroundThread(new DropTicker(this));

	}
	/**
	 * The id is stored before the switch, so getState reports it even for ids with no case; 10
	 * pauses, empties cachedItems and tells the menu view the stage has ended.
	 */
	public final void setState(int id) {
		state = id;
		switch (state) {
		case 2:
			resume();
			break;
		case 3:
			(new ContinueDialog(battle)).show();
			break;
		case 10:
			pause();
			cachedItems.clear();
			battle.handleStageEnd();
			break;
		case 15:
			setDrawEnabled(false);
			break;
		default:
			break;
		}
	}
	@Override
	protected void drawScene(Canvas canvas) {
		
	}

	/**
	 * Resets BattleImages' static load flags, then flags only what the squad cards and the
	 * target's effects and layers need. Arrays are indexed by [professionalID][level]; professions
	 * 3, 4 and 5 map to bullet rows 0, 1 and 2, and 5 also flags the explosion for that level.
	 */
	public final void refreshArmyFlags(Avatar target) {
		currentTarget = target;
		BattleImages.resetLoadFlags();
		CopyOnWriteArrayList cards = battle.squadCards;
		int index = 0;
		UserCardData card;
		while (index < cards.size()) {
			card = (UserCardData) cards.get(index);
			GeneralData general = card.getGeneralData();
			BattleImages.soldierLoaded[general.getProfessionalID()][general.getSoldierLevel()] = true;
			BattleImages.hurtLoaded[general.getProfessionalID()][general.getSoldierLevel()] = true;
			if (card.getActiveSkillData() != null) {
				// An active skill adds its own hurt type at the general's soldier level.
				BattleImages.hurtLoaded[card.getActiveSkillData().getHurtType()][general.getSoldierLevel()] = true;
			}
			if (general.getProfessionalID() == 3) {
				BattleImages.bulletLoaded[0][general.getSoldierLevel()] = true;
			} else if (general.getProfessionalID() == 4) {
				BattleImages.bulletLoaded[1][general.getSoldierLevel()] = true;
			} else if (general.getProfessionalID() == 5) {
				BattleImages.bulletLoaded[2][general.getSoldierLevel()] = true;
				BattleImages.explosionLoaded[general.getSoldierLevel()] = true;
			}

			// A skill whose hurt type is 5 also needs the explosion images, whatever the
			// profession.
			if (card.getActiveSkillData() != null && card.getActiveSkillData().getHurtType() == 5) {
				BattleImages.explosionLoaded[general.getSoldierLevel()] = true;
			}
			index++;
		}

		BatmanData batman;
		for (index = 0; index < target.getEffects().size(); index++) {
			ProgressBar2 effect = (ProgressBar2) target.getEffects().get(index);
			// Each effect's x position is passed as the first lookup argument, with 1 as the
			// second.
			batman = BatmanData.getBatmanData(effect.getPosX(), 1);
			BattleImages.hurtLoaded[batman.getHurtType()][batman.getBatmanLevel()] = true;
			// resId packs both indices: 23 flags soldierLoaded[2][3].
			BattleImages.soldierLoaded[batman.getResId() / 10][batman.getResId() % 10] = true;
			if (batman.getProfessionalID() == 3) {
				BattleImages.bulletLoaded[0][batman.getBatmanLevel()] = true;
			} else if (batman.getProfessionalID() == 4) {
				BattleImages.bulletLoaded[1][batman.getBatmanLevel()] = true;
			} else if (batman.getProfessionalID() == 5) {
				BattleImages.bulletLoaded[2][batman.getBatmanLevel()] = true;
				BattleImages.explosionLoaded[batman.getBatmanLevel()] = true;
			}
		}
			
		for (index = 0; index < target.getLayers().size(); index++) {
			ProgressBar2 bar = (ProgressBar2) target.getLayers().get(index);
			// Each layer's x and y positions are the two lookup arguments.
			GeneralData generalData = GeneralData.getGeneralData(bar.getPosX(), bar.getPosY());
			BattleImages.soldierLoaded[generalData.getProfessionalID()][generalData.getSoldierLevel()] = true;
			BattleImages.hurtLoaded[generalData.getHurtType()][generalData.getSoldierLevel()] = true;
			if (generalData.getProfessionalID() == 3) {
				BattleImages.bulletLoaded[0][generalData.getSoldierLevel()] = true;
			} else if (generalData.getProfessionalID() == 4) {
				BattleImages.bulletLoaded[1][generalData.getSoldierLevel()] = true;
			} else if (generalData.getProfessionalID() == 5) {
				BattleImages.bulletLoaded[2][generalData.getSoldierLevel()] = true;
				BattleImages.explosionLoaded[generalData.getSoldierLevel()] = true;
			}
		}

	}
	
	@Override
	public final void release()
	{
		super.release();
	}
	
	public final int getState() {
		return state;
	}
	
	/**
	 * These getters return the live fields, so callers share them with the tasks.
	 */
	public final ArrayList getMapData() {
		return mapData;
	}
	public final BattleActor getEventHandler() {
		return eventHandler;
	}
	public final int[][] getTerrainLayer() {
		return terrainLayer;
	}
	public final MapGrid getPathMap() {
		return pathMap;
	}
	public final Avatar[][] getTiles() {
		return tiles;
	}
	public final Avatar getCurrentTarget() {
		return currentTarget;
	}
	public final int[][] getObjectLayer() {
		return objectLayer;
	}
	public final CopyOnWriteArrayList getEnemyList() {
		return enemyList;
	}
	public final CopyOnWriteArrayList getCachedItems() {
		return cachedItems;
	}
}
