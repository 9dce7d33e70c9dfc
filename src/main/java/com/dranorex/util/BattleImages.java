/*
 * Loads and holds the bitmaps a battle scene draws, in public static arrays, plus three caches
 * keyed by asset path. loadBattleImages fills the frame arrays. It loads a soldier, bullet, hurt
 * or explosion set only where the matching loaded flag is already true, so those flags must be set
 * before the call; background, boss, ready-attack and start-attack frames load every time.
 * recycleBattleImages frees the background, soldier, boss and bullet bitmaps and clears the flags
 * through resetLoadFlags. clearCaches recycles every bitmap held in the map, effect and card
 * caches and starts them empty.
 */
package com.dranorex.util;

import android.graphics.Bitmap;

import com.dranorex.control.BitmapLoader;

import java.util.HashMap;

public final class BattleImages extends BitmapLoader
{

	public static Bitmap[] diceAnimFrames = new Bitmap[9];
	public static Bitmap[] diceIconFrames = new Bitmap[6];
	
	public static Bitmap fightBackground = null;
	public static Bitmap squadBgTile = null;
	
	
	public static Bitmap[] readyAttackFrames = new Bitmap[12];
	public static Bitmap[] startAttackFrames = new Bitmap[1 * 4];
	
	/**
	 * Indexed [sort][j][slot]; the 15 slots are filled through soldierFrameIndices, three groups
	 * of five frames each.
	 */
	public static Bitmap[][][] soldierFrames = new Bitmap[6][5][15];
	/**
	 * Maps [sort][j][k][l] to a slot in soldierFrames as k * 5 + l, so the three groups of five
	 * frames cover slots 0 to 14.
	 */
	public static int[][][][] soldierFrameIndices = new int[6][5][3][5];
	
	/**
	 * 27 slots hold three groups of nine frames, flattened through bossFrameIndices.
	 */
	public static Bitmap[] bossFrames = new Bitmap[3 * 9]; 
	public static int[][] bossFrameIndices = new int[3][9];
	
	public static Bitmap[][][] bulletFrames = new Bitmap[3][5][4];
	
	public static Bitmap[][][] hurtFrames = new Bitmap[6][5][8];
	public static Bitmap[][] explosionFrames = new Bitmap[10][10];
	
	
	/**
	 * loadBattleImages loads only the sets whose flag is true; resetLoadFlags clears them all.
	 */
	public static boolean[][] soldierLoaded = new boolean[6][5];
	public static boolean[][] bulletLoaded = new boolean[3][5];
	public static boolean[][] hurtLoaded = new boolean[6][5];
	public static boolean[] explosionLoaded = new boolean[10];
	
	
	protected BattleImages()
	{
		super(null);
	}
	
	/**
	 * Maps a path to its slot in mapCache. A path is added only after its bitmap loaded, so the
	 * map's size is also the next free slot.
	 */
	private static HashMap mapCacheIndex = new HashMap();

	public static Bitmap[] mapCache = new Bitmap[1000];

	/**
	 * Returns the cached bitmap for a path, or loads it with loadScaledBitmap into the next free
	 * slot. A failed load stores null and records no key, so the next new path reuses that slot
	 * and the same path is tried again on its next call.
	 */
	public synchronized static Bitmap getMapImage(String pathName)
	{
		if (mapCacheIndex.get(pathName) != null && mapCache[(Integer)mapCacheIndex.get(pathName)] != null)
			return mapCache[(Integer)mapCacheIndex.get(pathName)];
					
	    int index = mapCacheIndex.size();
	    
	    mapCache[index] = loadScaledBitmap(pathName);
	    
	    if (mapCache[index] != null) {
	      mapCacheIndex.put(pathName, index);
	    }
		
	    return mapCache[index];
	}
	
