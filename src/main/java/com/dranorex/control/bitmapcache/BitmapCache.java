/*
 * Keeps static handles to a game SQLite database and an image database. On first open, the
 * database files are copied from the app's assets, and images are stored as compressed bytes in
 * the imgAttr table, keyed by asset path. The constructors work out the storage folders, which use
 * external storage when it is mounted and are versioned by the app's version code, and they set
 * the shared decode options. openDatabase must run before any static read, update or delete,
 * because those all use imgDatabase. Each image row carries an isUpdatedScale flag: a row stored
 * unscaled is scaled by TDActivity.uniformScaleMatrix on its first read or by the changeScale
 * walkers, then re-encoded, written back and flagged 1.
 */
package com.dranorex.control.bitmapcache;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.dranorex.control.BitmapLoader;
import com.dranorex.control.TDActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 设置外界context 读取数据库中的位图数据和文件读取
 */
public class BitmapCache 
{
	/**
	 * Set by each constructor. Because it is static, the context of the most recently built
	 * instance is the one every static method uses.
	 */
	private static Context context;
	
	
	/**
	 * 游戏数据库
	 */
	public static SQLiteDatabase database;
	
	/**
	 * Image table used by every static read, update and delete. It is assigned only by
	 * openDatabase or updateImgDatabase, so one of them must run first.
	 */
	public static SQLiteDatabase imgDatabase;
	/**
	 * Filled by updateImgForm from the DB folder on external storage; closeAllDatabase closes it.
	 */
	public static SQLiteDatabase sdCardImgDatabase;
	
	/**
	 * App版本号、数据库表单名
	 */
	private static int versionCode = 0;
	/**
	 * Table name shared by every query, insert and update on the image databases.
	 */
	public static String imgFormName = "imgAttr";
	
	/**
	 * 改变图片是多线程开始的标志量、异步线程计数器
	 */
	private static boolean isChange = true;
	/**
	 * Number of worker threads started. At 10 or more, both changeScale methods do the remaining
	 * work on the calling thread instead.
	 */
	static int threadCount = 0;
	
	/**
	 * 数据库  名称
	 */
	String dataDBName = "";
	/**
	 * Image database asset name. It stays empty with the two-argument constructor, and then
	 * openDatabase skips opening imgDatabase.
	 */
	String imgDBName = "";
	
	/**
	 * 文件读写的缓冲区长度
	 */
	private final int BUFFER_SIZE = 400000;
	/**
	 * 程序包名、程序内文件夹路径、SD卡文件夹路径
	 */
	private String PACKAGE_NAME = "";
	/**
	 * Internal folder holding the game database file.
	 */
	private String GAME_DATA_PATH = "";
	/**
	 * Versioned external folder, or GAME_DATA_PATH when external storage is not mounted.
	 */
	private String IMG_DATA_PATH = "";
	
	/**
	 * 图片读取参数对象
	 */
	static BitmapFactory.Options opt;
	

