/*
 * Builds each row of the achievement list in code from the AchievementPanel that owns it. getView
 * reads the achievement at the row's position from owner.achievements and lays out a horizontal
 * row: a left column with a status icon above a progress bar, and a right column with the name.
 * Only the row equal to owner.selectedIndex also shows the description and reward. The icon, the
 * pulse animation and the click handler all follow one status rule: received, claimable once
 * nowValue reaches maxValue, in progress above zero, otherwise not started.
 */
package com.dranorex.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.GameUtils;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;
import com.dranorex.db.AchievementData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

final class AchievementAdapter extends BaseAdapter {

	/**
	 * Panel supplying the achievement list, rank titles, selected row and the activity used as
	 * Context; getView also writes its bitmap and layoutParams scratch fields.
	 */
	final AchievementPanel owner;

	AchievementAdapter(AchievementPanel owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return owner.achievements.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	/**
	 * A new view tree is built on every call and arg1 is never reused, so each row reflects the
	 * achievement's state at the moment the list asks for it.
	 */
	@Override
	public final View getView(int position, View arg1, ViewGroup arg2) {
		// Elements come back untyped and are cast to AchievementData.
		final AchievementData achievement = (AchievementData) owner.achievements.get(position);

		// 添加ListItem View
		final LinearLayout itemLayout = new LinearLayout(owner.activity);
		// Row width is the item-box image's own width scaled to the screen by MapLoader; height
		// wraps the content.
		owner.bitmap = BattleImages.getCardImage("ui/mainUI/imgAchievementItemBox.png");
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(MapLoader.toScreenSizeInt(owner.bitmap.getWidth()),
				LayoutParams.WRAP_CONTENT));
		itemLayout.setBackgroundDrawable(new BitmapDrawable(owner.bitmap));
		// owner.bitmap is one scratch slot reused for every image in this method and cleared after
		// each use; the reward image below depends on this when no branch matches.
		owner.bitmap = null;
		itemLayout.setGravity(Gravity.CENTER);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 添加成就完成--等级提升进度条 View
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				GameUtils.toScreenSizeInt(68.0F));
		// Left column, 82 scaled units wide with 10-unit top and bottom margins, stacks the status
		// icon above the progress bar.
		final LinearLayout imageAreaLayout = new LinearLayout(owner.activity);
		final LinearLayout.LayoutParams imageAreaParams = new LinearLayout.LayoutParams(
				GameUtils.toScreenSizeInt(82.0F), LayoutParams.WRAP_CONTENT);
		imageAreaParams.setMargins(0, GameUtils.toScreenSizeInt(10.0F), 0,
				GameUtils.toScreenSizeInt(10.0F));
		imageAreaLayout.setLayoutParams(imageAreaParams);
		imageAreaLayout.setGravity(Gravity.CENTER);
		imageAreaLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.addView(imageAreaLayout);

		// 添加成就完成--等级提升图片 View
		final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final RelativeLayout imageLayout = new RelativeLayout(owner.activity);
		imageLayoutParams.setMargins(GameUtils.toScreenSizeInt(10.0F), 0,
				GameUtils.toScreenSizeInt(10.0F), 0);
		imageLayout.setLayoutParams(imageLayoutParams);
		imageAreaLayout.addView(imageLayout);
		final TDImageView imageView = new TDImageView(owner.activity);
		imageView.setId(0);

		// 判断成就状态
		if (achievement.isReceive()) {
			// 已领取
			owner.bitmap = BattleImages.getCardImage("ui/mainUI/imgAchievementFinish.png");
		} else {
			// For example, nowValue 10 of maxValue 10 picks the claimable icon, 3 of 10 the
			// in-progress icon and 0 of 10 the not-started icon; with maxValue 0 even nowValue 0
			// counts as claimable.
			if (achievement.getNowValue() >= achievement.getMaxValue()) {
				// 可领取
				owner.bitmap = BattleImages.getCardImage("ui/mainUI/imgAchievementReceive.png");
			} else if (achievement.getNowValue() > 0) {
				// 进行中
				owner.bitmap = BattleImages
						.getCardImage("ui/mainUI/imgAchievementNoFinish.png");
			} else {
				// 未开始
				owner.bitmap = BattleImages
						.getCardImage("ui/mainUI/imgAchievementNoStart.png");
			}
		}

