/*
 * Drives the Next button of WelcomeGuideView. Before the last pager page it advances one page and
 * restarts the button's pulse. On the last page it grants the starting cards, shows a toast,
 * switches the activity's dialogue view into novice-guide mode and dismisses the guide.
 */
package com.dranorex.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;

final class GuideNextClickListener implements View.OnClickListener {
	final WelcomeGuideView guide;
	private final TDBitmapButton nextButton;

	GuideNextClickListener(WelcomeGuideView paramWelcomeGuideView,
			TDBitmapButton paramTDBitmapButton) {
		this.guide = paramWelcomeGuideView;
		this.nextButton = paramTDBitmapButton;
	}

	public final void onClick(View paramView) {
		// GuidePagerAdapter supplies four pages, so the last index is 3. Taps on pages 0 to 2
		// advance, and the fourth tap grants the cards.
		if (this.guide.pager.getSelectPosition() == -1 + this.guide.pager
				.getPositionCount()) {
			int i = 0;
			// Five rounds of five inserts add 25 card rows, and one more is added after the loop.
			while (i < 5) {
				UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 1, 0, 1);
				UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 2, 0, 1);
				UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 3, 0, 1);
				UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 4, 0, 1);
				UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 5, 2, 1);
				++i;
			}
			UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 0, 1,
					1);
			ToastUtil.showMessage(
					this.guide.activity,
					this.guide.activity.getResources().getString(
							R.string.newGameGifTip), 1);
			this.guide.activity.dialogueView.showNoviceGuide(true);
			this.guide.dismiss();
			return;
		}
		this.guide.pager.moveToNextPage();
		// Scales the button from 80% to full size around its own centre over 500 ms, reversing
		// forever; this is the same pulse the guide starts with.
		ScaleAnimation localScaleAnimation = new ScaleAnimation(0.8F, 1.0F,
				0.8F, 1.0F, 1, 0.5F, 1, 0.5F);
		localScaleAnimation.setRepeatMode(Animation.REVERSE);
		localScaleAnimation.setRepeatCount(-1);
		localScaleAnimation.setDuration(500L);
		localScaleAnimation.setInterpolator(new LinearInterpolator());
		this.nextButton.startAnimation(localScaleAnimation);
	}
}