	/**
	 * Fills both dice arrays from numbered files starting at 0, e.g. imgDiceAnim0.png to
	 * imgDiceAnim8.png.
	 */
	public static void loadDiceImages()
	{
		for (int i = 0; i < diceAnimFrames.length; i++) {
			String path = "ui/mapUI/UI/imgDiceAnim" + i + ".png";
			diceAnimFrames[i] = loadScaledBitmap(path);
		}
		
		for (int i = 0; i < diceIconFrames.length; i++) {
			String path = "ui/mapUI/UI/imgDiceIcon" + i + ".png";
			diceIconFrames[i] = loadScaledBitmap(path);
		}
	}
	
	public static void loadBattleImages(int mapId)
	{
	    // Five backgrounds cycle by map id, e.g. mapId 7 gives imgBG2.jpg.
	    fightBackground = loadAssetBitmap("ui/mapUI/fightUI/imgBG" + (mapId % 5) + ".jpg", true);
	    
		for (int i = 0; i < soldierFrameIndices.length; i++) {
			for (int j = 0; j < soldierFrameIndices[i].length; j++) {
				if (soldierLoaded[i][j] == false)
					continue;
				for (int k = 0; k < soldierFrameIndices[i][j].length; k++) {
					for (int l = 0; l < soldierFrameIndices[i][j][k].length; l++) {
						// Example: k = 2, l = 3 gives slot 13, loaded from 4.png in folder 2,
						// since file numbers start at 1.
						soldierFrameIndices[i][j][k][l] = k * soldierFrameIndices[i][j][k].length + l;
						String path = "actor/soldier/sort" + i + "/" + j + "/" + k + "/" + (l + 1) + ".png";
						soldierFrames[i][j][soldierFrameIndices[i][j][k][l]] = loadAssetBitmap(path, true);
					}
				}
			}
		}
		
		for (int i = 0; i < bulletFrames.length; i++) {
			for (int j = 0; j < bulletFrames[i].length; j++) {
				if (bulletLoaded[i][j] == false)
					continue;
				for (int k = 0; k < bulletFrames[i][j].length; k++) {
					// j and k are joined as digits with no separator, so j = 2, k = 3 reads file
					// 23.png.
					String path = "actor/bullet/type" + i + "/" + j + k + ".png";
					bulletFrames[i][j][k] = loadAssetBitmap(path, true);
				}
			}
		}
		
		for (int i = 0; i < bossFrameIndices.length; i++) {
			for (int j = 0; j < bossFrameIndices[i].length; j++) { 		
				// Row-major flattening: i = 1, j = 0 gives slot 9, loaded from boss0/1/1.png.
				bossFrameIndices[i][j] = i * bossFrameIndices[i].length + j;
				String path = "actor/enemy/boss0/" + i + "/" + (j + 1) + ".png";
				bossFrames[bossFrameIndices[i][j]] = loadAssetBitmap(path, true);
			}
		}
		
		// These frames, like the hurt and explosion frames below, come through the card cache, so
		// later calls reuse the cached bitmaps instead of reloading them.
		for (int i = 0; i < readyAttackFrames.length; i++) {
			readyAttackFrames[i] = getCardImage("actor/hurt/readyAttack/" + (i + 1) + ".png");
		}
		
		for (int i = 0; i < startAttackFrames.length; i++) {
			startAttackFrames[i] = getCardImage("actor/hurt/startAttack/" + (i + 1) + ".png");
		}
		
		for (int i = 0; i < hurtFrames.length; i++) {
			for (int j = 0; j < hurtFrames[i].length; j++) {
				if (hurtLoaded[i][j] == false)
					continue;
				for (int k = 0; k < hurtFrames[i][j].length; k++) {
					String path = "actor/hurt/" + i + "/" + j + k + ".png";
					hurtFrames[i][j][k] = getCardImage(path);
				}
			}			
		}
		
		for (int i = 0; i < explosionFrames.length; i++) {
			if (explosionLoaded[i] == false)
				continue;
			for (int j = 0; j < explosionFrames[i].length; j++) {
				String path = "actor/bullet/explosion/" + i + j + ".png";
				explosionFrames[i][j] = getCardImage(path);
			}
		}
		
		// Taken from the map cache, so clearCaches recycles it, not recycleBattleImages.
		squadBgTile = BattleImages.getMapImage("actor/soldier/imgSquadBgTile.png");
		
	}
	
