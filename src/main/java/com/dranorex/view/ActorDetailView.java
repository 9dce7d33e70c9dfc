/*
 * Builds a full-screen profession detail dialog. The constructor creates the static parts once:
 * decorations, a tab row with one button per profession title, a bottom bar and a back button.
 * showProfessionDetail rebuilds only the central detail panel, for whichever index it is given.
 * The constructor calls the tab listener once by hand for the creation view's professionId, so the
 * initial selection is handled before any tap. The layoutParams and bitmap fields are scratch
 * slots reused by every build step, while actorIndex, frameIndex, animImage and frameUpdater hold
 * the state FrameTicker uses to animate the soldier preview every 120 ms.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TouchGridView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.GeneralData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.TDRadioButton;
import com.dranorex.view.control.TDRadioGroup;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * As a PopupDialog, it takes children through addView directly. The background, bottom bar, back
 * button and detail panel are direct children, while the decorations sit inside an AbsoluteLayout.
 */
public final class ActorDetailView extends PopupDialog implements View.OnClickListener {

	MHJZActivity activity;
	/**
	 * Scratch slot for the current child's RelativeLayout params, reused here and in FrameTicker;
	 * a value only matters until the next view is built.
	 */
	RelativeLayout.LayoutParams layoutParams = null;
	/**
	 * Scratch slot for the most recently loaded image; it is set back to null after some uses, so
	 * it does not reliably hold any particular bitmap.
	 */
	Bitmap bitmap = null;
	private EditText inputField = null;
	private TDBitmapButton backButton = null;
	/**
	 * Creation view this dialog was opened from; its professionId picks the tab selected at start.
	 */
	CharacterCreateView selection = null;
	/**
	 * Index of the profession currently shown; FrameTicker builds each frame's image path from it.
	 */
	int actorIndex = 0;
	/**
	 * Parallel arrays from resources, indexed by profession. The tab count comes from titles, so
	 * messages needs an entry for every index that gets shown.
	 */
	String[] titles = null; 
	String[] messages = null;
	/**
	 * Created on the first showProfessionDetail call and kept afterwards; later calls only replace
	 * its children.
	 */
	RelativeLayout detailPanel=null;
    ImageView animImage=null;
    Bitmap frameBitmap=null;
    /**
     * Number of the last shown frame, kept in 0..3 by FrameTicker.
     */
    int frameIndex=0;
    /**
     * Attribute lines for the current profession, cleared and refilled on each rebuild. Being
     * copy-on-write, an iterator taken by a reader keeps a fixed snapshot while the list changes.
     */
    CopyOnWriteArrayList infoLines=new CopyOnWriteArrayList();
	/**
	 * The single Runnable posted to the activity's uiHandler. Reusing one instance lets
	 * removeCallbacks cancel a pending frame before a rebuild posts a new one.
	 */
	Runnable frameUpdater=new FrameTicker(this);

