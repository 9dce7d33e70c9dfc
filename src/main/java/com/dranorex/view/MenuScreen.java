/*
 * Builds and runs the game's main menu screen as stacked layers: a full-screen background, a
 * rotating glow layer, a hidden inner background, a top status bar, a content area, a level badge
 * and a bottom row of six page buttons. The constructor builds every layer, then calls
 * switchPage(0, false) and refreshStatus(true). switchPage, showCardDetail and showSignPage each
 * replace the child of contentLayout, and switchPage also sets the inner background and back
 * button from the page id. The back key and the back button both go through onKeyUp, which picks
 * the return page from the type of the view currently shown. onClick and onKeyUp ignore input
 * while isDestory() is true, and the page-changing methods call setDestory(false) to accept input
 * again.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.LoadingDialog;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.UserData;
import com.dranorex.view.card.NoviceGuideDialog;
import com.dranorex.view.city.GeneralMsgView;
import com.dranorex.view.city.GeneralUpgradeView;
import com.dranorex.view.city.GeneralView;
import com.dranorex.view.city.PendantCardView;
import com.dranorex.view.city.SignView;
import com.dranorex.view.city.SkillCardView;
import com.dranorex.view.city.SyntheticCardView;
import com.dranorex.view.city.WareHouseView;
import com.dranorex.view.city.WeaponsCardView;

/**
 * 主菜单界面
 */
public final class MenuScreen extends BaseLayout implements View.OnClickListener
{
    /**
     * Owning activity, used for resources, the sound engine, reloading user data, the ui handler
     * and the loading dialog.
     */
    public MHJZActivity activity;
    /**
     * Scratch parameters object that is reassigned for each view before its rules and margins are
     * set, because addRule changes the object it is called on and one instance must not be shared
     * by two views.
     */
    private LayoutParams layoutParams = null;
    /**
     * Scratch reference for the image being applied; most uses set it back to null straight after,
     * so the field does not keep holding the last image.
     */
    private Bitmap bitmap = null;
    private BitmapProgressBar expBar = null;
    private BitmapProgressBar actionBar = null;
    private OutlineTextView2 actionText = null;
    private AbsoluteLayout animLayout = null;
    private RelativeLayout topBar = null;
    private OutlineTextView2 leaderText = null;
    private OutlineTextView2 goldText = null;
    private AbsoluteLayout levelLayout = null;
    private OutlineTextView2 levelText = null;
    private RelativeLayout contentLayout = null;
    /**
     * Last page id given to switchPage or card type given to showCardDetail; updateTipIcon reads
     * it to hide the tip while page 3 is showing.
     */
    private int currentPage = 0;
    private RelativeLayout bottomLayout = null;
    private ImageView bottomBg = null;
    private ImageView bottomListBg = null;
    /**
     * Sized for 8, but initBottomBar fills only indexes 0 to 5; entries 6 and 7 stay null and
     * onClick's identity test never matches them.
     */
    private TDBitmapButton[] menuButtons = new TDBitmapButton[8];
    /**
     * Exists only while unclaimed achievements are found; updateTipIcon removes and rebuilds it on
     * every call.
     */
    private TDImageView tipIcon = null;
    private TDBitmapButton backButton = null;
    /**
     * Shown in alternation with bottomBg by setInsideBgShown.
     */
    private ImageView insideBg = null;
    /**
     * homePage and missionPage are kept and reused by switchPage; the other page fields below get
     * a new instance each time their page is built.
     */
    private MainMenuView2 homePage = null;
    private StageMapView formationPage = null;
    private AchievementPanel shopPage = null;
    private StoreView missionPage = null;
    private BackpackPanel listPage = null;
    private SettingsView rankPage = null;
    /**
     * Reused by switchPage(100, false) through onChange unless a rebuild is forced; null until
     * page 100 is first opened.
     */
    private GeneralView generalView = null;
    private SyntheticCardView syntheticView = null;
    private GeneralUpgradeView upgradeView = null;
    private WareHouseView wareHouseView = null;
    private SignView signView = null;

