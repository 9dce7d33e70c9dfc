/*
 * Shows the victory popup after a fight, but first settles the battle in the database. It grades
 * the stage's stars from the party's remaining health, grants servant cards, advances stage
 * progress, pays gold and experience, and rolls item drops. The constructor runs these steps in a
 * fixed order: the star image is chosen from the stage row re-read after the star update, and
 * showStats prints the totals that applyRewards fills in. Rewards are inserted as UserCardData
 * rows and collected into newCardList, newWeaponList, skillList and pendantList, and granted
 * generals are also appended to activity.worldView.userCards. The views are then placed in a
 * RelativeLayout by numeric IDs and given staggered entry animations, and showStats later adds a
 * fading statistics panel and posts statsRunnable to the activity's UI handler.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.util.StatBlock;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.db.AchievementData;
import com.dranorex.db.ActiveSkillData;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.PassiveSkillData;
import com.dranorex.db.PendantData;
import com.dranorex.db.StageData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.db.WeaponsData;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All reward work happens in the constructor, so creating an instance changes stored user, stage
 * and card data whether or not the dialog is later shown.
 */
public final class BattleWinDialog extends PopupDialog
{
	FightView fightView;
	MHJZActivity activity;
	
    private TDImageView endMsgBox = null;
    private RelativeLayout.LayoutParams layoutParams = null;
    private Bitmap bitmap = null;
    private TDImageView smallWinTip = null;
    private TDImageView winTip = null;
    private ActorView heroView = null;
    TDBitmapButton continueButton = null;
    TDImageView passLevelImg = null;
    TDImageView levelUpImg = null;
    private RelativeLayout statsLayout = null;

    /**
     * These reward totals stay 0 until the constructor calls applyRewards; showStats reads them
     * for its text lines.
     */
    int goldGain = 0;
    int expGain = 0;
    int cardExpGain = 0;
    int dropCount = 0;
    int bonusCount = 0;
    int bonusValue0 = 0;
    int bonusValue1 = 0;
    int bonusValue2 = 0;
    int bonusValue3 = 0;
    int bonusValue4 = 0;
    
    private CopyOnWriteArrayList pendingList = new CopyOnWriteArrayList();
    /**
     * Rewards from this victory: newCardList takes GeneralData from servant grants and general
     * drops, newWeaponList takes WeaponsData, pendantList takes PendantData, and skillList mixes
     * ActiveSkillData and PassiveSkillData.
     */
    CopyOnWriteArrayList newCardList = new CopyOnWriteArrayList();
    CopyOnWriteArrayList newWeaponList = new CopyOnWriteArrayList();
    CopyOnWriteArrayList pendantList = new CopyOnWriteArrayList();
    CopyOnWriteArrayList skillList = new CopyOnWriteArrayList();

    OutlineTextView2 gameTipView = null;
    OutlineTextView2 statTip0View = null;
    OutlineTextView2 statTip1View = null;
    OutlineTextView2 statTip2View = null;
    OutlineTextView2 statTip3View = null;
    OutlineTextView2 statTip4View = null;

    int cardLimit = 20;

