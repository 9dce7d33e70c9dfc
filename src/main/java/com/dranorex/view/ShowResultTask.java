/*
 * Last step once the skill effects have drained: shows the fight view again and sets the fight
 * controller to state 2.
 */
package com.dranorex.view;

final class ShowResultTask implements Runnable {
    final WaitEffectsTask task;

    ShowResultTask(WaitEffectsTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        this.task.dialog.parentDialog.setFightVisible(true);
        this.task.dialog.parentDialog.fightController.setState(2);
    }
}
