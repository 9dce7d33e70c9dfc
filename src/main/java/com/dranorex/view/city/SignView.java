/*
 * Builds the weekly sign-in screen: a top banner, seven day tabs, and a panel showing the chosen
 * day's general portrait, experience, gold and item rewards. The constructor first clears the
 * stored claim marker (weekID) under a wrap-around check, then selects the pending day's tab and
 * calls its listener to draw the panel. showSignMsg rebuilds signMsgLayout whenever a tab is
 * chosen. Only the pending day gets a claim button, whose click writes gold, the claim marker,
 * levelled-up experience and item cards to the database, reloads the user and disables the button.
 * Holding an item shows a description box from showPropsMsgLayout, and releasing the touch removes
 * it.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.PropsData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.TDRadioButton;
import com.dranorex.view.control.TDRadioGroup;
import com.dranorex.view.control.TDRadioGroup.OnItemClickListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 签到
 */
public class SignView extends BaseLayout {

	public MHJZActivity father;
	MenuScreen mainView = null;
	/**
	 * Shared layout-params slot that gets a new object before each view is laid out, because each
	 * view keeps the instance it was given.
	 */
	RelativeLayout.LayoutParams params = null;

	/**
	 * Scratch slot for the last loaded image, set back to null once a view holds it.
	 */
	Bitmap bitmap = null;
	
	// 顶部背景
	private TDImageView topImageView = null;
	// 单选按钮组
	private TDRadioGroup radioGroup = null;
	// 签到信息布局
	RelativeLayout signMsgLayout = null;
	// 签到信息对应道具信息布局
	RelativeLayout propsMsgLayout = null;
	
	// 所有道具数据
	CopyOnWriteArrayList propsDataList = null;
	
	// 每周标题
	private String[] titles = null;
	// 每周对应ActorID
	private String actorIDs[] = {"9", "13", "23", "15", "16", "17", "20"};
	// 每周奖励经验
	int rewardExps[] = {100, 500, 900, 1300, 1700, 2100, 2700};
	// 每周奖励金币
	int rewardGold[] = {2000, 4000, 6000, 8000, 10000, 15000, 20000};
	// 每周奖励道具      		第几周  第几个奖励	 [0]propsID		[1]奖励数量
	int rewardProp[][][] = {{ {2, 1}, {3, 1}, {4, 1}, {9, 1} },
								{ {2, 1}, {3, 1}, {4, 2}, {9, 1} }, 
								{ {2, 1}, {3, 1}, {4, 3}, {9, 1} }, 
								{ {2, 1}, {3, 1}, {5, 2}, {10, 1} }, 
								{ {2, 1}, {3, 1}, {5, 3}, {10, 1} }, 
								{ {2, 2}, {3, 2}, {6, 2}, {11, 1} }, 
								{ {2, 2}, {3, 2}, {6, 3}, {11, 1} }
							  };

	/**
	 * The pending stage is taken as the current day counted from 1, while tabs and reward rows
	 * count from 0, so day n uses index n - 1 throughout.
	 */
	public SignView(MenuScreen mainView) {
		super(mainView.activity);
		clearAnimation();
		this.mainView = mainView;
		father = mainView.activity;

		// 重置领取状态
		if ((MHJZActivity.getCurrentUser().getWeekID() - 1) % 7 == father.getPendingStage()) {
			// The reset runs when (weekID - 1) % 7 equals the pending stage; e.g. weekID 3 with
			// stage 2 gives 2 % 7 = 2, so weekID becomes -1. With -1, (-2) % 7 is -2, so the
			// condition cannot match again until a new claim is written.
			DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "weekID", -1);
			father.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
		}
		
		// Reward entries later index this list by position, so it is loaded once for the whole
		// view.
		propsDataList = PropsData.getPropsDataList(null);