    /**
     * Takes its activity from the FightView and works in this order: achievement updates, then
     * star grading and stage progress (only when the current target's selected index is 0), then
     * applyRewards, rollDrops, the views and their animations. The gameplay steps must come before
     * the views, because the pass-level image is picked from the re-read stage row.
     */
    public BattleWinDialog(FightView fromFightView)
    {
        super(fromFightView.activity, R.style.AlphaAnimation);
        
        activity = fromFightView.activity;
        fightView = fromFightView;
        setBackEnable(false);
        activity.onReady();
        activity.getEngine().playMusic(13, false);
        
        // Both achievement updates run on every victory, whatever the selected index.
        AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 100, 1);
        AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 4, 1);
        
        // 获得关卡数据
        StageData tempStageData = StageData.getStageData(MHJZActivity.getCurrentUserId(),
        		"stageID = " + activity.getGameSound());
        // The stage row is looked up with the value of activity.getGameSound() as its stageID, and
        // the same value is compared with the user's stageID below. This whole block is skipped
        // unless the current target's selected index is 0.
        if ((activity.worldView.getGameView().getCurrentTarget().getSelectedIndex() == 0))
        {
			// Sums maximum and current life over every card in worldView.userCards to measure how
			// much health the party kept.
			float maxPlayHpValue = 0;
			float playHpValue = 0;
			for (UserCardData userCardData :  (CopyOnWriteArrayList<UserCardData>)activity.worldView.userCards)
			{
				maxPlayHpValue += userCardData.getGeneralData().getLifeValue();
				playHpValue += userCardData.getGeneralData().getNowLifeValue();
			}
        	
			// Remaining health as a truncated whole percentage: for example, 150 of 200 life gives
			// 75.
			int tempStar = (int) (playHpValue / maxPlayHpValue * 100);
			// Each rung needs both its health threshold and a stored star below that rung, and a
			// failed rung falls through to the next. With 75% and stored star 3, the 90 and 80
			// rungs fail on health and the 65 rung passes, so star is 5. With 85% and stored star
			// 6, every rung fails its stored-star test and star ends at 1, which the write below
			// ignores because 6 is not below 1.
			int star = 0;
			if (tempStar > 90 && tempStageData.getStar() < 7)
			{
				star = 7;
			}
			else if (tempStar > 80 && tempStageData.getStar() < 6)
			{
				star = 6;
			}
			else if (tempStar > 65 && tempStageData.getStar() < 5)
			{
				star = 5;
			}
			else if (tempStar > 50 && tempStageData.getStar() < 4)
			{
				star = 4;
			}
			else if (tempStar > 35 && tempStageData.getStar() < 3)
			{
				star = 3;
			}
			else if (tempStar > 20 && tempStageData.getStar() < 2)
			{
				star = 2;
			}
			else
			{
				star = 1;
			}

			// Servant cards are granted only when a stage rises from 4 or fewer stored stars to
			// above 4, one card per star above 4. Going from 3 to 7 gives 3 cards, and a later run
			// from 5 to 6 gives none because the stored star is no longer at most 4.
			if (star > 4 && tempStageData.getStar() <= 4)
			{
				int stage = star - 4;
				
                // 获得随从武将数据
                CopyOnWriteArrayList servantDatas =
                        GeneralData
                                .getGeneralDataList("eventNeedLevel < "
                                        + (MHJZActivity.getCurrentUser().getLevel() + 5));
                // Candidates are generals whose eventNeedLevel is below the user's level plus 5,
                // so a level 10 user draws from values below 15. Each pass picks independently at
                // random, so the same general can be granted more than once, and an empty
                // candidate list grants nothing.
                for (int i = 0; i < stage; i++)
                {
                    if (servantDatas.size() > 0)
                    {
                        GeneralData servantData =
                                (GeneralData) servantDatas
                                        .get((servantDatas.size() == 1 ? 0 : new Random()
                                                .nextInt(servantDatas.size())));

                        // Card IDs of 5000 or more, and 0, are replaced with card 1 before
                        // insertion.
                        int cardID = servantData.getCardID();
                        if (cardID >= 5000 || cardID == 0)
                        {
                            cardID = 1;
                        }

                        // Inserts a sortID 0 row and reads it back by the returned serialID, so
                        // the full UserCardData can go into the world's card list and its
                        // GeneralData into newCardList.
                        String serialID =
                                UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 0,
                                        cardID, 1);
                        UserCardData userGenelCard =
                                UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(),
                                        ("sortID = 0 and serialID = '" + serialID + "'"));
                        newCardList.add(userGenelCard.getGeneralData());
                        activity.worldView.userCards.add(userGenelCard);
                    }
                }
                servantDatas.clear();
            }

			// The stored star is only ever raised: it is written only when the new grade exceeds
			// it.
			if (star > 0)
			{
				if (tempStageData.getStar() < star)
				{
					DBManager.updateData("StageData" + MHJZActivity.getCurrentUserId(), "star", star,
							"stageID = " + activity.getGameSound());
				}
			}

			// Re-read so that tempStageData holds any star just written; the pass-level image
			// later in the constructor is chosen from this row.
			tempStageData = StageData.getStageData(MHJZActivity.getCurrentUserId(),
					"stageID = " + activity.getGameSound());

			// Progress advances only when the stage just won is the user's current stageID, so
			// replaying an earlier stage leaves stageID unchanged. User data is reloaded from the
			// database after the write, and the following lookup reads
			// getCurrentUser().getStageID() only after that reload.
			if (activity.getGameSound() == MHJZActivity.getCurrentUser().getStageID())
			{
				// 修改用户关卡进度
				DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "stageID", MHJZActivity
						.getCurrentUser().getStageID() + 1);
				activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));

				StageData tempData2 =
						StageData.getStageData(MHJZActivity.getCurrentUserId(), "stageID = "
								+ MHJZActivity.getCurrentUser().getStageID());
				// If the new stage's bigStageID is above MHJZActivity.getStageIndex(), a story
				// dialog is marked pending and one more servant card is granted, using the same
				// candidate and card ID rules as the star bonus. When no row exists for the new
				// stageID, this step is skipped.
				if (tempData2 != null && tempData2.getBigStageID() > MHJZActivity.getStageIndex())
				{
					// 显示剧情
					activity.markStoryDialogPending();

                    // 获得随从武将数据
                    CopyOnWriteArrayList servantDatas =
                            GeneralData
                                    .getGeneralDataList("eventNeedLevel < "
                                            + (MHJZActivity.getCurrentUser().getLevel() + 5));
                    if (servantDatas.size() > 0)
                    {
                        GeneralData servantData =
                                (GeneralData) servantDatas
                                        .get((servantDatas.size() == 1 ? 0 : new Random()
                                                .nextInt(servantDatas.size())));

                        int cardID = servantData.getCardID();
                        if (cardID >= 5000 || cardID == 0)
                        {
                            cardID = 1;
                        }

                        String serialID =
                                UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 0,
                                        cardID, 1);
                        UserCardData userGenelCard =
                                UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(),
                                        ("sortID = 0 and serialID = '" + serialID + "'"));
                        newCardList.add(userGenelCard.getGeneralData());
                        servantDatas.clear();

                        activity.worldView.userCards.add(userGenelCard);
                    }
                }
            }
        }

        // Must run before showStats, which prints the gold and experience totals set here.
        applyRewards();

        // Rolls each drop list from the fight's map data and inserts whatever it grants.
        rollDrops();

        // 显示当前胜利
        endMsgBox = new TDImageView(activity);
        // Numeric IDs 1 to 6 and 20 are what the RelativeLayout rules below refer to; changing one
        // means changing every rule that names it.
        endMsgBox.setId(1);

        // 获得图片
        bitmap = BattleImages.getCardImage("ui/endUI/imgEndMsgBox.png");

        // 设置布局属性
        layoutParams =
                new RelativeLayout.LayoutParams(MapLoader.screenWidth,
                        (int) MapLoader.toScreenSize(340));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        endMsgBox.setLayoutParams(layoutParams);
        endMsgBox.setImage(bitmap);
        // The shared bitmap field is cleared after each image is handed to its view, then
        // reassigned for the next one.
        bitmap = null;
        this.addView(endMsgBox);

        // 介绍形象
        heroView = new ActorView(this);
        heroView.setId(2);

        // 设置布局属性
        layoutParams =
                new RelativeLayout.LayoutParams((int) MapLoader.toScreenSize(450),
                        (int) MapLoader.toScreenSize(450));

        // The hero view is 450 by 450 after scaling and sits on the bottom edge of the message
        // box.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, endMsgBox.getId());
        heroView.setLayoutParams(layoutParams);
        this.addView(heroView);

        // 显示当前胜利提示
        winTip = new TDImageView(activity);
        winTip.setId(3);

        // 获得图片
        bitmap = BattleImages.getCardImage("ui/endUI/imgWinTip.png");

        // 设置布局属性
        layoutParams =
                new RelativeLayout.LayoutParams((int) MapLoader.toScreenSize(bitmap.getWidth()),
                        (int) MapLoader.toScreenSize(bitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, heroView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, endMsgBox.getId());
        // winTip is placed 350 scaled units right of the hero's left edge and 24 below the top of
        // the message box.
        layoutParams.setMargins((int) MapLoader.toScreenSize(350),
                (int) MapLoader.toScreenSize(24), 0, 0);
        winTip.setLayoutParams(layoutParams);
        winTip.setImage(bitmap);
        bitmap = null;
        this.addView(winTip);

        // 显示当前胜利移动提示
        smallWinTip = new TDImageView(activity);
        smallWinTip.setId(4);

        // 获得图片
        bitmap = BattleImages.getCardImage("ui/endUI/imgWinSmallTip.png");

        // 设置布局属性
        layoutParams =
                new RelativeLayout.LayoutParams((int) MapLoader.toScreenSize(bitmap.getWidth()),
                        (int) MapLoader.toScreenSize(bitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, winTip.getId());
        layoutParams.addRule(RelativeLayout.BELOW, winTip.getId());
        layoutParams.setMargins((int) MapLoader.toScreenSize(100), 0, 0, 0);

        smallWinTip.setLayoutParams(layoutParams);
        smallWinTip.setImage(bitmap);
        bitmap = null;
        this.addView(smallWinTip);

        // Star images are built only on the same selected index 0 path that graded the stage.
        if ((activity.worldView.getGameView().getCurrentTarget().getSelectedIndex() == 0))
        {
            // 显示通关星星动画
            passLevelImg = new TDImageView(activity);
            passLevelImg.setId(5);
            // The file name uses the stored star minus one: a 5-star stage loads
            // imgPassLevel4.png.
            bitmap =
                    BattleImages.getCardImage("ui/endUI/imgPassLevel" + (tempStageData.getStar() - 1)
                            + ".png");

            // 设置布局属性
            layoutParams =
                    new RelativeLayout.LayoutParams((int) MapLoader.toScreenSize(bitmap.getWidth()),
                            (int) MapLoader.toScreenSize(bitmap.getHeight()));
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, winTip.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, winTip.getId());
            passLevelImg.setLayoutParams(layoutParams);
            passLevelImg.setImage(bitmap);
            bitmap = null;
            this.addView(passLevelImg);
            // Both star views are added as GONE, so they take no space in the layout.
            passLevelImg.setVisibility(View.GONE);

            // 显示通关星星动画
            levelUpImg = new TDImageView(activity);
            levelUpImg.setId(6);

            // 设置布局属性
            layoutParams =
                    new RelativeLayout.LayoutParams((int) MapLoader.toScreenSize(120),
                            (int) MapLoader.toScreenSize(120));
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, passLevelImg.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, passLevelImg.getId());
            layoutParams.setMargins(0, 0, (int) MapLoader.toScreenSize(40), 0);
            levelUpImg.setLayoutParams(layoutParams);

            // 获得图片
            bitmap = BattleImages.getCardImage("ui/endUI/imgLTAnim.png");
            levelUpImg.setImage(bitmap);
            bitmap = null;
            this.addView(levelUpImg);
            levelUpImg.setVisibility(View.GONE);
        }

        // 设置跳转按钮 - 进入下一步按钮
        continueButton = new TDBitmapButton(activity);
        continueButton.setId(20);

        bitmap = BattleImages.getCardImage("ui/endUI/btContinue.png");

        layoutParams =
                new RelativeLayout.LayoutParams((int) MapLoader.toScreenSize(bitmap.getWidth()),
                        (int) MapLoader.toScreenSize(bitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, endMsgBox.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, endMsgBox.getId());

        // The right margin adds MapLoader.centerOffsetX to the scaled 20, pulling the button
        // further in from the box's right edge by that offset.
        layoutParams.setMargins(0,
                0,
                (int) MapLoader.toScreenSize(20) + MapLoader.centerOffsetX,
                (int) MapLoader.toScreenSize(10));

        continueButton.setLayoutParams(layoutParams);
        continueButton.setImage(bitmap);
        bitmap = null;
        this.addView(continueButton);
        // The continue button starts hidden; its clicks go to a ConfirmClickListener built around
        // this dialog.
        continueButton.setVisibility(View.GONE);
        continueButton.setOnClickListener(new ConfirmClickListener(this));

        // 隐藏卡牌选择界面
        fightView.bottomPanel.setVisibility(View.GONE);

        // 添加动画 - 结束信息框显示
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        // The box grows vertically from zero height to full height about its centre over one
        // second, and OvershootInterpolator carries it briefly past full size before it settles.
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        endMsgBox.startAnimation(scaleAnimation);

        // HideAnimationListener is attached to the box's scale, the animation that runs the full
        // second.
        scaleAnimation.setAnimationListener(new HideAnimationListener(this));

        // 添加动画 - 英雄展示动画
        TranslateAnimation translateAnimation =
                new TranslateAnimation(-MapLoader.toScreenSize(450), 0, 0, 0);
        // The hero, winTip and smallWinTip each wait 500 ms and then slide in over 500 ms, so all
        // three arrive as the box's one-second scale ends. The hero starts one view-width to the
        // left, winTip a full screen width to the left, and smallWinTip a full screen width to the
        // right.
        translateAnimation.setStartOffset(500);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        heroView.startAnimation(translateAnimation);

        // 添加动画 - 胜利提示
        translateAnimation =
                new TranslateAnimation(-MapLoader.screenWidth, 0, 0, 0);
        translateAnimation.setStartOffset(500);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        winTip.startAnimation(translateAnimation);

        // 添加动画 - 移动提示
        translateAnimation =
                new TranslateAnimation(MapLoader.screenWidth, 0, 0, 0);
        translateAnimation.setStartOffset(500);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        smallWinTip.startAnimation(translateAnimation);
        // ShowAnimationListener is attached to smallWinTip's slide, which ends at the same
        // one-second mark as the box scale.
        translateAnimation.setAnimationListener(new ShowAnimationListener(this));

        // One tip string is chosen at random from the gameTips array; an empty array would make
        // nextInt throw IllegalArgumentException.
        String[] tipsArray = activity.getResources().getStringArray(R.array.gameTips);
        // 初始化游戏提示
        gameTipView = new OutlineTextView2(activity);

        // 设置布局属性
        layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) MapLoader.toScreenSize(60));

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);
        gameTipView.setLayoutParams(layoutParams);
        gameTipView.setGravity(Gravity.CENTER);
        gameTipView.setTextColor(Color.WHITE);
        gameTipView.setText(tipsArray[new Random().nextInt(tipsArray.length)]);
        // 设置文字大小
        gameTipView.setTextSize(26);
        bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
        gameTipView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        bitmap = null;
        // Single line, horizontal scrolling and a repeat limit of -1 set the tip up as an endless
        // marquee; a TextView marquee only moves while the view is selected or focused.
        gameTipView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        gameTipView.setSingleLine(true);
        gameTipView.setHorizontallyScrolling(true);
        gameTipView.setMarqueeRepeatLimit(-1);
        this.addView(gameTipView);

        Handler tempHandler = new Handler();
        // Handler() binds to the Looper of the thread that builds the dialog, so TipFocusRunnable
        // runs there two seconds after construction.
        tempHandler.postDelayed(new TipFocusRunnable(this), 2000);
    }

    /**
     * Reads the battle totals from activity.cardView and writes the user's gold, experience and
     * level. It then gives every card in a fight squad an equal share of experience, with its own
     * level-up loop. Values are truncated to int at each step.
     */
    private void applyRewards()
    {
        goldGain = activity.cardView.getGoldCap();
        // User experience is half the fight points plus 10%, truncated: 300 points give 300 × 1.1
        // / 2 = 165.
        expGain = (int) (activity.cardView.getFightPoints() * 1.1f / 2);

		// Counts the cardRow entries whose fight squad ID is not -1; these are the cards that
		// share the experience.
		int fightCount = 0;
		for (int i = 0; i < fightView.cardRow.getChildCount(); i++)
		{
			GeneralFightCardImg fightCardImg =
					((GeneralFightCardImg) fightView.cardRow.getChildAt(i));

			if (fightCardImg.getFightSquadID() != -1)
			{
				fightCount++;
			}
		}

        // Each fighting card gets the same 1.1 / 2 share divided by that count: 300 points across
        // 3 cards give 55 each.
        cardExpGain = (int) (activity.cardView.getFightPoints() * 1.1f / 2 / fightCount);
        // dropCount and bonusCount only feed the text in showStats; no reward in this class
        // depends on them.
        dropCount = activity.cardView.getTicks();
        bonusCount = activity.cardView.getBonus();
        // 更新用户金币
        int goldValue = MHJZActivity.getCurrentUser().getGoldValue() + goldGain;
        DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", goldValue);

        int nowExp = MHJZActivity.getCurrentUser().getNowExp() + expGain;
        // 用户升级判断
        while (nowExp >= MHJZActivity.getCurrentUser().getUpdateExp())
        {
            nowExp -= MHJZActivity.getCurrentUser().getUpdateExp();
            MHJZActivity.getCurrentUser().setLevel(MHJZActivity.getCurrentUser().getLevel() + 1);
            MHJZActivity.getCurrentUser().setUpdateExp(
                    (int) (MHJZActivity.getCurrentUser().getUpdateExp() * 1.185f));
        	AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 1, MHJZActivity.getCurrentUser().getLevel());
        }

        // 更新用户经验值
        DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "nowExp", nowExp);
        // 更新用户等级
        DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "level", MHJZActivity
                .getCurrentUser().getLevel());
        // 重新加载用户数据
        activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));

        // 遍历战斗阵形列表
        for (int i = 0; i < fightView.cardRow.getChildCount(); i++)
        {
            GeneralFightCardImg fightCardImg =
                    ((GeneralFightCardImg) fightView.cardRow.getChildAt(i));

            // Uses the same squad filter as the count above, so each card counted there receives
            // exactly cardExpGain.
            if (fightCardImg.getFightSquadID() != -1)
            {
                // Card level-ups use the card's GeneralData expValue as the threshold and raise it
                // by 18.5% (truncated) on that in-memory GeneralData. The database receives only
                // the card's nowExp and level, matched by sortID 0 and its serialID.
                UserCardData userCardData = fightCardImg.getUserCardData();

                // 卡片经验增加
                int cardNowExp = userCardData.getNowExp() + cardExpGain;
                // 卡片升级判断
                while (cardNowExp >= userCardData.getGeneralData().getExpValue())
                {
                    cardNowExp -= userCardData.getGeneralData().getExpValue();
                    userCardData.setLevel(userCardData.getLevel() + 1);
                    int tempUpdateExp =
                            (int) (userCardData.getGeneralData().getExpValue() * 1.185f);
                    userCardData.getGeneralData().setExpValue(tempUpdateExp);
                }

                // 更新卡片信息
                DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "nowExp",
                        cardNowExp, "sortID = 0 and serialID = '" + userCardData.getSerialID() + "'");

                // 更新卡片等级
                DBManager.updateData("UserCardData" + MHJZActivity.getCurrentUserId(), "level",
                        userCardData.getLevel(), "sortID = 0 and serialID = '"
                                + userCardData.getSerialID() + "'");
            }
        }
    }
    
    /**
     * 开始掉落处理
     */
    private void rollDrops()
    {
        // The general, weapon, active skill and passive skill drop lists each get their own roll
        // from 1 to 100. Every entry whose speed reaches the roll qualifies, and one qualifier is
        // picked at random and inserted. Pendants are all granted with no roll. The insert's
        // second argument is 0 for generals, 1 for weapons, 3 for active skills, 4 for passive
        // skills and 2 for pendants, and attack and defense are passed as its last two arguments
        // and to the data lookups.
        int rate1 = 0;
        
        // 处理卡片掉落
        if (fightView.fightController.getMapData().getGeneralDrops().size() > 0)
        {
            CopyOnWriteArrayList tempCardList = new CopyOnWriteArrayList();
            // 获得掉落概率
            rate1 = new Random().nextInt(100) + 1;
            // 遍历卡片-加成概率比较
            for (StatBlock tempCardBlock : (CopyOnWriteArrayList<StatBlock>)fightView.fightController.getMapData().getGeneralDrops())
            {
                // Generals get 5 extra points. With a roll of 40 and speeds 30, 38 and 60, the
                // values 35, 43 and 65 make the last two qualify, while a weapon list with the
                // same speeds would qualify only 60. A speed of 100, or 95 for generals, always
                // qualifies.
                if (tempCardBlock.getSpeed() + 5 >= rate1)
                {
                    tempCardList.add(tempCardBlock);
                }
            }

            // 掉出的卡片
            if (tempCardList.size() > 0)
            {
                // Picks uniformly among the qualifiers, so at most one general comes from this
                // list per victory.
                StatBlock tempCardBlock =
                        (StatBlock) tempCardList.get((tempCardList.size() == 1 ? 0 : new Random()
                                .nextInt(tempCardList.size())));
                // An attack of 0 is replaced by 1 on the StatBlock itself, so the map data's entry
                // keeps the change.
                if (tempCardBlock.getAttack() == 0)
                {
                    tempCardBlock.setAttack(1);
                }
                
                // 获得新卡
                String cardSerialID = UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 0, tempCardBlock.getAttack(), tempCardBlock.getDefense());
                // GeneralData is looked up by attack and defense for newCardList, while the
                // inserted row is read back by serialID for the world's card list.
                GeneralData generalData = GeneralData.getGeneralData(tempCardBlock.getAttack(), tempCardBlock.getDefense());
                newCardList.add(generalData);
    			UserCardData tempData =
    					UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(),
    							("sortID = 0 and serialID = '" + cardSerialID + "'"));

                activity.worldView.userCards.add(tempData);
                
            }
            tempCardList.clear();
        }

        // 处理武器装备掉落
        if (fightView.fightController.getMapData().getWeaponDrops().size() > 0)
        {
            CopyOnWriteArrayList tempCardList = new CopyOnWriteArrayList();
            // 获得掉落概率
            rate1 = new Random().nextInt(100) + 1;
            // 遍历卡片-加成概率比较
            for (StatBlock tempCardBlock : (CopyOnWriteArrayList<StatBlock>)fightView.fightController.getMapData().getWeaponDrops())
            {
                if (tempCardBlock.getSpeed() >= rate1)
                {
                    tempCardList.add(tempCardBlock);
                }
            }

            // 掉出的卡片
            if (tempCardList.size() > 0)
            {
                StatBlock tempCardBlock =
                        (StatBlock) tempCardList.get((tempCardList.size() == 1 ? 0 : new Random()
                                .nextInt(tempCardList.size())));
                
                // Weapon drops are recorded only in newWeaponList; no row is read back into
                // worldView.userCards.
                UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 1, tempCardBlock.getAttack(), tempCardBlock.getDefense());
                WeaponsData weaponsData = WeaponsData.getWeaponsData(tempCardBlock.getAttack(),
                		tempCardBlock.getDefense());
                newWeaponList.add(weaponsData);
            }
            tempCardList.clear();
        }

        // 处理主动技能
        if (fightView.fightController.getMapData().getActiveSkillDrops().size() > 0)
        {
            CopyOnWriteArrayList tempCardList = new CopyOnWriteArrayList();
            // 获得掉落概率
            rate1 = new Random().nextInt(100) + 1;
            // 遍历卡片-加成概率比较
            for (StatBlock tempCardBlock : (CopyOnWriteArrayList<StatBlock>)fightView.fightController.getMapData().getActiveSkillDrops())
            {
                if (tempCardBlock.getSpeed() >= rate1)
                {
                    tempCardList.add(tempCardBlock);
                }
            }

            // 掉出的卡片
            if (tempCardList.size() > 0)
            {
                StatBlock tempCardBlock =
                        (StatBlock) tempCardList.get((tempCardList.size() == 1 ? 0 : new Random()
                                .nextInt(tempCardList.size())));
                
                UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 3, tempCardBlock.getAttack(), tempCardBlock.getDefense());
                // Skill data is looked up by attack alone, and both active and passive results go
                // into skillList.
                ActiveSkillData activeSkillData = ActiveSkillData.getSkillData(tempCardBlock.getAttack()); 
                skillList.add(activeSkillData);
            }
            tempCardList.clear();
        }

        // 处理被动技能
        if (fightView.fightController.getMapData().getPassiveSkillDrops().size() > 0)
        {
            CopyOnWriteArrayList tempCardList = new CopyOnWriteArrayList();
            // 获得掉落概率
            rate1 = new Random().nextInt(100) + 1;
            // 遍历卡片-加成概率比较
            for (StatBlock tempCardBlock : (CopyOnWriteArrayList<StatBlock>)fightView.fightController.getMapData().getPassiveSkillDrops())
            {
                if (tempCardBlock.getSpeed() >= rate1)
                {
                    tempCardList.add(tempCardBlock);
                }
            }

            // 掉出的卡片
            if (tempCardList.size() > 0)
            {
                StatBlock tempCardBlock =
                        (StatBlock) tempCardList.get((tempCardList.size() == 1 ? 0 : new Random()
                                .nextInt(tempCardList.size())));
                
                UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 4, tempCardBlock.getAttack(), tempCardBlock.getDefense());
                PassiveSkillData blendSkillData = PassiveSkillData.getSkillData(tempCardBlock.getAttack()); 
                skillList.add(blendSkillData);
            }
            tempCardList.clear();
        }

        // 处理配件掉落
        CopyOnWriteArrayList statBlockDatas = fightView.fightController.getMapData().getPendantDrops();
        // Every pendant entry is granted on each victory; an empty list grants none.
        for (StatBlock tempCardBlock :  (CopyOnWriteArrayList<StatBlock>)statBlockDatas)
        {
            UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 2, tempCardBlock.getAttack(), tempCardBlock.getDefense());
            PendantData pendantData =
            		PendantData.getPendantData(tempCardBlock.getAttack(),tempCardBlock.getDefense());
            pendantList.add(pendantData);
        }
    }
    
	/**
	 * Built during construction as an instance field initializer, so it already exists whenever
	 * showStats posts it.
	 */
	Runnable statsRunnable = new WinStatCountRunnable(this);

    /**
     * Adds a panel of five statistics lines under smallWinTip, fades it in and posts statsRunnable
     * to activity.uiHandler. It reads expGain, cardExpGain, goldGain, dropCount and bonusCount, so
     * its numbers reflect the battle only after the constructor has run applyRewards. Each call
     * adds another panel and posts the runnable again.
     */
    public final void showStats()
    {
        statsLayout = new RelativeLayout(activity);
        // 设置布局属性
        layoutParams =
                new RelativeLayout.LayoutParams((int) (MapLoader.screenWidth - MapLoader.centerOffsetX * 2),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel's width is the screen width minus centerOffsetX on both sides; it is aligned
        // with winTip's left edge and stretches from below smallWinTip down to the message box's
        // bottom.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, winTip.getId());
        layoutParams.addRule(RelativeLayout.BELOW, smallWinTip.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, endMsgBox.getId());
        layoutParams.setMargins((int) MapLoader.toScreenSize(100), 0, 0, 0);

        statsLayout.setLayoutParams(layoutParams);
        this.addView(statsLayout);

        statTip0View = new OutlineTextView2(activity);
        // IDs 1 to 5 here are resolved only among statsLayout's children, so they do not clash
        // with the dialog's own views that also use 1 to 5.
        statTip0View.setId(1);
        // 设置布局属性
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) MapLoader.toScreenSize(10), 0, 0);
        statTip0View.setLayoutParams(layoutParams);
        statTip0View.setTextColorRes(R.color.normalTextColor);
        // 设置文字大小
        statTip0View.setTextSize(28);
        // The left column stacks user experience, card experience and gold, each string formatted
        // with its matching total.
        statTip0View.setText(activity.getResources().getString(R.string.winStatisticalTip0, expGain));

        statsLayout.addView(statTip0View);

        statTip1View = new OutlineTextView2(activity);
        statTip1View.setId(2);
        // 设置布局属性
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) MapLoader.toScreenSize(20), 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, statTip0View.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, statTip0View.getId());
        statTip1View.setLayoutParams(layoutParams);
        statTip1View.setTextColorRes(R.color.normalTextColor);
        // 设置文字大小
        statTip1View.setTextSize(28);
        statTip1View.setText(activity.getResources().getString(R.string.winStatisticalTip1,
                cardExpGain));
        statsLayout.addView(statTip1View);

        statTip2View = new OutlineTextView2(activity);
        statTip2View.setId(3);
        // 设置布局属性
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) MapLoader.toScreenSize(20), 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, statTip1View.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, statTip1View.getId());
        statTip2View.setLayoutParams(layoutParams);
        statTip2View.setTextColorRes(R.color.normalTextColor);
        // 设置文字大小
        statTip2View.setTextSize(28);
        statTip2View.setText(activity.getResources().getString(R.string.winStatisticalTip2, goldGain));
        statsLayout.addView(statTip2View);

        statTip3View = new OutlineTextView2(activity);
        statTip3View.setId(4);
        // 设置布局属性
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The right column starts 80 scaled units to the right of the first line and level with
        // it, with drops placed above bonus.
        layoutParams.setMargins((int) MapLoader.toScreenSize(80), 0, 0, 0);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, statTip0View.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, statTip0View.getId());
        statTip3View.setLayoutParams(layoutParams);
        statTip3View.setTextColorRes(R.color.normalTextColor);
        // 设置文字大小
        statTip3View.setTextSize(28);
        statTip3View.setText(activity.getResources().getString(R.string.winStatisticalTip3, dropCount));
        statsLayout.addView(statTip3View);

        statTip4View = new OutlineTextView2(activity);
        statTip4View.setId(5);
        // 设置布局属性
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) MapLoader.toScreenSize(20), 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, statTip3View.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, statTip3View.getId());
        statTip4View.setLayoutParams(layoutParams);
        statTip4View.setTextColorRes(R.color.normalTextColor);
        // 设置文字大小
        statTip4View.setTextSize(28);
        statTip4View.setText(activity.getResources().getString(R.string.winStatisticalTip4,
                bonusCount));
        statsLayout.addView(statTip4View);

        // 信息出现动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(500);
        // The whole panel fades from transparent to opaque over 500 ms at a constant rate.
        statsLayout.startAnimation(alphaAnimation);

        // Posted at once, so statsRunnable starts while the fade is still running.
        activity.uiHandler.post(statsRunnable);
    }
}
