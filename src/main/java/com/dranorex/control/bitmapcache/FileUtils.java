/*
 * Deletes single files and whole directory trees, printing each outcome and returning success as a
 * boolean. deleteDirectory walks the tree depth-first, calling deleteFile for files and itself for
 * subdirectories, and removes a directory only after its contents are gone.
 */
package com.dranorex.control.bitmapcache;

import java.io.File;

/**
 * 删除文件和目录
 */
public final class FileUtils
{
	/**
	 * 删除单个文件
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath) 
	{
		boolean isDeleted = false;
		File file = new File(filePath);
		// 如果是文件并且存在则删除文件
		if (file.isFile() && file.exists()) 
		{
			// The result reflects only that the path was an existing regular file; directories and
			// missing paths return false.
			file.delete();
			System.out.println("删除单个文件" + filePath + "成功！");
			isDeleted = true;
		}
		else
		{
			System.out.println("删除单个文件" + filePath + "失败！");
		}
		return isDeleted;
	}  
	/**
	 * 删除整个目录
	 * @param dir
	 * @return
	 */
	public static boolean deleteDirectory(String dir)
	{
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!dir.endsWith(File.separator)) 
		{
			// "a/b" becomes "a/b/" before the checks below.
			dir = dir + File.separator;
		}
		File dirFile = new File(dir);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) 
		{
			System.out.println("删除目录失败" + dir + "目录不存在！");
			return false;
		}
		boolean isDeleted = true;
		File[] files = dirFile.listFiles();
		// 删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) 
		{
			// 删除子文件
			if (files[i].isFile()) 
			{
				isDeleted = deleteFile(files[i].getAbsolutePath());
				if (!isDeleted) 
				{
					// The first failure stops the loop, and the directory itself is then kept.
					break;
				}
			} 
			else
			{
				isDeleted = deleteDirectory(files[i].getAbsolutePath());
				if (!isDeleted) 
				{
					break;
				}
			}
		}
		// 删除当前目录
		if (!isDeleted) 
		{
			System.out.println("删除目录失败");
			return false;
		}
		if (dirFile.delete()) 
		{
			System.out.println("删除目录" + dir + "成功！");
			return true;
		} 
		else
		{
			System.out.println("删除目录" + dir + "失败！");
			return false;
		}
	}
}
