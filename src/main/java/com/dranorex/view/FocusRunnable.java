/*
 * Makes the stage dialog's name label focusable and selected when this Runnable runs.
 */
package com.dranorex.view;

final class FocusRunnable implements Runnable {

    
    final StageDialog pager;
    
    FocusRunnable(final StageDialog stageDialog) {
        pager = stageDialog;
    }

    public final void run() {
        pager.nameLabel.setFocusable(true);
        pager.nameLabel.setSelected(true);
    }

}
