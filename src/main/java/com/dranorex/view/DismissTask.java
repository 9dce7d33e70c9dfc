/*
 * Runs on the UI thread once the skill dialog's hide animation ends, starting the effect for the
 * active skill and handing control back to the fight. The skill's card id picks one effect thread,
 * and ids 1, 3, 4, 6 and 7 also play a sound. Then WaitEffectsTask is queued to run 1000 ms later.
 */
package com.dranorex.view;

final class DismissTask implements Runnable {
    final HideAnimListener listener;

    DismissTask(HideAnimListener listener) {
	    super();
	    this.listener = listener;
    }

    public final void run() {
	    SkillDialog dialog = this.listener.dialog;

	    switch (dialog.card.getUserCardData().getActiveSkillData().getCardID()) {
	    case 0:
	        new PacedSpawnThread200(dialog).start();
	        break;
	    case 1:
	        dialog.activity.getEngine().playSound(10);
	        new PacedSpawnThread100(dialog).start();
	        break;
	    case 2:
	        new PacedSpawnThread150(dialog).start();
	        break;
	    case 3:
	        dialog.activity.getEngine()
	                .playSound(12);
	        new ObjectAttachThread(dialog).start();
	        break;
	    case 4:
	        dialog.activity.getEngine().playSound(
	                13);
	        new SingleEntityThread(dialog).start();
	        break;
	    case 5:
	        new PacedSpawnThread300(dialog).start();
	        break;
	    case 6:
	        dialog.activity.getEngine().playSound(
	                15);
	        new SingleFieldThread(dialog).start();
	        break;
	    case 7:
	        dialog.activity.getEngine().playSound(
	                16);
	        new SkillEffectThread(dialog).start();
	        break;
	    }

	    // Any id outside 0 to 7 starts no thread but still reaches this point, so the wait, the
	    // state change to 17 and the dismissal happen in every case.
	    dialog.activity.uiHandler.postDelayed(new WaitEffectsTask(dialog), 1000);

	    dialog.parentDialog.fightController.setState(17);
	    dialog.dismiss();
    }
}
