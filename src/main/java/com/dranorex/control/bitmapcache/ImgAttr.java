/*
 * Holds one image row: asset path, encoded bytes and the already-scaled flag.
 */
package com.dranorex.control.bitmapcache;

/**
 * 只储存图片属性，不读取相关私有方法
 */
final class ImgAttr 
{
	String imgName = null;
	byte[] imgBytes = null;
	boolean updatedScale = false;
	/**
	 * 私有化构造方法防止滥用
	 */
	private ImgAttr(){ }

	ImgAttr(byte b)
	{
		this();
	}
}
