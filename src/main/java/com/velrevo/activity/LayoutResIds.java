/*
 * Holds one public integer layout resource id, set once in a static initializer.
 */
package com.velrevo.activity;

public final class LayoutResIds {
	public static final int layoutResId;
	static {
		layoutResId = 0x7f030001;
	}
}
