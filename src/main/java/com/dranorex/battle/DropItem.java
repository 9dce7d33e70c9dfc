/*
 * Simulates one dropped item in a battle. It is launched from a source sprite with a random upward
 * speed and bounces on its own ground line, losing speed to friction, until a bounce is slow
 * enough to land. After landing it moves toward a target and is picked up on contact. With a
 * FightMapView it chases the nearest living, non-flying Fighter2, posts a collect or tip task to
 * the UI handler and removes itself from the map's bullet list. With a MapView it chases the
 * stage's event handler and removes itself from the enemy list. DropTicker calls onStart
 * repeatedly to drive it.
 */
package com.dranorex.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.control.GameUtils;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;
import com.dranorex.view.MapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

// 掉落物品管理
public final class DropItem extends AnimatedSprite{

	private MapView stage = null;
	FightMapView map = null;
	private AnimatedSprite source = null;
	private double startNanos;
	public double now;
	private float posX,posY, startX, startY;
	private float velocityX, velocityY;
	/**
	 * Share of horizontal speed lost at each ground contact, e.g. 100 becomes 85.
	 */
	private float friction = 0.15f;// 摩擦力
	private float bounceFactor = 0.35f; // 反弹时损失的速度比例
	/**
	 * Per-item landing line: the source height plus a random offset from -59 to +60 scaled units,
	 * so items from one source land at different heights.
	 */
	private float groundY = 0f;
	private float fallSpeed;
	private int alpha = 255;
	private int fadeTicks=0;
	private boolean landed=false;//道具是否落地标识
	public float gravity = MapLoader.toScreenSize(300);// 重力
	private double bounceStartNanos;
	private Bitmap shadow = null;
	/**
	 * Amount credited on gold pickup, set only through setViewWidth.
	 */
	private int value = 0;
	/**
	 * -1 marks an equipment or skill drop chosen by kind and itemId; any other value selects a
	 * folder of four animated drop images.
	 */
	private int type = -1;
	int kind = -1;
	int itemId = -1;
	int level = 1;
	private float scale = 1;

	public DropItem(MapView s, AnimatedSprite act){// 构造金币管理对象
		stage = s;
		type = 0;
		source = act;
		init();
	}

	public DropItem(FightMapView map, AnimatedSprite unit, int type){
		this.map = map;
		this.type = type;
		this.source = unit;
		init();
	}
	
	public DropItem(FightMapView map, AnimatedSprite unit, int kind, int id, int level){
		this.map = map;
		this.source = unit;
		this.kind = kind;
		this.itemId = id;
		this.level = level;
		init();
	}

