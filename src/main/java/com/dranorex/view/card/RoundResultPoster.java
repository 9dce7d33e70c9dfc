/*
 * Scores one round of the MoraView game from the player's and CPU's picks, records it in the
 * shared outcomes table and updates the result text and win marks. ChoiceClickListener posts it to
 * the UI handler, and it reaches the game through that listener's owner. The round counter it
 * advances is what NextClickListener and the next scoring run read.
 */
package com.dranorex.view.card;

import android.widget.LinearLayout;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

final class RoundResultPoster
  implements Runnable
{
  final ChoiceClickListener owner;
  private final int cpuChoice;
  private final int playerChoice;

  RoundResultPoster(ChoiceClickListener listener, int playerChoice, int cpuChoice)
  {
    this.owner = listener;
    this.playerChoice = playerChoice;
    this.cpuChoice = cpuChoice;
  }

  public final void run()
  {
    this.owner.owner.resultText.setVisibility(0);
    // The array needs at least nine entries: indices 0 to 2 are player wins, 3 to 5 CPU wins and 6
    // to 8 draws, one per pairing.
    String[] morareults = this.owner.owner.activity.getResources().getStringArray(R.array.moraResults);
    // Pick i beats pick (i + 2) % 3, so 0 beats 2, 1 beats 0 and 2 beats 1; equal picks draw and
    // leave both outcome flags false.
    if (this.playerChoice == 0)
    {
      if (this.cpuChoice == 0)
      {
        this.owner.owner.resultText.setText(morareults[6]);
        // round is still the zero-based index of the round being scored, so it must be below 3
        // here.
        this.owner.owner.outcomes[0][this.owner.owner.round] = false;
        this.owner.owner.outcomes[1][this.owner.owner.round] = false;
      }
      else if (this.cpuChoice == 1)
      {
        this.owner.owner.resultText.setText(morareults[4]);
        this.owner.owner.outcomes[0][this.owner.owner.round] = false;
        this.owner.owner.outcomes[1][this.owner.owner.round] = true;
      }
      else
      {
        this.owner.owner.resultText.setText(morareults[0]);
        this.owner.owner.outcomes[0][this.owner.owner.round] = true;
        this.owner.owner.outcomes[1][this.owner.owner.round] = false;
      }
    }
    else if (this.playerChoice == 1)
    {
      if (this.cpuChoice == 0)
      {
        this.owner.owner.resultText.setText(morareults[1]);
        this.owner.owner.outcomes[0][this.owner.owner.round] = true;
        this.owner.owner.outcomes[1][this.owner.owner.round] = false;
      }
      else if (this.cpuChoice == 1)
      {
        this.owner.owner.resultText.setText(morareults[7]);
        this.owner.owner.outcomes[0][this.owner.owner.round] = false;
        this.owner.owner.outcomes[1][this.owner.owner.round] = false;
      }
      else
      {
        this.owner.owner.resultText.setText(morareults[5]);
        this.owner.owner.outcomes[0][this.owner.owner.round] = false;
        this.owner.owner.outcomes[1][this.owner.owner.round] = true;
      }
    }
    else if (this.cpuChoice == 0)
    {
      this.owner.owner.resultText.setText(morareults[3]);
      this.owner.owner.outcomes[0][this.owner.owner.round] = false;
      this.owner.owner.outcomes[1][this.owner.owner.round] = true;
    }
    else if (this.cpuChoice == 1)
    {
      this.owner.owner.resultText.setText(morareults[2]);
      this.owner.owner.outcomes[0][this.owner.owner.round] = true;
      this.owner.owner.outcomes[1][this.owner.owner.round] = false;
    }
    else
    {
      this.owner.owner.resultText.setText(morareults[8]);
      this.owner.owner.outcomes[0][this.owner.owner.round] = false;
      this.owner.owner.outcomes[1][this.owner.owner.round] = false;
    }
    // Hides the choice buttons until resetRound shows them for the next round.
    for (int i = 0; i < this.owner.owner.slots.length; i++)
      this.owner.owner.slots[i].setVisibility(8);
    TDImageView playerResult = new TDImageView(this.owner.owner.activity);
    playerResult.setLayoutParams(new LinearLayout.LayoutParams(MapLoader.toScreenSizeInt(40.0F), MapLoader.toScreenSizeInt(40.0F)));
    // Each side gets a 40-unit mark; a draw gives both sides the lose image.
    if (this.owner.owner.outcomes[0][this.owner.owner.round])
      this.owner.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/UI/imgWin.png");
    else
      this.owner.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/UI/imgLose.png");
    playerResult.setImage(this.owner.owner.bitmap);
    this.owner.owner.leftResults.addView(playerResult);
    TDImageView cpuResult = new TDImageView(this.owner.owner.activity);
    cpuResult.setLayoutParams(new LinearLayout.LayoutParams(MapLoader.toScreenSizeInt(40.0F), MapLoader.toScreenSizeInt(40.0F)));
    if (this.owner.owner.outcomes[1][this.owner.owner.round])
      this.owner.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/UI/imgWin.png");
    else
      this.owner.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/UI/imgLose.png");
    cpuResult.setImage(this.owner.owner.bitmap);
    this.owner.owner.rightResults.addView(cpuResult);
    // round now counts scored rounds, the value NextClickListener checks against 3.
    this.owner.owner.round++;
    int cpuWins = 0;
    int playerWins = 0;
    // Columns for unplayed rounds are still false, so the loop over all three counts only scored
    // rounds.
    for (int i = 0; i < this.owner.owner.outcomes[0].length; i++)
    {
      if (this.owner.owner.outcomes[0][i])
        playerWins++;
      if (this.owner.owner.outcomes[1][i])
        cpuWins++;
    }
    // Example: a player win, a CPU win and a draw give 1 to 1 after round three, so the draw tip
    // is appended.
    if (this.owner.owner.round == 3)
    {
      if (playerWins > cpuWins)
        this.owner.owner.resultText.setText(this.owner.owner.resultText.getText() + "\n" + this.owner.owner.activity.getResources().getString(R.string.moraWinTip));
      else if (playerWins < cpuWins)
        this.owner.owner.resultText.setText(this.owner.owner.resultText.getText() + "\n" + this.owner.owner.activity.getResources().getString(R.string.moraLoseTip));
      else
        this.owner.owner.resultText.setText(this.owner.owner.resultText.getText() + "\n" + this.owner.owner.activity.getResources().getString(R.string.moraDrawTip));
    }
    else
    {
      // Before the third round, the moraNextTip string is appended instead.
      this.owner.owner.resultText.setText(this.owner.owner.resultText.getText() + "\n" + this.owner.owner.activity.getResources().getString(R.string.moraNextTip));
    }
  }
}
