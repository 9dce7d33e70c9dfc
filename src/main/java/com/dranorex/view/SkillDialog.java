/*
 * Shows a full-screen popup that announces a card's active skill during a fight, then drives the
 * skill's playback through a chain of callbacks. The constructor builds the banner and starts the
 * entrance animations. ShowAnimListener, HideAnimTask, HideAnimListener and DismissTask follow in
 * turn, ending with the effect threads, WaitEffectsTask and ShowResultTask. The views are
 * package-visible so HideAnimTask can animate them, and the tasks reach parentDialog, card and
 * activity through the dialog.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.GeneralFightCardImg;

public final class SkillDialog extends PopupDialog {
    /**
     * Fight view that opened the dialog; its fight controller receives the state changes and the
     * effects, and the view is made visible again at the end.
     */
    FightView parentDialog;
    /**
     * Card whose active skill is shown; the skill's name labels the banner and its card id selects
     * the effect in DismissTask.
     */
    GeneralFightCardImg card;
    MHJZActivity activity;

    /**
     * Scratch layout and image reused while building each view; image is set back to null after
     * each use.
     */
    private RelativeLayout.LayoutParams params = null;
    private Bitmap image = null;

    TDImageView msgBoxView = null;// 消息框

    TDImageView skillBgView = null;// 技能图标背景
    TDImageView skillTipView = null;// 技能提示
    OutlineTextView skillNameView = null;// 技能名称
    PreviewView skillCardView;
    Bitmap spareBitmap = null;

    public SkillDialog(final FightView parentDialog,
            final GeneralFightCardImg card) {
        super(parentDialog.activity, R.style.AlphaAnimation);

        this.activity = parentDialog.activity;
        this.parentDialog = parentDialog;
        this.card = card;

        this.setBackEnable(false);

        // The 0xaa alpha (170 of 255) dims the fight screen behind the banner with translucent
        // black.
        this.getMainLayout().setBackgroundColor(0xaa000000);

        msgBoxView = new TDImageView(this.activity);
        msgBoxView.setId(2);
        // The banner spans the full width at a scaled 160 high, centred in the dialog; the other
        // views are anchored to its id 2.
        params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                MapLoader.toScreenSizeInt(160));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        msgBoxView.setLayoutParams(params);

        image = BattleImages.getCardImage("ui/endUI/imgEndMsgBox.png");
        msgBoxView.setImage(image);
        image = null;
        this.addView(msgBoxView);

        skillBgView = new TDImageView(this.activity);
        skillBgView.setId(3);
        image = BattleImages.getCardImage("ui/endUI/imgSkillBgIcon.png");
        params = new RelativeLayout.LayoutParams(
                MapLoader.toScreenSizeInt(image.getWidth()), MapLoader.toScreenSizeInt(160));
        params.addRule(RelativeLayout.ALIGN_TOP, msgBoxView.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, msgBoxView.getId());
        skillBgView.setLayoutParams(params);
        skillBgView.setImage(image);
        image = null;
        this.addView(skillBgView);

        skillCardView = new PreviewView(this);
        skillCardView.setId(4);
        // The card preview is 340 units high against the banner's 160 and aligned to its bottom,
        // so it rises above the banner.
        params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(450),
                MapLoader.toScreenSizeInt(340));
        params.addRule(RelativeLayout.ALIGN_BOTTOM, msgBoxView.getId());
        skillCardView.setLayoutParams(params);
        this.addView(skillCardView);

        skillTipView = new TDImageView(this.activity);
        skillTipView.setId(5);
        image = BattleImages.getCardImage("ui/endUI/imgSkillTip.png");
        params = new RelativeLayout.LayoutParams(
                MapLoader.toScreenSizeInt(image.getWidth()),
                MapLoader.toScreenSizeInt(image.getHeight()));
        // The tip sits right of the card on the banner's bottom edge; the name is stacked above
        // it, starting at the tip's left edge plus a 30-unit margin.
        params.addRule(RelativeLayout.RIGHT_OF, skillCardView.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, msgBoxView.getId());
        skillTipView.setLayoutParams(params);
        skillTipView.setImage(image);
        image = null;
        this.addView(skillTipView);

        skillNameView = new OutlineTextView(this.activity);
        skillNameView.setId(6);
        params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, skillCardView.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, skillTipView.getId());
        params.addRule(RelativeLayout.ABOVE, skillTipView.getId());
        params.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, MapLoader.toScreenSizeInt(10));
        skillNameView.setLayoutParams(params);
        skillNameView.setGravity(Gravity.CENTER);
        skillNameView.setTextSize(52);
        skillNameView.setOutlineColors(0xfffae84a, 0xff61280d);
        skillNameView.setText(card.getUserCardData().getActiveSkillData()
                .getName());
        this.addView(skillNameView);

        // //消息框由 无到有
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnim.setDuration(1000);
        scaleAnim.setInterpolator(new OvershootInterpolator());
        msgBoxView.startAnimation(scaleAnim);

        scaleAnim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1000);
        scaleAnim.setInterpolator(new OvershootInterpolator());
        skillBgView.startAnimation(scaleAnim);

        // //技能卡片 由左至右
        TranslateAnimation transAnimation = new TranslateAnimation(
                -MapLoader.toScreenSize(450), 0, 0, 0);
        // The card and tip wait 500 ms and the name 600 ms, so they slide in after the banner has
        // started opening.
        transAnimation.setStartOffset(500);
        transAnimation.setDuration(500);
        transAnimation.setInterpolator(new OvershootInterpolator());
        skillCardView.startAnimation(transAnimation);

        // //技能提示 由右至左
        transAnimation = new TranslateAnimation(MapLoader.screenWidth, 0, 0, 0);
        transAnimation.setStartOffset(500);
        transAnimation.setDuration(500);
        transAnimation.setInterpolator(new OvershootInterpolator());
        skillTipView.startAnimation(transAnimation);

        // //技能名称 由右至左
        transAnimation = new TranslateAnimation(MapLoader.screenWidth, 0, 0, 0);
        transAnimation.setStartOffset(600);
        transAnimation.setDuration(500);
        transAnimation.setInterpolator(new OvershootInterpolator());
        skillNameView.startAnimation(transAnimation);

        // The name finishes last, at 600 + 500 = 1100 ms against 1000 ms for the scale animations,
        // so its listener starts the hold-and-hide sequence once every entrance animation is done.
        transAnimation.setAnimationListener(new ShowAnimListener(this));
    }
}
