/*
 * Builds and runs the battle screen around a FightMapView controller. The constructor stacks the
 * controller, a fight UI layer and an effect layer, and shortens every controller timer interval.
 * It then adds the two effect tickers. buildLayout shows the squad cards flying in, with a
 * disabled start button, and card taps go to CardSelectListener. When StartButtonListener calls
 * rebuildFightUi, unpicked cards are removed and the picked ones become skill cards. It also adds
 * the skill bar, gold panel, pause and speed buttons, and starts ProgressTickRunnable. Gold, fight
 * points, bonus and ticks are counters exposed through add and get methods.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.action.EffectLayer;
import com.dranorex.action.FastEffectTicker;
import com.dranorex.action.SlowEffectTicker;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.battle.unit.FightTeam;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PeriodicThread;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.db.UserCardData;
import com.dranorex.util.Avatar;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FightView extends BaseLayout {
	public MHJZActivity activity;// 地图层Activity
	// -----战图层------//
	public FightMapView fightController = null;// 战场控制器
	/**
	 * One shared slot for layout parameters. Each view is given a fresh instance, assigned here
	 * before its rules are added, so the field only ever holds the last one built.
	 */
	private RelativeLayout.LayoutParams params = null;// 绘图参数

	/**
	 * Scratch slot for a bitmap while it is handed to a view, then set back to null.
	 * SpeedToggleListener also writes it.
	 */
	Bitmap tempBitmap = null;// 临时图片

	// // ---------战斗界面------//
	public RelativeLayout bottomPanel = null;// 底部背景面板
	private LinearLayout bottomBar = null;// 底部背景区
	/**
	 * Holds one GeneralFightCardImg per squad card. CardSelectListener, ProgressTickRunnable and
	 * rebuildFightUi cast every child to that type, so no other view type may be added here.
	 */
	public RelativeLayout cardRow = null;// 一行武将卡

	public RelativeLayout skillBarHolder = null;// 大招技能条容器
	public BitmapProgressBar skillBar = null;// 大招技能条

	public TDBitmapButton startButton = null;// 出战按钮

	// ---------战斗UI------//
	// 金币面板
	public RelativeLayout goldPanel = null;
	private OutlineTextView2 goldLabel = null;// 金币
	TDBitmapButton speedButton = null;// 加速按钮
	/**
	 * Only ever 0 or 1 (normal or fast), because SpeedToggleListener wraps it with modulo 2. It
	 * picks the btAddSpeed image and divides the ProgressTickRunnable delay.
	 */
	int speedIndex = 0;// 加速度倍率索引

	// 暂停
	private TDBitmapButton pauseButton = null;// 暂停按钮

	public RelativeLayout fightLayer = null;// 战斗地图画面层
	public EffectLayer actionQueue = null;// 特效图层

	// 游戏数据
	private int goldCap = 0;// 可获得金币上限
	private int fightPoints = 0;
	private CopyOnWriteArrayList selectedCards = new CopyOnWriteArrayList();

	// 计数
	private int ticks = 0;
	/**
	 * Grows only through addBonus, which ignores negative amounts.
	 */
	private int bonus = 0;

	// 可获取金币
	private int pendingGold = 0;// 可获取金币加算，不超过上限
	private int pendingOffset = 0;

	/**
	 * 构造战斗界面
	 */
	public FightView(MHJZActivity mainActivity, Avatar main) {
		super(mainActivity);
		activity = mainActivity;
		// The animations below are attached to child views, not to this layout.
		clearAnimation();

		// ---加入背景，并取得事件处理逻辑-------//
		fightController = new FightMapView(mainActivity, this, main);
		// The three full-screen layers are drawn in the order they are added. The map is at the
		// bottom, fightLayer is above it, and actionQueue is on top.
		fightController.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		fightController.setLayoutParams(params);
		this.addView(fightController);

		// 默认加快各计时线程
		for (PeriodicThread thread : (CopyOnWriteArrayList<PeriodicThread>) fightController.getForegroundThreads()) {
			// Divides each foreground and background interval by 1.2 and truncates it; for
			// example, 100 ms becomes 83 ms. This runs before the two effect tickers are added, so
			// those keep their own intervals.
			thread
					.setInterval((int) ((float) thread.getInterval() / 1.2f));
		}
		for (PeriodicThread thread : (CopyOnWriteArrayList<PeriodicThread>) fightController.getBackgroundThreads()) {
			thread
					.setInterval((int) ((float) thread.getInterval() / 1.2f));
		}
		// 战斗图层
		fightLayer = new RelativeLayout(mainActivity);
		fightLayer.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		fightLayer.setLayoutParams(params);
		this.addView(fightLayer);

		// 特效图层
		actionQueue = new EffectLayer(mainActivity, this);
		actionQueue.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		actionQueue.setLayoutParams(params);
		this.addView(actionQueue);


		// 瞬间计时器
		fightController.addForegroundThread(new FastEffectTicker(actionQueue));
		
		// 定时器
		fightController.addBackgroundThread(new SlowEffectTicker(actionQueue));

		// Must come last, because buildLayout adds its views into fightLayer, which is created
		// above.
		buildLayout();
	}


	/**
	 * Builds the card-picking phase: the bottom panel, a translucent bar 120 scaled units high,
	 * the card row, and the start button. The button stays disabled until CardSelectListener
	 * enables it.
	 */
	private void buildLayout() {
		// -----战斗层----//

		// 底框
		bottomPanel = new RelativeLayout(activity);
		bottomPanel.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomPanel.setLayoutParams(params);
		fightLayer.addView(bottomPanel);

		// 底部状态框
		bottomBar = new LinearLayout(activity);
		bottomBar.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				MapLoader.toScreenSizeInt(120));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(params);
		// An alpha of 0xaa is 170 out of 255, so the bar is about two-thirds opaque black.
		bottomBar.setBackgroundColor(0xaa000000);
		bottomPanel.addView(bottomBar);

		// 一行武将卡
		cardRow = new RelativeLayout(activity);
		cardRow.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cardRow.setLayoutParams(params);
		bottomPanel.addView(cardRow);

		// 飞入武将卡动画
		float cardScale = 1.0f;
		// The horizontal step between cards, 160 scaled units at scale 1.0.
		int cardLeft = (int) (MapLoader.toScreenSize(160) * cardScale);
		// Cards are read from squadCards in reverse. With 3 entries, card i=0 shows entry 2 and
		// card i=2, the last one placed, shows entry 0.
		for (int i = 0; i < activity.worldView.squadCards.size(); i++) {
			UserCardData user = (UserCardData) activity.worldView.squadCards
					.get(activity.worldView.squadCards.size() - 1 - i);
			GeneralFightCardImg card = new GeneralFightCardImg(activity, user,
					cardScale, false);
			card.setId(i + 1);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			int leftOffset = 0;
			// The last card is pinned to the right edge with no margin. Every other card is placed
			// from the left at cardLeft * i; for example, i=2 sits at 320 scaled units.
			if (i == activity.worldView.squadCards.size() - 1) {
				// 最后一张卡
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				// 居左
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftOffset = cardLeft * i;
			}
			params.setMargins(leftOffset, 0, 0, 0);
			card.setLayoutParams(params);
			card.setSelect(false);
			// A card whose general has no life left is marked LOSE, and CardSelectListener refuses
			// it.
			if (user.getGeneralData().getNowLifeValue() <= 0) {
				// 武将重伤，不可出战
				card.setStatus(CardStatus.LOSE);
			}
			cardRow.addView(card);

			// 创建动画Controller
			TranslateAnimation ta;
			// Each card starts one step away from its final spot. The right-pinned card comes in
			// from cardLeft to the right. The others start at -leftOffset - cardLeft, just past
			// the left edge.
			if (i == activity.worldView.squadCards.size() - 1) {
				// 从右侧飞入
				ta = new TranslateAnimation(cardLeft, 0, 0, 0);
			} else {
				// 从左侧飞入
				ta = new TranslateAnimation(-leftOffset - cardLeft, 0, 0, 0);
			}
			ta.setDuration(300);// 0.3秒后到达
			// Cards are staggered 300 ms apart: the first starts at 300 ms, the second at 600 ms,
			// and so on.
			ta.setStartOffset((i + 1) * 300);
			// 创建一个AnimationSet对象
			AnimationSet animationSet = new AnimationSet(activity, null);
			// 为AnimationSet添加动画
			animationSet.addAnimation(ta);
			// fillAfter keeps each card drawn at the end of its slide, and the overshoot
			// interpolator makes it pass the spot and settle back.
			animationSet.setFillAfter(true);
			animationSet.setInterpolator(new OvershootInterpolator()); // 出现越界后回到终点
			// 给组件执行动画
			card.startAnimation(animationSet);

			// 事件捕获：选择卡牌
			card.setOnClickListener(new CardSelectListener(this, card));
		}

		// 出站按钮
		startButton = new TDBitmapButton(activity);
		startButton.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, MapLoader.toScreenSizeInt(20), 0, 0);
		startButton.setLayoutParams(params);
		startButton.setImage(BattleImages
				.getMapImage("ui/mapUI/fightUI/btStart.jpg"));
		fightLayer.addView(startButton);
		// Stays disabled until at least one card is picked.
		startButton.setEnabled(false);

		// 事件捕获：出站按钮
		startButton.setOnClickListener(new StartButtonListener(this));
	}

	/**
	 * Switches from card picking to battle. Each call builds a new skill bar, gold panel, pause
	 * and speed buttons, and posts a new ProgressTickRunnable.
	 */
	public void rebuildFightUi() {
		// 发动卡牌动画
		float cardScale = 1.0f;
		int cardLeft = (int) (MapLoader.toScreenSize(160) * cardScale);

		// 移除未选择武将卡
		int skillNumber = 0;
		// skillNumber indexes the children, and i counts the kept cards. Removing a child shifts
		// later ones down one place, so skillNumber is decremented to visit the same index again.
		// Kept cards are placed at step i, so they close up to the left: keeping children 0 and 2
		// places them at 0 and at cardLeft.
		for (int i = 0; skillNumber < cardRow.getChildCount(); skillNumber++) {
			GeneralFightCardImg card = (GeneralFightCardImg) cardRow
					.getChildAt(skillNumber);
			if (card.isSelect()) {
				// 选中卡牌取消
				card.setStatus(CardStatus.NOTSKILL);
				card.setShowMsgTip(false);
				// 重新布局
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				int leftOffset = 0;
				if (skillNumber == activity.worldView.squadCards.size() - 1) {
					// 最后一张卡
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					// 居左
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					leftOffset = cardLeft * i;
				}
				params.setMargins(leftOffset, 0, 0, 0);
				card.setLayoutParams(params);
				card.setSelect(false);

				// 创建动画Controller
				TranslateAnimation ta;
				if (skillNumber == activity.worldView.squadCards.size() - 1) {
					// 从右侧飞入
					ta = new TranslateAnimation(cardLeft, 0, 0, 0);
				} else {
					// 从左侧飞入
					ta = new TranslateAnimation(-leftOffset - cardLeft, 0, 0, 0);
				}
				ta.setDuration(300);// 0.3秒后到达
				// Kept cards fly in again, 300 ms apart in the order they are kept.
				ta.setStartOffset((i + 1) * 300);
				// 创建一个AnimationSet对象
				AnimationSet animationSet = new AnimationSet(activity, null);
				// 为AnimationSet添加动画
				animationSet.addAnimation(ta);
				animationSet.setFillAfter(true);
				animationSet.setInterpolator(new OvershootInterpolator()); // 出现越界后回到终点
				// 给组件执行动画
				card.startAnimation(animationSet);
				i++;
			} else {
				card.clearAnimation();
				cardRow.removeView(card);
				// 移除后索引回退
				skillNumber--;
			}
			// 事件捕获：释放技能
			card.setOnClickListener(new SkillCardListener(this, card));
		}

		// 大招技能条
		skillBarHolder = new RelativeLayout(activity);
		skillBarHolder.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Places the skill bar container right-aligned, directly above bottomBar.
		params.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skillBarHolder.setLayoutParams(params);
		bottomPanel.addView(skillBarHolder);

		// 大招技能条
		skillBar = new BitmapProgressBar(activity);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(282), MapLoader
				.toScreenSizeInt(73));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skillBar.setLayoutParams(params);
		skillBar.setBitmapDrawables(BattleImages
				.getEffectImage("ui/mapUI/fightUI/imgSkillBarBg.png"),
				BattleImages.getEffectImage("ui/mapUI/fightUI/imgSkillBarFg.png"));
		// Energy runs from 0 to 100. ProgressTickRunnable adds 1 per tick, and SkillCardListener
		// subtracts a skill's cost.
		skillBar.setMax(100);// 最大100
		skillBar.setProgress(0);
		skillBar.setSecondaryProgress(0);
		skillBarHolder.addView(skillBar);
		// 翻转
		ScaleAnimation scaleAnimation = new ScaleAnimation(-1f, -1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		scaleAnimation.setInterpolator(lin);
		scaleAnimation.setFillAfter(true);
		// Scaling x from -1 to -1 around the center mirrors the bar, and fillAfter keeps it
		// mirrored, so progress fills from the right edge.
		skillBar.startAnimation(scaleAnimation);

		// 加上框
		TDImageView fsb = new TDImageView(activity);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		fsb.setLayoutParams(params);
		fsb.setImage(BattleImages
				.getEffectImage("ui/mapUI/fightUI/imgSkillBarFFg.png"));
		skillBarHolder.addView(fsb);

		// 定时获得大招能量气
		Runnable aiRunnable = new ProgressTickRunnable(this);
		// Starts the self-posting energy tick, which keeps running until the controller is
		// released.
		activity.uiHandler.post(aiRunnable);

		// 金币面板
		goldPanel = new RelativeLayout(activity);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		goldPanel.setLayoutParams(params);
		fightLayer.addView(goldPanel);

		// 金币
		TDImageView goldImg = new TDImageView(activity);
		goldImg.setId(1);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(20),
				0, 0);
		goldImg.setLayoutParams(params);
		tempBitmap = BattleImages
				.getEffectImage("ui/mapUI/fightUI/imgGoldBox.png");
		goldImg.setImage(tempBitmap);
		tempBitmap = null;
		goldPanel.addView(goldImg);

		goldLabel = new OutlineTextView2(activity);
		goldLabel.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, goldImg.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, goldImg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(6),
				0, 0);
		goldLabel.setLayoutParams(params);
		tempBitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		goldLabel.setIconBitmap(tempBitmap);
		goldLabel.setGravity(Gravity.LEFT);
		goldLabel
				.setTextColorRes(R.color.normalTextColor);
		goldLabel.setTextSize(28);
		// Shows the user's stored gold. addGold later shows stored gold plus pending gold.
		goldLabel.setText("" + MHJZActivity.getCurrentUser().getGoldValue());
		goldPanel.addView(goldLabel);

		// 暂停按钮
		pauseButton = new TDBitmapButton(activity);
		pauseButton.setId(5);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The pause button sits 20 scaled units from the right edge. The speed button, at 130,
		// sits to its left on the same top line.
		params
				.setMargins(0, MapLoader.toScreenSizeInt(20),
						MapLoader.toScreenSizeInt(20), 0);
		pauseButton.setLayoutParams(params);
		tempBitmap = BattleImages.getMapImage("ui/mapUI/UI/btPause.png");
		pauseButton.setImage(tempBitmap);
		tempBitmap = null;
		goldPanel.addView(pauseButton);

		// 事件捕获：暂停
		pauseButton.setOnClickListener(new PauseListener(this));

		// 加速按钮
		speedButton = new TDBitmapButton(activity);
		speedButton.setId(6);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params
				.setMargins(0, MapLoader.toScreenSizeInt(20),
						MapLoader.toScreenSizeInt(130), 0);
		speedButton.setLayoutParams(params);
		// Picks btAddSpeed0 or btAddSpeed1 from speedIndex.
		tempBitmap = BattleImages.getEffectImage("ui/mapUI/fightUI/btAddSpeed"
				+ speedIndex + ".png");
		speedButton.setImage(tempBitmap);
		tempBitmap = null;
		goldPanel.addView(speedButton);

		// 事件捕获: 倍速
		speedButton.setOnClickListener(new SpeedToggleListener(this));
	}

	/**
	 * Adds to pending gold, capped at goldCap, and redraws the label. For example, with a cap of
	 * 50, pending 40 plus 20 gives 50. goldLabel exists only after rebuildFightUi, so this must
	 * run after that call.
	 */
	public void addGold(int add) {
		pendingGold += add;
		if (pendingGold > goldCap) {
			pendingGold = goldCap;
		}
		pendingOffset += 0;
		if (pendingOffset > 0) {
			pendingOffset = 0;
		}
		goldLabel.setText(""
				+ (MHJZActivity.getCurrentUser().getGoldValue() + this.pendingGold));
	}

	/**
	 * Reverses CardSelectListener. It removes each team whose index matches the card's squad ID;
	 * the CopyOnWriteArrayList iterates a snapshot, so removing inside the loop is allowed. It
	 * then frees the slot, selects the lowest free slot, and disables start once no teams remain.
	 */
	public void unselectCard(GeneralFightCardImg card) {
		// 取消卡片选中以及事件捕获
		for (FightTeam team : (CopyOnWriteArrayList<FightTeam>) this.fightController.getSquads()) {
			if (team.getIndex() == card.getFightSquadID()) {
				this.fightController.getSquads().remove(team);
			}
		}
		// The squad ID is used here as an array index, so this must come before it is reset to -1
		// below.
		this.fightController.getSquadReady()[card.getFightSquadID()] = false;
		// For example, freeing slot 2 while slot 0 is also free selects slot 0.
		for (int i = 0; i < this.fightController.getSquadReady().length; i++) {
			if (!this.fightController.getSquadReady()[i]) {
				this.fightController.setSelectedSlot(i);
				break;
			}
		}
		card.setFightSquadID(-1);
		card.setSelect(false);
		if (fightController.getSquads().size() <= 0) {
			startButton.setEnabled(false);
		}
	}

	/**
	 * Only fightLayer is toggled; the map and the effect layer stay as they are. GONE also removes
	 * the layer from layout.
	 */
	public void setFightVisible(boolean v) {
		if (v) {
			this.fightLayer.setVisibility(VISIBLE);
		} else {
			this.fightLayer.setVisibility(GONE);
		}
	}

	/**
	 * Pauses effects, then releases the controller. ProgressTickRunnable checks isReleased and
	 * stops posting itself. Finally, battle bitmaps are recycled.
	 */
	public void reset() {
		// 参数复位
		this.actionQueue.pause();
		this.fightController.release();
		BattleImages.recycleBattleImages();
	}

	public void addGoldCap(int gold) {
		this.goldCap += gold;
	}

	public int getGoldCap() {
		return this.goldCap;
	}

	public void addFightPoints(int point) {
		this.fightPoints += point;
	}

	public int getFightPoints() {
		return this.fightPoints;
	}

	/**
	 * Negative amounts are ignored, so the bonus never decreases.
	 */
	public void addBonus(int bonus) {
		if (bonus >= 0) {
			this.bonus += bonus;
		}
	}

	public int getTicks() {
		return this.ticks;
	}

	public void tick() {
		this.ticks++;
	}

	public int getBonus() {
		return this.bonus;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Regaining focus clears the destory lock set by PauseListener and SkillCardListener. The
	 * fight layer follows focus in every state except 17.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			setDestory(false);
		}
		if (this.fightController.getState() != 17) {
			setFightVisible(hasFocus);
		}
	}
}
