/*
 * Builds and shows a DialogueDialog from the current stage index, the activity's background sound
 * and the literal 1. MainMenuView's constructor posts it to the UI handler.
 */
package com.dranorex.view;

import com.dranorex.activity.mhjz.mms.MHJZActivity;

final class DialogueShowRunnable implements Runnable
{
	final MainMenuView owner;
	
	DialogueShowRunnable(MainMenuView mainMenuView)
	{
		owner = mainMenuView;
	}
	
	@Override
    public final void run()
    {
        new DialogueDialog(owner.activity, MHJZActivity.getStageIndex(),
        		owner.activity.getBgSound(), 1).show();
    }
}
