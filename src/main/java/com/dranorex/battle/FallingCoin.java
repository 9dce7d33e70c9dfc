/*
 * Animates one coin thrown from near the bottom-right of the stage. It flies up and left and
 * bounces with friction until a bounce is slow enough, then settles and shows an icon for its
 * amount. If it settles while the event handler is WAITING, it takes an amount of 1 to 6, or a
 * fixed one. Once every coin in the stage's cached list has settled that way, their sum becomes
 * the handler's steps left and the handler switches to MOVING. CoinFallTask drives onStart and
 * CoinRefreshTask drives nextFrame.
 */
package com.dranorex.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

// 金币掉落对象
public final class FallingCoin extends AnimatedSprite {
	
	private MapView stage;
	private float startX, startY;
	private double startNanos;
	public double now;
	private float velocityX, velocityY;
	/**
	 * Each ground hit keeps 65% of horizontal speed.
	 */
	private float friction = 0.35f;
	private float bounceFactor = 0.5f; // 反弹时损失的速度比例
	private float groundY = 0f;
	private float fallSpeed;
	private boolean airborne=false;
	public float gravity = MapLoader.toScreenSize(900); // 重力
	private double bounceStartNanos;
	/**
	 * Ranges from 1 to 6 once set; it selects diceIconFrames[amount-1] when the coin is drawn
	 * settled.
	 */
	private int amount = 1;
	/**
	 * -1 means the amount is random; any other value is set through setViewWidth.
	 */
	private int fixedAmount = -1;
	
	/**
	 * Set only when the coin settles while the handler is WAITING; every cached coin needs it
	 * before movement starts.
	 */
	private boolean collected = false;

	/**
	 * 构造函数,初始化下落的位置和速度
	 * 
	 * @param scene
	 */
	public FallingCoin(MapView scene) {
		stage = scene;
		airborne = true;
		// Animation properties
		setFrames(BattleImages.diceAnimFrames);// 加载下落中的动画效果
		// Starts 180 scaled units in from the right and bottom edges; the ground line is set 200
		// from the bottom, 20 above the start.
		setScaleX( (MapLoader.screenWidth - MapLoader.toScreenSize(180)) );// 初始坐标
		startX = getScaleX();// 初始坐标
		setScaleY((MapLoader.screenHeight - MapLoader.toScreenSize(180)));
		startY = scaleY;// 初始坐标

		startNanos = System.nanoTime();
		bounceStartNanos = System.nanoTime();
		
		velocityY =  MapLoader.toScreenSize(-400 - new Random().nextInt(80)); // 初始速度
		velocityX =  MapLoader.toScreenSize(-360 - new Random().nextInt(80)); // 初始速度
		
		groundY = MapLoader.screenHeight - MapLoader.toScreenSize(200);// 终点坐标
	}

	// 带初速度偏移的构造函数
	public FallingCoin(MapView scene, int offsetX, int offsetY) {
		stage = scene;
		airborne = true;

		// Animation properties
		setFrames(BattleImages.diceAnimFrames);// 加载下落中的动画效果
		setScaleX( (MapLoader.screenWidth - MapLoader.toScreenSize(180)) );// 初始坐标
		startX = getScaleX();// 初始坐标
		setScaleY((MapLoader.screenHeight - MapLoader.toScreenSize(180)));

		startY = scaleY;// 初始坐标

		startNanos = System.nanoTime();
		bounceStartNanos = System.nanoTime();
		// Offsets shift the random ranges before scaling: offsetX 40 moves the horizontal speed
		// from -360..-439 to -320..-399.
		velocityY =  MapLoader.toScreenSize(-400 - new Random().nextInt(80) + offsetY); // 初始速度
		velocityX =  MapLoader.toScreenSize(-360 - new Random().nextInt(80) + offsetX); // 初始速度
		groundY = MapLoader.screenHeight - MapLoader.toScreenSize(200);// 终点坐标
	}

