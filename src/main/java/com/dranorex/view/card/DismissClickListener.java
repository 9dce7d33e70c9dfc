/*
 * Click listener that closes the NoviceGuideDialog it was built with; the dialog attaches it to
 * its confirm button.
 */
package com.dranorex.view.card;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	public DismissClickListener(NoviceGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

	final NoviceGuideDialog dialog;
}
