/*
 * Plain holder of hit points, attack, defense and speed for one Avatar; all start at 0 and change
 * only through the setters, which check no ranges.
 */
package com.dranorex.util;

public final class StatBlock {
	/**
	 * The owner is fixed at construction and has no getter.
	 */
	final Avatar owner;
	private int hp;
	private int attack;
	private int defense;
	private int speed;

	public StatBlock(Avatar owner2) {
		owner = owner2;
		hp = 0;
		attack = 0;
		defense = 0;
		speed = 0;
	}

	public final int getHp() {
		return hp;
	}

	public final void setHp(int hp2) {
		hp = hp2;
	}

	public final int getAttack() {
		return attack;
	}

	public final void setAttack(int attack2) {
		attack = attack2;
	}

	public final int getDefense() {
		return defense;
	}

	public final void setDefense(int defense2) {
		defense = defense2;
	}

	public final int getSpeed() {
		return speed;
	}

	public final void setSpeed(int speed2) {
		speed = speed2;
	}
}
