/*
 * Advances ActorDetailView's soldier preview through four frames, 120 ms apart, rescheduling
 * itself on the activity's uiHandler only while the dialog is shown.
 */
package com.dranorex.view;

import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.util.BattleImages;

final class FrameTicker implements Runnable {
	final ActorDetailView owner;

	FrameTicker(ActorDetailView dlg) {
		this.owner = dlg;
	}

	@Override
	public final void run() {
		// frameIndex cycles 1, 2, 3, 0, and image files are numbered one higher, so 3 wraps to 0
		// and loads 1.png.
		owner.frameIndex = (owner.frameIndex + 1) % 4;
		owner.frameBitmap = BattleImages.getCardImage("actor/soldier/sort"
				+ owner.actorIndex + "/0/0/" + (owner.frameIndex + 1) + ".png");
		if (owner.isShown()) {
			owner.activity.uiHandler.postDelayed(owner.frameUpdater, 120L);
		}
		owner.layoutParams = new RelativeLayout.LayoutParams(
				(int) (owner.frameBitmap.getWidth() * MHJZActivity
						.getUniformScale()), (int) (owner.frameBitmap
						.getHeight() * MHJZActivity.getUniformScale()));
		owner.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		owner.animImage.setLayoutParams(owner.layoutParams);
		owner.animImage.setImageBitmap(owner.frameBitmap);
	}
}
