/*
 * Shows a quiz of up to ten random questions in a pager, then a random reward event scaled by a
 * multiplier. The constructor picks the questions into the shared questions list and counters,
 * which QuestionAdapter reads to fill the pager. showResult swaps the pager for the event text and
 * starts QuizIconSpinner, which reads the gridData and messageText set there.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.noProguard.TDViewPager;
import com.dranorex.db.DBManager;
import com.dranorex.db.GridData;
import com.dranorex.db.QuestionData;
import com.dranorex.util.MapLoader;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QuizView extends GridCellBase
{
	RelativeLayout.LayoutParams params = null;
	CopyOnWriteArrayList questions = new CopyOnWriteArrayList();
	int questionIndex = 0;
	int questionCount = 0;
	Bitmap bitmap = null;
	TDViewPager pager = null;
	OutlineTextView2 messageText = null;
	int frame = 0;
	Runnable frameRunnable = new QuizIconSpinner(this);

	public QuizView(MHJZActivity activity, EventDialog dialog)
	{
		super(activity, dialog);
		// Ids are drawn from 0 to count - 1, so the table's ids are expected to run contiguously
		// from 0; a count of 0 makes nextInt throw.
		int count = DBManager.getTableRecordCount("QuestionData");
		int remaining = 10;
		ArrayList dup = new ArrayList();
		// Picks up to ten random questions without repeating an id
		while (remaining > 0)
		{
			int id = new Random().nextInt(count);
			// dup records every id drawn; once it holds all count ids a repeat ends the loop, so a
			// table of 4 rows yields 4 questions instead of looping forever.
			if (dup.indexOf(Integer.valueOf(id)) == -1)
			{
				dup.add(Integer.valueOf(id));
				this.questions.add(QuestionData.getQuestionData("id = " + id));
				remaining--;
			}
			else if (dup.size() >= count)
				break;
		}
		// At most ten, and equal to the table size when that is smaller.
		this.questionCount = this.questions.size();
		this.pager = new TDViewPager(this.activity);
		this.params = new RelativeLayout.LayoutParams(-2, -2);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.setMargins(0, MapLoader.toScreenSizeInt(68.0F), 0, 0);
		this.pager.setLayoutParams(this.params);
		this.pager.setOnFling(false);
		addView(this.pager);
		this.pager.setAdapter(new QuestionAdapter(this, dialog));
	}

	// Replaces the quiz with a random event whose effect is multiplied by the given value
	void showResult(int multiplier)
	{
		removeAllViews();
		// When the table has one row or none, id 0 is used without drawing.
		int count = DBManager.getTableRecordCount("QuestionGridData");
		this.gridData = GridData.getGridData("QuestionGridData",
				"id = " + (count > 1 ? new Random().nextInt(count) : 0));
		this.messageText = new OutlineTextView2(this.activity);
		this.messageText.setId(1);
		this.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600.0F), -2);
		this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.params.setMargins(0, MapLoader.toScreenSizeInt(80.0F), 0, 0);
		this.messageText.setLayoutParams(this.params);
		this.messageText.setGravity(Gravity.CENTER);
		this.messageText.setTextSize(32.0F);
		this.messageText.setTextColor(-1);
		addView(this.messageText);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The multiplier is appended straight to the title, so a title T with multiplier 2 reads
		// T2.
		String title = String.valueOf(this.gridData.getTitle()) + multiplier;
		SpannableString titleSpan = new SpannableString(title);
		// Style 1 is bold and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, covering the whole title.
		titleSpan.setSpan(new StyleSpan(1), 0, title.length(), 33);
		titleSpan.setSpan(new ForegroundColorSpan(-534420), 0, title.length(), 33);
		builder.append(titleSpan);
		builder.append("\n\n");
		builder.append(new SpannableString(this.gridData.getImpact()));
		// Types 16 to 19 show the scaled count as a factor and other types as a percentage; a
		// count of 5 with multiplier 3 gives " x15" or " 15%".
		if (this.gridData.getType() != 16 && this.gridData.getType() != 17 && this.gridData.getType() != 18 && this.gridData.getType() != 19)
			builder.append(" " + this.gridData.getCount() * multiplier + "%");
		else
			builder.append(" x" + this.gridData.getCount() * multiplier);
		this.messageText.setText(builder);
		new Handler().post(this.frameRunnable);
	}
}