		// The icon keeps its image's proportions: the params are the bitmap's width and height
		// scaled to the screen.
		owner.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(owner.bitmap.getWidth()),
				MapLoader.toScreenSizeInt(owner.bitmap.getHeight()));
		imageView.setLayoutParams(owner.layoutParams);
		imageView.setImage(owner.bitmap);
		owner.bitmap = null;

		imageLayout.addView(imageView);

		// Only an unreceived row whose nowValue has reached maxValue pulses, the same condition
		// that later attaches the click listener, so the animation marks tappable rows.
		if (!achievement.isReceive()) {
			if (achievement.getNowValue() >= achievement.getMaxValue()) {
				// 添加等级提升动画
				final ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				// Each pass scales from 80% to 100% about the icon's centre in 300 ms; REVERSE
				// with INFINITE repeats makes it grow and shrink continuously.
				scaleAnimation.setDuration(300);
				scaleAnimation.setRepeatMode(Animation.REVERSE);
				scaleAnimation.setRepeatCount(Animation.INFINITE);

				imageView.startAnimation(scaleAnimation);
			}
		}

		// 进度条
		final LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				GameUtils.toScreenSizeInt(64.0F), GameUtils.toScreenSizeInt(12.0F));
		progressParams.setMargins(0, GameUtils.toScreenSizeInt(4.0F), 0, 0);
		final ProgressBar progessBar = new ProgressBar(owner.activity, null,
				android.R.attr.progressBarStyleHorizontal);
		progessBar.setId(11);
		progessBar.setLayoutParams(progressParams);
		progessBar
				.setProgressDrawable(owner.activity.getResources().getDrawable(
						R.drawable.achievement_value_bar));
		// Progress is measured against maxValue, so nowValue 3 with maxValue 10 fills 30% of the
		// bar; ProgressBar clamps values above max to a full bar.
		progessBar.setMax(achievement.getMaxValue());
		progessBar.setProgress(achievement.getNowValue());
		progessBar.setSecondaryProgress(0);
		imageAreaLayout.addView(progessBar);

		// 添加文字说明 View
		final LinearLayout textAreaLayout = new LinearLayout(owner.activity);
		textAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		textAreaLayout.setGravity(Gravity.CENTER);
		textAreaLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.addView(textAreaLayout);

		// 添加成就名称 View
		final OutlineTextView2 nameView = new OutlineTextView2(owner.activity);
		final LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(0, GameUtils.toScreenSizeInt(20.0F), 0,
				GameUtils.toScreenSizeInt(20.0F));
		nameView.setLayoutParams(nameParams);
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextSize(28);
		nameView.setTextColor(Color.BLACK);
		// 成就特殊处理
		if (achievement.isEndless()) {
			// 永久成就
			// 判数组越界
			int index = achievement.getReceiveCount();
			// For endless achievements receiveCount picks the rank title; counts past the table
			// end stay on the last title, e.g. with 5 titles a count of 7 shows titles[4].
			if (index >= owner.titles.length) {
				index = owner.titles.length - 1;
			}
			nameView.setText(achievement.getName() + "-（" + owner.titles[index] + "）");
		} else if (achievement.isReceive()) {
			// 成就名称上标领取
			nameView.setText(achievement.getName()
					+ owner.activity.getResources().getString(R.string.isReceive));
		} else {
			nameView.setText(achievement.getName() + "");
		}
		textAreaLayout.addView(nameView);

		// 成就描述及领取奖励按钮显示项
		if (owner.selectedIndex == position) {// 当选中时显示
			// 描述
			final OutlineTextView2 msgView = new OutlineTextView2(owner.activity);
			final LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			msgParams.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(20.0F));
			msgView.setLayoutParams(msgParams);
			msgView.setGravity(Gravity.CENTER);
			msgView.setTextSize(24);
			msgView.setTextColor(Color.BLACK);
			// 成就特殊处理
			String msg = achievement.getMsg();
			// With maxValue 10 a classic achievement appends "10"; a cumulative one appends
			// "now/max" such as "3/10", but only when addValue is positive, otherwise msg stays as
			// read.
			if (!achievement.isNewAddEnd()) {
				// 传统成就值不累加
				msg += achievement.getMaxValue();
			} else {
				// 新累加成就值累加显示
				if (achievement.getAddValue() > 0) {
					msg += achievement.getNowValue() + "/" + achievement.getMaxValue();
				}
			}
			msgView.setText(msg);
			textAreaLayout.addView(msgView);

			// 添加奖励区域 View
			final LinearLayout.LayoutParams rewardAreaParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			rewardAreaParams.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(20.0F));
			final LinearLayout rewardAreaLayout = new LinearLayout(owner.activity);
			rewardAreaLayout.setLayoutParams(rewardAreaParams);
			rewardAreaLayout.setGravity(Gravity.CENTER);
			rewardAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
			textAreaLayout.addView(rewardAreaLayout);

			// 添加显示奖励区域文字 View
			final OutlineTextView2 rewardTextView = new OutlineTextView2(owner.activity);
			rewardTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			rewardTextView.setGravity(Gravity.CENTER);
			rewardTextView.setTextSize(24);
			rewardTextView.setTextColor(Color.BLACK);
			rewardTextView.setText(owner.activity.getResources().getString(R.string.reward));
			rewardAreaLayout.addView(rewardTextView);

			// 添加显示奖励区域类型图片 View
			final TDImageView rewardImageView = new TDImageView(owner.activity);
			rewardImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// rewardSort 0 shows the gold icon and 1 the diamond icon; for any other value
			// owner.bitmap is still null from the reset above, so setImage receives null.
			if (achievement.getRewardSort() == 0) {
				owner.bitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
			} else if (achievement.getRewardSort() == 1) {
				owner.bitmap = BattleImages.getEffectImage("ui/mainUI/imgDiamond.png");
			}
			rewardImageView.setImage(owner.bitmap);
			owner.bitmap = null;
			rewardAreaLayout.addView(rewardImageView);

			// 选择显示奖励文字 View
			final OutlineTextView2 rewardImageTextView = new OutlineTextView2(owner.activity);
			rewardImageTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			rewardImageTextView.setGravity(Gravity.CENTER);
			rewardImageTextView.setTextSize(24);
			rewardImageTextView.setTextColor(Color.BLACK);
			// The reward line reads label, icon, then the amount, e.g. " x50" for a rewardValue of
			// 50.
			rewardImageTextView.setText(" x" + achievement.getRewardValue());
			rewardAreaLayout.addView(rewardImageTextView);
		}

		// Only unreceived rows whose nowValue has reached maxValue get an
		// AchievementClickListener, built from this adapter and the row's achievement; all other
		// rows get no listener here.
		if (!achievement.isReceive()) {
			// 没有领取
			if (achievement.getNowValue() >= achievement.getMaxValue()) {
				// 任务完成
				itemLayout.setOnClickListener(new AchievementClickListener(this, achievement));
			}
		}

		return itemLayout;
	}
}
