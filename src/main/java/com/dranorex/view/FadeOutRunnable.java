/*
 * Runs the intro's exit animations after the hold. Each animation reverses its entry: the portrait
 * fades out, the box collapses vertically around its centre, the tip slides off to the left and
 * the name slides off to the right, all over 500 ms.
 */
package com.dranorex.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dranorex.util.MapLoader;

final class FadeOutRunnable implements Runnable {
    final IntroEndListener listener;

    FadeOutRunnable(IntroEndListener listener) {
        this.listener = listener;
    }

    // Plays the exit animation; the dialog is dismissed once it finishes.
    @Override
    public void run() {
        ActorIntroDialog dialog = this.listener.dialog;
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(500L);
        // fillAfter keeps each view in its final state (transparent, collapsed or off-screen)
        // until the dismiss runs, instead of snapping back into place.
        fadeOut.setFillAfter(true);
        fadeOut.setInterpolator(new LinearInterpolator());
        dialog.actorView.startAnimation(fadeOut);

        ScaleAnimation scaleOut = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        scaleOut.setDuration(500L);
        scaleOut.setFillAfter(true);
        scaleOut.setInterpolator(new OvershootInterpolator());
        dialog.msgBoxView.startAnimation(scaleOut);

        TranslateAnimation tipSlideOut = new TranslateAnimation(0.0F, -MapLoader.screenWidth, 0.0F, 0.0F);
        tipSlideOut.setDuration(500L);
        tipSlideOut.setFillAfter(true);
        tipSlideOut.setInterpolator(new OvershootInterpolator());
        dialog.bossTipView.startAnimation(tipSlideOut);

        TranslateAnimation nameSlideOut = new TranslateAnimation(0.0F, MapLoader.screenWidth, 0.0F, 0.0F);
        nameSlideOut.setDuration(500L);
        nameSlideOut.setFillAfter(true);
        nameSlideOut.setInterpolator(new OvershootInterpolator());
        dialog.nameText.startAnimation(nameSlideOut);

        // The name's animation carries the listener that ends the chain, posting the dismiss once
        // it finishes.
        nameSlideOut.setAnimationListener(new FadeOutEndListener(dialog));
    }
}
