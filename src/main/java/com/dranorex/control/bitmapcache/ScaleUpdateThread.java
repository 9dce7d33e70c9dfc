/*
 * Rescales one stored image row off the calling thread: decodes the row's bytes with BitmapCache's
 * shared options, applies TDActivity.uniformScaleMatrix, re-encodes by the name's extension, and
 * writes the bytes and then the scaled flag back. At the end of run it lowers
 * BitmapCache.threadCount, matching the increment changeScaleBitmap2DB makes after starting it.
 */
package com.dranorex.control.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranorex.control.TDActivity;

final class ScaleUpdateThread extends Thread 
{
	private final ImgAttr attr;
	private final String imgName;
	ScaleUpdateThread(ImgAttr attr, String imgName) 
	{
		super();
		this.attr = attr;
		this.imgName = imgName;
	}
	@Override
	public final void run()
	{
		Bitmap bmpFactory = BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, BitmapCache.opt);
		Bitmap bit = Bitmap.createBitmap(bmpFactory, 0, 0, bmpFactory.getWidth(), bmpFactory.getHeight(), TDActivity.uniformScaleMatrix, true);

		int index = imgName.lastIndexOf(".");
		BitmapCache.updateImgAttrBase("imgByte", BitmapCache.getBitmapByte(bit, imgName.substring(index + 1)), imgName);
		BitmapCache.updateImgAttrBase("isUpdatedScale", 1, imgName);
		System.out.println("数据库更新：" + imgName);
		
		BitmapCache.threadCount--;
	}
}
