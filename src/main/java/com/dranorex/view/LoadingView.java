/*
 * Builds a full-screen loading screen and starts the background work behind it. The constructor
 * resets the shared progress to 0 and stacks a stretched background, a slowly spinning centered
 * logo, a centered title and a pulsing wait image near the bottom. It then starts a
 * LoadingThread2, which reads initType and loadType from this view. When that work ends,
 * markLoadComplete sets progress to 100.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class LoadingView extends BaseLayout {

    /**
     * Bound to the thread that constructs this view; LoadingThread2 posts its completion runnable
     * here.
     */
    Handler handler = new Handler();
    private MHJZActivity activity;
    /**
     * Holds whichever asset bitmap the constructor is placing; being static, it is shared by all
     * LoadingView instances.
     */
    static Bitmap currentBitmap = null;
    static TDImageView currentImageView = null;

    /**
     * Selects which resources LoadingThread2 loads, and is the message code sent to the activity's
     * UI handler on completion.
     */
    int loadType;
    /**
     * Selects the setup step LoadingThread2 runs before loading.
     */
    int initType;

    /**
     * Static and shared: 0 after each construction, 100 after markLoadComplete.
     */
    private static int progress;
    RelativeLayout.LayoutParams layoutParams = null;

    public static void markLoadComplete() {
        progress = 100;
    }

    /**
     * Returns false for every key, so this view never reports a key as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public LoadingView(MHJZActivity activity, int initType, int loadType) {
        super(activity);
        this.activity = activity;
        this.loadType = loadType;
        this.initType = initType;
        // Reset before the loading thread is started at the end of the constructor.
        progress = 0;

        setBackgroundColor(Color.BLACK);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView loginBg = new ImageView(activity);
        loginBg.setId(1);
        // Replaces the params made just above; the background fills the parent and FIT_XY
        // stretches the image to it.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loginBg.setLayoutParams(layoutParams);
        loginBg.setScaleType(ImageView.ScaleType.FIT_XY);
        currentBitmap = BattleImages.loadAssetBitmap("ui/progressUI/imgBG.jpg", false);
        loginBg.setImageBitmap(currentBitmap);
        addView(loginBg);

        ImageView logoImg = new ImageView(activity);
        logoImg.setId(2);
        currentBitmap = BattleImages.loadAssetBitmap("ui/loginUI/imgLTAnim.png", false);
        // The view takes the bitmap's pixel size converted by MapLoader.toScreenSizeInt.
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(currentBitmap.getWidth()), MapLoader.toScreenSizeInt(currentBitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoImg.setLayoutParams(layoutParams);
        logoImg.setImageBitmap(currentBitmap);
        currentBitmap = null;
        addView(logoImg);
        
        // One full turn around the image's own center every 10 seconds at constant speed,
        // repeating without end (repeat count -1).
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(10000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        logoImg.startAnimation(rotateAnimation);     


        ImageView logoText = new ImageView(activity);
        logoText.setId(3);
        currentBitmap = BattleImages.loadAssetBitmap("ui/loginUI/imgTitle.png", false);
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(currentBitmap.getWidth()), MapLoader.toScreenSizeInt(currentBitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoText.setLayoutParams(layoutParams);
        logoText.setImageBitmap(currentBitmap);
        addView(logoText);

        ImageView wait = new ImageView(activity);
        wait.setId(7);
        currentBitmap = BattleImages.loadAssetBitmap("ui/progressUI/imgWait.png", false);
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(currentBitmap.getWidth()), MapLoader.toScreenSizeInt(currentBitmap.getHeight()));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Keeps the wait image 30 units, converted to screen size, above the bottom edge.
        layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(30.0F));
        wait.setLayoutParams(layoutParams);
        wait.setImageBitmap(currentBitmap);
        addView(wait);

        // Fades between 30% and full opacity, reversing every 500 ms, forever.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setDuration(500L);
        wait.startAnimation(alphaAnimation);

        // 在后台线程中执行加载
        new LoadingThread2(this, activity).start();
    }
}
