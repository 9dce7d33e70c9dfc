/*
 * Draws a tile map in diagonal depth order and turns touches on direction slots into headings.
 * drawScene centres the camera offset, then walks the grid three times: layers 0–3 first, then
 * layer 4 with the event handler, tiles and enemies placed cell by cell, then the front layers.
 * Falling coins come next, and the direction slots are drawn last while the handler is in SELDIR.
 * onTouchEvent first lets the base view process the touch, then sets the handler's heading from
 * any enabled slot that was hit and starts moving if steps remain.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.BattleState;
import com.dranorex.battle.DropItem;
import com.dranorex.battle.FallingCoin;
import com.dranorex.map.MapDecoration;
import com.dranorex.util.Avatar;
import com.dranorex.util.MapLoader;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TileMapView extends MapView {


	private Bitmap bitmap = null;
	
	public TileMapView(MHJZActivity activity, MainMenuView parentView, int state, int campaignStage,
			int num) {
		super(activity, parentView, state, campaignStage, num);
	}
	
	private void drawTiles(Canvas canvas, int from, int to) {
		
		// Each outer pass is one diagonal. The inner walk starts at x = imageWidth/2 +
		// (gridDiag-1)/2 and y = gridDiag/2, then steps x down and y up. For example, with
		// imageWidth 10 and gridDiag 3 it starts at x = 6, y = 1, then visits (5,2), (4,3), and so
		// on.
		for (int gridDiag = 0; gridDiag < MapLoader.imageWidth + 1; gridDiag++) {
			// The walk stops when drawX passes imageHeight/2 or the cell leaves the grid; drawX is
			// also the second index into the decoration arrays.
			for (int gridX = (int) (MapLoader.imageWidth / 2 + ((float) gridDiag - 1) / 2), gridY = gridDiag / 2,
					drawX = 0; drawX < MapLoader.imageHeight / 2 + 1 && gridY >= 0 && gridX >= 0
					&& gridY < MapLoader.imageHeight && gridX < MapLoader.imageWidth; drawX++, gridX--, gridY++) {
	
				for (int gridZ = from; gridZ <= to; gridZ++) {
					// Layer 4 interleaves moving things with the tiles cell by cell, so they
					// overlap correctly with the decorations drawn around them.
					if (gridZ == 4) {
							// The handler's position plus half a cell is mapped to a grid cell,
							// and the handler is drawn only on that cell, which puts it at the
							// right depth.
							int[] gridXY = MapLoader.screenToGrid(
								getEventHandler().getScaleX() + MapLoader.cellWidth / 2.0F, 
								getEventHandler().getScaleY() + MapLoader.cellHeight / 2.0F);
	
							if (gridXY[0] == gridX && gridXY[1] == gridY) {
								getEventHandler().draw(canvas, offsetX2,
										offsetY2, paint);
							}
	
							Avatar tile = getTiles()[gridX][gridY];
	
							if (tile != null) {
								tile.draw(canvas, offsetX2, offsetY2, paint);
							}
							
							// Each enemy is placed in the cell under its horizontal centre and
							// ground Y. The list is a CopyOnWriteArrayList, so iterating it while
							// it changes elsewhere does not throw.
							for (DropItem enemy : (CopyOnWriteArrayList<DropItem>) getEnemyList()) {
								int enemyX = (int) (enemy.getScaleX() + enemy.getViewWidth() / 2);
								int enemyY = (int) enemy.getGroundY();
	
								int[] gridEnemyXY = MapLoader.screenToGrid(enemyX, enemyY);
	
								if (gridEnemyXY[0] == gridX && gridEnemyXY[1] == gridY) {
									enemy.draw(canvas, offsetX2, offsetY2);
								}
							}
						}
	
						// Decorations are indexed by the traversal coordinates [gridDiag][drawX],
						// not [gridX][gridY], and every layer in the range draws them, including
						// layer 4 after its actors.
						MapDecoration decoration = ((MapDecoration[][]) getPathMap().getCells().get(gridZ))[gridDiag][drawX];
						if (decoration != null) {
							decoration.draw(canvas, offsetX2, offsetY2, paint);
						}
				}
			}
		}
	}

    @Override
    protected final void drawScene(Canvas canvas) {
        // State 15 skips all drawing.
        if (this.getState() == 15) {
            return;
        }
        float offX = 0;
        float offY = 0;

        // The view offset minus half the content size centres the content, and this value is used
        // by every draw call below.
        offX = getOffsetX() - getContentWidth() / 2.0F;
        offY = getOffsetY() - getContentHeight() / 2.0F;

        // The three drawTiles passes then run in order: layers 0–3, layer 4, and 5 through
        // getMapData().size()-2, so later passes cover earlier ones; with a size of 8 the front
        // pass covers layers 5 and 6.
        offsetX2 = offX;
        offsetY2 = offY;

        // 在人后面的地面
        drawTiles(canvas, 0, 3);

        // 玩家
        drawTiles(canvas, 4, 4);

        // 人前面的
        drawTiles(canvas, 5, getMapData().size() - 2);

        // draw coin
        for (FallingCoin coin : (CopyOnWriteArrayList<FallingCoin>) getCachedItems()) {
            // Coins are drawn after all tiles so they stay on top, and coin.draw receives no
            // camera offset.
            coin.draw(canvas, paint);
        }

        // 如果要选择动作
        if (getEventHandler().getState() == BattleState.SELDIR) {
            // Slots 1 and 2 are flipped horizontally around their bitmap centre, offset included;
            // save and restore keep the flip from affecting anything drawn later.
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    if (slots[i].getBitmap() != null) {
                        canvas.save();
                        if (i == 1 || i == 2) {
                            canvas.scale(-1, 1, slots[i].getX()
                                    + slots[i].getBitmap().getWidth()
                                    / 2 + offsetX2, slots[i].getY()
                                    + slots[i].getBitmap().getHeight()
                                    / 2 + offsetY2);
                        }
                        slots[i].draw(canvas, offsetX2, offsetY2,
                                paint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // The hit test runs for every event action, not just presses. An enabled slot containing
        // the touch sets the heading to its index, and MOVING is entered only if steps remain;
        // every non-null slot still gets handleTouch.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].isEnabled()) {
                    if (slots[i].getBounds().contains(getTouchX(),
                            getTouchY())) {
                        getEventHandler().setHeading(i);
                        if (getEventHandler().getStepsLeft() > 0) {
                            getEventHandler().setState(BattleState.MOVING);
                        }
                    }
                }
                slots[i].handleTouch(event, getTouchX(),
                        getTouchY());
            }
        }

        // Always reports the event as consumed.
        return true;
    }
}
