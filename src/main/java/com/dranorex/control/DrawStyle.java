/*
 * Selects how a Sprite shows its pressed state: enlarged copy, same image, or color filter.
 */
package com.dranorex.control;

public enum DrawStyle {
	SCALE_STYLE, CHANGE_STYLE, COLOR_STYLE
}
