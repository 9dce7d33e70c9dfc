/*
 * Click handler for the third answer box, right when the answer value is 2. A right pick bumps the
 * achievement counter, then pages on or shows the result, and a wrong pick dismisses or shows the
 * result.
 */
package com.dranorex.view.card;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.QuestionData;

final class OptionCListener implements View.OnClickListener {
	final QuestionAdapter adapter;
	
	private final QuestionData question;
	
	private final int index;
	
	private final EventDialog dialog;
	
	OptionCListener(QuestionAdapter adapter, QuestionData question, int index, EventDialog dialog) {
		this.adapter = adapter;
		this.question = question;
		this.index = index;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.adapter.host.activity.getEngine().playSound(0);
        
		if (2 == this.question.getAnswer()) {
			AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 7, 1);
			
			ToastUtil.showMessage(this.adapter.host.activity, "正确", 0);
			
			// With questionCount 5, only the page with index 4 reaches showResult here, passing 5
			// when the pager sits on that page.
			if (this.index == this.adapter.host.questionCount - 1) {
				this.adapter.host.showResult(this.adapter.host.pager.getSelectPosition() + 1);
			} else {
				this.adapter.host.pager.moveToNextPage();
			}
		} else {
			ToastUtil.showMessage(this.adapter.host.activity, "错误", 0);
						
			// Outside the first page, the result count is the current position, one less than for
			// a right pick on the same page.
			if (this.adapter.host.pager.getSelectPosition() == 0) {
				this.dialog.dismiss();
			} else {
				this.adapter.host.showResult(this.adapter.host.pager.getSelectPosition());
			}
		}
	}
}