		topImageView = new TDImageView(father);
		// These ids are the targets of RelativeLayout rules; radioGroup's id 2 is what
		// signMsgLayout's BELOW rule points to.
		topImageView.setId(1);
		topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		topImageView.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/ViewUI0/imgTop.png");
		topImageView.setImage(bitmap);
		bitmap = null;
		this.addView(topImageView);
		// 单选按钮组
		radioGroup = new TDRadioGroup(father);
		radioGroup.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(MapLoader.toScreenSizeInt(90), MapLoader.toScreenSizeInt(6), 0, 0);
		radioGroup.setLayoutParams(params);
		this.addView(radioGroup);
		
		Bitmap bitmap1 = BattleImages.getEffectImage("ui/mainUI/btStoreNoSel.png");
		Bitmap bitmap2 = BattleImages.getEffectImage("ui/mainUI/btStoreSel.png");
		titles = father.getResources().getStringArray(R.array.weekTitles);
		// Exactly seven tabs are built, matching the seven rows of each reward table, so titles
		// must hold at least seven strings.
		for (int i = 0; i < 7; i++) {
			TDRadioButton rButton = new TDRadioButton(father, bitmap1, bitmap2, titles[i]);
			// Each tab is 80% of the unselected button image's width.
			rButton.setLayoutParams(new LinearLayout.LayoutParams((int)(bitmap1.getWidth() * 0.8f), LayoutParams.WRAP_CONTENT));
			radioGroup.addRaidoButton(rButton);
		}
		