	/**
	 * 绘制
	 * @param canvas
	 */
	public final void draw(Canvas canvas, Paint paint) {
		// Airborne coins show the current animation frame; settled coins show the amount icon,
		// centered horizontally with its bottom on the ground line.
		if(airborne){
			BattleImages.drawBitmap(canvas, getFrames()[frameCounter], getScaleX()+0f, getScaleY()+0f, paint);
		}else{
			BattleImages.drawBitmap(canvas, BattleImages.diceIconFrames[amount-1] , getScaleX() + ( getViewWidth()- BattleImages.diceIconFrames[amount-1].getWidth()) / 2 +0f, groundY + getViewHeight()- BattleImages.diceIconFrames[amount-1].getHeight() +0f, paint);
		}
	}


	@Override
	public final void onStart() {
		super.onStart();
		if(airborne){
			now = System.nanoTime();
		    // Update horizontal movement
	        double curTime = ((now - startNanos) / 1000) / 1000 / 1000;// 计算当前时间          更新横坐标的位置 
	        
	        // Positions are truncated to whole pixels.
	        float newX = (int) (startX + velocityX * curTime);
	        setScaleX( newX );
	        // As in DropItem, dividing by 600 makes the vertical clock run about 1.67 times faster
	        // than real time.
	        curTime = ((now - bounceStartNanos) / 600) / 1000 / 1000;// Update vertical movement (gravity)
			
			float newY = (int) (startY + velocityY * curTime + curTime * curTime * gravity / 2.0);
			fallSpeed = (float) (velocityY + curTime * gravity);   //速度增大
			
			setScaleY(newY);
			
			// 上升到最高点
			if (velocityY < 0 && Math.abs(fallSpeed) <= 30) {
				bounceStartNanos = System.nanoTime();// 计算反弹时间
				velocityY = fallSpeed = 0;
				startY = getScaleY();
			}
			// A ground hit while falling reverses the vertical speed at half strength, so 300
			// becomes -150; under 60 in size, the coin snaps to the ground and settles.
			if (getScaleY() >= groundY && fallSpeed > 0) {
				velocityX = velocityX * (1 -friction);// 摩擦力导致的速度下降
				fallSpeed = 0 - fallSpeed * (1 - bounceFactor); // 反弹后速度反向并衰减
				if (Math.abs(fallSpeed) < 60.0f){ 
					setScaleY(groundY);
					airborne = false;
					
					// If the coin settles in any other state, it keeps amount 1 and collected
					// stays false.
					if(stage.getEventHandler().getState() == BattleState.WAITING){//生成金币，并判定是否可以进入自动漫游模式
			        	collected =true;
			        	if(fixedAmount!=-1){
			        		amount = fixedAmount;
			        	}else{
			        		amount = new Random().nextInt(6) + 1;// 随机生成1-6个数字
			        	}
			        	// Guards a fixed amount of zero or below.
			        	if(amount<=0){// 修正：至少一颗金币
			        		amount = 1;
			        	}
			        	//如果所有的金币都出现了，则改变角色状态。
			        	int viewWidth = 0;
			        	boolean allCollected = true;
			        	CopyOnWriteArrayList<FallingCoin> cachedItems = stage.getCachedItems();
						for(FallingCoin f : cachedItems){
							viewWidth += f.amount;
							if(!f.collected){
								allCollected = false;
							}
						}	
						if(allCollected){
							stage.getEventHandler().setStepsLeft(viewWidth);
							stage.getEventHandler().findOpenDirections(); 
							// The handler moves only if it is still WAITING after
							// findOpenDirections.
							if(stage.getEventHandler().getState() == BattleState.WAITING){
								stage.getEventHandler().setState(BattleState.MOVING);
							}
						}  

			        }
				}else{
					// A strong bounce restarts both clocks from the current spot with the reduced
					// upward speed.
					startX = getScaleX();
					startNanos = System.nanoTime();
					startY = getScaleY();
					bounceStartNanos = System.nanoTime();
					velocityY = fallSpeed;			// 重新计算地面的跳跃速度
				}
				
			}
		}
	}

	/**
	 * Sets the fixed amount used when the coin settles, in place of a random one.
	 */
	public final void setViewWidth(int width) {
		fixedAmount = width;
	}

}
