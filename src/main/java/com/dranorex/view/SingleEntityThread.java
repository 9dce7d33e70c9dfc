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
	  GroundBlastEffect groundBlast=new GroundBlastEffect(packDialog.parentDialog.battleView,packDialog.card.getUserCardData());
	  packDialog.parentDialog.battleView.getEffectList().add(groundBlast);
  }
}