		radioGroup.setSelect(father.getPendingStage() - 1);
		radioGroup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onSelectItem(View view, int index) {
				showSignMsg(index);
			}
		});
		
		// The listener is called directly with a null view so the pending day's panel is drawn at
		// construction; onSelectItem uses only the index.
		radioGroup.getOnItemClickListener().onSelectItem(null, father.getPendingStage() - 1);

		// The root view takes every touch. Removing the description box on release here also
		// closes it when the finger leaves the item before lifting.
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 松开时删除提示层
				if(event.getAction() == MotionEvent.ACTION_UP && propsMsgLayout != null) {
					signMsgLayout.removeView(propsMsgLayout);
					propsMsgLayout = null;
				}
				
				return true;
			}
		});
	}
	
	/**
	 * 显示道具信息提示层
	 */
	final void showPropsMsgLayout(PropsData data) {
		// The description box is created once, inside signMsgLayout, and reused; only its contents
		// are replaced on each call.
		if(propsMsgLayout == null) {
			propsMsgLayout = new RelativeLayout(father);
			params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(320), LayoutParams.WRAP_CONTENT);
			propsMsgLayout.setLayoutParams(params);
			propsMsgLayout.setBackgroundResource(R.drawable.toast_init_bgstyle);
			propsMsgLayout.setPadding(MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(10), 
					MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(10));
			signMsgLayout.addView(propsMsgLayout);
		}
		propsMsgLayout.removeAllViews();

		// Text layout: name in bold at 28 scaled size and gold colour, a blank line, then the
		// message at 24 in white, followed by two newlines.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		
		// name
		SpannableStringBuilder name = new SpannableStringBuilder(data.getName());
		name.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		name.setSpan(new AbsoluteSizeSpan(MapLoader.toScreenSizeInt(28)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		name.setSpan(new ForegroundColorSpan(0xFFF4C831), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(name);
		spannableStringBuilder.append("\n\n");
				
		// msg
		SpannableStringBuilder msg = new SpannableStringBuilder(data.getMsg());
		msg.setSpan(new AbsoluteSizeSpan(MapLoader.toScreenSizeInt(24)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msg.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(msg);
		spannableStringBuilder.append("\n\n");

		OutlineTextView2 textView = new OutlineTextView2(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		textView.setLayoutParams(params);
		textView.setText(spannableStringBuilder);
		
		propsMsgLayout.addView(textView);
	}

	/**
	 * 显示签到信息
	 */
	final void showSignMsg(final int weekIndex) {
		// The panel is created once, below the tabs, as wide as the screen minus twice
		// centerOffsetX. It is emptied on every tab change, so each call rebuilds all panel views.
		if (signMsgLayout == null) {
			signMsgLayout = new RelativeLayout(father);
			signMsgLayout.setId(3);
			params = new RelativeLayout.LayoutParams(MapLoader.screenWidth - MapLoader.centerOffsetX * 2, LayoutParams.MATCH_PARENT);
			params.addRule(BELOW, radioGroup.getId());
			params.addRule(CENTER_HORIZONTAL);
			params.setMargins(0, MapLoader.toScreenSizeInt(14), 0, 0);
			signMsgLayout.setLayoutParams(params);
			this.addView(signMsgLayout);
		}
		signMsgLayout.removeAllViews();

		// 武将icon
		TDImageView iconImageView = new TDImageView(father);
		// Ids such as 1, 2 and 3 are reused inside different RelativeLayouts; the rules only
		// resolve among siblings of the same parent, so they do not clash.
		iconImageView.setId(1);
		// The portrait comes from the week's entry in actorIDs; e.g. index 2 loads
		// actor/general/23.png, drawn at 0.85 times the image size times the uniform scale.
		bitmap = BattleImages.getCardImage("actor/general/" + actorIDs[weekIndex] + ".png");
		params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 0.85f * MHJZActivity.getUniformScale()),
				(int)(bitmap.getHeight() * 0.85f * MHJZActivity.getUniformScale()));
		iconImageView.setLayoutParams(params);
		iconImageView.setImage(bitmap);
		bitmap = null;
		signMsgLayout.addView(iconImageView);
		// 武将div动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -MapLoader.toScreenSize(30));
		translateAnimation.setFillAfter(true);
		iconImageView.startAnimation(translateAnimation);

		RelativeLayout infoLayout = new RelativeLayout(father);
		infoLayout.setId(2);
		// The info box has a fixed height of 400 scaled pixels and fills the width to the right of
		// the portrait.
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, MapLoader.toScreenSizeInt(400));
		params.addRule(RIGHT_OF, iconImageView.getId());
		infoLayout.setLayoutParams(params);
		bitmap = BattleImages.getCardImage("ui/mainUI/imgGeneralGVBox.png");
		infoLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		signMsgLayout.addView(infoLayout);

		// 信息标题
		OutlineTextView textView0 = new OutlineTextView(father);
		textView0.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		textView0.setLayoutParams(params);
		textView0.setGravity(Gravity.CENTER);
		textView0.setStroke(R.color.normalTextColor, 1);
		textView0.setTextSize(28);
		textView0.setText(R.string.signMsg);
		infoLayout.addView(textView0);

		// 信息背景
		TDImageView bgImageView = new TDImageView(father);
		bgImageView.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, MapLoader.toScreenSizeInt(120));
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(BELOW, textView0.getId());
		params.setMargins(MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(20), 0);
		bgImageView.setLayoutParams(params);
		bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
		bgImageView.setImage(bitmap);
		bitmap = null;
		// An alpha of 140 out of 255 leaves the backdrop partly see-through.
		bgImageView.setAlpha(140);
		infoLayout.addView(bgImageView);
		
		// 奖励信息
		OutlineTextView textView1 = new OutlineTextView(father);
		textView1.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		// ALIGN_TOP with a 20-pixel top margin places the experience line inside the backdrop
		// instead of below it.
		params.addRule(ALIGN_TOP, bgImageView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(20), 0, 0);
		textView1.setLayoutParams(params);
		textView1.setGravity(Gravity.CENTER);
		textView1.setStroke(R.color.mainExpTextColor, 1);
		textView1.setTextSize(24);
		// The format string receives the week's experience reward; e.g. index 0 shows 100.
		textView1.setText(getResources().getString(R.string.winStatisticalTip0, rewardExps[weekIndex]));
		infoLayout.addView(textView1);
		
		// 金币信息
		OutlineTextView textView2 = new OutlineTextView(father);
		textView2.setId(4);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(BELOW, textView1.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		textView2.setLayoutParams(params);
		textView2.setGravity(Gravity.CENTER);
		textView2.setStroke(R.color.mainExpTextColor, 1);
		textView2.setTextSize(24);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		textView2.setIconBitmap(bitmap);
		bitmap = null;
		// The gold line is the coin icon followed by text like " x2000" for index 0.
		textView2.setText(" x" + rewardGold[weekIndex]);
		infoLayout.addView(textView2);

		// 道具列表
		TDHorizontalListView listView = new TDHorizontalListView(father);
		listView.setId(5);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(BELOW, bgImageView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		listView.setLayoutParams(params);
		infoLayout.addView(listView);
		
		// One cell per reward entry of the chosen week; every row of rewardProp has four entries,
		// so the list always shows four items here.
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				LinearLayout layout = new LinearLayout(father);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(MapLoader.toScreenSizeInt(20), 0, 0, 0);
				// The first value of a reward entry is used as a position in propsDataList; e.g.
				// week 0, entry 2 reads element 4.
				final PropsData propsData = (PropsData) propsDataList.get(rewardProp[weekIndex][position][0]);
				
				// 道具图标区域
				RelativeLayout layout2 = new RelativeLayout(father);	
				layout2.setId(2);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layout2.setLayoutParams(params);
				layout.addView(layout2);
				
				// 底框
				TDImageView imageView0 = new TDImageView(father);
				bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 0.8f * MHJZActivity.getUniformScale()), 
						(int)(bitmap.getHeight() * 0.8f * MHJZActivity.getUniformScale()));
				lp.addRule(CENTER_IN_PARENT);
				imageView0.setLayoutParams(lp);
				imageView0.setImage(bitmap);
				layout2.addView(imageView0);
				// 道具图标
				TDImageView imageView1 = new TDImageView(father);
				// The icon path joins "1" and the card ID as text; e.g. card ID 5 gives
				// actor/goods/15.png.
				bitmap = BattleImages.getCardImage("actor/goods/1" + propsData.getCardID() + ".png");
				lp = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 0.64f * MHJZActivity.getUniformScale()), 
						(int)(bitmap.getHeight() * 0.64f * MHJZActivity.getUniformScale()));
				lp.addRule(CENTER_IN_PARENT);
				imageView1.setLayoutParams(lp);
				imageView1.setImage(bitmap);
				layout2.addView(imageView1);
				
				// 数量背景
				RelativeLayout layout3 = new RelativeLayout(father);	
				layout3.setId(3);
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layout3.setLayoutParams(params);
				layout.addView(layout3);
				
				// 提示框
				TDImageView tip1 = new TDImageView(father);
				bitmap = BattleImages.getEffectImage("ui/mainUI/imgStorePayBox.png");
				// This count box is scaled by 0.8 only, without the uniform scale applied to the
				// icons above.
				LayoutParams params3 = new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * 0.8f), 
						(int)(bitmap.getHeight() * 0.8f));
				params3.addRule(CENTER_IN_PARENT);
				tip1.setLayoutParams(params3);
				tip1.setImage(bitmap);
				layout3.addView(tip1);
				
				OutlineTextView2 textView = new OutlineTextView2(father);
				textView.setId(1);
				lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(CENTER_IN_PARENT);
				textView.setLayoutParams(lp);
				textView.setStrokeColor(R.color.normalTextColor);
				textView.setTextSize(20);
				// The count label is formatted with the entry's quantity; e.g. {4, 3} shows a
				// count of 3.
				textView.setText(getResources().getString(R.string.addCount, rewardProp[weekIndex][position][1]));
				layout3.addView(textView);
				
				// Returning true on ACTION_DOWN keeps the touch stream on this cell, so the
				// matching ACTION_UP arrives here to close the box.
				layout.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							showPropsMsgLayout(propsData);
						} else if(event.getAction() == MotionEvent.ACTION_UP) {
							if(propsMsgLayout != null) {
								signMsgLayout.removeView(propsMsgLayout);
								propsMsgLayout = null;
							}
						}

						return true;
					}
				});
				
				return layout;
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
				return rewardProp[weekIndex].length;
			}
		});

		// 当天
		if(weekIndex == father.getPendingStage() - 1) {
			// 领取按钮
			final TDBitmapButton inrollButton = new TDBitmapButton(father);
			inrollButton.setId(6);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(10));
			inrollButton.setLayoutParams(params);
			// The claim button is active unless weekID already equals the pending stage. A claim
			// stores the pending stage in weekID, so a rebuilt panel shows the finished image and
			// a disabled button.
			if (father.getPendingStage() != MHJZActivity.getCurrentUser().getWeekID()) {
				bitmap = BattleImages.getEffectImage("ui/mainUI/btSign.png");
			} else {
				bitmap = BattleImages.getEffectImage("ui/mainUI/btSignFinish.png");
				inrollButton.setEnabled(false);
			}
			inrollButton.setImage(bitmap);
			bitmap = null;
			infoLayout.addView(inrollButton);
			inrollButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 提示
					ToastUtil.showMessage(father, getResources().getString(R.string.getSignRewardSuccess), 1);

					// 加金币
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", MHJZActivity.getCurrentUser().getGoldValue() + rewardGold[weekIndex]);
					// 设置领取状态
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "weekID", father.getPendingStage());
					// 加经验
					int nowExp = MHJZActivity.getCurrentUser().getNowExp() + rewardExps[weekIndex];
					// Each threshold crossed is subtracted, the level rises by one and the
					// threshold grows by 18.5%, truncated. E.g. 80 + 500 = 580 against 400 leaves
					// 180 at the next level with a threshold of 474, and the loop stops there.
					// Level and threshold change only on the in-memory user.
					while (nowExp >= MHJZActivity.getCurrentUser().getUpdateExp()) {
						nowExp = nowExp - MHJZActivity.getCurrentUser().getUpdateExp();
						MHJZActivity.getCurrentUser().setLevel(MHJZActivity.getCurrentUser().getLevel() + 1);
						MHJZActivity.getCurrentUser().setUpdateExp((int) (MHJZActivity.getCurrentUser().getUpdateExp() * 1.185f));
						// 更新成就值
						AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 1, MHJZActivity.getCurrentUser().getLevel());
					}
					// Only nowExp and level are written back. The reload that follows replaces the
					// in-memory user with the stored row, which already holds the gold and weekID
					// written above.
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "nowExp", nowExp);
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "level", MHJZActivity.getCurrentUser().getLevel());
					father.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
					
					// 加道具
					for(int i = 0; i < rewardProp[weekIndex].length; i++) {
						for(int j = 0; j < rewardProp[weekIndex][i][1]; j++) {
							UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 5, rewardProp[weekIndex][i][0], 1);
						}
					}
					// Refreshes the menu screen after the database writes so it shows the new
					// totals.
					mainView.refreshStatus(true);

					// Disabling the button right away stops a second claim from this panel.
					bitmap = BattleImages.getEffectImage("ui/mainUI/btSignFinish.png");
					inrollButton.setEnabled(false);
					inrollButton.setImage(bitmap);
					bitmap = null;
				}
			});
		} else {
			// Days other than the pending one show a line built from the pending day's title and
			// this tab's title, in place of a button.
			OutlineTextView textView4 = new OutlineTextView(father);
			textView4.setId(6);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(CENTER_HORIZONTAL);
			params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(10));
			textView4.setLayoutParams(params);
			textView4.setGravity(Gravity.CENTER);
			textView4.setStroke(R.color.normalTextColor, 1);
			textView4.setTextSize(24);
			textView4.setText(getResources().getString(R.string.notSign, titles[father.getPendingStage() - 1], titles[weekIndex]));
			infoLayout.addView(textView4);
		}
	}
	
	@Override
	public void setDestory(boolean isDestory) {
		super.setDestory(isDestory);
		mainView.setDestory(isDestory);
	}
}