	/**
	 * 初始化掉落物的图像、坐标和初速度
	 */
	private void init() {
		// A non -1 type gets four animation frames from its folder; otherwise one card image is
		// picked by kind, each kind with its own draw scale.
		if(type != -1){
			Bitmap[] bitmaps = new Bitmap[4];
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i] = BattleImages.getMapImage("ui/mapUI/dropGoods/" + type + "/" + i  + ".png");
			}
			setFrames(bitmaps);
		}else{
			Bitmap bm = null;
			switch(kind){
			case 1:
				bm = BattleImages.getCardImage("actor/weapons/" + itemId + ".png");
				scale = 0.6f;
				break;
			case 2:
				// String concatenation of the quotient and the last digit pads one-digit ids with
				// a zero: id 5 gives "05", id 123 gives "123".
				bm = BattleImages.getCardImage("actor/pendant/" + itemId / 10 + itemId % 10 + ".png");
				scale = 0.45f;
				break;
			case 3:
				bm = BattleImages.getCardImage("actor/skill/0" + itemId + ".png");
				scale = 0.4f;
				break;
			case 4:
				bm = BattleImages.getCardImage("actor/skill/1" + itemId + ".png");
				scale = 0.4f;
				break;
			}
			setFrames(bm);
		}
		
		// Battle actors drop from their own position; other sprites drop from their horizontal
		// center, with the item centered vertically against the source's height.
		if(source instanceof BattleActor){
			posX = source.getScaleX();
			startX = posX;
			posY = source.getScaleY();
			groundY = posY + MapLoader.toScreenSize( 60 - new Random().nextInt(120));
		}else{
			posX = source.getScaleX() + source.getViewWidth()/2 ;
			startX = posX;
			posY = source.getScaleY() + (source.getViewHeight()-getViewHeight()) /2 ;
			groundY = posY + MapLoader.toScreenSize( 60 - new Random().nextInt(120));
		}
		
		// For a flying Fighter, the start height and ground line come from its ground Y rather
		// than its airborne position.
		if(source instanceof Fighter){
			Fighter f = (Fighter) source;
			if(f.isFlying()){
				posY = f.getGroundY() + source.getViewHeight() / 2;
				groundY = f.getGroundY() + f.getViewHeight() + MapLoader.toScreenSize( 60 - new Random().nextInt(120));
			}
		}
		
		startY = posY;
		startNanos = System.nanoTime();
		bounceStartNanos = System.nanoTime();
		// Upward speed is -260 to -359 for actors and -220 to -319 otherwise; horizontal speed is
		// -90 to 89 or -80 to 79, all screen-scaled.
		if(source instanceof BattleActor){
			velocityY = MapLoader.toScreenSize( -260 - new Random().nextInt(100));
			velocityX = MapLoader.toScreenSize( new Random().nextInt(180 ) -90);
		}else{
			velocityY = MapLoader.toScreenSize( -220 - new Random().nextInt(100));
			velocityX = MapLoader.toScreenSize( new Random().nextInt(160 ) -80);
		}
		shadow = BattleImages.getMapImage("ui/mapUI/dropGoods/deadShadow.png");
		// In fight maps the ground line is clamped so the item's bottom stays between
		// MapLoader.iconOffsetX and iconOffsetY.
		if(map!=null){
			if(groundY + getViewHeight() > MapLoader.iconOffsetY ){
				groundY = MapLoader.iconOffsetY - getViewHeight();
			}else if(groundY + getViewHeight() < MapLoader.iconOffsetX){
				groundY = MapLoader.iconOffsetX - getViewHeight();
			}
		}
		// Length of each homing step after landing, applied once per onStart call.
		setMoveSpeed(MapLoader.toScreenSize(6.0f));
	}

	@Override
	public final void setScaleX(float scaleX) {
		this.posX = scaleX;
	}

	// 获取坐标,该方法重写
	@Override
	public final float getScaleX() {
		return posX ;
	}

	/**
	 * 绘制掉落物及其阴影，并更新碰撞区域
	 * @param canvas
	 */
	public final void draw(Canvas canvas, float offsetX, float offsetY) {
		// The collision box is rebuilt here, so the pickup test in onStart uses the box from the
		// most recent draw.
		DefaultPaint paint = new DefaultPaint();
		paint.setAlpha(alpha);
		canvas.save();
		if(type == -1)
			canvas.scale(scale, scale, posX + getViewWidth()/2 + offsetX, posY +  getViewHeight() + offsetY);
		
		BattleImages.drawBitmap(canvas, getFrames()[frameCounter], posX + offsetX, posY + offsetY, paint);
		canvas.restore();
		// The shadow is drawn unscaled, centered horizontally, with its middle on the bottom of
		// the ground line.
		BattleImages.drawBitmap(canvas, shadow, posX + (getViewWidth() - shadow.getWidth() ) / 2 + offsetX, groundY + getViewHeight() - shadow.getHeight() / 2 + offsetY, paint);
		
		float x,y,w,h;
		// Type -1 images are scaled about their bottom center, so the box shrinks to match: scale
		// 0.5 on a 100x100 view gives a 50x50 box 25 right of and 50 below posX, posY.
		if(type == -1){
			x = posX + getViewWidth() * (1 - scale) / 2;
			y = posY + getViewHeight() * (1 - scale);
			w = getViewWidth() * scale;
			h = getViewHeight() * scale;
			getCollisionBox().set(x, y, x+w, y+h);
		}else{
			// Animated drops collide only with their lower third.
			x = posX;
			y = posY + getViewHeight() * 2 / 3;
			w = getViewWidth();
			h = getViewHeight() / 3;
			getCollisionBox().set(x, y, x+w, y+h);
		}
	}

	@Override
	public final void setScaleY(float scaleY) {
		this.posY = scaleY;
	}

	@Override
	public final float getScaleY() {
		return posY;
	}


	@Override
	public final void onStart() {
		super.onStart();
		// Once landed, physics stops and the item steps toward a target on each call instead.
		if(landed){// 落地
			if(map!=null){
				//find nearest fighter
				double tmpDis = 99999.0;
				Fighter2 nearestFighter = null;

				// 查找最近的存活且未飞行的单位
				for (Fighter2 monster : (CopyOnWriteArrayList<Fighter2>) map.getAllActors()) {
					double dist = getDistance(monster.getCenter(), new FloatPoint(posX + getViewWidth() / 2, posY + getViewHeight()));
					// Only fighters within 9999 that are alive and grounded count, and the nearest
					// of them is chosen.
					if (dist <= 9999.0 && monster.getState() != UnitState.DEAD && !monster.isFlying() && (dist < tmpDis)) {
						nearestFighter = monster;
						tmpDis = dist;
					}
				}
				
				if(nearestFighter!=null){
					if(!intersects(getCollisionBox(),nearestFighter.getCollisionBox())){//未碰到目标单位
						// 获取朝向目标单位的角度
						float angle = GameUtils.angleBetween(getCollisionBox().centerX(), getCollisionBox().centerY(), nearestFighter.getCollisionBox().centerX(), nearestFighter.getCollisionBox().centerY());
						// The angle is normalized to 0-360 and turned into one step of
						// getMoveSpeed; groundY follows posY so the shadow stays under the item.
						angle = (angle + 360) % 360;
						// 获取新的坐标点
					    float newX = (float)(Math.cos(Math.toRadians(angle)) * getMoveSpeed());
						float newY = (float)(Math.sin(Math.toRadians(angle)) * getMoveSpeed());

						posX += newX;
						posY += newY;
						groundY = posY;
					}else{
						// 执行物体拾取逻辑
						if(type == 0 || type == 1){
							map.activity.uiHandler.post(new DropItemCollectTask(this));
						}else if(type == -1){
							map.activity.uiHandler.post( new DropItemTipTask(this));
						}
						// Leaving the bullet list stops DropTicker from advancing the item.
						map.getBullets().remove(this);
					}
				}
			}else if (stage != null){
		    	//检测是否与player对象相交
				if(intersects(getCollisionBox(), stage.getEventHandler().getCollisionBox())){
					// Contact with the event handler removes the item from the list DropTicker
					// walks.
					stage.getEnemyList().remove(this);
				}else{
					float angle = GameUtils.angleBetween(getCollisionBox().centerX(), getCollisionBox().centerY(),
							stage.getEventHandler().getCollisionBox().centerX(),
							stage.getEventHandler().getCollisionBox().centerY());
					angle = (angle + 360) % 360;

					// 获取新的坐标点
				    float newX = (float)(Math.cos(Math.toRadians(angle)) * getMoveSpeed());
					float newY = (float)(Math.sin(Math.toRadians(angle)) * getMoveSpeed());

					posX += newX;
					posY += newY;
					groundY = posY;
				}
			}
			return;
		}
		
		now = System.nanoTime();
		// Update horizontal movement
	    double curTime = ((now - startNanos) / 1000) / 1000 / 1000;// 计算当前时间          更新横坐标的位置 
	    posX = (int) (startX + velocityX * curTime);

		// The vertical clock divides by 600 rather than 1000, so it runs about 1.67 times real
		// time and the arc plays faster.
		curTime = ((now - bounceStartNanos) / 600) / 1000 / 1000;// Update vertical movement (gravity)
		posY = (int) (startY + velocityY * curTime + curTime * curTime * gravity / 2.0);
		
		fallSpeed = (float) (velocityY + curTime * gravity);   //速度增大
		
		// 上升到最高点
		if (velocityY < 0 && Math.abs(fallSpeed) <= 30) {
			bounceStartNanos = System.nanoTime();// 计算反弹时间
			velocityY = fallSpeed = 0;
			startY = posY;
		}
		// When the item reaches the ground while falling, horizontal speed keeps 85% and vertical
		// speed reverses, keeping 65%: falling at 200 gives -130; a result under 60 in size means
		// it has landed.
		if (posY >= groundY && fallSpeed > 0) {
			velocityX = velocityX * (1 -friction);// 摩擦力导致的速度下降
			fallSpeed = 0 - fallSpeed * (1 - bounceFactor); // 反弹后速度反向并衰减
			if (Math.abs(fallSpeed) < 60.0f){ 
				landed = true;
			}else{
				// Otherwise both clocks restart from the current position with the smaller upward
				// speed.
				startX = posX;
				startNanos = System.nanoTime();// 计算水平时间

				startY = posY;
				bounceStartNanos = System.nanoTime();// 计算反弹时间

				velocityY = fallSpeed;			// 重新计算地面的跳跃速度
			}
		}

	}
	
	/**
	 * Sets the pickup value, not a width.
	 */
	public final void setViewWidth(int width){
		this.value = width;
	}
	
	public final float getGroundY(){
		return this.groundY;
	}

	public final int getValue() {
		return value;
	}

}
