package com.velrevo.activity;

public final class ImageResIds {
	public static final int imageResId;
	static {
		imageResId = 0x7f020018;
	}
}
