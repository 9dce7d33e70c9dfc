/*
 * Builds, entirely in the constructor, a full-screen dialog that shows the current user's header,
 * one card detail view and a level badge. The header reads leader value, gold, experience, action
 * points and level from MHJZActivity.getCurrentUser() once, so the text and bars keep those values
 * for the life of this dialog. whichData picks the body: 1 for weapons, 2 for pendants, 3 and 4
 * for a SkillCardView given 0 or 1, and any other value adds no body; generalMsgView and
 * userCardData are passed through to it. Children are placed with RelativeLayout rules that refer
 * to sibling ids, so each id only needs to be unique within its own parent.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BitmapProgressBar;
import com.dranorex.control.FullScreenDialog;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.city.GeneralMsgView;
import com.dranorex.view.city.PendantCardView;
import com.dranorex.view.city.SkillCardView;
import com.dranorex.view.city.WeaponsCardView;

public final class MainInfoView extends FullScreenDialog {
	/**
	 * Header container; the body view is placed below it through its id 4.
	 */
	private RelativeLayout headerLayout = null;
	/**
	 * Absolute layout over the whole dialog that holds the level badge; it is added after the
	 * body, so it draws above it.
	 */
	private AbsoluteLayout floatLayout = null;
	private BitmapProgressBar expBar = null;
	private BitmapProgressBar actionBar = null;
	private OutlineTextView2 leaderLabel = null;
	private OutlineTextView2 goldLabel = null;
	/**
	 * Temporary holder for each loaded bitmap: it is set, handed to one view, then set back to
	 * null, so after construction it is null.
	 */
	private Bitmap pendingBitmap = null;
	/**
	 * Reused for every child, but each child gets a freshly created instance before its rules are
	 * added, so no rule carries over from one child to the next.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	
	MHJZActivity activity;
	
	/**
	 * getCurrentUser() must return a user here, since its values are read while the header is
	 * built and a null user throws NullPointerException at the first label.
	 */
	public MainInfoView(MHJZActivity act, final int whichData, final GeneralMsgView generalMsgView, final UserCardData userCardData) {
		super(act);
		activity = act;

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ImageView bgImageView = new ImageView(act);
		// Ids matter only as RelativeLayout anchors among siblings, so id 1 is also used inside
		// the header and the badge layout without clashing.
		bgImageView.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bgImageView.setLayoutParams(layoutParams);
		// FIT_XY stretches the background to fill the view, ignoring its aspect ratio.
		bgImageView.setScaleType(ScaleType.FIT_XY);
		pendingBitmap = BattleImages.getEffectImage("ui/mainUI/imgInsideBg.jpg");
		bgImageView.setImageBitmap(pendingBitmap);
		pendingBitmap = null;	
		addView(bgImageView);
		
		/*
		 * header
		 */
		
		headerLayout = new RelativeLayout(act);
		// Id 4 is the anchor for the body's BELOW rule; goldLabel also uses 4, but it lives inside
		// the header and is not a sibling.
		headerLayout.setId(4);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerLayout.setLayoutParams(layoutParams);
		addView(headerLayout);

		// 头bg
		ImageView topHdImageView = new ImageView(activity);
		topHdImageView.setId(1);
		// The top strip is pinned to the header's top and the main header image sits below it; the
		// labels align to that second image.
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topHdImageView.setLayoutParams(layoutParams);
		topHdImageView.setScaleType(ScaleType.FIT_XY);
		pendingBitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		topHdImageView.setImageBitmap(pendingBitmap);
		pendingBitmap = null;	
		headerLayout.addView(topHdImageView);
		// 头
		ImageView imageView = new ImageView(activity);
		imageView.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, topHdImageView.getId());
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ScaleType.FIT_XY);
		pendingBitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		imageView.setImageBitmap(pendingBitmap);
		pendingBitmap = null;	
		headerLayout.addView(imageView);
		
		// 队长值
		leaderLabel = new OutlineTextView2(activity);
		leaderLabel.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed at scaled margins of 130 left and 12 down from the header image's top; goldLabel
		// follows this label's top, while the experience and action labels align to the image's
		// top with no extra margin.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(130), MapLoader.toScreenSizeInt(12), 0, 0);
		leaderLabel.setLayoutParams(layoutParams);
		pendingBitmap = BattleImages.getEffectImage("ui/mainUI/imgLeaderIcon.png");
		leaderLabel.setIconBitmap(pendingBitmap);
		pendingBitmap = null;	
		leaderLabel.setGravity(Gravity.LEFT);
		leaderLabel.setTextColorRes(R.color.normalTextColor);
		leaderLabel.setTextSize(24);
		// Shows getMinLeaderValue()/getMaxLeaderValue(), for example 12/30.
		leaderLabel.setText(MHJZActivity.getCurrentUser().getMinLeaderValue() + "/" + MHJZActivity.getCurrentUser().getMaxLeaderValue());
		headerLayout.addView(leaderLabel);
		
		goldLabel = new OutlineTextView2(activity);
		goldLabel.setId(4);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, leaderLabel.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, leaderLabel.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, 0);
		goldLabel.setLayoutParams(layoutParams);
		pendingBitmap = BattleImages.getEffectImage("ui/mainUI/imgGold.png");
		goldLabel.setIconBitmap(pendingBitmap);
		pendingBitmap = null;	
		goldLabel.setGravity(Gravity.LEFT);
		goldLabel.setTextColorRes(R.color.normalTextColor);
		goldLabel.setTextSize(24);
		goldLabel.setText(String.valueOf(MHJZActivity.getCurrentUser().getGoldValue()));
		headerLayout.addView(goldLabel);
		
		// 经验值
		OutlineTextView2 expLabel = new OutlineTextView2(activity);
		expLabel.setId(6);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
		// Chained to the right of goldLabel, so its position depends on the width of the gold
		// text; expBar below takes the same left edge.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, goldLabel.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(70), 0, 0, 0);
		expLabel.setLayoutParams(layoutParams);
		expLabel.setGravity(Gravity.LEFT);
		expLabel.setTextColorRes(R.color.mainExpTextColor);
		expLabel.setTextSize(20);
		expLabel.setText(R.string.expTitle);
		headerLayout.addView(expLabel);
		
		// 经验值条
		expBar = new BitmapProgressBar(activity);
		expBar.setId(7);
		// The bar has a fixed size of 203x15 screen-scaled units instead of wrapping its content.
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(203), MapLoader.toScreenSizeInt(15));
		layoutParams.addRule(RelativeLayout.BELOW, expLabel.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, expLabel.getId());
		expBar.setLayoutParams(layoutParams);
		expBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages.getEffectImage("ui/mainUI/imgExpBarFG.png"));
		// The maximum comes from getUpdateExp and the progress from getNowExp; secondary progress
		// is set to zero.
		expBar.setMax(MHJZActivity.getCurrentUser().getUpdateExp());
		expBar.setProgress(MHJZActivity.getCurrentUser().getNowExp());
		expBar.setSecondaryProgress(0);
		headerLayout.addView(expBar);
		
		// 体力值
		OutlineTextView2 actionLabel = new OutlineTextView2(activity);
		actionLabel.setId(8);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
		// expBar sits under expLabel, so this label starts 30 scaled units after the bar's right
		// end while its top aligns with the header image.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, expBar.getId());
		layoutParams.setMargins(MapLoader.toScreenSizeInt(30), 0, 0, 0);
		actionLabel.setLayoutParams(layoutParams);
		actionLabel.setGravity(Gravity.LEFT);
		actionLabel.setTextColorRes(R.color.mainActionTextColor);
		actionLabel.setTextSize(20);
		// The resource title followed by getMinActionValue()/getMaxActionValue(); actionBar below
		// uses the same pair, so a label of 30/50 goes with a bar whose max is 50 and progress is
		// 30.
		actionLabel.setText(this.activity.getResources().getString(R.string.actionTitle)+" "+MHJZActivity.getCurrentUser().getMinActionValue() + "/" + MHJZActivity.getCurrentUser().getMaxActionValue());
		headerLayout.addView(actionLabel);
		
		// 体力值条
		actionBar = new BitmapProgressBar(activity);
		actionBar.setId(9);
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(203), MapLoader.toScreenSizeInt(15));
		layoutParams.addRule(RelativeLayout.BELOW, actionLabel.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, actionLabel.getId());
		actionBar.setLayoutParams(layoutParams);
		actionBar.setBitmapDrawables(BattleImages.getEffectImage("ui/mainUI/imgBarBg.png"), BattleImages.getEffectImage("ui/mainUI/imgActionBarFg.png"));
		actionBar.setMax(MHJZActivity.getCurrentUser().getMaxActionValue());
		actionBar.setProgress(MHJZActivity.getCurrentUser().getMinActionValue());
		actionBar.setSecondaryProgress(0);
		headerLayout.addView(actionBar);

		TDBitmapButton backBT = new TDBitmapButton(activity);
		backBT.setId(10);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the header's right edge and to the bottom of the header image, inset 4 scaled
		// units from each.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
		layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(4), MapLoader.toScreenSizeInt(4));
		backBT.setLayoutParams(layoutParams);
		pendingBitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
		backBT.setImage(pendingBitmap);
		pendingBitmap = null;	
		headerLayout.addView(backBT);
		
		backBT.setOnClickListener(new CloseClickListener(this));	
		/*
		 * body
		 */
		
		
		switch(whichData){
		//武器
		case 1:
			// Each case builds its view, gives it id 5 and full size below the header, centred
			// horizontally; only one case runs.
			WeaponsCardView weaponsInfoView = new WeaponsCardView(act,generalMsgView,userCardData);
			weaponsInfoView.setId(5);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, 0);
			weaponsInfoView.setLayoutParams(layoutParams);
			addView(weaponsInfoView);
			break;
		//挂件
		case 2:
			PendantCardView pendantCardView = new PendantCardView(act, generalMsgView,userCardData);
			pendantCardView.setId(5);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, 0);
			pendantCardView.setLayoutParams(layoutParams);
			addView(pendantCardView);
			break;
		case 3:
			// SkillCardView gets 0 here and 1 in case 4, which is the only difference between the
			// two cases.
			SkillCardView skillCardView = new SkillCardView(act,generalMsgView,0,userCardData);
			skillCardView.setId(5);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, 0);
			skillCardView.setLayoutParams(layoutParams);
			addView(skillCardView);
			break;
		case 4:
			SkillCardView activeSkillCardView = new SkillCardView(act,generalMsgView,1,userCardData);
			activeSkillCardView.setId(5);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, 0);
			activeSkillCardView.setLayoutParams(layoutParams);
			addView(activeSkillCardView);
			break;
		}

	
	// 左上角的等级标志
	floatLayout = new AbsoluteLayout(act);
	// Added after the body, so the badge draws over the header and the body; its id 6 matches
	// expLabel's, but the two are not siblings.
	floatLayout.setId(6);
	layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	floatLayout.setLayoutParams(layoutParams);
	addView(floatLayout);
	
	ImageView attrImageView = new ImageView(activity);
	attrImageView.setId(1);
	// Negative scaled offsets push the badge background past the top-left corner, so part of it
	// lies outside the layout.
	attrImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,MapLoader.toScreenSizeInt(-16), MapLoader.toScreenSizeInt(-16)));
	pendingBitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
	attrImageView.setImageBitmap(pendingBitmap);
	pendingBitmap = null;	
	floatLayout.addView(attrImageView);
	
	// Swings the badge background between -20 and 20 degrees about its centre; with REVERSE and
	// endless repeats, one swing there and back takes 5000 ms at constant speed.
	RotateAnimation rotateAnimation = new RotateAnimation(-20, 20, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	rotateAnimation.setDuration(2500);
	rotateAnimation.setRepeatMode(Animation.REVERSE);
	rotateAnimation.setInterpolator(new LinearInterpolator());
	rotateAnimation.setRepeatCount(Animation.INFINITE);
	attrImageView.startAnimation(rotateAnimation);
	
	OutlineTextView2 attrInfoTextView = new OutlineTextView2(activity);
	attrInfoTextView.setId(2);
	pendingBitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
	// The text view is sized to the btLTIcon bitmap, placed at scaled (20, 16), and uses that
	// bitmap as its background, so the centred level text sits on the icon.
	attrInfoTextView.setLayoutParams(new AbsoluteLayout.LayoutParams(pendingBitmap.getWidth(), pendingBitmap.getHeight(), MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(16)));
	attrInfoTextView.setBackgroundDrawable(new BitmapDrawable(pendingBitmap));
	pendingBitmap = null;	
	attrInfoTextView.setGravity(Gravity.CENTER);
	attrInfoTextView.setTextColorRes(R.color.normalTextColor);
	attrInfoTextView.setTextSize(24);
	// Level text such as "Lv 12", read once.
	attrInfoTextView.setText("Lv "+MHJZActivity.getCurrentUser().getLevel());
	floatLayout.addView(attrInfoTextView);
	

	// 底部背景
	ImageView chatImageView = new ImageView(act);
	chatImageView.setId(7);
	layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	chatImageView.setLayoutParams(layoutParams);
	chatImageView.setScaleType(ScaleType.FIT_XY);
	pendingBitmap = BattleImages.getEffectImage("ui/mainUI/imgBottomListBg.jpg");
	chatImageView.setImageBitmap(pendingBitmap);
	pendingBitmap = null;	
	// Scales only the drawing, about the view's centre, so the image shrinks by 5% at the top and
	// at the bottom while its layout height and its bottom alignment stay as they were.
	chatImageView.setScaleY((float) 0.9);
	addView(chatImageView);
	// The touch listener on the main layout is given this dialog and is attached once all the
	// children exist.
	getMainLayout().setOnTouchListener(new HideOnReleaseListener(this));
}


@Override
public final void dismiss() {
	ToastUtil.cancel();
	super.dismiss();
}
}
