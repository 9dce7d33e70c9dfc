/*
 * Builds one 2D array of MapDecoration sprites for each entry in the layer list except the last.
 * Each array is indexed by screen column and row, with null where the layer cell is 0 or out of
 * range. The arrays are kept in a copy-on-write list in layer order.
 */
package com.dranorex.map;

import com.dranorex.util.MapLoader;
import com.dranorex.view.MapView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Класс для сохранения прорисовки декорации карты уникально.
 */
public final class MapGrid {
	private CopyOnWriteArrayList cells = new CopyOnWriteArrayList();
    private int              rowCount = 0;
	
	public MapGrid(MapView engine, ArrayList layers) {
		this.rowCount = layers.size() - 1;
         buildGrid(engine, layers);
    }
    
	private void buildGrid(MapView engine, ArrayList layers) {
        for (int z = 0; z < rowCount; z++) {
        	MapDecoration[][] grid = (MapDecoration[][])Array.newInstance(MapDecoration.class, new int[]{MapLoader.imageWidth + 1, MapLoader.imageHeight / 2 + 1});
        	
        	int[][] layer = (int[][])layers.get(z);
        	
            int sx = 0, sy = 0;
            
            for (int x = 0; x < MapLoader.imageWidth + 1; x++) {
                // Column x starts at layer cell ((int)(imageWidth/2 + (x-1)/2f), x/2), and each
                // row step moves to (sx-1, sy+1). Example with imageWidth 10: x = 3 gives (6,1),
                // then (5,2), then (4,3).
                int ps = (int)(MapLoader.imageWidth / 2 + ((float)x - 1) / 2);
                int py = x / 2;
                for (int y = 0; y < MapLoader.imageHeight / 2 + 1; y++) {
                    sx = ps;
                    sy = py;
                    // Bounds are checked per cell against that row's length, so rows of any length
                    // are read safely.
                    if (sx >= 0 && sx <= layer.length - 1 && sy >= 0 && sy <= layer[sx].length - 1) {
                        int type = layer[sx][sy];
                        if (type != 0) {
                        	grid[x][y] = new MapDecoration(engine, z, type, sx, sy);
                        } else
                        	grid[x][y] = null;
                    } else
                    	grid[x][y] = null;
                    
                    ps--;
                    py++;
                }
            }
            cells.add(grid);
        }
    }
	
	public final CopyOnWriteArrayList getCells() {
		return cells;
	}
}
