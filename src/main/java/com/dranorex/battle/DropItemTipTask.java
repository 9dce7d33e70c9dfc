/*
 * Shows a short toast naming a picked-up equipment or skill drop; DropItem posts it to the UI
 * handler for type -1 items.
 */
package com.dranorex.battle;

import android.widget.Toast;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.ActiveSkillData;
import com.dranorex.db.GeneralData;
import com.dranorex.db.PassiveSkillData;
import com.dranorex.db.PendantData;

final class DropItemTipTask implements Runnable {

	final DropItem item;

	DropItemTipTask(DropItem t) {
		item = t;
	}

	@Override
	public final void run() {
		GeneralData g;
		PendantData p;
		ActiveSkillData active;
		PassiveSkillData passive;
		String text = null;
		// The kind picks the data table and the string resource: weapons show level and name,
		// pendants show star rating and name, and both skill kinds show only the name.
		switch(item.kind){
		case 1:
			g = GeneralData.getGeneralData(item.itemId, item.level);
			text = item.map.getResources().getString(R.string.getDropEquipmentTip0, g.getLevel(), g.getName());
			break;
		case 2:
			p = PendantData.getPendantData(item.itemId, item.level);
			text = item.map.getResources().getString(R.string.getDropEquipmentTip1, p.getStar(), p.getName());
			break;
		case 3:
			active = ActiveSkillData.getSkillData(item.itemId);
			text = item.map.getResources().getString(R.string.getDropEquipmentTip2, active.getName());
			break;
		case 4:
			passive = PassiveSkillData.getSkillData( item.itemId);
			text = item.map.getResources().getString(R.string.getDropEquipmentTip3, passive.getName());
			break;
		}
		
		ToastUtil.showMessage(item.map.activity, text, Toast.LENGTH_SHORT);
	}
}
