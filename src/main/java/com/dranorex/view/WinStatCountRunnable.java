/*
 * Animates the five win statistics counting up. Each run adds one twentieth of each gain, rounded
 * up, to its shown value, limits that value to the gain and writes all five texts. The dialog's
 * statsRunnable is reposted every 30 ms while cardLimit stays above zero. The last run writes the
 * exact gains, so the texts always end on the true numbers.
 */
package com.dranorex.view;

import com.dranorex.activity.mhjz.mmsmod.R;

final class WinStatCountRunnable implements Runnable {
    final BattleWinDialog owner;

    WinStatCountRunnable(final BattleWinDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The step is ceil(gain / 20), so a gain of 45 adds 3 per run and reaches 45 after 15
        // runs; a gain of 0 adds nothing.
        this.owner.bonusValue1 += Math.ceil(this.owner.expGain / 20f);
        // A value past the gain is pulled back to the gain, and a value below zero is also reset
        // to the gain.
        if (this.owner.bonusValue1 > this.owner.expGain || this.owner.bonusValue1 < 0) {
            this.owner.bonusValue1 = this.owner.expGain;
        }
        this.owner.bonusValue2 += Math.ceil(this.owner.cardExpGain / 20f);
        if (this.owner.bonusValue2 > this.owner.cardExpGain || this.owner.bonusValue2 < 0) {
            this.owner.bonusValue2 = this.owner.cardExpGain;
        }
        this.owner.bonusValue0 += Math.ceil(this.owner.goldGain / 20f);
        if (this.owner.bonusValue0 > this.owner.goldGain || this.owner.bonusValue0 < 0) {
            this.owner.bonusValue0 = this.owner.goldGain;
        }
        this.owner.bonusValue3 += Math.ceil(this.owner.dropCount / 20f);
        if (this.owner.bonusValue3 > this.owner.dropCount || this.owner.bonusValue3 < 0) {
            this.owner.bonusValue3 = this.owner.dropCount;
        }
        this.owner.bonusValue4 += Math.ceil(this.owner.bonusCount / 20f);
        if (this.owner.bonusValue4 > this.owner.bonusCount || this.owner.bonusValue4 < 0) {
            this.owner.bonusValue4 = this.owner.bonusCount;
        }
        // The pairs cross over: statTip0 shows bonusValue1, which tracks expGain, and statTip2
        // shows bonusValue0, which tracks goldGain.
        this.owner.statTip0View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip0,
                this.owner.bonusValue1));
        this.owner.statTip1View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip1,
                this.owner.bonusValue2));
        this.owner.statTip2View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip2,
                this.owner.bonusValue0));
        this.owner.statTip3View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip3,
                this.owner.bonusValue3));
        this.owner.statTip4View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip4,
                this.owner.bonusValue4));
        // cardLimit counts the remaining runs and is decremented before the test, so a starting
        // value of 20 gives exactly 20 runs.
        this.owner.cardLimit--;
        if (this.owner.cardLimit > 0) {
            this.owner.activity.uiHandler.postDelayed(this.owner.statsRunnable, 30);
        } else {
            // The final run overwrites the counters with the exact gains, which covers counters
            // that had not yet reached their gain when the runs ran out.
            this.owner.statTip0View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip0,
                    this.owner.expGain));
            this.owner.statTip1View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip1,
                    this.owner.cardExpGain));
            this.owner.statTip2View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip2,
                    this.owner.goldGain));
            this.owner.statTip3View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip3,
                    this.owner.dropCount));
            this.owner.statTip4View.setText(this.owner.activity.getResources().getString(R.string.winStatisticalTip4,
                    this.owner.bonusCount));
        }
    }
}