	private static HashMap effectCacheIndex = new HashMap();

	public static Bitmap[] effectCache = new Bitmap[1000];

	/**
	 * Uses the same lookup and slot rules as getMapImage, but loads through loadAssetBitmap with
	 * true and keeps its own index and array.
	 */
	public synchronized static Bitmap getEffectImage(String pathName)
	{
		if (effectCacheIndex.get(pathName) != null && effectCache[((Integer)effectCacheIndex.get(pathName)).intValue()] != null)
			return effectCache[((Integer)effectCacheIndex.get(pathName))];

	    int index = effectCacheIndex.size();

	    effectCache[index] = loadAssetBitmap(pathName, true);

	    if (effectCache[index] != null) {
	    	effectCacheIndex.put(pathName, index);
	    }

	    return effectCache[index];
	}

	public static void warmUp()
	{

	}

	public static void resetLoadFlags()
	{
		for (int i = 0; i < soldierLoaded.length; i++)
			for (int j = 0; j < soldierLoaded[i].length; j++)
				soldierLoaded[i][j] = false;

		for (int i = 0; i < bulletLoaded.length; i++)
			for (int j = 0; j < bulletLoaded[i].length; j++)
				bulletLoaded[i][j] = false;

		for (int i = 0; i < hurtLoaded.length; i++)
			for (int j = 0; j < hurtLoaded[i].length; j++)
				hurtLoaded[i][j] = false;

		for (int i = 0; i < explosionLoaded.length; i++)
			explosionLoaded[i] = false;
	}

	private static HashMap cardCacheIndex = new HashMap();

	public static Bitmap[] cardCache = new Bitmap[1000];

	/**
	 * Uses the same lookup and slot rules as getMapImage, loading with loadAssetBitmap(path,
	 * false). Every frame loadBattleImages takes from here stays in this cache until clearCaches.
	 */
	public synchronized static Bitmap getCardImage(String pathName)
	{
		if ((cardCacheIndex.get(pathName) != null) && (cardCache[((Integer)cardCacheIndex.get(pathName)).intValue()] != null)) {
			return cardCache[((Integer)cardCacheIndex.get(pathName)).intValue()];
		}

		int index = cardCacheIndex.size();

		cardCache[index] = loadAssetBitmap(pathName, false);

		if (cardCache[index] != null) {
			cardCacheIndex.put(pathName, index);
		}

		return cardCache[index];
	}

	/**
	 * Recycles only the bitmaps loadBattleImages loads directly, not those shared from the caches.
	 * It then clears the load flags, so they must be set again before the next load.
	 */
	public static void recycleBattleImages()
	{
		recycleBitmap(fightBackground);
		
		recycleBitmaps(soldierFrames);
		if (bossFrames != null) {
			for (Bitmap bitmap : bossFrames) {
				recycleBitmap(bitmap);
			}
		}
		recycleBitmaps(bulletFrames);
		
		resetLoadFlags();
	}
	
	/**
	 * Recycles each cached bitmap, clears the index and allocates a fresh array of 1000 slots, so
	 * every later lookup loads anew.
	 */
	public static void clearCaches() {
		for (int i = 0; i < mapCache.length; i++) {
			if (mapCache[i] != null) {
				recycleBitmap(mapCache[i]);
				mapCache[i] = null;
			}
		}
		mapCacheIndex.clear();
		mapCache = new Bitmap[1000];
		
		for (int i = 0; i < effectCache.length; i++) {
			if (effectCache[i] != null) {
				recycleBitmap(effectCache[i]);
				effectCache[i] = null;
			}
		}
		effectCacheIndex.clear();
		effectCache = new Bitmap[1000];
		
		for (int i = 0; i < cardCache.length; i++) {
			if (cardCache[i] != null) {
				recycleBitmap(cardCache[i]);
				cardCache[i] = null;
			}
		}
		cardCacheIndex.clear();
		cardCache = new Bitmap[1000];	
		
	}
}
