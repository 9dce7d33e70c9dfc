/*
 * Runs a three-round choice game inside an event dialog, then replaces itself with a randomly
 * chosen event message. The constructor lays out the round tip, columns of win and lose marks for
 * each side, the player and CPU icons, a pulsing prompt, the result text and three choice buttons
 * wired to ChoiceClickListener, and routes taps on the whole view to NextClickListener.
 * Package-private fields carry the shared state: answered gates input, round counts scored rounds
 * and outcomes keeps who won each.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.GridData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MoraView extends GridCellBase
{
	RelativeLayout.LayoutParams params = null;
	Bitmap bitmap = null;
	private OutlineTextView tipText = null;
	/**
	 * One container per choice; index i holds the button for choice i.
	 */
	RelativeLayout[] slots = new RelativeLayout[3];
	/**
	 * True from a choice until resetRound; taps on the buttons are ignored while set, and taps on
	 * the view only act while set.
	 */
	boolean answered = false;
	int iconFrame = 0;
	OutlineTextView resultText = null;
	OutlineTextView2 promptText = null;
	LinearLayout leftResults = null;
	LinearLayout rightResults = null;
	/**
	 * Number of rounds already scored, 0 to 3; RoundResultPoster uses it as the outcomes column
	 * before incrementing it.
	 */
	int round = 0;
	/**
	 * Row 0 marks rounds the player won and row 1 rounds the CPU won; a draw leaves both false.
	 */
	boolean[][] outcomes = new boolean[2][3];
	Runnable iconRunnable = new MoraIconCycler(this);
	OutlineTextView2 messageView = null;
	int spinFrame = 0;
	Runnable spinRunnable = new ResultIconSpinner(this);
	ImageView playerIcon;
	ImageView cpuIcon;
	
	public MoraView(MHJZActivity activity, EventDialog dialog)
	{
		super(activity, dialog);
		// The close button stays hidden for the whole game; showOutcome brings it back.
		dialog.hideCloseButton();
		
		this.tipText = new OutlineTextView(activity);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 10 and 14 are ALIGN_PARENT_TOP and CENTER_HORIZONTAL; the params field is
		// reassigned for each child, so no two views share one object.
		this.params.addRule(10);
		this.params.addRule(14);
		this.params.setMargins(0, MapLoader.toScreenSizeInt(56.0F), 0, 0);
		this.tipText.setLayoutParams(this.params);
		this.tipText.setGravity(17);
		this.tipText.setTextSize(26.0F);
		this.tipText.setStroke(R.color.normalTextColor, 2.0F);
		this.tipText.setText(activity.getResources().getString(R.string.moraMsgTip, new Object[] { Integer.valueOf(this.round + 1) }));
		addView(this.tipText);
	
		this.leftResults = new LinearLayout(activity);
		this.leftResults.setOrientation(1);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		this.params.addRule(10);
		// Rule 9 is ALIGN_PARENT_LEFT; the column stacks vertically (orientation 1) and
		// RoundResultPoster appends one player mark per round.
		this.params.addRule(9);
		this.params.setMargins(MapLoader.toScreenSizeInt(20.0F), MapLoader.toScreenSizeInt(80.0F), 0, 0);
		this.leftResults.setLayoutParams(this.params);
		addView(this.leftResults);
		
		this.rightResults = new LinearLayout(activity);
		this.rightResults.setOrientation(1);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		this.params.addRule(10);
		this.params.addRule(9);
		this.params.setMargins(MapLoader.toScreenSizeInt(606.0F), MapLoader.toScreenSizeInt(80.0F), 0, 0);
		this.rightResults.setLayoutParams(this.params);
		addView(this.rightResults);
		
		this.playerIcon = new ImageView(activity);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		this.params.addRule(10);
		this.params.addRule(9);
		this.params.setMargins(MapLoader.toScreenSizeInt(122.0F), MapLoader.toScreenSizeInt(100.0F), 0, 0);
		this.playerIcon.setLayoutParams(this.params);
		addView(this.playerIcon);
		// Placed at the player icon's x, 30 units lower; ChoiceClickListener hides it when the
		// player picks.
		this.promptText = new OutlineTextView2(activity);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		this.params.addRule(10);
		this.params.addRule(9);
		this.params.setMargins(MapLoader.toScreenSizeInt(122.0F), MapLoader.toScreenSizeInt(130.0F), 0, 0);
		this.promptText.setLayoutParams(this.params);
		this.promptText.setTextSize(32.0F);
		this.promptText.setTextColor(-1);
		addView(this.promptText);		
		
		cpuIcon = new ImageView(activity);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		this.params.addRule(10);
		this.params.addRule(9);
		this.params.setMargins(MapLoader.toScreenSizeInt(465.0F), MapLoader.toScreenSizeInt(100.0F), 0, 0);
		this.cpuIcon.setLayoutParams(this.params);
		addView(this.cpuIcon);
		
		this.resultText = new OutlineTextView(activity);
		this.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(640.0F), -2);
		this.params.addRule(10);
		this.params.addRule(14);
		this.params.setMargins(0, MapLoader.toScreenSizeInt(220.0F), 0, 0);
		this.resultText.setLayoutParams(this.params);
		this.resultText.setGravity(17);
		this.resultText.setTextSize(26.0F);
		this.resultText.setOutlineColors(-1, -12698563);
		addView(this.resultText);
		
		for (int i = 0; i < 3; i++)
		{
			this.slots[i] = new RelativeLayout(activity);
			this.params = new RelativeLayout.LayoutParams(-2, -2);
			this.params.addRule(10);
			this.params.addRule(9);
			// Slots start at 133 scaled units and step 140 apart, so their left edges fall at 133,
			// 273 and 413 before scaling.
			int margin = MapLoader.toScreenSizeInt(133.0F);
			this.params.setMargins(margin + MapLoader.toScreenSizeInt(140.0F) * i, MapLoader.toScreenSizeInt(234.0F), 0, 0);
			this.slots[i].setLayoutParams(this.params);
			addView(this.slots[i]);
			ImageView slot = new ImageView(activity);
			this.params = new RelativeLayout.LayoutParams(-2, -2);
			// Rule 13 is CENTER_IN_PARENT, so the box image and the button stack centred on each
			// other.
			this.params.addRule(13);
			slot.setLayoutParams(this.params);
			this.bitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgMoraIconBox.png");
			slot.setImageBitmap(this.bitmap);
			this.slots[i].addView(slot);
			TDBitmapButton button = new TDBitmapButton(activity);
			this.params = new RelativeLayout.LayoutParams(-2, -2);
			this.params.addRule(13);
			button.setLayoutParams(this.params);
			this.bitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgMora" + i + ".png");
			button.setImage(this.bitmap);
			this.slots[i].addView(button);
			// Each listener captures its slot index, which is also the image number shown and the
			// choice scored.
			button.setOnClickListener(new ChoiceClickListener(this, i));
		}
		
		resetRound();
		

		// Taps anywhere on the view advance the game only after a choice; see NextClickListener.
		setOnClickListener(new NextClickListener(this));
	}
	
	final void resetRound()
	{
		this.tipText.setText(this.activity.getResources().getString(R.string.moraMsgTip, new Object[] { Integer.valueOf(this.round + 1) }));
		this.promptText.setText("请出招 ");
		AlphaAnimation fade = new AlphaAnimation(0.3F, 1.0F);
		fade.setDuration(500L);
		// Mode 2 with count -1 is REVERSE repeated forever, so the prompt pulses between 30 % and
		// full opacity every 500 ms until cleared.
		fade.setRepeatMode(2);
		fade.setRepeatCount(-1);
		fade.setInterpolator(new LinearInterpolator());
		this.promptText.startAnimation(fade);
		this.playerIcon.clearAnimation();
		this.playerIcon.setVisibility(8);
		this.cpuIcon.clearAnimation();
		// Mirrors the CPU icon on x about its centre and keeps it so (fill after) while the cycler
		// swaps its images.
		ScaleAnimation cpuFlip = new ScaleAnimation(1.0F, -1.0F, 1.0F, 1.0F, 1, 0.5F, 1, 0.5F);
		cpuFlip.setInterpolator(new LinearInterpolator());
		cpuFlip.setFillAfter(true);
		this.cpuIcon.startAnimation(cpuFlip);
		this.resultText.setVisibility(8);
		this.answered = false;
		// Kicks off MoraIconCycler, which keeps itself going through the activity's handler until
		// answered is set again.
		new Handler().post(iconRunnable);
		for (int i = 0; i < this.slots.length; i++)
			this.slots[i].setVisibility(0);
	}
	
	// Replaces the game with a random event message of the given outcome status
	void showOutcome(int status)
	{
		// Dropping the view listener and all children ends the game, so later taps do nothing.
		setOnClickListener(null);
		removeAllViews();
		this.panel.showCloseButton();
		CopyOnWriteArrayList gridDataList = GridData.getGridDataList("PlayGridData", "status = " + status);
		// Picks a random row among those with the given status, or the only one; the query must
		// return at least one row, since get(0) on an empty list throws.
		this.gridData = ((GridData)gridDataList.get(gridDataList.size() > 1 ? new Random().nextInt(gridDataList.size()) : 0));
		gridDataList.clear();
		this.messageView = new OutlineTextView2(this.activity);
		this.messageView.setId(1);
		this.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600.0F), -2);
		this.params.addRule(14);
		this.params.setMargins(0, MapLoader.toScreenSizeInt(80.0F), 0, 0);
		this.messageView.setLayoutParams(this.params);
		this.messageView.setGravity(17);
		this.messageView.setTextSize(32.0F);
		this.messageView.setTextColor(-1);
		addView(this.messageView);
		this.messageView.setText(this.gridData.getMsg());
		// Starts ResultIconSpinner, which animates the icon above the message while the view is
		// shown.
		new Handler().post(this.spinRunnable);
	}
}