	public ActorDetailView(MHJZActivity c, CharacterCreateView s) {
		super(c);
		
		activity = c;		
		
		this.selection = s;
		
		titles = c.getResources().getStringArray(R.array.professionTitles);
		messages = c.getResources().getStringArray(R.array.professionMsgs);
		
		//背景容器
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//绘制背景
		ImageView image = new ImageView(activity);
		image.setId(1);
		// The background fills the whole dialog and is stretched with FIT_XY, whatever the image's
		// aspect ratio.
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		image.setLayoutParams(layoutParams);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgInsideBg.jpg");
		image.setImageBitmap(bitmap);
		addView(image);
		
		//容器
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Absolute container for decorations placed at fixed, screen-scaled coordinates.
		AbsoluteLayout panelTitle = new AbsoluteLayout(activity);
		panelTitle.setId(2);
		panelTitle.setLayoutParams(layoutParams);
		addView(panelTitle);
		
		AbsoluteLayout.LayoutParams ypdLP1;
		image = new ImageView(activity);
		image.setId(1);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTAnim.png");
		// Negative offsets of half the bitmap size put the image's center on the container's
		// top-left corner, and the endless 10-second linear spin below turns it about that center.
		// For example, a 200x200 bitmap is placed at (-100, -100).
		ypdLP1 = new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), -bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
		image.setLayoutParams(ypdLP1);
		image.setImageBitmap(bitmap);
		panelTitle.addView(image);
		RotateAnimation rotate= new RotateAnimation(0.0f, 360.0f,
				   Animation.RELATIVE_TO_SELF, 0.5f,
				   Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(10000L);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
				image.startAnimation(rotate);
		image = new ImageView(activity);
		image.setId(2);
		ypdLP1 = new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
		image.setLayoutParams(ypdLP1);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		image.setImageBitmap(bitmap);
		panelTitle.addView(image);

		TDImageView imageview = new TDImageView(activity);
		imageview.setId(3);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);		
		imageview.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0, MapLoader.toScreenSizeInt(24)));
		bitmap = BattleImages.getEffectImage("ui/mainUI/ViewUI0/imgTop.png");
		imageview.setImage(bitmap);
		bitmap = null;
		panelTitle.addView(imageview);
		
		
		
		//标签按钮容器
		TDRadioGroup rg=new TDRadioGroup(activity);
		rg.setId(4);
		ypdLP1=new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(100), MapLoader.toScreenSizeInt(29));
		rg.setLayoutParams(ypdLP1);
		panelTitle.addView(rg);
		
		Bitmap bitmap1 = BattleImages.getEffectImage("ui/mainUI/btStoreNoSel.png");
		Bitmap bitmap2 = BattleImages.getEffectImage("ui/mainUI/btStoreSel.png");
			
		for (int j = 0; j < titles.length; ++j) {
			TDRadioButton btn = new TDRadioButton(activity, bitmap1, bitmap2, titles[j]);
			// Each tab is 80% as wide as the unselected bitmap, so a 150-pixel bitmap gives
			// 120-pixel buttons. The two state bitmaps are shared by every tab.
			btn.setLayoutParams(new LinearLayout.LayoutParams((int)(bitmap1.getWidth()*0.8f), LinearLayout.LayoutParams.WRAP_CONTENT));
			rg.addRaidoButton(btn);
		}
		// Preselects the creation view's current profession, so professionId has to be a valid tab
		// position.
		rg.setSelect(s.professionId);
		rg.setOnItemClickListener(new TabSelectListener(this));
		// Calls the listener directly with a null view, so the preselected profession is handled
		// during construction without waiting for a tap; the listener therefore has to accept a
		// null view.
		rg.getOnItemClickListener().onSelectItem(null, s.professionId);
		
		//区域图标背景		
		image = new ImageView(activity);
		image.setId(5);
		ypdLP1 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				MapLoader.toScreenSizeInt(-16), MapLoader.toScreenSizeInt(-16));
		image.setLayoutParams(ypdLP1);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
		image.setImageBitmap(bitmap);
		panelTitle.addView(image);
		// The icon backdrop hangs 16 units past the top-left edge and swings between -20 and +20
		// degrees. Each sweep takes 2.5 seconds and reverses at each end, forever.
		RotateAnimation rotate1= new RotateAnimation(-20.0f, 20.0f,
				   Animation.RELATIVE_TO_SELF, 0.5f,
				   Animation.RELATIVE_TO_SELF, 0.5f);
				rotate1.setDuration(2500L);
		rotate1.setRepeatMode(Animation.REVERSE);;
		rotate1.setInterpolator(new LinearInterpolator());
		rotate1.setRepeatCount(Animation.INFINITE);
				image.startAnimation(rotate1);
		//区域图标
		TDBitmapButton tdButton1 = new TDBitmapButton(activity);
		tdButton1.setId(6);
		ypdLP1 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				MapLoader.toScreenSizeInt(13), MapLoader.toScreenSizeInt(11));
		tdButton1.setLayoutParams(ypdLP1);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
		tdButton1.setImage(bitmap);
		panelTitle.addView(tdButton1);
		///底部控制面板
		RelativeLayout bottomPanel = new RelativeLayout(activity);
		bottomPanel.setId(4);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomPanel.setLayoutParams(layoutParams);
		addView(bottomPanel);
		
		///底部控制面板_背景
		ImageView imageGround1 = new ImageView(activity);
		imageGround1.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageGround1.setLayoutParams(layoutParams);
		imageGround1.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgBottom.png");
		imageGround1.setImageBitmap(bitmap);
		bottomPanel.addView(imageGround1);
		
		imageGround1 = new ImageView(activity);
		imageGround1.setId(2);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		// BELOW 1 resolves among bottomPanel's own children, so it points at the first bottom
		// image and leaves a 4-unit gap under it.
		layoutParams.addRule(RelativeLayout.BELOW,1);
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(4), 0, 0);
		
		imageGround1.setLayoutParams(layoutParams);
		imageGround1.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgBottomListBg.jpg");
		imageGround1.setImageBitmap(bitmap);
		bottomPanel.addView(imageGround1);

		

		backButton = new TDBitmapButton(activity);
		backButton.setId(6);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The back button sits on the dialog itself at the top-right, 10 units down and 30 units
		// in from the right edge.
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(30), 0);
		backButton.setLayoutParams(layoutParams);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btBack.png");
		backButton.setImage(bitmap);
		addView(backButton);
		// Clicks come back to onClick, which dismisses the dialog for this button.
		backButton.setOnClickListener(this);
	}

	//职业详情面板：按所选职业重建
	static void showProfessionDetail(ActorDetailView owner, int index) {
		// Static, and given the dialog explicitly. Index must be valid for titles, messages and
		// GeneralData.USER_ACTOR_ATTR, or the lookups below throw ArrayIndexOutOfBoundsException.
		owner.actorIndex = index;
		if (owner.detailPanel == null) {
			owner.detailPanel = new RelativeLayout(owner.activity);
			owner.detailPanel.setId(5);
			// Panel width is the screen width minus the centering offset on both sides, for
			// example 1280 - 2*40 = 1200 pixels. Its height is 420 design units, placed 104 units
			// from the top.
			owner.layoutParams = new RelativeLayout.LayoutParams(MapLoader.screenWidth - MapLoader.centerOffsetX * 2, MapLoader.toScreenSizeInt(420));
			owner.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			owner.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			owner.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(104), 0, 0);
			owner.detailPanel.setLayoutParams(owner.layoutParams);
			owner.bitmap = BattleImages.getCardImage("ui/mainUI/imgGeneralGVBox.png");
			owner.detailPanel.setBackgroundDrawable(new BitmapDrawable(owner.bitmap));
			owner.bitmap = null;
			owner.addView(owner.detailPanel);
		}
		// Clearing the children and cancelling any pending frame tick first means repeated calls
		// neither stack old views nor start a second tick chain.
		owner.detailPanel.removeAllViews();
		owner.activity.uiHandler.removeCallbacks(owner.frameUpdater);

		//职业名称
		OutlineTextView titleText = new OutlineTextView(owner.activity);
		titleText.setId(1);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		owner.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		owner.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		titleText.setLayoutParams(owner.layoutParams);
		titleText.setGravity(Gravity.CENTER);
		titleText.setStroke(R.color.normalTextColor, 1.0f);
		titleText.setTextSize(28.0f);
		titleText.setText(owner.titles[index]);
		owner.detailPanel.addView(titleText);

		//角色动画框
		RelativeLayout iconBox = new RelativeLayout(owner.activity);
		iconBox.setId(2);
		owner.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
		// The frame box takes the soldier icon's size times the uniform UI scale, so 100x120 at
		// 1.5 gives 150x180.
		owner.layoutParams = new RelativeLayout.LayoutParams((int) (owner.bitmap.getWidth() * MHJZActivity.getUniformScale()),
				(int) (owner.bitmap.getHeight() * MHJZActivity.getUniformScale()));
		owner.layoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
		owner.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		owner.layoutParams.setMargins(MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(10), 0, 0);
		iconBox.setLayoutParams(owner.layoutParams);
		iconBox.setBackgroundDrawable(new BitmapDrawable(owner.bitmap));
		owner.detailPanel.addView(iconBox);

		owner.animImage = new ImageView(owner.activity);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		owner.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		owner.animImage.setLayoutParams(owner.layoutParams);
		iconBox.addView(owner.animImage);
		// Starts the animation; the first frame appears 120 ms later, and until then animImage is
		// empty.
		owner.activity.uiHandler.postDelayed(owner.frameUpdater, 120L);

		//职业说明背景
		TDImageView msgBg = new TDImageView(owner.activity);
		msgBg.setId(5);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Stretched to the right of the icon box and matched to its top and bottom, so the
		// description area is exactly as tall as the frame box.
		owner.layoutParams.addRule(RelativeLayout.RIGHT_OF, iconBox.getId());
		owner.layoutParams.addRule(RelativeLayout.ALIGN_TOP, iconBox.getId());
		owner.layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconBox.getId());
		owner.layoutParams.setMargins(MapLoader.toScreenSizeInt(20), 0, MapLoader.toScreenSizeInt(20), 0);
		msgBg.setLayoutParams(owner.layoutParams);
		msgBg.setScaleType(ImageView.ScaleType.FIT_XY);
		owner.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
		msgBg.setImage(owner.bitmap);
		owner.bitmap = null;
		// Alpha 140 of 255 keeps the panel background partly visible through the box.
		msgBg.setAlpha(140);
		owner.detailPanel.addView(msgBg);

		//职业说明
		OutlineTextView2 msgText = new OutlineTextView2(owner.activity);
		msgText.setId(6);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		owner.layoutParams.addRule(RelativeLayout.RIGHT_OF, iconBox.getId());
		owner.layoutParams.addRule(RelativeLayout.ALIGN_TOP, iconBox.getId());
		owner.layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconBox.getId());
		// Uses the same anchors as the background but larger margins (26 and 6 units), so the text
		// sits inset inside the translucent box.
		owner.layoutParams.setMargins(MapLoader.toScreenSizeInt(26), MapLoader.toScreenSizeInt(6), MapLoader.toScreenSizeInt(26), MapLoader.toScreenSizeInt(6));
		msgText.setLayoutParams(owner.layoutParams);
		msgText.setTextSize(24.0f);
		msgText.setGravity(Gravity.CENTER);
		msgText.setText(owner.messages[index]);
		owner.detailPanel.addView(msgText);

		//属性背景
		TDImageView attrBg = new TDImageView(owner.activity);
		attrBg.setId(7);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		owner.layoutParams.addRule(RelativeLayout.BELOW, msgBg.getId());
		// Fills the panel below the description and leaves 40 units at the bottom, where the
		// confirm button sits.
		owner.layoutParams.setMargins(MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(20), MapLoader.toScreenSizeInt(40));
		attrBg.setLayoutParams(owner.layoutParams);
		attrBg.setScaleType(ImageView.ScaleType.FIT_XY);
		owner.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
		attrBg.setImage(owner.bitmap);
		owner.bitmap = null;
		attrBg.setAlpha(100);
		owner.detailPanel.addView(attrBg);

		//属性列表
		owner.infoLines.clear();
		owner.infoLines.add(owner.activity.getString(R.string.lifeTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][0]);
		// Column 6 is the hurt range. Zero adds a fixed word instead of a distance; any other
		// value adds the number with an m suffix.
		if (GeneralData.USER_ACTOR_ATTR[index][6] == 0) {
			owner.infoLines.add(owner.activity.getString(R.string.hurtRangeTitle) + "\uff1a\u4e2a\u4f53");
		} else {
			owner.infoLines.add(owner.activity.getString(R.string.hurtRangeTitle) + "\uff1a"
					+ GeneralData.USER_ACTOR_ATTR[index][6] + "m");
		}
		owner.infoLines.add(owner.activity.getString(R.string.attackRangeTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][8] + "m");
		owner.infoLines.add(owner.activity.getString(R.string.scanRangeTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][9] + "m");
		owner.infoLines.add(owner.activity.getString(R.string.paTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][1]);
		owner.infoLines.add(owner.activity.getString(R.string.saTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][2]);
		owner.infoLines.add(owner.activity.getString(R.string.pdTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][3]);
		owner.infoLines.add(owner.activity.getString(R.string.sdTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][4]);
		// Division binds tighter than string concatenation, so column 7 becomes seconds before it
		// is appended: 1500 gives "1.5s" and 1000 gives "1.0s".
		owner.infoLines.add(owner.activity.getString(R.string.attackSpeedTitle) + "\uff1a"
				+ GeneralData.USER_ACTOR_ATTR[index][7] / 1000.0f + "s");

		TouchGridView attrGrid = new TouchGridView(owner.activity);
		attrBg.setId(7);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		owner.layoutParams.addRule(RelativeLayout.BELOW, msgBg.getId());
		owner.layoutParams.setMargins(MapLoader.toScreenSizeInt(32), MapLoader.toScreenSizeInt(24), MapLoader.toScreenSizeInt(32), MapLoader.toScreenSizeInt(46));
		attrGrid.setLayoutParams(owner.layoutParams);
		owner.detailPanel.addView(attrGrid);
		attrGrid.setGravity(Gravity.CENTER);
		// The grid sits over the attribute background with wider margins so it stays inside it,
		// laid out four items per row.
		attrGrid.setNumColumns(4);
		// The adapter is created only after infoLines has been refilled for this index.
		attrGrid.setAdapter(new TitleListAdapter(owner));

		//确定按钮
		TDBitmapButton confirmButton = new TDBitmapButton(owner.activity);
		confirmButton.setId(10);
		owner.layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		owner.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		owner.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		owner.layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(20), 0);
		confirmButton.setLayoutParams(owner.layoutParams);
		owner.bitmap = BattleImages.getEffectImage("ui/mainUI/btDetermine.png");
		confirmButton.setImage(owner.bitmap);
		owner.bitmap = null;
		owner.detailPanel.addView(confirmButton);
		// The listener is built with this call's index. Because the button is recreated on every
		// rebuild, it always carries the index of the profession being displayed.
		confirmButton.setOnClickListener(new ModeSelectListener(owner, index));
	}

	/**
	 * Plays sound 0 for any click delivered here, and dismisses the dialog only when the click
	 * came from the back button.
	 */
	@Override
	public void onClick(View v) {
		activity.getEngine().playSound(0);
		if (backButton == v) {
			this.dismiss();
		}
	}
}
