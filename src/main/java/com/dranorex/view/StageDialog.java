/*
 * Popup that lists the small stages of one big stage, ten per page in a swiping pager, over a
 * dimmed background. The constructor loads the stage rows and builds every view at once. The
 * pager's adapter and the click listeners then read this dialog's stages, pageIndicators,
 * bigStageId and mapView fields. Layout parameters and bitmaps pass through scratch fields
 * borrowed from the map view; layoutParams is replaced for each view and bitmap is nulled after
 * each use. Arrows and page dots exist only when there is more than one page, and a marquee name
 * strip sits along the bottom.
 */
package com.dranorex.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDActivity;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.noProguard.TDViewPager;
import com.dranorex.db.StageData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.concurrent.CopyOnWriteArrayList;

final class StageDialog extends PopupDialog {
	int bigStageId = 0;
	final StageMapView mapView;
	@SuppressWarnings("rawtypes")
	CopyOnWriteArrayList stages = new CopyOnWriteArrayList();
	TDViewPager pager = null;
	/**
	 * One slot per page; its length is also the page count the pager adapter reports.
	 */
	ImageView[] pageIndicators = null;
	OutlineTextView2 nameLabel = null;
	private ImageView closeButton = null;

	/**
	 * stageID is the index of the big-stage button tapped on the map; it is stored as bigStageId
	 * and used in the data query.
	 */
	public StageDialog(StageMapView mapView, TDActivity activity, int stageID) {
		super(activity, R.style.AlphaAnimation);
		this.mapView = mapView;
		bigStageId = stageID;
		this.setBackEnable(true);
		// 0xbb000000 is black with alpha 0xbb, a translucent dimming layer behind the popup.
		getMainLayout().setBackgroundColor(0xbb000000);
		buildLayout();
	}

	private void buildLayout() {
		getMainLayout().removeAllViews();
		// The filter is a query fragment built from bigStageId. The title below reads row 0, so at
		// least one row must come back.
		stages = StageData.getStageDataList(MHJZActivity.getCurrentUserId(),
				"bigStageID = " + bigStageId);
		// ten stages per page
		pageIndicators = new ImageView[(int) Math.ceil(((float) stages.size())
				/ 10.0F)];

		ImageView bg = new ImageView(this.mapView.activity);
		bg.setId(1);
		// The box is the image size times 1.2, e.g. a 500x300 image gives a 600x360 box centred in
		// the dialog.
		mapView.bitmap = BattleImages.getEffectImage("ui/mainUI/imgMsgBg.png");
		mapView.layoutParams = new RelativeLayout.LayoutParams(
				(int) (mapView.bitmap.getWidth() * 1.2f),
				(int) (mapView.bitmap.getHeight() * 1.2f));

		mapView.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		bg.setLayoutParams(mapView.layoutParams);
		bg.setImageBitmap(mapView.bitmap);
		// Cleared once the image view has the bitmap, so the shared field does not keep a
		// reference.
		mapView.bitmap = null;
		this.addView(bg);

		OutlineTextView2 tvTitle = new OutlineTextView2(this.mapView.activity);
		tvTitle.setId(2);
		mapView.layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		mapView.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Anchored to the background's top edge and pushed down 78 scaled units by the margin
		// below.
		mapView.layoutParams.addRule(RelativeLayout.ALIGN_TOP, bg.getId());

		mapView.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(78),
				0, 0);

		tvTitle.setLayoutParams(mapView.layoutParams);
		tvTitle.setGravity(Gravity.LEFT);
		tvTitle.setTextColorRes(R.color.normalTextColor);
		tvTitle.setTextSize(38);
		tvTitle.setText(String.valueOf(((StageData) stages.get(0)).getName()));
		this.addView(tvTitle);

