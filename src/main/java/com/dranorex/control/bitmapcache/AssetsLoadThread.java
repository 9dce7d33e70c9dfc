/*
 * Runs one asset-path walk of BitmapCache on its own thread, then lowers the shared worker count.
 */
package com.dranorex.control.bitmapcache;

final class AssetsLoadThread extends Thread 
{
	private final String path;
	AssetsLoadThread(String path) 
	{
		super();
		this.path = path;
	}
	@Override
	public final void run()
	{
		BitmapCache.changeScaleBitmap2Assets(path);
		BitmapCache.threadCount--;
	}
	
}
