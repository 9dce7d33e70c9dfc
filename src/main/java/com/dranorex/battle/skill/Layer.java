package com.dranorex.battle.skill;

/**
 * MeteorSprite also treats BOTTOM as its landed state, not only as a draw layer.
 */
public enum Layer {
	// 前
	FRONT,

	// 底
	BOTTOM,

	// 中
	MIDDLE
}