		TDBitmapButton closeBtn = new TDBitmapButton(this.mapView.activity);
		closeBtn.setId(3);
		mapView.layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mapView.layoutParams.addRule(RelativeLayout.ALIGN_TOP, bg.getId());
		mapView.layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, bg.getId());

		closeBtn.setLayoutParams(mapView.layoutParams);
		mapView.bitmap = BattleImages.getEffectImage("ui/btClose.png");
		closeBtn.setImage(mapView.bitmap);

		mapView.bitmap = null;
		this.addView(closeBtn);
		// The close listener plays the click sound and then calls dismiss, which also clears page
		// animations.
		closeBtn.setOnClickListener(new StageDialogCloseListener(this));

		pager = new TDViewPager(this.mapView.activity);
		pager.setId(6);
		mapView.layoutParams = new RelativeLayout.LayoutParams(
				MapLoader.toScreenSizeInt(760),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mapView.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mapView.layoutParams.addRule(RelativeLayout.ALIGN_TOP, bg.getId());
		mapView.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(160),
				0, 0);
		pager.setLayoutParams(mapView.layoutParams);
		pager.setShowConer(true);
		this.addView(pager);

		// The adapter's count is pageIndicators.length, so the array must be sized before this
		// line. Each page builds a new grid.
		pager.setAdapter(new StagePageAdapter(this));

		// With a single page, no arrows, dots or page listener are created, and pageIndicators
		// keeps its one slot null.
		if (pageIndicators.length > 1) {
			TDBitmapButton leftArrow = new TDBitmapButton(mapView.activity);
			leftArrow.setId(8);
			mapView.layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mapView.layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mapView.layoutParams.addRule(RelativeLayout.ALIGN_LEFT, bg.getId());

			leftArrow.setLayoutParams(mapView.layoutParams);
			leftArrow.setImage(BattleImages
					.getEffectImage("actor/imgLeftScrollTip.png"));
			this.addView(leftArrow);
			leftArrow.setOnClickListener(new PrevPageClickListener(this));

			TDBitmapButton rightArrow = new TDBitmapButton(
					this.mapView.activity);
			rightArrow.setId(9);
			mapView.layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mapView.layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mapView.layoutParams
					.addRule(RelativeLayout.ALIGN_RIGHT, bg.getId());

			rightArrow.setLayoutParams(mapView.layoutParams);
			rightArrow.setImage(BattleImages
					.getEffectImage("actor/imgRightScrollTip.png"));
			this.addView(rightArrow);
			rightArrow.setOnClickListener(new NextPageClickListener(this));

			LinearLayout indicatorsLayout = new LinearLayout(
					this.mapView.activity);
			indicatorsLayout.setId(10);
			mapView.layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mapView.layoutParams
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mapView.layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
					bg.getId());
			mapView.layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(48));
			indicatorsLayout.setLayoutParams(mapView.layoutParams);
			indicatorsLayout.setOrientation(LinearLayout.HORIZONTAL);
			indicatorsLayout.setGravity(Gravity.CENTER);
			this.addView(indicatorsLayout);

			for (int i = 0; i < pageIndicators.length; i++) {
				pageIndicators[i] = new ImageView(this.mapView.activity);
				// Dot i gets the selected image only when i equals the pager's position at build
				// time; otherwise it gets the unselected image.
				pageIndicators[i]
						.setBackgroundResource(i == pager.getSelectPosition() ? R.drawable.page_sel_sign
								: R.drawable.page_unsel_sign);
				LinearLayout.LayoutParams tempLayoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				tempLayoutParams2.setMargins(
						MapLoader.toScreenSizeInt(5), 0, MapLoader
								.toScreenSizeInt(5), 0);
				pageIndicators[i].setLayoutParams(tempLayoutParams2);
				indicatorsLayout.addView(pageIndicators[i]);
			}
			// The listener is attached before the first page is selected on the next line. It
			// receives both arrow buttons.
			pager.setOnPageSelectItemListener(new PageSelectListener(this,
					leftArrow, rightArrow));
			pager.setSelectPosition(0);
		}

		nameLabel = new OutlineTextView2(this.mapView.activity);
		nameLabel.setId(20);
		mapView.layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, MapLoader.toScreenSizeInt(60));
		mapView.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mapView.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mapView.layoutParams.setMargins(0, 0, 0, 0);

		nameLabel.setLayoutParams(mapView.layoutParams);
		nameLabel.setGravity(Gravity.CENTER);
		nameLabel.setTextColor(0xffffffff);
		nameLabel.setText(R.string.stageMsgTip);
		nameLabel.setTextSize(26);
		mapView.bitmap = BattleImages
				.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
		nameLabel.setBackgroundDrawable(new BitmapDrawable(mapView.bitmap));
		mapView.bitmap = null;
		nameLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameLabel.setSingleLine(true);
		nameLabel.setHorizontallyScrolling(true);
		// With single line, horizontal scrolling and MARQUEE ellipsizing, a limit of -1 repeats
		// the marquee without end.
		nameLabel.setMarqueeRepeatLimit(-1);
		this.addView(nameLabel);

		// Posted to this thread's looper, so FocusRunnable runs on a later pass, after buildLayout
		// and the constructor have returned.
		new Handler().post(new FocusRunnable(this));
	}

	/**
	 * Clears any running animation on each page view the pager holds right now, then closes the
	 * dialog.
	 */
	public final void dismiss() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).clearAnimation();
		}
		super.dismiss();

	}

}
