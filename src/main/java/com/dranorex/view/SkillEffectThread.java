/*
 * Background thread for one skill effect: it adds a SkyStrikeEffect to the fight controller's
 * terrain list five times, 500 ms apart, the last one 2000 ms after the first.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.SkyStrikeEffect;

final class SkillEffectThread extends Thread {
    final SkillDialog dialog;
    int remaining = 5;

    SkillEffectThread(SkillDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        while (remaining > 0) {
            SkyStrikeEffect effect = new SkyStrikeEffect(
                    this.dialog.parentDialog.fightController,
                    this.dialog.card.getUserCardData());
            this.dialog.parentDialog.fightController.getTerrains().add(effect);
            remaining--;

            try {
                // An interrupt is only printed; the loop keeps going until all five effects are
                // added.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
