/*
 * Builds one quiz page per position for the host's pager. Each page draws a random, not yet used
 * question from the host's pool, then lays out the question text and three answer boxes, each with
 * an icon and its own click handler. The question chosen for a position is cached, so redrawing
 * that page shows the same question. Layout params and bitmaps pass through the host's shared
 * scratch fields, which every call overwrites.
 */
package com.dranorex.view.card;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.control.OutlineTextView;
import com.dranorex.db.QuestionData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.Random;

final class QuestionAdapter extends BaseAdapter {
	final QuizView host;
	
	private final EventDialog dialog;
	
	/**
	 * Maps page position to the question drawn for it; filled lazily in getView and never cleared
	 * here.
	 */
	private final SparseArray<QuestionData> picked = new SparseArray<QuestionData>();
	
	QuestionAdapter(QuizView host, EventDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}
	
	@Override
	public final int getCount() {
		// Page count comes from the host, not the pool; the pool must hold at least as many
		// questions as there are pages, since each new page removes one.
		return host.questionCount;
	}

	@Override
	public final Object getItem(int position) {
		// No item objects or ids are exposed; pages exist only through getView.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int pos, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a fresh layout and fresh listeners.
		RelativeLayout layout = new RelativeLayout(this.host.activity);

		Random random = new Random();
		
		QuestionData chosen = this.picked.get(pos);
		// First visit to this position: pick a random index into what is left, e.g. a pool of 5
		// gives 0..4; Random.nextInt throws IllegalArgumentException on an empty pool.
		if (chosen == null) {
			this.host.questionIndex = random.nextInt(this.host.questions.size());
			
			chosen = (QuestionData) this.host.questions.get(this.host.questionIndex);
			
			// Removing the pick keeps later pages from drawing the same question, and the cache
			// entry keeps this page stable when it is redrawn.
			this.host.questions.remove(this.host.questionIndex);
			this.picked.put(pos, chosen);
		}
		
		final QuestionData question = chosen;
		
		// Question
		OutlineTextView title = new OutlineTextView(this.host.activity);
		// Ids 1 to 7 serve as anchors for the RelativeLayout rules below, so they must stay
		// distinct within one page.
		title.setId(1);
		
		// Width is 600 design units converted to screen pixels by MapLoader; height follows the
		// wrapped text.
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
		this.host.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.host.params.setMargins(0, MapLoader.toScreenSizeInt(6.0f), 0, 0);
		title.setLayoutParams(this.host.params);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(28.0f);
		// -1 is opaque white as an ARGB int, and the second colour is an opaque dark grey.
		title.setOutlineColors(-1, 0xff3e3c3d);
		// Numbering is one-based, e.g. position 0 shows "1. " before the question text.
		title.setText(pos + 1 + ". " + question.getQusetion());
		layout.addView(title);
		
		// OP 1
		this.host.bitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgAnswerBox.png");
		OutlineTextView op1 = new OutlineTextView(this.host.activity);
		op1.setId(2);
		
		// Box size is the answer-box image size scaled to the screen, so the background bitmap
		// fills the box exactly.
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.host.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.host.bitmap.getHeight()));
		this.host.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.host.params.addRule(RelativeLayout.BELOW, title.getId());
		this.host.params.setMargins(0, MapLoader.toScreenSizeInt(6.0f), 0, 0);
		op1.setLayoutParams(this.host.params);
		op1.setGravity(Gravity.CENTER_VERTICAL);
		// The 68-unit left padding leaves room for the icon that is laid over each box's left edge
		// below.
		op1.setPadding(MapLoader.toScreenSizeInt(68.0f), 0, 0, 0);
		op1.setTextSize(28.0f);
		op1.setOutlineColors(-1, 0xff3e3c3d);
		op1.setBackgroundDrawable(new BitmapDrawable(this.host.bitmap));
		layout.addView(op1);
		
		// OP 1 Click Listener
		op1.setOnClickListener(new OptionAListener(this, question, pos, this.dialog));
		
		// OP 2
		OutlineTextView op2 = new OutlineTextView(this.host.activity);
		op2.setId(3);
		
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.host.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.host.bitmap.getHeight()));
		this.host.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.host.params.addRule(RelativeLayout.BELOW, op1.getId());
		this.host.params.setMargins(0, MapLoader.toScreenSizeInt(14.0f), 0, 0);
		op2.setLayoutParams(this.host.params);
		op2.setGravity(Gravity.CENTER_VERTICAL);
		op2.setPadding(MapLoader.toScreenSizeInt(68.0f), 0, 0, 0);
		op2.setTextSize(28.0f);
		op2.setOutlineColors(-1, 0xff3e3c3d);
		op2.setBackgroundDrawable(new BitmapDrawable(this.host.bitmap));
		layout.addView(op2);
		
		// OP 2 Click Listener
		op2.setOnClickListener(new OptionBListener(this, question, pos, this.dialog));
		
		// OP 3
		OutlineTextView op3 = new OutlineTextView(this.host.activity);
		op3.setId(4);
		
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.host.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.host.bitmap.getHeight()));
		this.host.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.host.params.addRule(RelativeLayout.BELOW, op2.getId());
		this.host.params.setMargins(0, MapLoader.toScreenSizeInt(14.0f), 0, 0);
		op3.setLayoutParams(this.host.params);
		op3.setGravity(Gravity.CENTER_VERTICAL);
		op3.setPadding(MapLoader.toScreenSizeInt(68.0f), 0, 0, 0);
		op3.setTextSize(28.0f);
		op3.setOutlineColors(-1, 0xff3e3c3d);
		op3.setBackgroundDrawable(new BitmapDrawable(this.host.bitmap));
		layout.addView(op3);
		
		// OP 3 Click Listener
		op3.setOnClickListener(new OptionCListener(this, question, pos, this.dialog));
		
		// The scratch bitmap is cleared between uses; each icon below loads its own image into it.
		this.host.bitmap = null;
		
		// Option 1 Icon
		ImageView icon = new ImageView(this.host.activity);
		icon.setId(5);
		
		this.host.bitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgAnswer0.png");
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.host.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.host.bitmap.getHeight()));
		// Pinning the icon to its box's top-left and insetting it 12 by 5 units makes it overlay
		// the box instead of taking its own layout space.
		this.host.params.addRule(RelativeLayout.ALIGN_LEFT, op1.getId());
		this.host.params.addRule(RelativeLayout.ALIGN_TOP, op1.getId());
		this.host.params.setMargins(MapLoader.toScreenSizeInt(12.0f), MapLoader.toScreenSizeInt(5.0f), 0, 0);
		icon.setLayoutParams(this.host.params);
		icon.setImageBitmap(this.host.bitmap);
		this.host.bitmap = null;
		layout.addView(icon);
		
		// Option 2 Icon
		ImageView icon2 = new ImageView(this.host.activity);
		icon2.setId(6);
		
		this.host.bitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgAnswer1.png");
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.host.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.host.bitmap.getHeight()));
		this.host.params.addRule(RelativeLayout.ALIGN_LEFT, op2.getId());
		this.host.params.addRule(RelativeLayout.ALIGN_TOP, op2.getId());
		this.host.params.setMargins(MapLoader.toScreenSizeInt(12.0f), MapLoader.toScreenSizeInt(5.0f), 0, 0);
		icon2.setLayoutParams(this.host.params);
		icon2.setImageBitmap(this.host.bitmap);
		this.host.bitmap = null;
		layout.addView(icon2);
		
		// Option 3 Icon
		ImageView icon3 = new ImageView(this.host.activity);
		icon3.setId(7);
		
		this.host.bitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgAnswer2.png");
		this.host.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.host.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.host.bitmap.getHeight()));
		this.host.params.addRule(RelativeLayout.ALIGN_LEFT, op3.getId());
		this.host.params.addRule(RelativeLayout.ALIGN_TOP, op3.getId());
		this.host.params.setMargins(MapLoader.toScreenSizeInt(12.0f), MapLoader.toScreenSizeInt(5.0f), 0, 0);
		icon3.setLayoutParams(this.host.params);
		icon3.setImageBitmap(this.host.bitmap);
		this.host.bitmap = null;
		layout.addView(icon3);
		
		// Box texts A, B and C line up with the answer values 0, 1 and 2 checked by the matching
		// listeners.
		op1.setText(question.getSelA());
		op2.setText(question.getSelB());
		op3.setText(question.getSelC());
		
		return layout;
	}
}
