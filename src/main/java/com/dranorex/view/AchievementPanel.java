/*
 * Builds a menu panel listing the current user's achievements: a character image shifted upward on
 * the left and a boxed, titled, scrollable list on the right. The constructor loads the sorted
 * achievement list before buildLayout, because the adapter created there is given the panel and
 * can reach that list, the titles and the selection through it. Setting the destroy flag on the
 * panel also sets it on the owning MenuScreen.
 */
package com.dranorex.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.GameUtils;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.OverScrollListView;
import com.dranorex.control.TDImageView;
import com.dranorex.db.AchievementData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AchievementPanel extends BaseLayout {
	AchievementAdapter adapter;
	RelativeLayout.LayoutParams layoutParams = null;
	Bitmap bitmap = null;
	private TDImageView imageView = null;
	MenuScreen owner = null;
	public MHJZActivity activity;
	String[] titles = null;
	private RelativeLayout contentLayout = null;
	private OverScrollListView listView = null;
	int selectedIndex = -1;
	/**
	 * Replaced in the constructor before buildLayout runs, so the adapter sees the loaded list.
	 */
	CopyOnWriteArrayList achievements = new CopyOnWriteArrayList<>();

	public AchievementPanel(MenuScreen owner) {
		super(owner.activity);
		clearAnimation();
		this.owner = owner;
		activity = owner.activity;
		Resources res = activity.getResources();
		titles = res.getStringArray(R.array.achievementTitles);
		StringBuilder where = new StringBuilder();
		where.append(MHJZActivity.getCurrentUserId()).append(" ORDER BY isReceive ASC, CAST(nowValue AS FLOAT)/maxValue*100 DESC");
		achievements = AchievementData.getAchievementDataList(where.toString());
		buildLayout();
	}

	/**
	 * Clears animations on existing children before removing them, so the layout can be rebuilt in
	 * place; setDestory(false) also resets the owner's flag through the override below.
	 */
	private void buildLayout() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).clearAnimation();
		removeAllViews();
		setDestory(false);
		imageView = new TDImageView(activity);
		imageView.setId(2);
		bitmap = BattleImages.getCardImage("actor/general/1001.png");
		// The image is drawn at 95% of its bitmap size, scaled by the uniform screen scale.
		layoutParams = new RelativeLayout.LayoutParams(
				(int) (bitmap.getWidth() * 0.95F * MHJZActivity.getUniformScale()),
				(int) (bitmap.getHeight() * 0.95F * MHJZActivity.getUniformScale()));
		layoutParams.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		imageView.setLayoutParams(layoutParams);
		imageView.setImage(bitmap);
		// The bitmap field is cleared once handed over and then reused for the box background.
		bitmap = null;
		addView(imageView);
		// Shifts the image up by 60 scaled units; fill-after keeps it at the shifted position once
		// the animation finishes.
		TranslateAnimation animation = new TranslateAnimation(0F, 0F, 0F,
				-MapLoader.toScreenSize(60F));
		animation.setFillAfter(true);
		imageView.startAnimation(animation);
		contentLayout = new RelativeLayout(activity);
		contentLayout.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/imgGeneralGVBox.png");
		// A 540 by 460 scaled box aligned right, with a right margin of centerOffsetX that mirrors
		// the image's left margin.
		layoutParams = new RelativeLayout.LayoutParams(GameUtils.toScreenSizeInt(540F),
				GameUtils.toScreenSizeInt(460F));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.setMargins(0, GameUtils.toScreenSizeInt(6F), MapLoader.centerOffsetX, 0);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		addView(contentLayout);
		OutlineTextView2 titleView = new OutlineTextView2(activity);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, GameUtils.toScreenSizeInt(4F), 0, 0);
		titleView.setLayoutParams(layoutParams);
		titleView.setTextColorRes(R.color.normalTextColor);
		titleView.setTextSize(24.0F);
		titleView.setText("我的成就");
		contentLayout.addView(titleView);
		listView = new OverScrollListView(activity);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(layoutParams);
		contentLayout.addView(listView);
		listView.setFocusable(true);
		// A cache color hint of 0 keeps the box background visible while the list scrolls.
		listView.setCacheColorHint(0);
		listView.setVerticalScrollBarEnabled(true);
		listView.setScrollbarFadingEnabled(false);
		// The 40-unit top padding keeps list rows below the title, which sits 4 units from the box
		// top.
		listView.setPadding(GameUtils.toScreenSizeInt(10F), GameUtils.toScreenSizeInt(40F),
				GameUtils.toScreenSizeInt(10F), GameUtils.toScreenSizeInt(10F));
		listView.setOnItemClickListener(new ItemSelectListener(this));
		adapter = new AchievementAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public final void setDestory(boolean flag) {
		super.setDestory(flag);
		owner.setDestory(flag);
	}
}
