/*
 * Background thread that adds one GroundBlastEffect, built from the fight controller and the skill
 * card's user data, to the controller's terrain list and then ends.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.GroundBlastEffect;

final class SingleEntityThread extends Thread
{
	final SkillDialog packDialog;
  SingleEntityThread(SkillDialog dialog)
  {
	  packDialog=dialog; 
	  
  }

  public final void run()
  {
	  GroundBlastEffect groundBlast=new GroundBlastEffect(packDialog.parentDialog.fightController,packDialog.card.getUserCardData());
	  packDialog.parentDialog.fightController.getTerrains().add(groundBlast);
  }
}
