/*
 * Builds the screen where one chosen general card is strengthened by consuming other owned cards.
 * init rebuilds the layout with the selected card, a change button, a three-column grid of the
 * other candidate cards and a disabled confirm button. showEatExp slides those controls off, adds
 * a box with the card's icon, level text and experience bar, and turns the given experience values
 * into a gain per tick. expUpdateRunable, once posted, applies that gain on the activity's UI
 * handler until its countdown ends, then saves the card, deletes the consumed cards and calls init
 * again. The nested dialog picks the selected card, and setDestory copies the lock flag to the
 * menu screen so the click handlers here ignore taps while it is set.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.control.TouchGridView;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.card.NoviceGuideDialog;
import com.dranorex.view.control.GeneralCardImg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeneralUpgradeView extends BaseLayout{
	RelativeLayout.LayoutParams params = null;
	Bitmap bitmap = null;
	SquadData squadData = null;

	private GeneralCardImg nowSelGeneralCardImg = null;
	UserCardData nowSelUserCardData = null;
	private RelativeLayout generalCardLayout = null;
	TouchGridView generalGridView = null;
	private TDBitmapButton changeButton = null;
	TDBitmapButton confirmButton = null;

	/**
	 * Candidate cards shown in the grid; init reloads it without the selected card, and
	 * isSelUserCard is indexed the same way.
	 */
	CopyOnWriteArrayList  gridUserCardDataList = new CopyOnWriteArrayList ();
	/**
	 * One flag per entry of gridUserCardDataList at the same index, recreated together with the
	 * list in init; the final step of expUpdateRunable deletes every card whose flag is true.
	 */
	boolean [] isSelUserCard = null;
	int selUserCardCount = 0; 
    MenuScreen mainView = null;
	MHJZActivity father;
	/**
	 * True from showEatExp until the next init, so regaining window focus during consumption keeps
	 * the view locked.
	 */
	private boolean isStartEatExp = false;
	
	RelativeLayout updateLayout = null;
	TDImageView updateBoxBg = null;
	private TDImageView ltAnimImageView = null;
	private RelativeLayout actorIconLayout = null;
	TDImageView updateAnimImageView = null;
	Bitmap updateAnimBitmap = null;
	int updateAnimFrameIndex = 0;
	BitmapProgressBar expBar = null;
	OutlineTextView2 levelTextView = null;
	
	/**
	 * Ticks left in the experience animation: reset to 100 by showEatExp and lowered by one per
	 * run, so at 30 ms per repost the bar fills for roughly three seconds before the result is
	 * saved.
	 */
	int updateSpeedCount = 100;
	/**
	 * Experience added per tick. Example: values 250 and 1049 give (int)(2.5+0.5)=3 and
	 * (int)(10.49+0.5)=10, so 13 per tick and about 1300 over 100 ticks.
	 */
	int nowUpdateExpValue = 0;
	private ArrayList allExpList = new ArrayList();
	int expValue = 0;
	
	/**
	 * The squad with squadID 0 is loaded before init; nowSelUserCardData is still null here, so
	 * the first layout reloads no candidates and gives the grid no adapter.
	 */
	public GeneralUpgradeView(MenuScreen mainView){
		super(mainView.activity);
		clearAnimation();
		this.mainView = mainView;
		father = mainView.activity;
        squadData =  SquadData.getSquadData(MHJZActivity.getCurrentUserId(), "squadID = 0");
		init();

		//显示出新用的武将可升级提示
		if(MHJZActivity.getCurrentUser().getNoviceGuideID() == 3){
			NoviceGuideDialog sgd = new NoviceGuideDialog(father, -1, this.getResources().getStringArray(R.array.upgradeTipMsgs)[0]);
			sgd.show();
		}
	}

    /**
     * Needs nowSelUserCardData set and the controls from init in place, because both are read
     * below; the lock is set first so no tap starts a second run.
     */
    final void showEatExp(ArrayList allExpList){
    	isStartEatExp = true;
		setDestory(true);
    	this.allExpList = allExpList;
    	updateSpeedCount = 100;
    	
    	// Each element must be an Integer; every value is divided by 100 and rounded half up
    	// before being added.
    	for(Iterator iter = allExpList.iterator(); iter.hasNext();){
    		nowUpdateExpValue += (int)(((Integer)iter.next()).intValue()/100.0 + 0.5);
    	}
    	// Keeps progress moving for tiny inputs: a single value of 40 gives (int)(0.4+0.5)=0,
    	// which becomes 1.
    	if(nowUpdateExpValue == 0){
    		nowUpdateExpValue = 1;
    	}

		//动画效果
    	TranslateAnimation a1 = new TranslateAnimation( 0, -MapLoader.screenWidth / 2, 0, 0);
		a1.setFillAfter(true);
		a1.setDuration(500);
		a1.setInterpolator(new LinearInterpolator());
		nowSelGeneralCardImg.startAnimation(a1);

		a1 = new TranslateAnimation( 0, -MapLoader.screenWidth / 2, 0, 0);
		a1.setFillAfter(true);
		a1.setDuration(500);
		a1.setInterpolator(new LinearInterpolator());
		changeButton.startAnimation(a1);
		
		
		a1 = new TranslateAnimation( 0, MapLoader.screenWidth * 2/3, 0, 0);
		a1.setFillAfter(true);
		a1.setDuration(500);
		a1.setInterpolator(new LinearInterpolator());
		generalCardLayout.startAnimation(a1);
		a1.setAnimationListener(new HideGeneralGridListener(this));


		a1 = new TranslateAnimation( 0, MapLoader.screenWidth / 2, 0, 0);
		a1.setFillAfter(true);
		a1.setDuration(500);
		a1.setInterpolator(new LinearInterpolator());
		confirmButton.startAnimation(a1);

		/**************     升级的画面添加      ***************/
		updateLayout = new RelativeLayout(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(489));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		updateLayout.setLayoutParams(params);
		addView(updateLayout);
		
		
		updateBoxBg = new TDImageView(father);
		// Ids 1, 2, 3, 4 and 7 only need to be unique inside updateLayout, where the
		// RelativeLayout rules look them up; actorIconLayout reuses 1 to 3 for its own children.
		updateBoxBg.setId(1);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgSyntheticBigBox.png");
		params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 1.2f), (int)(bitmap.getHeight() * 1.2f));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		updateBoxBg.setLayoutParams(params);
		updateBoxBg.setImage(bitmap);
		// Clears the shared bitmap field once the image is handed to the view.
		bitmap = null;
		updateLayout.addView(updateBoxBg);
		
		
		// The box pops in from zero to full size around its centre over one second, overshooting
		// slightly before settling.
		ScaleAnimation as1 = new ScaleAnimation( 0,1,0,1, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		as1.setDuration(1000);
		as1.setInterpolator(new OvershootInterpolator());
		updateBoxBg.startAnimation(as1);

		//背经流水效果
		ltAnimImageView = new TDImageView(father);
		ltAnimImageView.setId(2);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTAnim.png");
		params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 1f), (int)(bitmap.getHeight() * 1f));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ltAnimImageView.setLayoutParams(params);
		ltAnimImageView.setImageBitmap(bitmap);
		updateLayout.addView(ltAnimImageView);

		// Background ring spins 360 degrees every 3 seconds; a repeat count of -1 is
		// Animation.INFINITE, so it turns until cleared.
		RotateAnimation ras = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		ras.setDuration(3000);
		ras.setInterpolator(new LinearInterpolator());
		ras.setRepeatCount(-1);
		ltAnimImageView.startAnimation(ras);
		
		//武将头像，等级
		actorIconLayout = new RelativeLayout(father);
		actorIconLayout.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		actorIconLayout.setLayoutParams(params);
		updateLayout.addView(actorIconLayout);
		
		ImageView actorIconBg = new ImageView(father);
		actorIconBg.setId(1);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		actorIconBg.setLayoutParams(params);
		bitmap = BattleImages.getMapImage("ui/mapUI/UI/imgActorIconBg.png");
		actorIconBg.setImageBitmap(bitmap);
		actorIconLayout.addView(actorIconBg);


		ImageView actorIcon = new ImageView(father);
		actorIcon.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Icon sits at the background's top-left corner, pushed in by 27 and 8 scaled units.
		params.addRule(RelativeLayout.ALIGN_LEFT, actorIconBg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, actorIconBg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(27), MapLoader.toScreenSizeInt(8), 0, 0);
		actorIcon.setLayoutParams(params);
		// Icon path is built from the selected general's card ID.
		actorIcon.setImageBitmap(BattleImages.getMapImage("actor/general/icon/"+nowSelUserCardData.getGeneralData().getCardID()+".png"));
		actorIconLayout.addView(actorIcon);

		
		levelTextView = new OutlineTextView2(father);
		levelTextView.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Level text is pinned to the icon's top-right corner.
		params.addRule(RelativeLayout.ALIGN_RIGHT, actorIcon.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, actorIcon.getId());
		levelTextView.setLayoutParams(params);
		levelTextView.setTextSize(24);
		levelTextView.setTypeface(Typeface.DEFAULT_BOLD);
		levelTextView.setStrokeColor(0xFF502003);
		levelTextView.setText("Lv "+nowSelUserCardData.getLevel());
		actorIconLayout.addView(levelTextView);

		//升级动画
		updateAnimImageView = new TDImageView(father);
		updateAnimImageView.setId(4);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		updateAnimImageView.setLayoutParams(params);
		updateLayout.addView(updateAnimImageView);
   		
		//武将升级经验条
		expBar = new BitmapProgressBar(father);
		expBar.setId(7);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(186), MapLoader.toScreenSizeInt(24));
		params.addRule(RelativeLayout.BELOW, actorIconLayout.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, MapLoader.toScreenSizeInt(20), 0, 0);
		expBar.setLayoutParams(params);
		expBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgUpdateExpBarBG.png"), BattleImages.getEffectImage("ui/mainUI/imgUpdateExpBarFG.png"));
        // Bar maximum is the experience needed for the next level, and progress is the current
        // experience.
        expBar.setMax(nowSelUserCardData.getGeneralData().getExpValue());
		expBar.setProgress(nowSelUserCardData.getNowExp());
		expBar.setSecondaryProgress(0);
		updateLayout.addView(expBar);


		// The whole box scales in and, with fillAfter, stays at full size until expUpdateRunable's
		// last step clears the animation.
		ScaleAnimation updateAs1 = new ScaleAnimation( 0,1,0,1, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		updateAs1.setFillAfter(true);
		updateAs1.setDuration(1000);
		updateLayout.startAnimation(updateAs1);
		as1.setAnimationListener(new UpgradeBoxSpinListener(this));
   	}
	
	//吃经验的线程
	Runnable expUpdateRunable = new Runnable(){
		public void run() {
			expValue = nowSelUserCardData.getNowExp() + nowUpdateExpValue;
			if(expValue < nowSelUserCardData.getGeneralData().getExpValue()){
				nowSelUserCardData.setNowExp(expValue);
			}else{
				nowSelUserCardData.setLevel(nowSelUserCardData.getLevel()+1);
				nowSelUserCardData.setNowExp(expValue-nowSelUserCardData.getGeneralData().getExpValue());
				// The float product cast to int stops at Integer.MAX_VALUE, and the next line caps
				// it at 2,000,000,000.
				int nextExpValue = (int)(nowSelUserCardData.getGeneralData().getExpValue() * 1.185f);
				nextExpValue = nextExpValue<=2000000000?nextExpValue:2000000000;
				// The raised threshold goes into the general data object; the database writes at
				// the end cover nowExp and level.
				nowSelUserCardData.getGeneralData().setExpValue(nextExpValue);
				
				levelTextView.setText("Lv " + nowSelUserCardData.getLevel());

				// Starts the level-up flash on the UI handler.
				father.uiHandler.post(updateAnimRunnable);
				ToastUtil.showMessage(father, father.getResources().getString(R.string.upgradeLevelFinish, nowSelUserCardData.getGeneralData().getName(), nowSelUserCardData.getLevel()), 1);
			}

			// Updated on every tick, so after a level-up the bar's maximum already holds the new
			// threshold.
			expBar.setMax(nowSelUserCardData.getGeneralData().getExpValue());
			expBar.setProgress(nowSelUserCardData.getNowExp());

			updateSpeedCount--;
			if(updateSpeedCount<=0){
				
				// Final step runs once, on the UI handler, after the countdown reaches zero.
				father.uiHandler.post(new Runnable(){
					public void run(){

						// Removes the filled-after scale, which resets updateLayout's transform
						// before init rebuilds the view.
						updateLayout.clearAnimation();
						// Writes nowExp and level to the current user's card table, matched by
						// sortID 0 and the card's serial.
						DBManager.updateData("UserCardData"+MHJZActivity.getCurrentUserId(), "nowExp", nowSelUserCardData.getNowExp(), "sortID = 0 and serialID = '"+nowSelUserCardData.getSerialID()+"'");
						DBManager.updateData("UserCardData"+MHJZActivity.getCurrentUserId(), "level", nowSelUserCardData.getLevel(), "sortID = 0 and serialID = '"+nowSelUserCardData.getSerialID()+"'");
						
						// Reloads the card so the in-memory object matches the stored row.
						nowSelUserCardData = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(),"sortID = 0 and serialID = '"+nowSelUserCardData.getSerialID()+"'");
						// Updates two achievement entries, one with the new level and one with 1.
						AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 3, nowSelUserCardData.getLevel());
						AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 104, 1);
						
				        // Reloads the squad so the slot serials compared below are current.
				        squadData =  SquadData.getSquadData(MHJZActivity.getCurrentUserId(), "squadID = 0");

				        //吃掉其它经验卡
						String [] mainSerial = new String[5];
						mainSerial[0] = squadData.getSlotSerial0(); 
						mainSerial[1] = squadData.getSlotSerial1(); 
						mainSerial[2] = squadData.getSlotSerial2(); 
						mainSerial[3] = squadData.getSlotSerial3(); 
						mainSerial[4] = squadData.getSlotSerial4();
						// For each flagged candidate, rows with sortID 3 and 4 linked by
						// usedInSerialID are deleted, rows with sortID 1 and 2 are unlinked by
						// blanking usedInSerialID, and then the card row itself is deleted.
						for(int i=0; i<gridUserCardDataList.size(); i++){
							if(isSelUserCard[i] == false){
								continue;
							}else{
								UserCardData removeUseCard = (UserCardData)(gridUserCardDataList.get(i));
								DBManager.delete("UserCardData"+MHJZActivity.getCurrentUserId(), "sortID = 3 and usedInSerialID = '"+removeUseCard.getSerialID()+"'");
								DBManager.delete("UserCardData"+MHJZActivity.getCurrentUserId(), "sortID = 4 and usedInSerialID = '"+removeUseCard.getSerialID()+"'");
								DBManager.updateData("UserCardData"+MHJZActivity.getCurrentUserId(), "usedInSerialID", "", "sortID = 1 and usedInSerialID = '"+removeUseCard.getSerialID()+"'");
								DBManager.updateData("UserCardData"+MHJZActivity.getCurrentUserId(), "usedInSerialID", "", "sortID = 2 and usedInSerialID = '"+removeUseCard.getSerialID()+"'");
								DBManager.delete("UserCardData"+MHJZActivity.getCurrentUserId(), "sortID = 0 and SerialID = '"+removeUseCard.getSerialID()+"'");
								// Any squad slot still holding a consumed card's serial is
								// cleared.
								for(int j=0; j<5; j++){
									if(mainSerial[j].equals(removeUseCard.getSerialID())){
										DBManager.updateData("SquadData"+MHJZActivity.getCurrentUserId(), "slotSerial"+j, "", "squadID = " + squadData.getSquadID());
									}
								}
							}
						}
						
				        // The level in this message comes from the general data object, while the
				        // level text above uses the card's own level.
				        ToastUtil.showMessage(father, father.getResources().getString(R.string.upgradeFinish, nowSelUserCardData.getGeneralData().getName(), nowSelUserCardData.getGeneralData().getLevel()), 1);

						mainView.refreshStatus(true);
						
						// Rebuilds the screen with the same selected card; the reloaded candidate
						// list no longer contains the consumed cards, and the lock and
						// isStartEatExp are cleared.
						init();
						
						
						//检查是否完成新手第三步引导
						if(MHJZActivity.getCurrentUser().getNoviceGuideID() == 3){
							//完成新手引导, 获金币
							DBManager.updateData("UserData"+MHJZActivity.getCurrentUserId(), "goldValue", MHJZActivity.getCurrentUser().getGoldValue()+1000);
							// Moving the guide from step 3 to 4 keeps both this reward and the
							// constructor's tip from repeating; the line above adds 1000 to the
							// user's current gold.
							DBManager.updateData("UserData"+MHJZActivity.getCurrentUserId(), "noviceGuideID", 4);
							ToastUtil.showMessage(father, "完成新手指引，奖励1000金币", 0);
							mainView.refreshStatus(false);
							mainView.showNoviceGuide(false);
						}

					}					
				});
			}else{
				// Reposts itself every 30 ms while ticks remain.
				father.uiHandler.postDelayed(expUpdateRunable, 30);
			}
    	}
	};
	
	/**
	 * Advances the frame index modulo 16 and reposts every 60 ms until it reaches 15, but only
	 * while the view is shown. The index is never reset: the first run plays frames 1 to 15, and
	 * later runs wrap from 15 to 0 and play all 16.
	 */
	Runnable updateAnimRunnable = new Runnable(){
		public void run(){
			
			if(updateAnimImageView != null && updateAnimImageView.isShown()){
				updateAnimFrameIndex = (updateAnimFrameIndex + 1)%16;
	    		updateAnimBitmap = BattleImages.getCardImage("actor/effect/202"+updateAnimFrameIndex+".png");

				params = (RelativeLayout.LayoutParams)updateAnimImageView.getLayoutParams();
				params.width = (int)(bitmap.getWidth()* MHJZActivity.getUniformScale() * 2.5f);
				params.height = (int)(bitmap.getHeight()* MHJZActivity.getUniformScale() * 2.5f);
				updateAnimImageView.setLayoutParams(params);

				
	    		updateAnimImageView.setImage(updateAnimBitmap);
	    		updateAnimBitmap = null;

	    		if(updateAnimFrameIndex < 15){
	    			father.uiHandler.postDelayed(updateAnimRunnable, 60);
	    		}
			}
		}
	};
	
	/**
	 * Rebuilds every child: old views are removed, the candidates are reloaded and their flags
	 * reset, the lock is released, and then the card, buttons and grid are laid out again.
	 */
	public void init(){
		if(generalCardLayout != null){
			generalCardLayout.removeAllViews();
		}
		removeAllViews();
		
		gridUserCardDataList.clear();
		if(nowSelUserCardData != null){
			// Excluding the selected card's serial keeps it from consuming itself.
			gridUserCardDataList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 0 and serialID != '"+nowSelUserCardData.getSerialID()+"'");
			isSelUserCard = new boolean[gridUserCardDataList.size()];
			selUserCardCount = 0;
		}
		
		// Goes through the override below, so the menu screen is unlocked as well.
		this.setDestory(false);
		isStartEatExp = false;
		/***********************************************************
		 * 合成武将显示
		 ***********************************************************/
		nowSelGeneralCardImg = new GeneralCardImg(father, nowSelUserCardData, 0.72f, false);
		nowSelGeneralCardImg.setId(1);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(MapLoader.centerOffsetX, MapLoader.toScreenSizeInt(10), 0, 0);
		nowSelGeneralCardImg.setLayoutParams(params);
		addView(nowSelGeneralCardImg);
		// Locks before opening the selection dialog, so a second tap is ignored until the lock is
		// released.
		nowSelGeneralCardImg.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(isDestory() == false){
					setDestory(true);
					father.getEngine().playSound(0);
					new GeneralCardSelView(father).show();
				}
			}
		});
		    
		/***********************************************************
		 * 改换按钮
		 ***********************************************************/
		changeButton = new TDBitmapButton(father);
		changeButton.setId(2);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, nowSelGeneralCardImg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, nowSelGeneralCardImg.getId());
		// Placed relative to the card's top-left, 100 scaled units in and 408 down.
		params.setMargins(MapLoader.toScreenSizeInt(100), MapLoader.toScreenSizeInt(408), 0, 0);
		changeButton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btChange.png");
		changeButton.setImage(bitmap);
		bitmap = null;
		addView(changeButton);
		changeButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(isDestory() == false){
					setDestory(true);
					father.getEngine().playSound(0);
					new GeneralCardSelView(father).show();
				}
			}
		});

		/***********************************************************
		 * 可合成武将候选
		 ***********************************************************/
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralGVBox.png");
		generalCardLayout = new RelativeLayout(father);
		generalCardLayout.setId(3);
		generalCardLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.centerOffsetX, 0);
		generalCardLayout.setLayoutParams(params);
		addView(generalCardLayout);
		
		
		//已拥有武将显示表
		generalGridView = new TouchGridView(father);
		generalGridView.setId(1);
		params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight() - MapLoader.toScreenSizeInt(30));
		bitmap = null;
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		generalGridView.setLayoutParams(params);
		// A transparent selector hides the grid's default highlight.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.TRANSPARENT));
		generalGridView.setSelector(drawable);
		generalGridView.setHorizontalSpacing(MapLoader.toScreenSizeInt(4));
		generalGridView.setVerticalSpacing(MapLoader.toScreenSizeInt(4));
		generalGridView.setNumColumns(3);
		generalCardLayout.addView(generalGridView);
		// Without a selected card the grid stays empty.
		if(nowSelUserCardData != null){
			generalGridView.setAdapter(new GeneralGridAdapter(this));
		}
		    
		
		/***********************************************************
		 * 按钮
		 ***********************************************************/
		confirmButton = new TDBitmapButton(father);
		changeButton.setId(4);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, generalCardLayout.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, generalCardLayout.getId());
		params.setMargins(MapLoader.toScreenSizeInt(195), MapLoader.toScreenSizeInt(408), 0, 0);
		confirmButton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btStrengthen.png");
		confirmButton.setImage(bitmap);
		bitmap = null;
		// Confirm starts disabled on every rebuild.
		confirmButton.setEnabled(false);
		addView(confirmButton);
		confirmButton.setOnClickListener(new UpgradeConfirmClickListener(this));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			setDestory(isStartEatExp);
		}else{
			setDestory(true);
		}
		ToastUtil.cancel();
	}

	@Override
	public void setDestory(boolean isDestory){
		super.setDestory(isDestory);
		mainView.setDestory(isDestory);
	}
	
	//选择武将的弹出框
    class GeneralCardSelView extends BaseDialog {
		/**
		 * Shadows the outer field but holds the same activity passed in by the outer view.
		 */
		MHJZActivity father = null;
		private RelativeLayout mainLayout = null;
		RelativeLayout.LayoutParams params = null;
		Bitmap bitmap = null;
		
		private TouchGridView touchGridView = null;
		private ArrayList userCardDataList = null;
	   	Bitmap maskBitmap = null;
	   	Bitmap selBitmap = null;

    	public GeneralCardSelView(final MHJZActivity activity){
    		super(activity);
    		userCardDataList = new ArrayList();
    		father = activity;
    	}

    	protected void onCreate(Bundle savedInstanceState) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // The query already filters on sortID 0; the loop checks it again while copying into
            // the plain list the adapter reads.
            CopyOnWriteArrayList allUserCardDataList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 0");
            for(int i=0; i<allUserCardDataList.size(); i++){
            	if(((UserCardData)(allUserCardDataList.get(i))).getSortID() == 0){
        			userCardDataList.add(allUserCardDataList.get(i));
            	}
            }
            allUserCardDataList = null;
            
            bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralSelBox.png");
            mainLayout = new RelativeLayout(father);
            mainLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            params = new RelativeLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
        	params.addRule(RelativeLayout.CENTER_IN_PARENT);
        	mainLayout.setLayoutParams(params);
            setContentView(mainLayout);

    		
    		touchGridView = new TouchGridView(father);
    		touchGridView.setId(1);
			// Grid uses the dialog background's width and is 30 scaled units shorter.
			params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()-MapLoader.toScreenSizeInt(30));
			bitmap = null;
			params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
			touchGridView.setLayoutParams(params);
    		mainLayout.addView(touchGridView);
    		touchGridView.setAdapter(new BaseAdapter() {
                public int getCount() {
                    return userCardDataList.size();
                }
                
                public Object getItem(int position) {
                    return position;
                }
                
                public long getItemId(int position) {
                    return position;
                }
                
                // Builds a fresh card view at 0.65 scale for every position without reusing
                // convertView.
                public View getView(int position, View convertView, ViewGroup parent) {
        			GeneralCardImg generalView = new GeneralCardImg(father, (UserCardData)userCardDataList.get(position), 0.65f, false);
                    return generalView;
                }
            });

    		touchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The first tap locks the dialog, so repeated taps during closing do nothing.
					if(isDestory()){
						return;
					}
					
					setDestory(true);
					// Sets the outer field before the outer init, so the rebuild loads candidates
					// for the new card.
					nowSelUserCardData = (UserCardData)userCardDataList.get(position);
					GeneralUpgradeView.this.init();
					cancel();
				}
    		});
    	}

        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
        	// The dialog is locked whenever it lacks focus.
        	setDestory(!hasFocus);
        }
    	
	    //列表为空时提示并关闭
	    void repaintImageView(){
			// Unlocks the dialog, then closes it with a message when there are no cards to show.
			this.setDestory(false);
    		if(userCardDataList == null || userCardDataList.size()==0){
    			ToastUtil.showMessage(father, "没有合成用的武将卡", 0);
    			cancel();
    		}
	    }

	    //设置是否钉住
	    public void setDestory(boolean isDestory){
	   		super.setDestory(isDestory);
	   		// Locking drops both bitmap references and ends with both fields null in every case;
	   		// the identity checks also cover the two fields holding the same bitmap.
	   		if(isDestory){
	   			Bitmap tempBitmap;
	   			tempBitmap = maskBitmap;
	   			maskBitmap = null;
	    		if(tempBitmap != null && tempBitmap == selBitmap){
	    			selBitmap = null;
	    		}
	   			tempBitmap = null;
	   			
	   			tempBitmap = selBitmap;
	   			selBitmap = null;
	    		if(tempBitmap != null && tempBitmap == maskBitmap){
	    			maskBitmap = null;
	    		}
	    		tempBitmap = null;
	   		}else{
	   			// Both images are loaded together, keyed on the mask being absent.
	   			if(maskBitmap == null){
	   				maskBitmap = BattleImages.getMapImage("ui/mapUI/UI/imgMask.png");
	   				selBitmap = BattleImages.getEffectImage("ui/cardUI/imgSel.png");
	   			}
	   		}
	    }
	}
}
