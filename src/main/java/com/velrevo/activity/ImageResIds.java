/*
 * Holds one public integer image resource id, set once in a static initializer.
 */
package com.velrevo.activity;

public final class ImageResIds {
	public static final int messageBorder;
	static {
		messageBorder = 0x7f020018;
	}
}
