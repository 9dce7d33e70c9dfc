/*
 * Handles taps on the game view once a round has been scored: before three rounds it starts the
 * next one, and after the third it compares win counts in outcomes and passes a status to
 * showOutcome.
 */
package com.dranorex.view.card;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.db.AchievementData;

final class NextClickListener
  implements View.OnClickListener
{
  final MoraView owner;

  NextClickListener(MoraView moraView)
  {
    this.owner = moraView;
  }

  public final void onClick(View view)
  {
    this.owner.activity.getEngine().playSound(0);
    // Taps while waiting for a choice only play the sound.
    if (this.owner.answered)
    {
      if (this.owner.round == 3)
      {
        // Example: player marks true, false, false and CPU marks false, false, true give 1 to 1,
        // so status 2 is shown.
        int cpuWins = 0;
        int playerWins = 0;
        for (int i = 0; i < this.owner.outcomes[0].length; i++)
        {
          if (this.owner.outcomes[0][i])
            playerWins++;
          if (this.owner.outcomes[1][i])
            cpuWins++;
        }
        if (this.owner.round == 3)
        {
          if (playerWins > cpuWins)
          {
            // A player win also adds 1 to achievement 8 for the current user before status 0 is
            // shown.
            AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 8, 1);
            this.owner.showOutcome(0);
            return;
          }
          if (playerWins < cpuWins)
          {
            this.owner.showOutcome(1);
            return;
          }
          this.owner.showOutcome(2);
          return;
        }
        this.owner.resultText.setText(this.owner.resultText.getText() + "\n" + this.owner.activity.getResources().getString(R.string.moraNextTip));
        return;
      }
      this.owner.resetRound();
    }
  }
}
