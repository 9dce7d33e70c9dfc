/*
 * Holds screen metrics read from TDActivity and helpers that convert design sizes to screen sizes,
 * measure angles, parse frame grids from an asset text file, and release buttons across a view
 * tree. The static finals are computed once when the class first loads, so TDActivity must already
 * know its screen and design sizes by then. loadFrames also writes imageWidth and imageHeight,
 * shared static state that each later call overwrites.
 */
package com.dranorex.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GameUtils{
	public static final int screenWidth = TDActivity.getScreenWidth();
	public static final int screenHeight = TDActivity.getScreenHeight();
	public static final int baseWidth = TDActivity.getDesignWidth();
	public static final int baseHeight = TDActivity.getDesignHeight();
	/**
	 * Horizontal margin that centers the scaled design on screen; screen 1280, design 800 and
	 * scale 1.5 give (1280 - 1200) / 2 = 40.
	 */
	public static final int centerOffsetX = (screenWidth-(int)(baseWidth*TDActivity.getUniformScale()))/2;
	/**
	 * 80 design pixels times the uniform scale, e.g. 120 at scale 1.5; not final, so it can be
	 * changed at runtime.
	 */
	public static float tileSize = 80f*TDActivity.getUniformScale();	//矩形背景图底端码头块尺寸
	public static int frameRate = 60;	//游戏绘制速率
	public static int imageHeight = 0;	//图片素材高宽
	public static int imageWidth = 0;
	
	public static float toScreenSize(float size){
		return size*TDActivity.getUniformScale();
	}
	
	public static int toScreenSizeInt(float size){
		// The cast truncates toward zero: 10 at scale 1.55 is 15.5, returned as 15.
		return (int)(size*TDActivity.getUniformScale());
	}
	
	public static float angleBetween(float x1, float y1, float x2, float y2) {
		// Angle in degrees from -180 to 180, measured from the +x axis; from (0,0) to (0,1) gives
		// 90, which on a y-down screen points straight down.
		return 0 + (float)(Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI);
	}
	
	private static ArrayList frameCache = new ArrayList();
	/**
	 * Reads the whole file as text, takes the first "width": and "height": values, counts the
	 * "data": arrays, and turns each array into a row-major int grid of height rows by width
	 * columns, added to the returned list in file order.
	 */
	public static ArrayList loadFrames(Context context, String filePath) {
		ArrayList allData = new ArrayList();
		StringBuffer tmpBuffer = new StringBuffer("");
		
		try {
			InputStream is= context.getResources().getAssets().open(filePath);//从Assets中读取设计好的路径文本
			InputStreamReader in = new InputStreamReader(is);
			BufferedReader br=new BufferedReader(in);
			String line;
			while((line=br.readLine())!=null){
				tmpBuffer.append(line);
				tmpBuffer.append("\n");
			}

			br.close();
			in.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Adds 8 to skip the 8 characters of "width":, so the number must follow with no space and
		// end at a comma; "width":10, gives 10.
		int iwidth = tmpBuffer.indexOf("\"width\":") + 8;
		int iwidth2 = tmpBuffer.indexOf(",", iwidth);
		imageWidth = Integer.parseInt(tmpBuffer.substring(iwidth, iwidth2));

		int iheight = tmpBuffer.indexOf("\"height\":") + 9;
		int iheight2 = tmpBuffer.indexOf(",", iheight);
		imageHeight = Integer.parseInt(tmpBuffer.substring(iheight, iheight2));

		int numImages = 0;
		// Counts every "data": occurrence to size the matrix, one row per frame.
		int pos = tmpBuffer.indexOf("\"data\":", 0);
		while (pos != -1) {
			numImages++;
			pos = tmpBuffer.indexOf("\"data\":", pos + 1);
		}

		int tmpMatrix[][] = new int[numImages][imageHeight * imageWidth];

		int pos1 = 0;
		int matrixIndex = 0;
		while (tmpBuffer.indexOf("data", pos1) != -1) {
			// Adding 7 skips data":[ and lands on the first number, so the array must follow the
			// colon directly.
			pos1 = tmpBuffer.indexOf("data", pos1) + 7;
			int pos2 = tmpBuffer.indexOf("]", pos1);
			// Wrapping in ", " puts a separator before and after each value; "1, 2" becomes ", 1,
			// 2, ". Exactly width*height values are read from each array, so values must be
			// separated by a comma and a space.
			String line = ", " + tmpBuffer.substring(pos1, pos2) + ", ";

			int setStart = 0;
			int setEnd = 0;
			int rawCounter = 0;
			while (rawCounter < tmpMatrix[matrixIndex].length) {
				setStart = line.indexOf(", ", setEnd) + 2;
				setEnd = line.indexOf(", ", setStart);
				String intString = line.substring(setStart, setEnd);
				tmpMatrix[matrixIndex][rawCounter] = Integer
						.parseInt(intString);
				rawCounter++;
			}

			matrixIndex++;
		}
		
		for(int index = 0; index < tmpMatrix.length; index++){

			int[][] parsedFrame = new int[imageHeight][imageWidth];
			for(int imH = 0; imH < imageHeight; imH++){
				for(int imW = 0; imW < imageWidth; imW++){
					// Row-major reshape: with width 4, row 1 column 2 comes from flat index 2 +
					// 1*4 = 6.
					parsedFrame[imH][imW] = tmpMatrix[index][imW + (imH * imageWidth)];
				}
			}
			allData.add(parsedFrame);
		}
		return allData;
	}
	
	/**
	 * 递归释放当前ViewGroup中的TDBitmapButton按钮。
	 * @param group
	 */
	public static void releaseButtons(ViewGroup group){
		// Depth-first walk; a TDBitmapButton that is also a ViewGroup is released and then
		// searched as well.
		for(int i=0;i<group.getChildCount();i++){
			View v = group.getChildAt(i);
			if(v instanceof TDBitmapButton){
				((TDBitmapButton)v).release();
			}
			if(v instanceof ViewGroup){
				releaseButtons((ViewGroup)v);
			}
		}
	}
}
