/*
 * Ends a squad container slide: restores panel focus and turns the animation's offset into a real
 * layout position.
 */
package com.dranorex.view;

import android.view.animation.Animation;

import com.dranorex.util.MapLoader;

final class SlideAnimationListener implements Animation.AnimationListener {

	final SquadPanel dialog;

	SlideAnimationListener(SquadPanel squadpanel) {
		dialog = squadpanel;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		dialog.setHasFocus(true);
		// Dropping the fill-after transform means the x set below must carry the slide's final
		// position.
		dialog.squadContainer.clearAnimation();
		android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) dialog.squadContainer
				.getLayoutParams();
		// Expanded x is 260 scaled units left of collapsed, matching the slide distance.
		if (dialog.expanded)
			layoutparams.x = MapLoader.screenWidth - MapLoader.toScreenSizeInt(306F);
		else
			layoutparams.x = MapLoader.screenWidth - MapLoader.toScreenSizeInt(46F);
		dialog.squadContainer.setLayoutParams(layoutparams);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {// nothing
	}

	@Override
	public final void onAnimationStart(Animation animation) {//nothing
	}
}
