/*
 * Shows one general's card and lets the player pick a skill card to attach to that general. init
 * loads the player's skill cards of the requested sort whose usedInSerialID column is empty, then
 * draws the general's card and a pulsing level badge. It fills a horizontal list with those cards
 * and opens the detail panel for the first one. Tapping a list item rebuilds the panel through
 * showMsgLayout. The panel's learn button writes the attachment to the database, copies the skill
 * into generalMsgView's card and leaves the screen. When the view was built from a MenuScreen, the
 * panel also has a sell button.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.SkillData;
import com.dranorex.db.UserCardData;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.SkillCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public class SkillCardView extends BaseLayout{
	MHJZActivity father;
	TDHorizontalListView cardListView = null;
	/**
	 * Skill cards backing the horizontal list. The adapter reads its size and entries on demand,
	 * and the sell handler removes entries from it.
	 */
	CopyOnWriteArrayList userCardDataList = null;
	/**
	 * Scratch layout params shared by init, showCardList and showMsgLayout. Each block assigns a
	 * new object before it uses the field.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Scratch slot for the image being placed. It is set to null after each hand-off, so it holds
	 * no reference between blocks.
	 */
	private Bitmap bitmap = null;
	/**
	 * Detail panel currently on screen. showMsgLayout removes it before building a replacement, so
	 * only one panel exists at a time.
	 */
	private RelativeLayout msgLayout = null;

	private UserCardData generalUserCardData = null;
	/**
	 * Serial of the general. The learn button stores it in the chosen card's usedInSerialID
	 * column.
	 */
	String generalSerialID = null;
	
	GeneralMsgView generalMsgView = null;
	private int sortID = 0;
	/**
	 * Stays null when the activity constructor is used. That case hides the sell button and makes
	 * learning close the shop view instead of switching pages.
	 */
	MenuScreen mainView = null;
	
	/**
	 * Entry used without a MenuScreen, so mainView stays null. getSerialID is read before init
	 * runs, and generalUserCardData must be set by then because init reads its general data.
	 */
	public SkillCardView(MHJZActivity father, GeneralMsgView generalMsgView,int sortID,UserCardData generalUserCardData){
		super(father);
		
		this.clearAnimation();
		this.father = father;
		this.generalMsgView = generalMsgView;
		this.generalUserCardData = generalUserCardData;
		this.generalSerialID = generalUserCardData.getSerialID();
		init(sortID);
	}
	
	/**
	 * Entry used from a MenuScreen. The activity comes from mainView and mainView is kept, which
	 * enables the sell button and page switching.
	 */
	public SkillCardView(MenuScreen mainView, GeneralMsgView generalMsgView,int sortID,UserCardData generalUserCardData){
		super(mainView.activity);
		
		this.clearAnimation();
		this.mainView = mainView;
		this.father = mainView.activity;
		this.generalMsgView = generalMsgView;
		this.generalUserCardData = generalUserCardData;
		this.generalSerialID = generalUserCardData.getSerialID();
		init(sortID);
	}
	
	private void init(final int sortID){
		// The list's sort is offset by three from the argument. For example, sortID 0 queries rows
		// with sortID 3, which showMsgLayout later labels with the consumption title.
		userCardDataList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = "+(sortID+3)+" and usedInSerialID = ''");
		
		TDImageView cardView = new TDImageView(father);
		cardView.setId(1);
		bitmap = BattleImages.getCardImage("actor/general/"+generalUserCardData.getGeneralData().getCardID()+".png");
		// The card is drawn at 95% of its bitmap size times the uniform scale. For example, a 200
		// px wide bitmap at scale 1.5 gives 200 × 0.95 × 1.5 = 285 px.
		params = new LayoutParams((int)(bitmap.getWidth()*0.95f*MHJZActivity.getUniformScale()), (int)(bitmap.getHeight()*0.95f*MHJZActivity.getUniformScale()));
		params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		cardView.setLayoutParams(params);
		cardView.setImage(bitmap);	
		bitmap = null;
		addView(cardView);
		
		// Animation has a default duration of zero, so with fillAfter the card is drawn 60 scaled
		// units higher at once and stays there. Its layout bounds do not move.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -MapLoader.toScreenSize(60));
		ta.setFillAfter(true);
		cardView.startAnimation(ta);
		
		
		/* 显示武将列表 */
		showCardList();
		
		/* 等级 */
		OutlineTextView2 levelLabel = new OutlineTextView2(father);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgStorePayBox.png");
		params = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		params.addRule(RelativeLayout.ALIGN_LEFT, cardView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, cardView.getId());
		levelLabel.setLayoutParams(params);
		// The margins are applied to the params object already attached to the label, so they
		// still take effect at layout time.
		params.setMargins(MapLoader.toScreenSizeInt(150),MapLoader.toScreenSizeInt(300), 0, 0);
		levelLabel.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		levelLabel.setTextColorRes(R.color.normalTextColor);
		levelLabel.setTextSize(24);
		levelLabel.setGravity(Gravity.CENTER);
		levelLabel.setText("Lv "+generalUserCardData.getLevel());
		addView(levelLabel);
		

		// Fades the level badge between 80% and full opacity. Each leg lasts 600 ms, reversing
		// forever.
		AlphaAnimation as = new AlphaAnimation(0.8f, 1.0f);
		as.setRepeatCount(Animation.INFINITE); 
		as.setRepeatMode(Animation.REVERSE);
		as.setDuration(600L);
		as.setInterpolator(new LinearInterpolator());
		levelLabel.startAnimation(as);
		
		// Opens the detail panel for the same entry that getView marks as selected at position 0.
		showMsgLayout((UserCardData)userCardDataList.get(0));
	}

	private void showCardList(){
		cardListView = new TDHorizontalListView(father);
		cardListView.setId(2);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, MapLoader.toScreenSizeInt(340), 0, 0);
		cardListView.setLayoutParams(params);
		addView(cardListView);
		
		cardListView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {			
				
				// Builds a new SkillCardImg on every call without reusing convertView. The card is
				// captured so that its own click opens its details.
				final UserCardData data = (UserCardData) userCardDataList.get(position);
				final SkillCardImg img = new SkillCardImg(father, data, 1.2f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				img.setPadding(MapLoader.toScreenSizeInt(5), 0, MapLoader.toScreenSizeInt(5), 0);
				img.setLayoutParams(params);
				if(position == 0){
					img.setSelToList(true);
				}
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clears the highlight on every child shown in the list before marking the
						// tapped card, so at most one visible card stays highlighted.
						for(int i = 0; i<cardListView.getChildCount(); i++){
							SkillCardImg img = (SkillCardImg) cardListView.getChildAt(i);
							if(img != null)
								img.setSelToList(false);
						}
						father.getEngine().playSound(0);
						img.setSelToList(true);
						showMsgLayout(data);
					}
				});
				return img;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// The size is read live, so after a sell removes an entry, notifying the list's
				// observer shrinks it.
				return userCardDataList.size();
			}
		});

	}

	final void showMsgLayout(final UserCardData data) {
		// Drops the previous panel so that repeated taps do not stack panels.
		if(msgLayout != null){
			removeView(msgLayout);
		}
		
		SkillData sd = null;
		// A card with an active skill shows that skill. Otherwise its passive skill is shown, and
		// every later field and the learn handler use the same choice.
		if(data.getActiveSkillData() != null)
			sd = data.getActiveSkillData();
		else
			sd = data.getPassiveSkillData();
		
		msgLayout = new RelativeLayout(father);
		// RelativeLayout rules resolve ids only among siblings. The ids reused in the outer view,
		// in msgLayout and in cardLayout therefore do not clash.
		msgLayout.setId(3);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, MapLoader.toScreenSizeInt(20), MapLoader.centerOffsetX, 0);
		msgLayout.setLayoutParams(params);
		addView(msgLayout);
		
		TDImageView bgView = new TDImageView(father);
		bgView.setId(1);
		params = new LayoutParams(MapLoader.toScreenSizeInt(560), MapLoader.toScreenSizeInt(300));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bgView.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("actor/skill/imgMsgBg.png");
		bgView.setImage(bitmap);
		bitmap = null;
		msgLayout.addView(bgView);
		
		/* 设置技能名称 */
		OutlineTextView2 nameView = new OutlineTextView2(father);
		nameView.setId(2);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, bgView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, bgView.getId());
		params.setMargins(MapLoader.toScreenSizeInt(46), MapLoader.toScreenSizeInt(10), 0, 0);
		nameView.setLayoutParams(params);
		nameView.setTextSize(24);
		nameView.setStrokeColor(-11526141);
		nameView.setTypeface(Typeface.DEFAULT_BOLD);
		nameView.setText(sd.getName());
		msgLayout.addView(nameView);
		
		/* 需求等级 */
		OutlineTextView2 levelView = new OutlineTextView2(father);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, bgView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, bgView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(46), 0);
		levelView.setLayoutParams(params);
		levelView.setTextSize(24);
		levelView.setStrokeColor(-11526141);
		levelView.setTypeface(Typeface.DEFAULT_BOLD);
		// Fills the required-level string resource with the skill's need level.
		levelView.setText(father.getResources().getString(R.string.needGeneralLevel, sd.getNeedLevel()));
		msgLayout.addView(levelView);
		
		/* 内部容器 */
		RelativeLayout cardLayout = new RelativeLayout(father);
		cardLayout.setId(3);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, nameView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(4), 0, 0);
		cardLayout.setLayoutParams(params);
		msgLayout.addView(cardLayout);
		
		ImageView cardBgView = new ImageView(father);
		cardBgView.setId(1);
		cardBgView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		params = new LayoutParams(MapLoader.toScreenSizeInt(480), MapLoader.toScreenSizeInt(120));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cardBgView.setLayoutParams(params);
		cardBgView.setImageBitmap(bitmap);
		bitmap = null;
		cardLayout.addView(cardBgView);
		
		SkillCardImg cardImg = new SkillCardImg(father, data, 1.0f);
		cardImg.setId(2);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_LEFT, cardBgView.getId());
		params.setMargins(MapLoader.toScreenSizeInt(6), 0, 0, 0);
		cardImg.setLayoutParams(params);
		cardLayout.addView(cardImg);
		

		// Builds two stacked info boxes to the right of the small card image. Only the first box
		// gets a title and a value.
		for (int i = 0; i < 2; i++) {
			RelativeLayout msgBox = new RelativeLayout(father);
			msgBox.setId(i+10);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			params = new LayoutParams((int)(bitmap.getWidth()*MHJZActivity.getUniformScale()), (int)(bitmap.getHeight()*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.ALIGN_TOP, cardBgView.getId());
			params.addRule(RelativeLayout.RIGHT_OF, cardImg.getId());
			// Each box sits 50 scaled units lower than the one before it. Box 0 is offset 12 units
			// from the top of the background and box 1 is offset 12 + 50 = 62 units.
			params.setMargins(MapLoader.toScreenSizeInt(4), MapLoader.toScreenSizeInt(12)+MapLoader.toScreenSizeInt(50)*i, 0, 0);
			msgBox.setLayoutParams(params);
			msgBox.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			cardLayout.addView(msgBox);

			String skillNum = "";
			String skillDesc = null;
			if(i == 0){
				// Cards of sort 3 show their consumption percentage. Other sorts show their
				// probability percentage, for example "35%".
				if(data.getSortID() == 3){
					skillNum = getResources().getString(R.string.skillMsgTitle0);
					skillDesc = sd.getConsumptionValue()+"%";
				}else{
					skillNum = getResources().getString(R.string.skillMsgTitle1);
					skillDesc = sd.getProbability()+"%";
				}
			}
			// For i = 1, skillNum keeps its initial literal, so the second box is left without
			// text.
			if(skillNum != ""){
				/* 技能描述 */
				OutlineTextView2 mulityName = new OutlineTextView2(father);
				mulityName.setId(1);
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
				mulityName.setLayoutParams(params);
				mulityName.setGravity(Gravity.CENTER);
				mulityName.setTextColor(Color.WHITE);
				mulityName.setTextSize(20);
				mulityName.setText(skillNum);
				msgBox.addView(mulityName);
				
				/* 技能倍率 */
				OutlineTextView2 mulityValue = new OutlineTextView2(father);
				mulityValue.setId(3);
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(10), 0);
				mulityValue.setLayoutParams(params);
				mulityValue.setGravity(Gravity.CENTER);
				mulityValue.setTextColor(Color.WHITE);
				mulityValue.setTextSize(20);
				mulityValue.setText(skillDesc+"");
				msgBox.addView(mulityValue);
			}
			
		}
		/* 描述 */
		OutlineTextView2 msgView = new OutlineTextView2(father);
		msgView.setId(4);
		params = new LayoutParams(MapLoader.toScreenSizeInt(540), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,cardLayout.getId());
		params.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
		msgView.setLayoutParams(params);
		msgView.setTextSize(22);
		msgView.setTextColor(Color.WHITE);
		msgView.setGravity(Gravity.CENTER);
		msgView.setTypeface(Typeface.DEFAULT_BOLD);
		msgView.setText(sd.getMsg());
		msgLayout.addView(msgView);
		
		
		TDBitmapButton learnBtn = new TDBitmapButton(father);
		learnBtn.setId(5);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, bgView.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, bgView.getId());
		params.setMargins(MapLoader.toScreenSizeInt(100), 0, 0, MapLoader.toScreenSizeInt(20));
		learnBtn.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btStudy.png");
		learnBtn.setImage(bitmap);
		msgLayout.addView(learnBtn);
		
		// The learn button is disabled when the skill needs a higher level than the general has.
		// For example, a need level of 10 against a general at level 8 disables it.
		if(sd.getNeedLevel() > generalUserCardData.getGeneralData().getLevel()){
			learnBtn.setEnabled(false);
		}
		learnBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				father.getEngine().playSound(0);
				// Attaches the card to the general by writing the general's serial into
				// usedInSerialID. The row is matched on sortID and serialID, and the card then no
				// longer passes init's filter.
				DBManager.updateData("UserCardData"+MHJZActivity.getCurrentUserId(), "usedInSerialID", generalSerialID, "sortID = "+data.getSortID()+" and serialID = '"+data.getSerialID()+"'");
				
				// The same active-or-passive choice as above decides which skill slot on
				// generalMsgView's card is replaced.
				if(data.getActiveSkillData() != null)
					generalMsgView.getUserCardData().setActiveSkillData(data.getActiveSkillData());
				else
					generalMsgView.getUserCardData().setPassiveSkillData(data.getPassiveSkillData());
				
				// Rebuilds the general's detail view so that it shows the newly set skill.
				generalMsgView.init(true);
				AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 103, 1) ;
				// Without a MenuScreen, the screen is left by dismissing the activity's shop view
				// if it is showing. Otherwise the menu switches pages.
				if(mainView == null){
					if(father.shopView != null && father.shopView.isShowing()){
						father.shopView.dismiss();
					}
				}else{
					mainView.switchPage(100, false);
				}
			}
		});
		
		// The sell button exists only for the MenuScreen constructor, because its handler calls
		// mainView.
		if(mainView != null){
			TDBitmapButton sellBtn = new TDBitmapButton(father);
			sellBtn.setId(6);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_RIGHT, bgView.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, bgView.getId());
			params.setMargins(0, 0, MapLoader.toScreenSizeInt(100), MapLoader.toScreenSizeInt(20));
			sellBtn.setLayoutParams(params);
			bitmap = BattleImages.getEffectImage("ui/mainUI/btSell.png");
			sellBtn.setImage(bitmap);
			msgLayout.addView(sellBtn);
			
			sellBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					father.getEngine().playSound(0);
					int sellNum = data.sellByWH(MHJZActivity.getCurrentUserId());
					// The gold written back is the current user's gold plus the amount sellByWH
					// returns.
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", MHJZActivity.getCurrentUser().getGoldValue()+sellNum);
					ToastUtil.showMessage(father, father.getResources().getString(R.string.sellSuccess,sellNum), Toast.LENGTH_SHORT);
					mainView.refreshStatus(false);
					// The sold card leaves the list. An empty list leaves the page, and otherwise
					// the list is refreshed and the panel moves to the new first card.
					userCardDataList.remove(data);
					if (userCardDataList.size() <= 0) {
						mainView.switchPage(100, false);
					} else {
						cardListView.dataSetObserver.onChanged();
						UserCardData cardData = (UserCardData) userCardDataList.get(0);
						showMsgLayout(cardData);
					}
				}
			});
		}
		
	}
}
