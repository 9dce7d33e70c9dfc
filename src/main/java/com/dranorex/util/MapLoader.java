/*
 * Builds a grid of Avatar objects from a map text asset and converts between isometric grid cells
 * and screen positions. loadMapData reads the whole asset into one buffer and scans it by plain
 * string search. Each object opened by a "gid" key becomes an Avatar, filled from optional keys
 * inside that object. It then gets its bitmap from BattleImages.getMapImage and is stored at the
 * grid cell worked out from its x and y keys. gridToScreen then gives that Avatar its screen
 * position.
 */
package com.dranorex.util;

import android.content.Context;

import com.dranorex.control.FloatPoint;
import com.dranorex.control.GameUtils;
import com.dranorex.control.TDActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Objects;

public final class MapLoader extends GameUtils
{
	/**
	 * Cell size is 170 by 85 base units times the uniform scale; gridToScreen steps half of each
	 * per row or column.
	 */
	public static final float cellWidth = 170.0F * TDActivity.getUniformScale();
	public static final float cellHeight = 85.0F * TDActivity.getUniformScale();
	
	/**
	 * The first group holds six x,y pairs; the second group is empty.
	 */
	public static float[][][] spawnPositions =  { { 
			{570.0F, 309.0F}, {495.0F, 437.0F},
			{375.0F, 309.0F}, {300.0F, 437.0F},
			{180.0F, 309.0F}, {105.0F, 437.0F}
	}, new float[0][]
	};
	
	/**
	 * Group n holds n + 1 x,y offset pairs; the one-entry group is the zero offset.
	 */
	public static float[][][] unitOffsets = {
			{{0.0F, 0.0F}},
			{{-25.0F, -16.0F}, {25.0F, 16.0F}},
			{{-35.0F, -16.0F}, {35.0F, -6.0F}, {0.0F, 32.0F}}
	};
	
	public static int[] unitCounts = {3, 2, 2, 3, 3, 1};
	
	public static float[] homePosition = {1335.0F, 400.0F};
	public static float[][][] exitPositions = {
			{{1245.0F, 320.0F}, {1295.0F, 480.0F}}, new float[0][]
	};
	
	
	/**
	 * The product is truncated to an int before being stored as a float, so the value is always a
	 * whole number.
	 */
	public static float bannerWidth = (int)(TDActivity.getUniformScale() * 960.0F);
	public static float bannerHeight = (int)(TDActivity.getUniformScale() * 900.0F);
	
	public static int iconOffsetX = (int)(270.0F * TDActivity.getUniformScale());
	public static int iconOffsetY = (int)(500.0F * TDActivity.getUniformScale());
	

	// Converts an isometric grid cell to screen coordinates.
	public static FloatPoint gridToScreen(int row, int col)
	{
		FloatPoint point = new FloatPoint();
		// Each column step moves half a cell right, each row step moves half a cell left, and both
		// move half a cell down. Example with imageWidth 10, row 2, col 3: x = 10 * cellWidth / 2,
		// y = 5 * cellHeight / 2.
		point.x = ((imageWidth - 1 + col - row) * cellWidth / 2F);
		point.y = (float)((row + col) * cellHeight / 2F);
	    
		return point;
	}

	public static int[] screenToGrid(float x, float y)
	{    
	    int[] cell = new int[2];
	    
	    // For non-negative input, adding the remainder before dividing rounds to the nearest
	    // number of half cells, halves going up: 1.5 half cells gives 2, 1.4 gives 1.
	    int i1 = (int)((x % (cellWidth / 2F) + x) / (cellWidth / 2F));
	    int j1 = (int)((y % (cellHeight / 2F) + y) / (cellHeight / 2F));
	    
	    // cell[0] is the row and cell[1] the column, and integer division truncates toward zero.
	    // Example with imageWidth 10, i1 = 10, j1 = 5: column = (16 - 10) / 2 - 1 = 2, row = (10 -
	    // 10 + 5 - 1) / 2 = 2.
	    cell[1] = ((i1 + j1 + 1 - imageWidth) / 2);
	    cell[0] = ((imageWidth - i1 + j1 - 1) / 2);
	    cell[1] -= 1;
	    
	    return cell;
	}

