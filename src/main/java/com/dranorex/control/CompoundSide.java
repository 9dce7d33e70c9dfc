package com.dranorex.control;

/**
 * Which edge of a TextView setIcon puts its compound drawable on.
 */
public enum CompoundSide {
	LEFT,// 左边。
	TOP,// 顶部。
	RIGHT,// 右边。
	BOTTOM;// 底边。
}