	/**
	 * @param context		外部类的上下文对象
	 * @param str		数据库的资源文件名称
	 */
	public BitmapCache(Context context, String str)
	{
		super();
		BitmapCache.context = context;
		dataDBName = str;
		try 
		{
			// If the lookup fails, versionCode stays 0, so the folder is versionCode0 and the
			// cleanup loop in the other constructor deletes nothing.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) {}
		
		PACKAGE_NAME = context.getPackageName();
		// For a data directory of "/data" and package "a.b", this builds "/data" + "/data" +
		// "/a.b" = "/data/data/a.b".
		GAME_DATA_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
		
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) 
		{
			// Each app version gets its own folder, e.g. version 3 gives ".../a.b/versionCode3";
			// mkdirs also creates missing parents.
			IMG_DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ADTRIBE/" + context.getPackageName() + "/versionCode" + versionCode;
			File outFile1 = new File(IMG_DATA_PATH);
			outFile1.mkdirs();
			System.out.println("---------> " + IMG_DATA_PATH);
		}
		else
		{
			IMG_DATA_PATH = GAME_DATA_PATH;
		}
		
		// Decode options shared by the readers and the scaling code. RGB_565 stores 2 bytes per
		// pixel instead of 4 and keeps no alpha channel.
		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inScaled = true;
		opt.inJustDecodeBounds = false;
	}
	public BitmapCache(Context context, String dbName, String imgDbName) 
	{
		// Delegates path and option setup, then removes stale image data.
		this(context, dbName);
		imgDBName = imgDbName;
		
		try 
		{
			// Parent of the per-version folders. The loop deletes the image database file directly
			// under it and each folder below the current version, e.g. versionCode 3 removes
			// versionCode0, versionCode1 and versionCode2. Any exception ends the cleanup
			// silently.
			String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ADTRIBE/" + context.getPackageName();
			
			// 初始化App时删除经多次升级的App图库
			FileUtils.deleteFile(SD_PATH + "/" + imgDbName);
			// 删除以前版本号的图库文件夹
			for (int i = 0; i < versionCode; i++)
			{
				String imgPath = SD_PATH + "/versionCode" + i;
				File file = new File(imgPath);
				// 判断文件是否存在
				if (!file.exists()) 
				{
					System.out.println("删除文件失败：" + imgPath + "文件不存在");
				}
				else
				{
					// 判断是否是文件
					if (file.isFile())
					{
						FileUtils.deleteFile(imgPath);
					} 
					else
					{
						FileUtils.deleteDirectory(imgPath);
					}
				}
			}
		} catch (Exception e) 
		{
		}
	}

	
	/*============================================
	 * 自定义方法
	 * ===========================================
	 */
	/**
	 * 计算数据的MD5十六进制字符串
	 * @param data
	 * @return
	 */
	public static String MD5(byte[] data)
	{
		// Returns null only when no MD5 provider is available.
		MessageDigest md;
		try 
		{
			md = MessageDigest.getInstance("MD5");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
		byte[] cipherData = md.digest(data);
		StringBuffer cipher = new StringBuffer();
		int b = 0;
		for (int i = 0; i < cipherData.length; i++) {
			// Masking turns the signed byte into 0..255, e.g. -1 becomes 255, which prints as
			// "ff".
			b = cipherData[i] & 0xff;
			// Pads single hex digits, e.g. 10 becomes "0a", so the result is always 32 characters.
			if (b < 0x10) {
				cipher.append("0");
			}
			cipher.append(Integer.toHexString(b));
		}
		return cipher.toString();
	}
	/**
	 * 根据文件路径乘以运行时屏幕orgScale宽高参数并更新到数据库
	 * @param String file path
	 */
	public static void changeScaleBitmap2Assets(String path) 
	{
		// When isChange is false, the whole call does nothing.
		if (isChange)
		{
			// Once TDActivity reports ready, the work goes to the database-driven path instead of
			// the asset walk.
			if (TDActivity.isReady())
			{
				changeScaleBitmap2DB(path);
			}
			else
			{
				try 
				{
					// A folder lists its children; an empty array means path is a file, or
					// missing, and is handled as a leaf.
					String[] files = context.getAssets().list(path);
					if (files.length > 0)
					{
						for (String string : files) 
						{
							// The root "" yields "name"; deeper levels yield "dir/name".
							String path1 = path + ((path == "") ? "" : "/") + string;
							
							// 子路径交给异步线程处理，线程数已满时同步处理
							if (threadCount < 10)
							{
								new AssetsLoadThread(path1).start();
								threadCount++;
							}
							else
							{
								changeScaleBitmap2Assets(path1);
							}
						}
					} 
					else
					{
						try 
						{
							// 防止向数据库添加重复的图像资源文件
							Cursor cursor = imgDatabase.rawQuery("Select * From " + imgFormName + " where imgName = ?", new String[] { String.valueOf(path) });
							if ((cursor != null && cursor.getCount() > 0)) 
							{
								cursor.close();
								isChange = false;
								return;
							}
						} 
						catch (Exception e) 
						{}
						
						isChange = true;
						// 获取图片格式并设置图片属性，插入到数据库
						if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")) 
						{
							// Takes the text after the last dot, e.g. "ui/btn.png" gives "png",
							// which getBitmapByte uses to pick the format.
							String ext = path.substring(path.lastIndexOf(".") + 1);
							
							ContentValues attri = new ContentValues();
							attri.put("imgName", path);
							Bitmap bit = BitmapLoader.loadBitmap(context.getResources(), path, true);
							attri.put("imgByte", getBitmapByte(bit, ext));
							BitmapLoader.recycleBitmap(bit);
							// Flagged 1, so readScaleBitmap and readSDcardBitmap return these
							// bytes without rescaling.
							attri.put("isUpdatedScale", 1);
							
							imgDatabase.insert(imgFormName, null, attri);
							System.out.println("本地插入 : " + path);
						}
					}

				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				isChange = true;
			}
		}
	}
	/**
	 * 根据数据库图库表遍历字段改动scale值
	 */
	public static void changeScaleBitmap2DB(String path) 
	{
		if (isChange) 
		{
			Cursor cursor;
			try 
			{
				// A path without % or _ wildcards matches like equality, but case-insensitively
				// for ASCII letters.
				cursor = imgDatabase.rawQuery("Select * From " + imgFormName + " where imgName LIKE ?", new String[] { String.valueOf(path) });
			}
			catch (Exception e)
			{
				return;
			}
			if (cursor.moveToFirst()) 
			{
				do {
					ImgAttr attr = new ImgAttr((byte) 0);
					attr.updatedScale = cursor.getInt(cursor.getColumnIndex("isUpdatedScale")) == 0 ? false : true;
					attr.imgName = cursor.getString(cursor.getColumnIndex("imgName"));
					String imgName = attr.imgName;
					attr.imgBytes = cursor.getBlob(cursor.getColumnIndex("imgByte"));
					
					// The first already-scaled row closes the gate and ends the loop, so rows
					// after it are not visited.
					if (attr.updatedScale) 
					{
						isChange = false;
						System.out.println("无需更新：" + imgName);
						break;
					}
					else
					{
						if (threadCount < 10)
						{
							new ScaleUpdateThread(attr, imgName).start();
							threadCount++;
						}
						else
						{
							// Decode, apply the uniform scale, then re-encode by extension. The
							// bytes are written before the flag, so a row is never flagged 1 while
							// still holding unscaled bytes.
							Bitmap bmpFactory = BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, opt);
							Bitmap bit = Bitmap.createBitmap(bmpFactory, 0, 0, bmpFactory.getWidth(), bmpFactory.getHeight(), TDActivity.uniformScaleMatrix, true);

							int index = imgName.lastIndexOf(".");
							updateImgAttrBase("imgByte", getBitmapByte(bit, imgName.substring(index + 1)), imgName);
							updateImgAttrBase("isUpdatedScale", 1, imgName);
							System.out.println("数据库更新：" + imgName);
						}
						isChange = true;
					}
					
				} while (cursor.moveToNext());	
			}
			cursor.close();
		}
	}


	/**
	 * 将输入流读取为字节数组
	 */
	private byte[] inputStreamToByte(InputStream is) throws IOException 
	{
		// Copies one byte per read until read returns -1; the caller still owns and must close the
		// stream.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) 
		{
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}
	/**
	 * Compresses at quality 100 as JPEG for "jpg"/"jpeg" or PNG for "png"; any other extension
	 * yields an empty array. The input bitmap is recycled, so callers must not use it afterwards.
	 */
	public static byte[] getBitmapByte(Bitmap bitmap, String ext) 
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (ext.equals("jpeg") || ext.equals("jpg")) 
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} 
		else if (ext.equals("png")) 
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		byte[] imageInByte = out.toByteArray();
		try 
		{
			out.flush();
			out.close();
			BitmapLoader.recycleBitmap(bitmap);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return imageInByte;
	}

	/**
	 * 根据资源文件是否存在而打开数据库，不存在则初始化
	 */
	private SQLiteDatabase openDatabase(String str) 
	{
		// Copies the asset named dataDBName, not str, to path str only when no file exists there.
		// An existing file is kept, and updateDatabase forces the overwrite. Returns null if
		// copying fails.
		SQLiteDatabase database = null;
		try
		{
			if (!(new File(str)).exists()) 
			{
				InputStream is = context.getAssets().open(dataDBName);
				FileOutputStream fos = new FileOutputStream(str);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// Copies in 400000-byte chunks and stops when read reports end of stream.
				while ((count = is.read(buffer)) > 0) 
				{
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = context.openOrCreateDatabase(str, Context.MODE_PRIVATE, null);
		} 
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return database;
	}
	
	/**
	 * Same flow as openDatabase, but the asset copied is imgDBName.
	 */
	private SQLiteDatabase openImgDatabase(String str) 
	{
		SQLiteDatabase database = null;
		try
		{
			if (!(new File(str)).exists()) 
			{
				// 游戏初始化应用图像库文件
				InputStream is = context.getAssets().open(imgDBName);
				FileOutputStream fos = new FileOutputStream(str);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;

				while ((count = is.read(buffer)) > 0) 
				{
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = context.openOrCreateDatabase(str, Context.MODE_PRIVATE, null);
		}
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return database;
	}
	
	/**
	 * @return 数据库名称
	 */
	public String getDbName() 
	{
		return dataDBName;
	}

	/**
	 * 打开数据库
	 */ 
	public void openDatabase() 
	{
		database = openDatabase(GAME_DATA_PATH + "/" + dataDBName);
		// Opens the image database only when an image database name was given.
		if (imgDBName != "") 
		{
			imgDatabase = openImgDatabase(IMG_DATA_PATH + "/" + imgDBName);
		}
	}

	/**
	 * 更新数据库
	 */
	public void updateDatabase() 
	{
		// Closes the open connection first, then always copies the asset over the file and reopens
		// it. If the copy fails, the field keeps the closed handle.
		if (database != null && database.isOpen()) 
		{
			database.close();
		}

		try 
		{
			InputStream is = context.getAssets().open(dataDBName);
			FileOutputStream fos = new FileOutputStream(GAME_DATA_PATH + "/" + dataDBName);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while ((count = is.read(buffer)) > 0)
			{
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			database = context.openOrCreateDatabase(GAME_DATA_PATH + "/" + dataDBName, Context.MODE_PRIVATE, null);
		} 
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新本地图库
	 */
	public void updateImgDatabase() 
	{
		// Same overwrite-and-reopen flow for the image database in IMG_DATA_PATH.
		if (imgDatabase != null && imgDatabase.isOpen()) 
		{
			imgDatabase.close();
		}

		try 
		{
			// 游戏内部应用图像库文件更新替换
			InputStream is = context.getAssets().open(imgDBName);
			FileOutputStream fos = new FileOutputStream(IMG_DATA_PATH + "/" + imgDBName);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while ((count = is.read(buffer)) > 0) 
			{
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			imgDatabase = context.openOrCreateDatabase(IMG_DATA_PATH + "/" + imgDBName, Context.MODE_PRIVATE, null);
		} 
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
	}  
	
	/**
	 * With external storage mounted, copies asset str into a fixed DB folder that is not
	 * versioned, overwriting it on every call; otherwise it opens str under IMG_DATA_PATH without
	 * copying. The open runs even after a failed copy.
	 */
	private SQLiteDatabase getDatabase(String str) 
	{
		String imgPath = IMG_DATA_PATH;
		try 
		{
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) 
			{
				imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ADTRIBE/DB/" + context.getPackageName();
				File outFile = new File(imgPath);
				outFile.mkdirs();
				System.out.println("---------> " + imgPath);
				InputStream is = context.getAssets().open(str);
				FileOutputStream fos = new FileOutputStream(imgPath + "/" + str);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) 
				{
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} 
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		SQLiteDatabase db = context.openOrCreateDatabase(imgPath + "/" + str, Context.MODE_PRIVATE, null);
		return db;
	}
	
	/**
	 * Recursively walks the asset tree from path and inserts each png/jpg/jpeg into
	 * sdCardImgDatabase. That database is opened only by the root call with "", so the walk must
	 * start there. This method does not check for existing rows the way changeScaleBitmap2Assets
	 * does.
	 */
	public void updateImgForm(String path)
	{
		// 游戏内部应用图像库初始化创建
		if (path == "")
		{
			sdCardImgDatabase = getDatabase(imgDBName);
		}
		
		try 
		{
			// 游戏内部应用图像库创建数据库表单
			String[] files = context.getAssets().list(path);
			if (files.length > 0)
			{
				for (String string : files) 
				{
					if (string != "" && string != null && !string.equals("")) 
					{
						String path1 = path + ((path == "") ? "" : "/") + string;
						updateImgForm(path1);
					}
				}
			} 
			else 
			{
				if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")) 
				{
					String ext = path.substring(path.lastIndexOf(".") + 1);

					ContentValues attri = new ContentValues();
					attri.put("imgName", path);
					Bitmap bit = BitmapLoader.loadBitmap(context.getResources(), path, false);
					attri.put("imgByte", getBitmapByte(bit, ext));
					// Flagged 0, so the first scale read rescales the row and writes it back.
					attri.put("isUpdatedScale", 0);
					
					sdCardImgDatabase.insert(imgFormName, null, attri);
					System.out.println("Insert : " + path);
				}
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	
	
	/*============================================
	 * 静态方法
	 * ===========================================
	 */
	public static Bitmap readBitmap(Resources resources, String str, Matrix matrix)
	{
		// Decodes with default options rather than opt, applies the caller's matrix and recycles
		// the intermediate. Returns null when the name has no stored bytes.
		Bitmap bit = null;
		ImgAttr attr = getImgAttrBase(str);
		if (attr == null || attr.imgBytes == null)
		{
			return bit;
		}
		Bitmap bmpFactory = BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length);
		bit = Bitmap.createBitmap(bmpFactory, 0, 0, bmpFactory.getWidth(), bmpFactory.getHeight(), matrix, true);
		bmpFactory.recycle();

		return bit;
	}
	/**
	 * Decodes with opt and, if isOrgScale is set, applies the uniform scale; nothing is written
	 * back.
	 */
	public static Bitmap readBitmap(Resources resources, String str, boolean isOrgScale)
	{
		Bitmap bit = null;
		ImgAttr attr = getImgAttrBase(str);
		if (attr == null || attr.imgBytes == null)
		{
			return bit;
		}
		bit = BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, opt);
		if (isOrgScale)
		{
			bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), TDActivity.uniformScaleMatrix, true);
		}

		return bit;
	}
	/**
	 * Scales lazily: the first read of an unscaled row scales it, stores the bytes with flag 1 and
	 * returns them, and later reads decode the stored bytes directly.
	 */
	public static Bitmap readScaleBitmap(String str)
	{
		ImgAttr attr = getImgAttrBase(str);
		if (attr == null || attr.imgBytes == null)
		{
			System.out.println("DB空数据：" + str);
			return null;
		}
		if (attr.updatedScale == false) 
		{
			Bitmap bmpFactory = BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, opt);
			Bitmap bit = Bitmap.createBitmap(bmpFactory, 0, 0, bmpFactory.getWidth(), bmpFactory.getHeight(), TDActivity.uniformScaleMatrix, true);

			int index = str.lastIndexOf(".");
			byte[] bytes = getBitmapByte(bit, str.substring(index + 1));
			updateImgAttrBase("imgByte", bytes, str);
			updateImgAttrBase("isUpdatedScale", 1, str);
			System.out.println("数据库更新并加载：" + str);
			
			// Decodes the new bytes instead of returning bit, because getBitmapByte has already
			// recycled bit.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
		}
		else
		{
			System.out.println("数据库加载：" + str);
			return BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, opt);
		}
	}
	/**
	 * Same lazy write-back as readScaleBitmap. With isOrgScale false, it only rescales the row if
	 * needed and then returns null.
	 */
	public static Bitmap readSDcardBitmap(String str, boolean isOrgScale)
	{
		Bitmap bit = null;
		ImgAttr attr = getImgAttrBase(str);
		if (attr == null || attr.imgBytes == null)
		{
			return bit;
		}
		if (attr.updatedScale == false) 
		{
			Bitmap bmpFactory = BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, opt);
			bit = Bitmap.createBitmap(bmpFactory, 0, 0, bmpFactory.getWidth(), bmpFactory.getHeight(), TDActivity.uniformScaleMatrix, true);

			int index = str.lastIndexOf(".");
			byte[] bytes = getBitmapByte(bit, str.substring(index + 1));
			updateImgAttrBase("imgByte", bytes, str);
			updateImgAttrBase("isUpdatedScale", 1, str);
			System.out.println("数据库更新并加载：" + str);
			
			if (isOrgScale) 
			{
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
			}
			else
			{
				return null;
			}
		}
		else
		{
			if (isOrgScale) 
			{
				System.out.println("数据库加载：" + str);
				return BitmapFactory.decodeByteArray(attr.imgBytes, 0, attr.imgBytes.length, opt);
			}
			else
			{
				return null;
			}
		}
	}
	
	
	/**
	 * Exact-name lookup that reads only the first matching row; returns null when there is no row.
	 */
	private static ImgAttr getImgAttrBase(String imgName) 
	{
		ImgAttr attr = new ImgAttr((byte) 0);
		Cursor cursor = imgDatabase.rawQuery("Select * From " + imgFormName + " where imgName = ?", new String[] { String.valueOf(imgName) });
		if ((cursor != null && cursor.getCount() > 0)) 
		{
			cursor.moveToFirst();
			attr.imgName = cursor.getString(cursor.getColumnIndex("imgName"));
			attr.imgBytes = cursor.getBlob(cursor.getColumnIndex("imgByte"));
			attr.updatedScale = cursor.getInt(cursor.getColumnIndex("isUpdatedScale")) == 0 ? false : true;
			cursor.close();
			return attr;
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return null;
	}
	/**
	 * Sets one column on every row with this name; the int form is used for the flag and the
	 * byte[] form for image data.
	 */
	public static void updateImgAttrBase(String colName, int colData, String imgName) 
	{
		ContentValues att = new ContentValues();
		att.put(colName, colData);
		imgDatabase.update(imgFormName, att, "imgName = ?", new String[] { String.valueOf(imgName) });
		att.clear();
	}
	public static void updateImgAttrBase(String colName, byte[] colData, String imgName) 
	{
		ContentValues att = new ContentValues();
		att.put(colName, colData);
		imgDatabase.update(imgFormName, att, "imgName = ?", new String[] { String.valueOf(imgName) });
		att.clear();
	}
	public static void delImgAttrBase(String imgName)
	{
		// Removes every row with this name.
		imgDatabase.delete(imgFormName, "imgName = ?", new String[] { String.valueOf(imgName) });
	}
	/**
	 * 简单的加密算法
	 * @param original
	 * @return
	 */
	public static byte[] encryptmd5(String original) 
	{
		// Produces one byte per char by XOR with a fixed constant, keeping the low 8 bits. For
		// characters below 256 it is reversible: applying the same XOR again gives back the
		// original code.
		char[] data = original.toCharArray();
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++) 
		{
			bytes[i] = (byte) (data[i] ^ 0x6C);
		}
		return bytes;
	}
	public static Context getContext()
	{
		return context;
	}
	/**
	 * Closes sdCardImgDatabase and database; imgDatabase is left open.
	 */
	public static void closeAllDatabase()
	{
		if (sdCardImgDatabase != null && sdCardImgDatabase.isOpen()) 
		{
			sdCardImgDatabase.close();
		}
		if (database != null && database.isOpen()) 
		{
			database.close();
		}
	}
}
