/*
 * Decodes images from the app's assets into Bitmaps, optionally passing them through
 * TDActivity.uniformScaleMatrix, and reads through BitmapCache instead once TDActivity reports
 * ready. The constructor fills the static context and decode options that all the static loaders
 * share, so it must run before loadScaledBitmap or loadAssetBitmap, which dereference context.
 * loadScaledBitmap also stores the scaled image's encoded bytes in the cache database's imgAttr
 * table, inserting a row for the file name or updating the existing one.
 */
package com.dranorex.control;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import com.dranorex.control.bitmapcache.BitmapCache;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * Static, so whichever instance was constructed last supplies the Context every static loader
	 * uses.
	 */
	private static Context context;
	private static BitmapFactory.Options decodeOptions;
	private static String logTag = "IMG_TAG";
	private static String assetDir = "";

	public BitmapLoader(Context ctx) {
		context = ctx;
		decodeOptions = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel and has no alpha channel, so a 100x100 image needs about
		// 20,000 bytes instead of 40,000 with ARGB_8888.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inScaled = true;
		decodeOptions.inJustDecodeBounds = false;
		// Concatenates "/data", the data directory path and the package name; with a data
		// directory of "/data" and package "a.b" this gives "/data/data/a.b/assets/".
		assetDir = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + ctx.getPackageName() + "/assets/";
	}

	// 加载assets中的图片，就绪时从缓存读取
	public static Bitmap loadBitmap(Resources resources, String filename, boolean scale) {
		Bitmap bitmap = null;
		try {
			// Once ready, BitmapCache does the reading and scaling; the stream decode below is
			// used only before that.
			if (TDActivity.isReady()) {
				bitmap = BitmapCache.readBitmap(resources, filename, scale);
			} else {
				InputStream is = resources.getAssets().open(filename);

				if (scale) {
					Bitmap newBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
					// Copies the decoded image through the uniform scale matrix, with filtering on
					// so the resampled pixels are smoothed.
					bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), TDActivity.uniformScaleMatrix, true);
					is.close();
				} else {
					bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);

					is.close();
				}
			}

			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 从数据库加载 scaledBitmap
	 */
	public static Bitmap loadScaledBitmap(String filename) {
		// Checks the cache first; on a miss before readiness it decodes and scales the asset,
		// encodes it to bytes, records those bytes in the database and returns a fresh decode of
		// the same bytes.
		Bitmap bitmap = null;
		if (TDActivity.isReady()) {
			bitmap = BitmapCache.readScaleBitmap(filename);
		} else {
			bitmap = BitmapCache.readScaleBitmap(filename);

			if (bitmap == null) {
				try {
					InputStream is = context.getResources().getAssets().open(filename);

					Bitmap newBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
					bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), TDActivity.uniformScaleMatrix,
							true);
					byte[] byarr = BitmapCache.getBitmapByte(bitmap,
							filename.substring(filename.lastIndexOf(".") + 1));
					if (bitmap != null && !bitmap.isRecycled()) {
						// The scaled bitmap is freed once encoded; from here on only byarr holds
						// the image.
						recycleBitmap(bitmap);
					}
					// 读取图片表（将图片名作为字段，查属性），找到该图片
					Cursor cursor = BitmapCache.imgDatabase.rawQuery("Select * From imgAttr where imgName = ?", new String[] { filename });
					// No row yet: a new one is inserted holding the name, the bytes and
					// isUpdatedScale set to 1.
					if (cursor == null || cursor.getCount() <= 0) {
						// 该图片属性未记录
						if (cursor != null) {
							cursor.close();
						}
						ContentValues values = new ContentValues();
						values.put("imgName", filename);
						values.put("imgByte", byarr);
						values.put("isUpdatedScale", 1);
						BitmapCache.imgDatabase.insert(BitmapCache.imgFormName, null, values);

						System.out.println("本地更新并加载 : " + filename);

						bitmap = BitmapFactory.decodeByteArray(byarr, 0, byarr.length, decodeOptions);
					} else {
						// Row exists: the bytes and the flag are written in two separate update
						// calls.
						cursor.close();
						BitmapCache.updateImgAttrBase("imgByte", byarr, filename);
						BitmapCache.updateImgAttrBase("isUpdatedScale", 1, filename);

						System.out.println("数据库更新并加载：" + filename);

						bitmap = BitmapFactory.decodeByteArray(byarr, 0, byarr.length, decodeOptions);
					}

				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
			}
		}

		return bitmap;
	}
	/**
	 * 读取assets的图片
	 */
	public static Bitmap loadAssetBitmap(String filename, boolean scale) {
	// Same paths as loadBitmap, but takes resources from the stored context, so the constructor
	// must have run.
	Bitmap bitmap = null;
	if (TDActivity.isReady()) {
		bitmap = BitmapCache.readBitmap(context.getResources(), filename, scale);
	} else {
		try {
			InputStream is = context.getResources().getAssets().open(filename);
			if (scale) {
				Bitmap newBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
				bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), TDActivity.uniformScaleMatrix,
						true);
				is.close();
			} else {
				bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	return bitmap;
}

	public static void recycleBitmap(Bitmap bitmap) {
		// Recycling frees the pixel memory; a recycled bitmap must not be drawn again.
		if (bitmap != null && bitmap != null) {
			bitmap.recycle();
		}
	}

	public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		// A null bitmap is skipped, so not-yet-loaded entries can be passed without a check.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	public static void recycleBitmaps(Bitmap[][][] img) {
		// Only the outer array may be null; each inner array must exist, while single entries may
		// be null. A [2][3][4] array gets 24 recycle calls.
		if (img != null) {
			for (int r = 0; r < img.length; r++) {
				for (int f = 0; f < img[r].length; f++) {
					for (int g = 0; g < img[r][f].length; g++) {
						recycleBitmap(img[r][f][g]);
					}
				}
			}
		}
	}
}
