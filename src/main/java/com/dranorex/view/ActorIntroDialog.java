/*
 * Shows a full-screen intro for one general: its card portrait rising from the bottom centre, a
 * message box, a tip image and the general's name, each with its own entry animation. The name's
 * slide-in carries an IntroEndListener, which posts FadeOutRunnable 1500 ms later; that runs
 * mirrored exit animations, and its FadeOutEndListener posts DismissRunnable to close the dialog.
 * Every step after the entry is posted to the activity's uiHandler, so one intro lasts about three
 * seconds (1000 + 1500 + 500 ms), with back disabled via setBackEnable(false).
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.dranorex.control.OutlineTextView;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDImageView;
import com.dranorex.db.GeneralData;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class ActorIntroDialog extends PopupDialog {
    MHJZActivity activity = null;
    private AbsoluteLayout container = null;
    private RelativeLayout.LayoutParams contentParams = null;
    private Bitmap bitmap = null;
    TDImageView actorView = null;
    TDImageView msgBoxView = null;
    TDImageView bossTipView = null;
    OutlineTextView nameText = null;
    private FightView owner = null;

    public ActorIntroDialog(FightView fightView, GeneralData gData) {
        super(fightView.activity, R.style.AlphaAnimation);
        activity = fightView.activity;
        owner = fightView;

        setBackEnable(false);
        getMainLayout().setBackgroundColor(-1442840576);
        container = new AbsoluteLayout(activity);
        // The full-size container holds only the portrait, placed by absolute coordinates; the
        // other three views are added with RelativeLayout rules.
        container.setId(1);
        contentParams = new RelativeLayout.LayoutParams(-1, -1);
        container.setLayoutParams(contentParams);
        addView(container);
        
        actorView = new TDImageView(activity);
        actorView.setId(1);
        // The portrait path comes from the general's card ID, and its size is scaled to the screen
        // with toScreenSizeInt.
        bitmap = BattleImages.getCardImage("actor/general/" + gData.getCardID() + ".png");
        // Centres the portrait horizontally; with screenWidth 1280 and a scaled width of 400, left
        // = (1280 - 400) / 2 = 440.
        int left = (MapLoader.screenWidth - MapLoader.toScreenSizeInt(bitmap.getWidth()))/2;
        // Anchors the portrait to the bottom and lets it run 15 scaled units past the screen edge;
        // with screenHeight 720, scaled height 600 and 15 scaling to 15, top = 135 and the bottom
        // lands at 735.
        int top = MapLoader.screenHeight - MapLoader.toScreenSizeInt(bitmap.getHeight()) + MapLoader.toScreenSizeInt(15.0F);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()), MapLoader.toScreenSizeInt(bitmap.getHeight()), left, top);
        actorView.setLayoutParams(params);
        actorView.setImage(bitmap);
        // The bitmap field is reused as a holder for each image and is cleared once the image is
        // handed to its view.
        bitmap = null;
        container.addView(actorView);
        
        msgBoxView = new TDImageView(activity);
        msgBoxView.setId(2);
        bitmap = BattleImages.getCardImage("ui/endUI/imgEndMsgBox.png");
        contentParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()), MapLoader.toScreenSizeInt(bitmap.getHeight()));
        // Rules 14 and 12 are CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM; the bottom margin lifts
        // the box 140 scaled units off the bottom edge.
        contentParams.addRule(14);
        contentParams.addRule(12);
        contentParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(140.0F));
        msgBoxView.setLayoutParams(contentParams);
        msgBoxView.setImage(bitmap);
        bitmap = null;
        addView(msgBoxView);
        
        bossTipView = new TDImageView(activity);
        bossTipView.setId(3);
        bitmap = BattleImages.getCardImage("ui/endUI/imgBossShowTip.png");
        contentParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()), MapLoader.toScreenSizeInt(bitmap.getHeight()));
        contentParams.addRule(14);
        // Rule 8 is ALIGN_BOTTOM against msgBoxView's id 2, so the tip's bottom edge matches the
        // box's bottom; the box's id must already be set when this rule is built.
        contentParams.addRule(8, msgBoxView.getId());
        bossTipView.setLayoutParams(contentParams);
        bossTipView.setImage(bitmap);
        bitmap = null;
        addView(bossTipView);
        
        nameText = new OutlineTextView(activity);
        nameText.setId(4);
        contentParams = new RelativeLayout.LayoutParams(-2, -2);
        contentParams.addRule(14);
        // Rule 3 is BELOW, so the name sits directly under the tip image; gravity 17 then centres
        // the text.
        contentParams.addRule(3, bossTipView.getId());
        nameText.setLayoutParams(contentParams);
        nameText.setGravity(17);
        nameText.setTextSize(52.0F);
        nameText.setOutlineColors(-333750, -10409971);
        nameText.setText(gData.getName());
        addView(nameText);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(1000L);
        fadeIn.setInterpolator(new LinearInterpolator());
        actorView.startAnimation(fadeIn);

        // Only the Y scale goes from 0 to 1, with both pivots relative to the view itself (type 1)
        // at 0.5, so the box opens vertically from its middle and the overshoot interpolator
        // bounces it past full height before settling.
        ScaleAnimation scaleIn = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        scaleIn.setDuration(1000L);
        scaleIn.setInterpolator(new OvershootInterpolator());
        msgBoxView.startAnimation(scaleIn);

        // Starts one screen width to the left and waits 500 ms, so the tip slides in during the
        // second half of the portrait fade; the name mirrors it from the right, and all four entry
        // animations end at 1000 ms.
        TranslateAnimation tipSlideIn = new TranslateAnimation(-MapLoader.screenWidth, 0.0F, 0.0F, 0.0F);
        tipSlideIn.setStartOffset(500L);
        tipSlideIn.setDuration(500L);
        tipSlideIn.setInterpolator(new OvershootInterpolator());
        bossTipView.startAnimation(tipSlideIn);

        TranslateAnimation nameSlideIn = new TranslateAnimation(MapLoader.screenWidth, 0.0F, 0.0F, 0.0F);
        nameSlideIn.setStartOffset(500L);
        nameSlideIn.setDuration(500L);
        nameSlideIn.setInterpolator(new OvershootInterpolator());
        nameText.startAnimation(nameSlideIn);
        
        // The end of the name's slide-in starts the hold, exit and dismiss chain.
        nameSlideIn.setAnimationListener(new IntroEndListener(this));
    }
    
}
