/*
 * Builds the character creation screen and turns the player's choices into saved user and actor
 * data. The constructor stacks an animated background, a layer for the two actor images, a bottom
 * bar that swallows taps, back and start buttons, a name box and a profession panel, then sets
 * sexId to 1 and calls refreshActors and showProfessionPanel. The actor listeners flip sexId and
 * rebuild the actors, while the panel starts SoldierFrameTicker, which cycles soldierImage through
 * four frames picked by professionId. The start button checks the name, writes it with sexId and
 * the professionId attributes to the database, then changes page. Back and the back key stop the
 * ticker and send message 3 to the activity's handler.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.SensitiveWordsData;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 创建角色
 */
public final class CharacterCreateView extends BaseLayout implements
        OnClickListener {
    /** 布局参数 */
    RelativeLayout.LayoutParams layoutParams = null;
    /** 界面image */
    private Bitmap bitmap = null;
    /** 昵称输入框 */
    private EditText nickNameInput = null;
    /** 开始按钮 */
    private TDBitmapButton startButton = null;
    /** 返回按钮 */
    private TDBitmapButton backButton = null;
    /** 选择性别 */
    public int sexId = 0;
    /** 选择职业 */
    public int professionId = 0;
    /** 角色显示层 */
    private RelativeLayout actorContainer = null;
    /** 选择职业面板 */
    private RelativeLayout professionPanel = null;
    /**
     * Frame target of SoldierFrameTicker; showProfessionPanel replaces it on each call, so the
     * ticker always draws into the newest panel.
     */
    ImageView soldierImage = null;

    /**
     * Owning activity, used for its uiHandler, sound engine, user data loading and page switching;
     * the listeners and the ticker reach it through this field.
     */
    MHJZActivity activity;

    /**
     * Last frame loaded by SoldierFrameTicker, kept so its size can set soldierImage's layout.
     */
    Bitmap soldierBitmap = null;

    /**
     * Current soldier frame, kept in the range 0 to 3 by the ticker; the file it loads is this
     * value plus one.
     */
    int frameIndex = 0;

    /**
     * Children are added back to front, so each later addView draws over the earlier ones:
     * background, decorations, actors, bottom bar, then buttons and name box.
     */
    public CharacterCreateView(MHJZActivity activity) {
        super(activity);
        this.activity = activity;
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ImageView bg = new ImageView(activity);
        bg.setId(1);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bg.setLayoutParams(layoutParams);
        bg.setScaleType(ScaleType.FIT_XY);
        
        bitmap = BattleImages.getEffectImage("ui/loginUI/imgBg.jpg");
        bg.setImageBitmap(bitmap);
        addView(bg);
        
        // Decorations in this layer sit at fixed x/y offsets rather than being placed by layout
        // rules.
        AbsoluteLayout contentView = new AbsoluteLayout(activity);
        contentView.setId(2);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);

        // 背景1
        ImageView bgImg = new ImageView(activity);
        bgImg.setId(1);
        bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTAnim.png");
        // Negative half-size offsets put the image's centre on the layer's top-left corner; a 400
        // by 400 bitmap sits at (-200, -200), so only a quarter shows while it turns about its own
        // centre.
        bgImg.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight(), -bitmap.getWidth() / 2,
                -bitmap.getHeight() / 2));
        bgImg.setImageBitmap(bitmap);
        contentView.addView(bgImg);

        // 动画
        RotateAnimation ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // One full turn every 10 seconds at constant speed.
        ra.setDuration(10000);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(Animation.INFINITE);// 无限
        bgImg.startAnimation(ra);

        bgImg = new ImageView(activity);
        bgImg.setId(2);
        bgImg.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
        bgImg.setScaleType(ScaleType.FIT_XY);
        bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
        bgImg.setImageBitmap(bitmap);
        contentView.addView(bgImg);

        // 背景2
        bgImg = new ImageView(activity);
        bgImg.setId(3);
        bgImg.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                GameUtils.toScreenSizeInt(-16f), GameUtils.toScreenSizeInt(-16f)));
        bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
        bgImg.setImageBitmap(bitmap);
        contentView.addView(bgImg);

        // 动画
        ra = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(2500);
        // With REVERSE the icon backdrop swings from -20 to 20 degrees and back, 2.5 seconds each
        // way.
        ra.setRepeatMode(Animation.REVERSE);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(Animation.INFINITE);// 无限
        bgImg.startAnimation(ra);

        // 主图
        TDBitmapButton mainImage = new TDBitmapButton(activity);
        mainImage.setId(4);
        mainImage.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                GameUtils.toScreenSizeInt(13f), GameUtils.toScreenSizeInt(11f)));
        bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
        mainImage.setImage(bitmap);
        contentView.addView(mainImage);

        // 角色显示层
        actorContainer = new RelativeLayout(activity);
        actorContainer.setId(3);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        actorContainer.setLayoutParams(layoutParams);
        // Added after the decoration layer so the actors draw over it; refreshActors fills it.
        addView(actorContainer);
        
        // 为了触发屏蔽点击的事件
        RelativeLayout stopTouchView = new RelativeLayout(activity);
        stopTouchView.setId(4);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stopTouchView.setLayoutParams(layoutParams);
        // A click listener makes the bar clickable, so taps inside its area stop here and never
        // reach the actors underneath.
        stopTouchView.setOnClickListener(new CharacterCreateNoOpClickListener(CharacterCreateView.this));
        addView(stopTouchView);

        // 底部图片
        ImageView bottomImg = new ImageView(activity);
        bottomImg.setId(1);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomImg.setLayoutParams(layoutParams);
        bottomImg.setScaleType(ScaleType.FIT_XY);
        bitmap = BattleImages.getEffectImage("ui/mainUI/imgBottom.png");
        bottomImg.setImageBitmap(bitmap);
        stopTouchView.addView(bottomImg);

        // 底部背景图片
        ImageView bgBottomImg = new ImageView(activity);
        bgBottomImg.setId(2);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, bottomImg.getId());
        layoutParams.setMargins(0, GameUtils.toScreenSizeInt(4f), 0, 0);
        bgBottomImg.setLayoutParams(layoutParams);
        bgBottomImg.setScaleType(ScaleType.FIT_XY);
        bitmap = BattleImages
                .getEffectImage("ui/mainUI/imgBottomListBg.jpg");
        bgBottomImg.setImageBitmap(bitmap);
        stopTouchView.addView(bgBottomImg);

        // 返回按钮
        backButton = new TDBitmapButton(activity);
        backButton.setId(5);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, GameUtils.toScreenSizeInt(10f),
                GameUtils.toScreenSizeInt(30f), 0);
        backButton.setLayoutParams(layoutParams);
        bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
        backButton.setImage(bitmap);
        addView(backButton);
        // Back and start share this view's onClick, which tells them apart by reference.
        backButton.setOnClickListener(this);

        // 开始按钮
        startButton = new TDBitmapButton(activity);
        startButton.setId(6);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves sibling rules by id, which is why stopTouchView was given id 4
        // before these rules were built.
        layoutParams.addRule(RelativeLayout.ABOVE, stopTouchView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                stopTouchView.getId());
        layoutParams.setMargins(GameUtils.toScreenSizeInt(20f), 0, 0,
                GameUtils.toScreenSizeInt(30f));
        startButton.setLayoutParams(layoutParams);
        bitmap = BattleImages.getEffectImage("ui/loginUI/btStart.png");
        startButton.setImage(bitmap);
        addView(startButton);
        startButton.setOnClickListener(this);

        // 名字输入框
        nickNameInput = new EditText(activity);
        nickNameInput.setId(7);
        bitmap = BattleImages.getEffectImage("ui/imgEditBox.png");
        // The box is sized to its background bitmap, which also becomes its backdrop below.
        layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ABOVE, stopTouchView.getId());
        layoutParams.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(10f));
        nickNameInput.setLayoutParams(layoutParams);

        nickNameInput.setBackgroundDrawable(new BitmapDrawable(bitmap));
        nickNameInput.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                GameUtils.toScreenSize(20f));
        nickNameInput.setHintTextColor(0xBBFFFFFF);
        nickNameInput.setTextColor(0xFFFFFFFF);
        // The hint is the same string that is shown as a toast when the name is empty.
        nickNameInput.setHint(R.string.defaultNickName);
        nickNameInput.setGravity(Gravity.CENTER);
        nickNameInput.setSingleLine(true);
        // Caps the name at 6 characters, whether typed or pasted.
        InputFilter[] filters = { new InputFilter.LengthFilter(6) };
        nickNameInput.setFilters(filters);
        addView(nickNameInput);

        // Pulses between 95% and 100% size around the centre, half a second each way.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.0f, 0.95f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        nickNameInput.startAnimation(scaleAnimation);

        // Set before refreshActors, which reads sexId to choose which actor is shaded and stacked
        // first; this starting value shades the right-hand 5000 image.
        sexId = 1;
        refreshActors();
        // Builds the profession panel and starts the frame ticker; the panel is anchored above
        // startButton, so startButton must already exist.
        showProfessionPanel();
    }

    /**
     * Rebuilds both actor images from scratch each time sexId changes: the container is emptied,
     * two images are made, the one matching sexId is shaded, and both get listeners that flip
     * sexId and call back here.
     */
    final void refreshActors() {
        actorContainer.removeAllViews();

        TDImageView femaleActor = new TDImageView(activity);
        femaleActor.setId(1);
        // Each image is sized by GameUtils.toScreenSizeInt applied to its bitmap's width and
        // height.
        bitmap = BattleImages.getCardImage("actor/general/5001.png");
        layoutParams = new RelativeLayout.LayoutParams(
                GameUtils.toScreenSizeInt(bitmap.getWidth()), GameUtils
                .toScreenSizeInt(bitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The left margin puts the image's left edge at the screen centre minus the scaled 360; on
        // a 1280-wide screen with a scale that returns 360, the margin is 640 - 360 = 280. The
        // right actor mirrors this from the right edge.
        layoutParams.setMargins((GameUtils.screenWidth / 2) - GameUtils.toScreenSizeInt(360f), 0, 0, GameUtils.toScreenSizeInt(70f));
        femaleActor.setLayoutParams(layoutParams);
        femaleActor.setImage(bitmap);
        // sexId 0 shades this left image; sexId 1 shades the right image below.
        if (sexId == 0) {
            femaleActor.setShaded(true);
        }

        TDImageView maleActor = new TDImageView(activity);
        maleActor.setId(2);
        bitmap = BattleImages.getCardImage("actor/general/5000.png");
        layoutParams = new RelativeLayout.LayoutParams(
                GameUtils.toScreenSizeInt(bitmap.getWidth()), GameUtils
                .toScreenSizeInt(bitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, (GameUtils.screenWidth / 2) - GameUtils.toScreenSizeInt(360f), 0);
        maleActor.setLayoutParams(layoutParams);
        maleActor.setImage(bitmap);
        if (sexId == 1) {
            maleActor.setShaded(true);
        }

        // Both listeners toggle sexId, so tapping either image switches the selection.
        femaleActor.setOnClickListener(new LeftActorClickListener(this));
        maleActor.setOnClickListener(new RightActorClickListener(this));

        // The shaded image is added first, so the other one draws on top wherever the two overlap.
        if (sexId == 0) {
            actorContainer.addView(femaleActor);
            actorContainer.addView(maleActor);
        } else {
            actorContainer.addView(maleActor);
            actorContainer.addView(femaleActor);
        }
    }

    /**
     * Builds the panel once, anchored above startButton. Every call then clears the panel and
     * rebuilds its title, icon frame and a fresh soldierImage.
     */
    public final void showProfessionPanel() {
        if (professionPanel == null) {
            professionPanel = new RelativeLayout(activity);
            professionPanel.setId(10);
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ABOVE, startButton.getId());
            layoutParams.setMargins(0, 0, GameUtils.toScreenSizeInt(40f),
                    GameUtils.toScreenSizeInt(80f));
            professionPanel.setLayoutParams(layoutParams);
            addView(professionPanel);
            
            // Posted only when the panel is first created, so repeated calls don't start a second
            // frame chain; frameTask is already set because field initializers run before the
            // constructor body.
            activity.uiHandler.postDelayed(frameTask, 120L);

            // Tapping anywhere on the panel opens the profession detail dialog.
            professionPanel.setOnClickListener(new ProfessionDialogClickListener(this));
        }

        // The old children are dropped, so the ticker's next run updates the soldierImage made
        // below rather than a detached one.
        professionPanel.removeAllViews();

        OutlineTextView2 tv = new OutlineTextView2(activity);
        tv.setId(1);
        bitmap = BattleImages.getEffectImage("ui/mainUI/imgStorePayBox.png");
        layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);
        tv.setBackgroundDrawable(new BitmapDrawable(bitmap));
        bitmap = null;
        tv.setTextColorRes(R.color.normalTextColor);
        tv.setTextSize(24.0f);
        tv.setGravity(Gravity.CENTER);
        tv.setText("选择职业");
        professionPanel.addView(tv);

        RelativeLayout rl = new RelativeLayout(activity);
        rl.setId(2);
        bitmap = BattleImages
                .getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
        // The icon frame is scaled by the activity's uniform scale; the ticker sizes soldierImage
        // by the same factor so the two match.
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (bitmap.getWidth() * MHJZActivity.getUniformScale()),
                (int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
        layoutParams.addRule(RelativeLayout.BELOW, tv.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setLayoutParams(layoutParams);
        rl.setBackgroundDrawable(new BitmapDrawable(bitmap));
        professionPanel.addView(rl);

        soldierImage = new ImageView(activity);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        soldierImage.setLayoutParams(layoutParams);
        rl.addView(soldierImage);
    }
    
    /**
     * The same instance is both posted and removed, so removeCallbacks in onClick and onKeyUp
     * cancels the pending frame.
     */
    Runnable frameTask = new SoldierFrameTicker(this);

    @Override
    public final void onClick(View v) {
        // Clicks are handled only while isDestory() is false; the start and back paths call
        // setDestory(true) before acting.
        if (!isDestory()) {
            activity.getEngine().playSound(0);
            // The name lookup runs first. The text is trimmed, inner spaces are removed and quotes
            // are doubled, so "a'b c" gives the condition name like 'a''bc'. A non-null result
            // means the name matched a sensitive word.
            if (startButton == v) {
                // 单引号转义，避免拼接进查询语句时出错
                SensitiveWordsData swd = SensitiveWordsData
                        .getSensitiveWordsData("name like '"
                                + nickNameInput.getText().toString().trim()
                                .replace(" ", "").replace("'", "''") + "'");
                // This check uses the raw text and comes before the sensitive-word test, so an
                // empty box shows the default-name string. A name made only of spaces is not
                // length 0 and goes on to the later branches.
                if (nickNameInput.getText().length() == 0) {
                    ToastUtil.showMessage(activity,
                            getResources().getString(R.string.defaultNickName),
                            1);
                } else if (swd != null) {
                    // The message includes the matched word from the lookup result.
                    ToastUtil.showMessage(
                            activity,
                            getResources().getString(R.string.sensitiveWord,
                                    swd.getName()),
                            1);
                } else {
                    // Marked first so further taps are dropped while the writes run.
                    setDestory(true);
                    // 更新用户名
                    DBManager.updateData("userData"
                            + MHJZActivity.getCurrentUserId(), "nickName",
                            nickNameInput.getText().toString());
                    // The user row lives in the table named userData plus the current user id. The
                    // saved nickname is the raw text, not the trimmed form used in the lookup.
                    DBManager.updateData("userData"
                            + MHJZActivity.getCurrentUserId(), "sexID", sexId);
                    // Reloads the user after both writes so the activity sees the new name and
                    // sex.
                    activity.loadUserData(UserData
                            .getUserData(MHJZActivity.getCurrentUserId()));
                    // Stops the soldier animation before leaving the screen.
                    activity.uiHandler.removeCallbacks(frameTask);
                    // 更新职业
                    DBManager.updateData("GeneralData", "professionalID",
                            professionId, "cardID = 0");
                    // 更新属性
                    DBManager.updateData("GeneralData", "hurtType", professionId,
                            "cardID = 0");
                    // The player actor is the GeneralData row with cardID = 0. hurtType above
                    // takes professionId itself, while these ten attributes come from
                    // USER_ACTOR_ATTR row professionId, columns 0 to 9 in order, so professionId
                    // must be a valid row index.
                    DBManager
                            .updateData("GeneralData", "lifeValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][0],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "paValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][1],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "saValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][2],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "pdValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][3],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "sdValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][4],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "moveSpanValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][5],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "hurtRangeValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][6],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "attackSpeedValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][7],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "attackRangeValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][8],
                                    "cardID = 0");
                    DBManager
                            .updateData("GeneralData", "scanValue",
                                    GeneralData.USER_ACTOR_ATTR[professionId][9],
                                    "cardID = 0");

                    // Leaves the screen only after every row has been written.
                    activity.showPage(4, 5);
                }
            } else if (backButton == v) {
                // Reuses the back-key path, so both exits stop the ticker and notify the activity
                // in the same way; the null event is passed on to super.onKeyUp.
                setDestory(true);
                onKeyUp(KeyEvent.KEYCODE_BACK, null);
            }
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key stops the ticker and sends message 3 to the activity's handler; every
        // key still goes to super, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.uiHandler.removeCallbacks(frameTask);
            activity.uiHandler.sendEmptyMessage(3);
        }
        return super.onKeyUp(keyCode, event);
    }

}