    /**
     * Adds the layers in drawing order: children added later draw above earlier ones, so the level
     * badge and bottom bar sit over the content area.
     */
    public MenuScreen(MHJZActivity paramContext)
    {
        super(paramContext);
        this.activity = paramContext;
        this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //背景图
        ImageView bgImg1 = new ImageView(activity);
        // Ids only need to be unique among siblings, because relative rules resolve within one
        // parent; this is why children of different layouts reuse 1, 2 and so on.
        bgImg1.setId(1);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bgImg1.setLayoutParams(layoutParams);
        bgImg1.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmap = BattleImages.getEffectImage("ui/loginUI/imgBg.jpg");
        bgImg1.setImageBitmap(bitmap);
        bitmap = null;
        this.addView(bgImg1);
        //顶部动画
        animLayout = new AbsoluteLayout(activity);
        animLayout.setId(2);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(layoutParams);
        this.addView(animLayout);
        //内部背景
        insideBg = new ImageView(activity);
        insideBg.setId(3);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        insideBg.setLayoutParams(layoutParams);
        insideBg.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmap = BattleImages.getEffectImage("ui/mainUI/imgInsideBg.jpg");
        insideBg.setImageBitmap(bitmap);
        bitmap = null;
        // Starts hidden; the first switchPage call decides its visibility for the opening page.
        insideBg.setVisibility(View.GONE);
        this.addView(insideBg);
        //顶部数据
        topBar = new RelativeLayout(activity);
        topBar.setId(4);
        this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topBar.setLayoutParams(layoutParams);
        this.addView(topBar);
        {
            // This glow image goes into animLayout, not topBar, so it spins behind the top bar
            // images that follow.
            ImageView imageView = new ImageView(this.activity);
            imageView.setId(1);
            //背景光
            bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTAnim.png");
            // Sized to its bitmap and shifted up and left by a third of its size; for a 300 by 300
            // image it sits at (-100, -100), which puts its centre at (50, 50) near the screen
            // corner.
            imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), -bitmap.getWidth() / 3, -bitmap.getHeight() / 3));
            imageView.setImageBitmap(bitmap);
            bitmap = null;
            animLayout.addView(imageView);
            // Pivot type 1 with 0.5 means half of the view's own size on each axis, so the image
            // spins about its own centre, one full turn every 10 seconds at constant speed,
            // repeating forever.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            animation.setDuration(10000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(-1);
            imageView.startAnimation(animation);
            //顶部图片
            ImageView img2 = new ImageView(this.activity);
            img2.setId(1);
            this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            img2.setLayoutParams(layoutParams);
            img2.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
            img2.setImageBitmap(bitmap);
            bitmap = null;
            topBar.addView(img2);
            //顶部背景
            ImageView mainTopImg = new ImageView(this.activity);
            mainTopImg.setId(2);
            this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // mainTopImg is placed below img2; the labels and bars that follow align to
            // mainTopImg's top edge.
            layoutParams.addRule(RelativeLayout.BELOW, img2.getId());
            mainTopImg.setLayoutParams(layoutParams);
            mainTopImg.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
            mainTopImg.setImageBitmap(bitmap);
            bitmap = null;
            topBar.addView(mainTopImg);
            //统率
            leaderText = new OutlineTextView2(this.activity);
            leaderText.setId(3);
            this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, mainTopImg.getId());
            // Offsets are design units passed through MapLoader.toScreenSizeInt, as are all other
            // fixed sizes and margins on this screen.
            layoutParams.setMargins(MapLoader.toScreenSizeInt(130.0F), MapLoader.toScreenSizeInt(12.0F), 0, 0);
            leaderText.setLayoutParams(layoutParams);
            bitmap = BattleImages.getEffectImage("ui/mainUI/imgLeaderIcon.png");
            leaderText.setIconBitmap(bitmap);
            bitmap = null;
            leaderText.setGravity(Gravity.LEFT);
            leaderText.setTextColorRes(R.color.normalTextColor);
            leaderText.setTextSize(24);
            // Shows the used and maximum leader values, for example "35/60"; refreshStatus
            // rebuilds this text with the squad's current total.
            leaderText.setText(new StringBuilder(String.valueOf(MHJZActivity.getCurrentUser().getMinLeaderValue())).append("/").append(MHJZActivity.getCurrentUser().getMaxLeaderValue()).toString());
            topBar.addView(leaderText);
            //金币
            goldText = new OutlineTextView2(this.activity);
            goldText.setId(4);
            this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, leaderText.getId());
            // The top row is chained with RIGHT_OF: gold, experience title, experience bar and
            // stamina title each sit right of the one before, so a wider leader text pushes all of
            // them right.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, leaderText.getId());
            layoutParams.setMargins(MapLoader.toScreenSizeInt(30.0F), 0, 0, 0);
            goldText.setLayoutParams(layoutParams);
            bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
            goldText.setIconBitmap(bitmap);
            bitmap = null;
            goldText.setGravity(Gravity.LEFT);
            goldText.setTextColorRes(R.color.normalTextColor);
            goldText.setTextSize(24);
            goldText.setText(new StringBuilder(String.valueOf(MHJZActivity.getCurrentUser().getGoldValue())).toString());
            topBar.addView(goldText);
            //经验条标题
            OutlineTextView2 outlineTextView2 = new OutlineTextView2(this.activity);
            outlineTextView2.setId(6);
            this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, mainTopImg.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, goldText.getId());
            layoutParams.setMargins(MapLoader.toScreenSizeInt(70.0F), 0, 0, 0);
            outlineTextView2.setLayoutParams(layoutParams);
            outlineTextView2.setGravity(Gravity.LEFT);
            outlineTextView2.setTextColorRes(R.color.mainExpTextColor);
            outlineTextView2.setTextSize(20);
            outlineTextView2.setText(R.string.expTitle);
            topBar.addView(outlineTextView2);
            //经验条
            this.expBar = new BitmapProgressBar(this.activity);
            expBar.setId(7);
            // Both progress bars use a fixed 203 by 15 unit size and hang below their title,
            // aligned to its left edge.
            this.layoutParams = new LayoutParams(MapLoader.toScreenSizeInt(203.0F), MapLoader.toScreenSizeInt(15.0F));
            layoutParams.addRule(RelativeLayout.BELOW, outlineTextView2.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, outlineTextView2.getId());
            expBar.setLayoutParams(layoutParams);
            expBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages.getEffectImage("ui/mainUI/imgExpBarFG.png"));
            // Bar range is the experience needed for the next level and the fill is the current
            // experience; refreshStatus updates both.
            expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
            expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
            expBar.setSecondaryProgress(0);
            topBar.addView(expBar);
            //体力标题
            actionText = new OutlineTextView2(this.activity);
            actionText.setId(8);
            this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, mainTopImg.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, expBar.getId());
            layoutParams.setMargins(MapLoader.toScreenSizeInt(30.0F), 0, 0, 0);
            actionText.setLayoutParams(layoutParams);
            actionText.setGravity(Gravity.LEFT);
            actionText.setTextColorRes(R.color.mainActionTextColor);
            actionText.setTextSize(20);
            // Builds the stamina title text followed by "current/maximum", for example "Stamina
            // 40/100" with the string resource as the title.
            actionText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.actionTitle))).append(" ").append(MHJZActivity.getCurrentUser().getMinActionValue()).append("/").append(MHJZActivity.getCurrentUser().getMaxActionValue()).toString());
            topBar.addView(actionText);
            //体力条
            actionBar = new BitmapProgressBar(this.activity);
            actionBar.setId(9);
            this.layoutParams = new LayoutParams(MapLoader.toScreenSizeInt(203.0F), MapLoader.toScreenSizeInt(15.0F));
            layoutParams.addRule(RelativeLayout.BELOW, actionText.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, actionText.getId());
            actionBar.setLayoutParams(layoutParams);
            actionBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages.getEffectImage("ui/mainUI/imgActionBarFg.png"));
            // The maximum is set only here; refreshStatus updates the fill and text but not this
            // maximum.
            actionBar.setMax(MHJZActivity.getCurrentUser().getMaxActionValue());
            actionBar.setProgress(MHJZActivity.getCurrentUser().getMinActionValue());
            actionBar.setSecondaryProgress(0);
            topBar.addView(actionBar);
            //返回按钮
            backButton = new TDBitmapButton(this.activity);
            backButton.setId(10);
            this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Sits at the right end of the top bar on mainTopImg's bottom edge; switchPage shows
            // it only for page ids of 100 and above.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mainTopImg.getId());
            layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(4.0F), MapLoader.toScreenSizeInt(4.0F));
            backButton.setLayoutParams(layoutParams);
            bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
            backButton.setImage(bitmap);
            bitmap = null;
            topBar.addView(backButton);
            backButton.setOnClickListener(this);
        }
        //content
        contentLayout = new RelativeLayout(activity);
        contentLayout.setId(5);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Anchored below the whole top bar, so the page views start where the status row ends.
        layoutParams.addRule(RelativeLayout.BELOW, topBar.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(layoutParams);
        this.addView(contentLayout);
        //levelLayout
        levelLayout = new AbsoluteLayout(activity);
        levelLayout.setId(6);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        levelLayout.setLayoutParams(layoutParams);
        this.addView(levelLayout);
        {
            //lv外的光
            ImageView imageView = new ImageView(this.activity);
            imageView.setId(1);
            imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(-16.0F), MapLoader.toScreenSizeInt(-16.0F)));
            bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
            imageView.setImageBitmap(bitmap);
            bitmap = null;
            levelLayout.addView(imageView);
            // Swings the glow between -20 and +20 degrees about its centre, 2.5 seconds per sweep,
            // reversing each time so it rocks back and forth without end.
            RotateAnimation animation = new RotateAnimation(-20.0F, 20.0F, 1, 0.5F, 1, 0.5F);
            animation.setDuration(2500L);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(animation);
            //lv主图
            levelText = new OutlineTextView2(this.activity);
            levelText.setId(2);
            bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
            // The label takes the badge bitmap's size and uses it as its background, so the
            // centred "Lv N" text sits on the badge at 13, 11 units from the corner.
            levelText.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), MapLoader.toScreenSizeInt(13.0F), MapLoader.toScreenSizeInt(11.0F)));
            levelText.setBackgroundDrawable(new BitmapDrawable(bitmap));
            bitmap = null;
            levelText.setGravity(Gravity.CENTER);
            levelText.setTextColorRes(R.color.normalTextColor);
            levelText.setTextSize(24);
            levelText.setText(new StringBuilder("Lv ").append(MHJZActivity.getCurrentUser().getLevel()).toString());
            levelLayout.addView(levelText);
        }
        //bottomLayout
        bottomLayout = new RelativeLayout(activity);
        bottomLayout.setId(7);
        this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge; its height comes from the two strip images and the buttons
        // inside it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParams);
        this.addView(bottomLayout);
        //中下按钮条
        initBottomBar();
        //刷新界面
        switchPage(currentPage, false);
        //刷新数据
        refreshStatus(true);
    }

    //中下按钮条
    private void initBottomBar()
    {
        //背景
        bottomBg = new ImageView(activity);
        // The top strip; setInsideBgShown hides it while the inner background is shown.
        bottomBg.setId(1);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomBg.setLayoutParams(layoutParams);
        bottomBg.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmap = BattleImages.getEffectImage("ui/mainUI/imgBottom.png");
        bottomBg.setImageBitmap(bitmap);
        bitmap = null;
        bottomLayout.addView(bottomBg);
        //列表背景
        bottomListBg = new ImageView(activity);
        bottomListBg.setId(2);
        this.layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, bottomBg.getId());
        // The list strip sits 4 units below the top strip, and the buttons and the tip icon are
        // anchored to it.
        layoutParams.setMargins(0, MapLoader.toScreenSizeInt(4.0F), 0, 0);
        bottomListBg.setLayoutParams(layoutParams);
        bottomListBg.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmap = BattleImages.getEffectImage("ui/mainUI/imgBottomListBg.jpg");
        bottomListBg.setImageBitmap(bitmap);
        bitmap = null;
        bottomLayout.addView(bottomListBg);
        //按钮
        int size = MapLoader.screenWidth / 6;
        int maxHalfSize = (size - MapLoader.toScreenSizeInt(160.0F)) / 2;//按钮大小为160
        for (int i = 0; i < 6; ++i)
        {
            menuButtons[i] = new TDBitmapButton(activity);
            // Ids start at 3 because 1 and 2 belong to the two strip images in the same parent.
            menuButtons[i].setId(i + 3);
            this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // All buttons share the strip's bottom and left edges, 2 units up, and only their left
            // margin spreads them across the slots.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomListBg.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, bottomListBg.getId());
            layoutParams.setMargins(size * i + maxHalfSize, 0, 0, MapLoader.toScreenSizeInt(2.0F));
            menuButtons[i].setLayoutParams(layoutParams);
            // Loads btMain0.png to btMain5.png; the button index is also the page id that onClick
            // passes to switchPage.
            bitmap = BattleImages.getEffectImage(new StringBuilder("ui/mainUI/btMain").append(i).append(".png").toString());
            menuButtons[i].setImage(bitmap);
            bottomLayout.addView(menuButtons[i]);
            menuButtons[i].setOnClickListener(this);
        }
    }

    /**
     * 内部背景图的显隐规则
     */
    private void setInsideBgShown(boolean backgroundVisible)
    {
        // insideBg and bottomBg are never both shown; bottomBg is null-checked because it is
        // created only in initBottomBar.
        if (backgroundVisible)
        {
            insideBg.setVisibility(View.VISIBLE);
            if (bottomBg != null)
                bottomBg.setVisibility(View.GONE);
        }
        else
        {
            // Stops any running animation before hiding so it does not keep running on a hidden
            // view.
            insideBg.clearAnimation();
            insideBg.setVisibility(View.GONE);
            if (bottomBg != null)
                bottomBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新tip图标
     */
    public final void updateTipIcon()
    {
        // Removes the old icon first, so repeated calls never stack icons and a stale icon
        // disappears once nothing remains to claim.
        if (tipIcon != null)
        {
            tipIcon.clearAnimation();
            bottomLayout.removeView(tipIcon);
            tipIcon = null;
        }
        // Page 3 is the one switchPage fills with AchievementPanel, so the tip is left off while
        // that page is open.
        if (currentPage != 3)
        {
            // The argument is the current user id followed by a where clause that matches rows
            // with isReceive = 0 and nowValue >= maxValue; any match shows the icon.
            if (AchievementData.getAchievementDataList(new StringBuilder(String.valueOf(MHJZActivity.getCurrentUserId())).append(" where isReceive = 0 and nowValue >= maxValue").toString()).size() > 0)
            {
                int size = MapLoader.screenWidth / 6;
                int maxHalfSize = (size - MapLoader.toScreenSizeInt(160.0F)) / 2;//按钮大小为160
                tipIcon = new TDImageView(activity);
                tipIcon.setId(100);
                this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomListBg.getId());
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, bottomListBg.getId());
                // Uses the same slot maths as the buttons, offset to slot 3 plus 80 units, which
                // puts the icon over the right half of the fourth button; with the earlier example
                // that is 600 + 20 + 80 = 700.
                layoutParams.setMargins(size * 3 + maxHalfSize + MapLoader.toScreenSizeInt(80.0F), 0, 0, MapLoader.toScreenSizeInt(2.0F));
                tipIcon.setLayoutParams(layoutParams);
                bitmap = BattleImages.getEffectImage("ui/tipIcon.png");
                tipIcon.setImage(bitmap);
                bitmap = null;
                bottomLayout.addView(tipIcon);
                // Pulses between 80 and 100 percent about its own centre every 300 ms, reversing
                // and repeating forever, with an overshoot at each end.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                scaleAnimation.setDuration(300L);
                scaleAnimation.setRepeatCount(-1);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setInterpolator(new OvershootInterpolator());
                tipIcon.startAnimation(scaleAnimation);
            }
        }
    }

    /**
     * 显示卡牌明细界面
     */
    public final void showCardDetail(int cardType, GeneralMsgView generalMsgView, int part, UserCardData userCardData)
    {
        // Card types 200, 201 and 202 show a weapon, pendant or skill card view, and only the
        // skill view receives part; onKeyUp returns from any of them to page 100, and another
        // value changes currentPage without touching the content.
        this.currentPage = cardType;
        switch (cardType)
        {
            case 200:
                contentLayout.removeAllViews();
                contentLayout.addView(new WeaponsCardView(this, generalMsgView, userCardData));
                break;
            case 201:
                contentLayout.removeAllViews();
                contentLayout.addView(new PendantCardView(this, generalMsgView, userCardData));
                break;
            case 202:
                contentLayout.removeAllViews();
                contentLayout.addView(new SkillCardView(this, generalMsgView, part, userCardData));
                break;
        }
        setDestory(false);
    }

    /**
     * 页面切换<br/>
     * 0-Home<br/>
     * 1-formation阵型<br/>
     * 2-list背包<br/>
     * 3-shop成就<br/>
     * 4-mission商店<br/>
     * 5-rank设置<br/>
     * 100-generalView<br/>
     * 101-syntheticView</br>
     * 102-upgradeView</br>
     * 103-wareHouse仓库</br>
     * 104-weekSync会战</br>
     *
     * @param pageID          页面id
     * @param forceChangePage 是否强制刷新页面
     */
    public final void switchPage(int pageID, boolean forceChangePage)
    {
        // currentPage is set first because updateTipIcon, called next, decides from it whether the
        // tip shows.
        currentPage = pageID;
        updateTipIcon();
        //remove Animations
        if (contentLayout.getChildCount() > 0)
            contentLayout.getChildAt(0).clearAnimation();
        //initRect
        switch (pageID)
        {
            // 104 leaves the background and back button alone, because that case keeps the current
            // content and only starts a loading dialog and a thread.
            case 104:
                break;
            default:
                // Ids under 100 are the six bottom-bar pages and hide the back button; 100 and
                // above are sub-pages that show it. Cases 2 to 5 show the inner background again
                // below, so only pages 0 and 1 end with it hidden.
                if (pageID < 100)
                    setInsideBgShown(false);
                else
                    setInsideBgShown(true);
                if (pageID < 100)
                    backButton.setVisibility(View.GONE);
                else
                    backButton.setVisibility(View.VISIBLE);
                break;
        }
        //init Page
        switch (pageID)
        {
            case 0:
                // The cached home view is rebuilt into the layout only when another view is
                // showing or a refresh is forced; otherwise nothing changes.
                if (!(contentLayout.getChildAt(0) instanceof MainMenuView2) || forceChangePage)
                {
                    contentLayout.removeAllViews();
                    if (homePage == null)
                        homePage = new MainMenuView2(this);
                    else
                        homePage.setDestory(false);
                    contentLayout.addView(homePage);
                }
                // The guide check runs every time page 0 is selected, even if home was already
                // showing, unless the activity reports an intro dialog or a pending story dialog;
                // showNoviceGuide itself does nothing once the guide id reaches 6.
                if (pageID == 0 && !activity.isShowIntroDialog() && !activity.isStoryDialogPending())
                    showNoviceGuide(true);
                break;
            case 1:
                // Unless it is already showing and no refresh is forced, a new StageMapView is
                // built each time, and its loading animation starts before it is added.
                if (contentLayout.getChildAt(0) instanceof StageMapView && !forceChangePage)
                    break;
                contentLayout.removeAllViews();
                formationPage = new StageMapView(this);
                formationPage.startLoadingAnimation();
                contentLayout.addView(formationPage);
                break;
            case 2:
                setInsideBgShown(true);
                if (contentLayout.getChildAt(0) instanceof BackpackPanel && !forceChangePage)
                    break;
                contentLayout.removeAllViews();
                listPage = new BackpackPanel(this);
                contentLayout.addView(listPage);
                break;
            case 3:
                setInsideBgShown(true);
                if (contentLayout.getChildAt(0) instanceof AchievementPanel && !forceChangePage)
                    break;
                contentLayout.removeAllViews();
                shopPage = new AchievementPanel(this);
                contentLayout.addView(shopPage);
                break;
            case 4:
                setInsideBgShown(true);
                // Like the home page, the store view is created once and reused.
                if (contentLayout.getChildAt(0) instanceof StoreView && !forceChangePage)
                    break;
                contentLayout.removeAllViews();
                if (missionPage == null)
                    missionPage = new StoreView(this);
                else
                    missionPage.setDestory(false);
                contentLayout.addView(missionPage);
                break;
            case 5:
                setInsideBgShown(true);
                if (contentLayout.getChildAt(0) instanceof SettingsView && !forceChangePage)
                    break;
                contentLayout.removeAllViews();
                rankPage = new SettingsView(this);
                contentLayout.addView(rankPage);
                break;
            case 100:
                // The layout is always emptied; with no force and an existing view, onChange
                // refreshes the cached view before it is added back, which is how returning from a
                // card detail keeps that view.
                contentLayout.removeAllViews();
                if (forceChangePage || generalView == null)
                {
                    generalView = new GeneralView(this);
                    contentLayout.addView(generalView);
                }
                else
                {
                    generalView.onChange();
                    contentLayout.addView(generalView);
                }
                break;
            case 101:
                // Pages 101 to 103 always get a new view.
                contentLayout.removeAllViews();
                syntheticView = new SyntheticCardView(this);
                contentLayout.addView(syntheticView);
                break;
            case 102:
                contentLayout.removeAllViews();
                upgradeView = new GeneralUpgradeView(this);
                contentLayout.addView(upgradeView);
                break;
            case 103:
                contentLayout.removeAllViews();
                wareHouseView = new WareHouseView(this);
                contentLayout.addView(wareHouseView);
                break;
            case 104:
                // Clears the activity's pending stage, shows a cancelable loading dialog held in
                // the static overlayController and starts a WeekSyncThread for this screen; the
                // content area is not touched.
                activity.setPendingStage(-1);
                MHJZActivity.overlayController = LoadingDialog.createAndShow(activity);
                MHJZActivity.overlayController.setCancelable(true);
                new WeekSyncThread(this).start();
                break;
        }
        // Accepts input again; onKeyUp sets the flag to true just before calling this method.
        setDestory(false);
    }

    /**
     * 刷新主要状态
     */
    public final void refreshStatus(boolean updateLeader)
    {
        // Reads the user row again by the current user id, so the values shown come from storage
        // and not from earlier fields.
        UserData userData = UserData.getUserData(MHJZActivity.getCurrentUserId());
        if (updateLeader)
        {
            // The leader total is the sum of getNeedLeaderValue over the generals in squad 0's
            // five slots; with slot values 10, 12, empty, 8 and empty it is 30.
            int minLeader = 0;
            SquadData squadData = SquadData.getSquadData(MHJZActivity.getCurrentUserId(), "squadID = 0");
            //获取武将的id
            String[] cardlits = new String[]{squadData.getSlotSerial0(), squadData.getSlotSerial1(), squadData.getSlotSerial2(), squadData.getSlotSerial3(), squadData.getSlotSerial4()};
            for (int k = 0; k < 5; k++)
            {
                // Each slot's serial is put in quotes inside a where clause that also requires
                // sortID = 0; when no card is found the slot adds nothing.
                UserCardData data = UserCardData.getUserCardData(MHJZActivity.getCurrentUserId(), "sortID = 0 and serialID = '" + cardlits[k] + "'");
                if (data != null)
                {
                    minLeader += data.getGeneralData().getNeedLeaderValue();
                }
            }
            // The total is written into userData and passed to activity.loadUserData before the
            // label is rebuilt from MHJZActivity.getCurrentUser().
            userData.setMinLeaderValue(minLeader);
            activity.loadUserData(userData);
            if (leaderText != null)
                leaderText.setText(new StringBuilder(String.valueOf(MHJZActivity.getCurrentUser().getMinLeaderValue())).append("/").append(MHJZActivity.getCurrentUser().getMaxLeaderValue()).toString());
        }
        //刷新基本信息
        activity.loadUserData(userData);
        if (goldText != null)
            goldText.setText(new StringBuilder(String.valueOf(MHJZActivity.getCurrentUser().getGoldValue())).toString());
        if (expBar != null)
        {
            // The level badge is refreshed together with the experience bar, as a level change and
            // an experience change arrive in the same data.
            levelText.setText(new StringBuilder("Lv ").append(MHJZActivity.getCurrentUser().getLevel()).toString());
            expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
            expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
        }
        if (actionBar != null)
        {
            actionText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.actionTitle))).append(" ").append(MHJZActivity.getCurrentUser().getMinActionValue()).append("/").append(MHJZActivity.getCurrentUser().getMaxActionValue()).toString());
            // Only the stamina text and fill change here; the bar's maximum keeps the value set in
            // the constructor.
            actionBar.setProgress(MHJZActivity.getCurrentUser().getMinActionValue());
        }
    }

    /**
     * 显示签到界面
     */
    public final void showSignPage()
    {
        // Sets up the screen like a sub-page without going through switchPage, so currentPage and
        // the tip icon stay as they were; onKeyUp returns from SignView to the home page.
        setInsideBgShown(true);
        backButton.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        signView = new SignView(this);
        contentLayout.addView(signView);
    }

    /**
     * 内容层的显隐规则
     */
    public final void setContentVisible(boolean flag)
    {
        // Switches only the four layers drawn over the backgrounds; the main background, the glow
        // layer and the inner background keep their state.
        if (flag)
        {
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cached view, which is null until page 100 has been opened.
     */
    public final GeneralView getGeneralView()
    {
        return generalView;
    }

    /**
     * 显示新手向导
     */
    public final void showNoviceGuide(boolean needDialog)
    {
        // Guide ids 0 to 5 are active and the id indexes both string arrays below; from 6 on,
        // nothing is shown.
        if (MHJZActivity.getCurrentUser().getNoviceGuideID() < 6)
        {
            if (needDialog)
                new NoviceGuideDialog(activity, MHJZActivity.getCurrentUser().getNoviceGuideID(), null).show();
            else
            {
                // Without a dialog the guide is a single line laid out across the full screen
                // width and shown through ToastUtil.
                RelativeLayout noviceGuideLayout = new RelativeLayout(activity);
                noviceGuideLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                OutlineTextView2 textView = new OutlineTextView2(activity);
                textView.setId(2);
                textView.setBackgroundResource(R.drawable.card__msgbg);
                this.layoutParams = new LayoutParams(MapLoader.screenWidth, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(22);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setSingleLine(true);
                textView.setHorizontallyScrolling(true);
                // A repeat limit of -1 scrolls the marquee without end.
                textView.setMarqueeRepeatLimit(-1);
                noviceGuideLayout.addView(textView);
                // The text is the title and the message at the same index in two parallel arrays,
                // joined by a full-width colon.
                textView.setText(new StringBuilder(String.valueOf(activity.getResources().getStringArray(R.array.noviceGuideTitles)[MHJZActivity.getCurrentUser().getNoviceGuideID()])).append("：").append(activity.getResources().getStringArray(R.array.noviceGuideMsgs)[MHJZActivity.getCurrentUser().getNoviceGuideID()]).toString());
                // The toast is placed with an offset of 100 scaled units; onKeyUp cancels it when
                // the back key is pressed.
                ToastUtil.showAt(activity, noviceGuideLayout, MapLoader.toScreenSizeInt(100.0F));
                // Posted through a new Handler so the runnable runs on this thread's looper after
                // the current work, once the text view has been handed to the toast.
                new Handler().post(new FocusSelectRunnable(this, textView));
            }
        }
    }

    @Override
    public final void onClick(View paramView)
    {
        // Clicks are dropped while the flag is set, which covers the time a back navigation is
        // switching pages.
        if (isDestory())
            return;
        // Sound 0 plays for any click that gets past the check, before the source is matched.
        activity.getEngine().playSound(0);
        // The index of the clicked button is the page id; buttons are distinct objects, so at most
        // one match fires.
        for (int i = 0; i < menuButtons.length; ++i)
            if (menuButtons[i] == paramView)
            {
                switchPage(i, false);
            }
        if (backButton == paramView)
        {
            // The top back button reuses the back key handling, with a null event.
            onKeyUp(KeyEvent.KEYCODE_BACK, null);
        }
    }

    @Override
    public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
    {
        boolean result = false;
        // With the flag set, the key is dropped and super.onKeyUp is not called.
        if (isDestory())
            return result;
        switch (paramInt)
        {
            case KeyEvent.KEYCODE_BACK:
                // Cancels any open toast, such as the scrolling guide line, before navigating.
                ToastUtil.cancel();
                View selectedView = contentLayout.getChildAt(0);
                // Sub-pages go back to home, card detail views go back to the general view at page
                // 100, and anything else, including the bottom-bar pages, is passed to the
                // activity as message 3.
                if ((selectedView instanceof GeneralView) || (selectedView instanceof SyntheticCardView) || (selectedView instanceof GeneralUpgradeView) || (selectedView instanceof WareHouseView) || (selectedView instanceof SignView))
                {
                    // The flag is set before switching and switchPage clears it when it finishes,
                    // so clicks and keys are ignored only during the switch.
                    setDestory(true);
                    switchPage(0, false);
                }
                else if ((selectedView instanceof SkillCardView) || (selectedView instanceof PendantCardView) || (selectedView instanceof WeaponsCardView))
                {
                    setDestory(true);
                    switchPage(100, false);
                }
                else
                {
                    activity.uiHandler.sendEmptyMessage(3);
                }
                break;
        }
        // Every key that passes the check, the back key included, also reaches super.onKeyUp, and
        // that result is returned.
        result = super.onKeyUp(paramInt, paramKeyEvent);
        return result;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Gaining window focus, such as when a dialog over the activity closes, accepts input
        // again.
        if (hasFocus)
            setDestory(false);
    }

}
