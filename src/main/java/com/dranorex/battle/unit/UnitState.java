/*
 * Fighter states; receiveAttack ignores any attacker's hit once the target is DEAD.
 */
package com.dranorex.battle.unit;

public enum UnitState {
	NOTPLAY, WAITING, MOVING, FORWARD, BACKSTART, BACKTEAM, READY, ATTACK, DEAD;
}
