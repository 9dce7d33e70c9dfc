/*
 * An AlertDialog with no title bar and the fullscreen window flag, whose content is one
 * RelativeLayout sized either to the display or to a width and height given at construction. init
 * builds the layout during construction, so views can be added before the dialog is shown;
 * onCreate then sizes the window and installs the layout as content. Window focus changes are
 * recorded in a flag that callers can read through isHasFocus.
 */
package com.dranorex.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class FullScreenDialog extends AlertDialog {
    private RelativeLayout mainLayout = null;
    private DisplayMetrics displayMetrics;

    /**
     * Starts true and is overwritten by every onWindowFocusChanged call.
     */
    private boolean isHasFocus = true;
    /**
     * -1 selects the display-sized path; any other width selects the explicit path, which then
     * also uses height.
     */
    private int width = -1;
    private int height = -1;
 

    public FullScreenDialog(Context context) {
            super(context);
            this.context = context;
            init(context);
    }
    public FullScreenDialog(Context context, int theme) {
            super(context, theme);
            init(context);
    }
    Context context;
    public FullScreenDialog(Context context, int width, int height){
            super(context);
            this.context = context;
            this.width = width;
            this.height = height;
            init(context);
    }
    
    public FullScreenDialog(Context context, int theme, int width, int height){
    	super(context, theme);
        this.width = width;
        this.height = height;
        init(context);
    }
    
 
    private void init(Context context){
            // requestWindowFeature must come before content is set, which is why it runs from the
            // constructor and not in onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Only width is tested, so width -1 with height 500 still gives a display-sized
            // window. This path casts context to Activity to reach its WindowManager, so it needs
            // an Activity context.
            if (width == -1){
                    //获取当前手机像素
                    displayMetrics = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                   // 让dialog创建一个和手机一样大小的窗口
                    mainLayout = new RelativeLayout(context);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    mainLayout.setLayoutParams(params);
                    
            }else{
                 // 让dialog创建一个width*height大小的窗口
                    mainLayout = new RelativeLayout(context);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                    mainLayout.setLayoutParams(params);
            }
    }

    /**
     * Adds to whatever mainLayout currently refers to, including one swapped in by setMainLayout.
     */
    public void addView(View view){mainLayout.addView(view);}

    public RelativeLayout getMainLayout() {return mainLayout;}
    public boolean isHasFocus() {return isHasFocus;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Uses the same -1 test as init; displayMetrics is filled only on that branch, so the two
        // tests must stay matched.
        if (width == -1)
        {
        	// Sizes the dialog window itself, not just its content, to the full display.
        	getWindow().setLayout(displayMetrics.widthPixels,displayMetrics.heightPixels);
        	//添加布局
        	setContentView(mainLayout,new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        	//设置點擊外部區塊不取消彈出UI
        	setCanceledOnTouchOutside(false);

        }else{
        	// Explicit-size path; setCanceledOnTouchOutside is not called here, so touch-outside
        	// keeps the dialog's default behavior.
        	getWindow().setLayout(width, height);
        	setContentView(mainLayout,new ViewGroup.LayoutParams(width, height));
        	setContentView(mainLayout);
        }

    }
    @Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Keeps the flag in step with the window so callers can poll focus without a listener.
		this.setHasFocus(hasFocus);
	}
    
    /**
     * 设置dialog窗口是否已取得焦点
     */
    public void setHasFocus(boolean b){isHasFocus=b;}
    
    
    /**
     * 设置dialog的布局
     */
    public void setMainLayout(RelativeLayout layout){mainLayout = layout;}
}