	public static Avatar[][] loadMapData(Context context, String name) 
	{
		// The grid is indexed [row][column], imageHeight rows by imageWidth columns; every cell no
		// object fills stays null.
		int[] dims = new int[2];
		dims[0] = imageHeight;
		dims[1] = imageWidth;
		Avatar[][] instance = (Avatar[][]) Array.newInstance(Avatar.class,
				dims);
		// The whole asset goes into one buffer with a newline after each line, because the y value
		// below is read up to the end of its line.
		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = context.getResources().getAssets().open(name);
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while (true) {
				line = bufReader.readLine();
				if (line == null) {
					bufReader.close();
					inputReader.close();
					is.close();
					break;
				}
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			// A read error is only printed. Parsing goes on with whatever text was read, and an
			// empty buffer yields an all-null grid.
			e.printStackTrace();
		}
		
		// Each pass cuts the buffer to what follows the next "objects" key, dropping its colon and
		// the buffer's last character. The loop then also handles a later "objects" section in the
		// text that remains.
		while (sb.indexOf("\"objects\"", 0) != -1) {
			sb = new StringBuffer(sb.substring(sb.indexOf("\"objects\"")
					+ 10, sb.length() - 1));
			int chapterIndex = sb.indexOf("\"gid\"", 0);
			while (chapterIndex != -1) {
				// Skips the six characters of the gid key and its colon; the value ends at the
				// next comma.
				int from = sb.indexOf("\"gid\"", chapterIndex) + 6;
				int to = sb.indexOf(",", from);
				// The first "}," after the gid ends this object; optional keys found past it
				// belong to a later object and are ignored.
				int last_to = sb.indexOf("},", chapterIndex);
				int mapIndex = Integer.parseInt(sb.substring(from, to));
	 			
				Avatar map = new Avatar();
				
				map.setViewWidth(mapIndex);
				// Keys batman0 to batman9 are tried. The value starts 11 characters after the
				// key's opening quote, past the key, colon and opening quote. It holds five
				// integers joined by underscores, set in order as posX, posY, width, height and
				// progress, e.g. "10_20_30_40_50".
				for (int i = 0; i < 10; i++) {
					int index = sb.indexOf("\"batman" + i + "\"", chapterIndex);
					if ((index != -1) && (index < last_to)) {
						ProgressBar2 pb = new ProgressBar2(Objects.requireNonNull(map));
						int tmpIndex = index + 11;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						pb.setPosX(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						pb.setPosY(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						pb.setWidth(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						pb.setHeight(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						pb.setProgress(Integer.parseInt(tmpString));
						map.getEffects().add(pb);
					}
				}
				// Uses the same five-integer format; the result becomes the object's healthBar.
				int index = sb.indexOf("\"boss\"", chapterIndex);
				if ((index != -1) && (index < last_to)) {
					ProgressBar2 pb =  new ProgressBar2(Objects.requireNonNull(map));
					int tmpIndex = index + 8;
					int tmpTo = sb.indexOf("\"", tmpIndex);
					String tmpString = sb.substring(tmpIndex, tmpTo);
					int tmpTo2 = tmpString.indexOf("_");
					pb.setPosX(Integer.parseInt(tmpString.substring(0, tmpTo2)));
					tmpString = tmpString.substring(tmpTo2 + 1,
							tmpString.length());
					tmpTo2 = tmpString.indexOf("_");
					pb.setPosY(Integer.parseInt(tmpString.substring(0, tmpTo2)));
					tmpString = tmpString.substring(tmpTo2 + 1,
							tmpString.length());
					tmpTo2 = tmpString.indexOf("_");
					pb.setWidth(Integer.parseInt(tmpString.substring(0, tmpTo2)));
					tmpString = tmpString.substring(tmpTo2 + 1,
							tmpString.length());
					tmpTo2 = tmpString.indexOf("_");
					pb.setHeight(Integer.parseInt(tmpString.substring(0,
							tmpTo2)));
					tmpString = tmpString
							.substring(tmpTo2 + 1, tmpString.length());
					pb.setProgress(Integer.parseInt(tmpString));
					map.healthBar = pb;
				}
				// team0 to team9 use the same format with offset 9 and go into the layers list.
				for (int i = 0; i < 10; i++) {
					index = sb.indexOf("\"team" + i + "\"", chapterIndex);
					if ((index != -1) && (index < last_to)) {
						ProgressBar2 pb = new ProgressBar2(Objects.requireNonNull(map));
						int tmpIndex = index + 9;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						pb.setPosX(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						pb.setPosY(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						pb.setWidth(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						pb.setHeight(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						pb.setProgress(Integer.parseInt(tmpString));
						map.getLayers().add(pb);
					}
				}
				// Drop entries hold three integers joined by underscores, set as attack, defense
				// and speed. setHp marks the kind: 0 here, 1 for cWeanpons, 2 for cPendant, 3 for
				// cActiveSkill and 4 for cPassiveSkill. Each offset is the key length plus its
				// colon and opening quote.
				for (int i = 0; i < 10; i++) {
					index = sb.indexOf("\"cGeneral" + i + "\"", chapterIndex);
					if ((index != -1) && (index < last_to)) {
						StatBlock point = new StatBlock(Objects.requireNonNull(map));
						point.setHp(0);
						int tmpIndex = index + 13;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						point.setAttack(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						point.setDefense(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						point.setSpeed(Integer.parseInt(tmpString.substring(0,
								tmpString.length())));
						map.getGeneralDrops().add(point);
					}
				}
				for (int i = 0; i < 10; i++) {
					// The key is matched with exactly this spelling.
					index = sb.indexOf("\"cWeanpons" + i + "\"",
							chapterIndex);
					if ((index != -1) && (index < last_to)) {
						StatBlock point = new StatBlock(Objects.requireNonNull(map));
						point.setHp(1);
						int tmpIndex = index + 14;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						point.setAttack(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						point.setDefense(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						point.setSpeed(Integer.parseInt(tmpString.substring(0,
								tmpString.length())));
						map.getWeaponDrops().add(point);
					}
				}
				for (int i = 0; i < 10; i++) {
					index = sb.indexOf("\"cPendant" + i + "\"", chapterIndex);
					if ((index != -1) && (index < last_to)) {
						StatBlock point = new StatBlock(Objects.requireNonNull(map));
						point.setHp(2);
						int tmpIndex = index + 13;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						point.setAttack(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						point.setDefense(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						point.setSpeed(Integer.parseInt(tmpString.substring(0,
								tmpString.length())));
						map.getPendantDrops().add(point);
					}
				}
				for (int i = 0; i < 10; i++) {
					index = sb.indexOf("\"cActiveSkill" + i + "\"",
							chapterIndex);
					if ((index != -1) && (index < last_to)) {
						StatBlock point = new StatBlock(Objects.requireNonNull(map));
						point.setHp(3);
						int tmpIndex = index + 17;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						point.setAttack(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						point.setDefense(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						point.setSpeed(Integer.parseInt(tmpString.substring(0,
								tmpString.length())));
						map.getActiveSkillDrops().add(point);
					}
				}
				for (int i = 0; i < 10; i++) {
					index = sb.indexOf("\"cPassiveSkill" + i + "\"",
							chapterIndex);
					if ((index != -1) && (index < last_to)) {
						StatBlock point = new StatBlock(Objects.requireNonNull(map));
						point.setHp(4);
						int tmpIndex = index + 18;
						int tmpTo = sb.indexOf("\"", tmpIndex);
						String tmpString = sb.substring(tmpIndex, tmpTo);
						int tmpTo2 = tmpString.indexOf("_");
						point.setAttack(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString.substring(tmpTo2 + 1,
								tmpString.length());
						tmpTo2 = tmpString.indexOf("_");
						point.setDefense(Integer.parseInt(tmpString.substring(0,
								tmpTo2)));
						tmpString = tmpString
								.substring(tmpTo2 + 1, tmpString.length());
						point.setSpeed(Integer.parseInt(tmpString.substring(0,
								tmpString.length())));
						map.getPassiveSkillDrops().add(point);
					}
				}
				// Three integers joined by hyphens set viewHeight, posY and selectedIndex in that
				// order.
				index = sb.indexOf("\"toMapName\"", chapterIndex);
				if ((index != -1) && (index <= last_to)) {
					int tmpIndex = index + 13;
					int tmpTo = sb.indexOf("\"", tmpIndex);
					String tmpString = sb.substring(tmpIndex, tmpTo);
					int tmpTo2 = tmpString.indexOf("-");
					map.setViewHeight(Integer.parseInt(tmpString.substring(0,
							tmpTo2)));
					tmpString = tmpString.substring(tmpTo2 + 1,
							tmpString.length());
					tmpTo2 = tmpString.indexOf("-");
					map.setPosY(Integer.parseInt(tmpString.substring(0, tmpTo2)));
					tmpString = tmpString.substring(tmpTo2 + 1,
							tmpString.length());
					map.setSelectedIndex(Integer.parseInt(tmpString));
				}
				// x and y are searched from the gid onward, with no object bound, and parsed as
				// integers. Each object must carry both after its gid, with y last on its line; a
				// decimal value would throw NumberFormatException.
				from = sb.indexOf("\"x\"", chapterIndex) + 4;
				to = sb.indexOf(",", from);
				float mapX = Integer.parseInt(sb.substring(from, to));
				from = sb.indexOf("\"y\"", chapterIndex) + 4;
				to = sb.indexOf("\n", from);
				float mapY = Integer.parseInt(sb.substring(from, to));

				// Image names are padded to three digits: 7 gives 007.png, 42 gives 042.png, 123
				// gives 123.png.
				if (mapIndex < 10) {
					BattleImages.loadAssetBitmap("ui/mapUI/00" + mapIndex + ".png",
							false);
				} else if (mapIndex < 100) {
					BattleImages.loadAssetBitmap("ui/mapUI/0" + mapIndex + ".png",
							false);
				} else {
					BattleImages.loadAssetBitmap("ui/mapUI/" + mapIndex + ".png",
							false);
				}
				// y is shifted down 54 units, then both coordinates are divided into 85-unit
				// cells, minus one. Example x = 255, y = 116: y becomes 170, row (int)(2 - 1) = 1,
				// column (int)(3 - 1) = 2.
				mapY = mapY + 139.0F - 85.0F;
				int mapSquareX = (int) (mapY / 85.0F - 1.0F);
				int mapSquareY = (int) (mapX / 85.0F - 1.0F);
				System.out.println(mapX + " ---- " + mapY);
				System.out.println(mapSquareX + " ---- " + mapSquareY);
				if (mapIndex < 10) {
					map.setFrames(BattleImages.getMapImage("ui/mapUI/00"
							+ mapIndex + ".png"));
				} else if (mapIndex < 100) {
					map.setFrames(BattleImages.getMapImage("ui/mapUI/0"
							+ mapIndex + ".png"));
				} else {
					map.setFrames(BattleImages.getMapImage("ui/mapUI/"
							+ mapIndex + ".png"));
				}
				// The pivot holds the cell, with y as the row and x as the column.
				map.setPivotY(mapSquareX);
				map.setPivotX(mapSquareY);
				FloatPoint point = MapLoader.gridToScreen(
						mapSquareX, mapSquareY);
				map.setScaleX(point.x);
				// Uses the viewHeight set from toMapName above, so that parse must come first;
				// without a toMapName key the Avatar's own value applies.
				map.setScaleY(point.y + MapLoader.cellHeight - map.getViewHeight());
				// A cell outside the grid throws ArrayIndexOutOfBoundsException; a later object in
				// the same cell replaces the earlier one.
				instance[mapSquareX][mapSquareY] = map;
				// Stepping past the current gid key keeps the next search from finding it again.
				chapterIndex += 7;
				chapterIndex = sb.indexOf("\"gid\"", chapterIndex);
			}
		}		
		return instance;
	}

	

	
}
