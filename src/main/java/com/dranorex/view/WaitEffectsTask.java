/*
 * Checks the fight controller's terrain list every 100 ms until it is empty, then posts
 * ShowResultTask to bring the fight view back.
 */
package com.dranorex.view;

final class WaitEffectsTask implements Runnable {
    final SkillDialog dialog;

    WaitEffectsTask(SkillDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void run() {
        // Nothing here removes entries, so the loop ends only after the effects have been taken
        // off the list elsewhere.
        while (this.dialog.parentDialog.fightController.getTerrains().size() > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.dialog.activity.uiHandler.post(new ShowResultTask(this));
    }
}
