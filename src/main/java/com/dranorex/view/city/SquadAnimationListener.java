/*
 * Completes a squad panel slide by moving the panel's layout x to where the animation ended. When
 * open, x is screenWidth minus 306 scaled units (46 plus the 260-unit slide); when closed, it is
 * screenWidth minus 46.
 */
package com.dranorex.view.city;

import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.dranorex.util.MapLoader;

class SquadAnimationListener implements Animation.AnimationListener {
	private final GeneralView generalView;

	SquadAnimationListener(GeneralView generalView) {
		this.generalView = generalView;
	}

	public void onAnimationEnd(Animation anim) {
		// Clears the busy flag set by the listener that started the slide.
		generalView.setDestory(false);
		// Clearing the animation first keeps its fill-after offset from adding to the new layout
		// position.
		generalView.squadLayout.clearAnimation();
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) generalView.squadLayout
				.getLayoutParams();
		if (generalView.isShowSquad) {
			lp.x = MapLoader.screenWidth - MapLoader.toScreenSizeInt(306);
		} else {
			lp.x = MapLoader.screenWidth - MapLoader.toScreenSizeInt(46);
		}
		generalView.squadLayout.setLayoutParams(lp);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
