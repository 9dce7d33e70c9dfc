/*
 * Runs on the UI handler after a gold drop is picked up and adds its value to the squad panel's
 * gold.
 */
package com.dranorex.battle;

final class DropItemCollectTask implements Runnable {
	
	final DropItem item;
	
	DropItemCollectTask(DropItem gold) {
		this.item = gold;
	}

	@Override
	public final void run() {
		// 拾取掉落物后，按掉落物的值进行收集
		item.map.squadPanel.addGold(item.getValue());
	}

}
