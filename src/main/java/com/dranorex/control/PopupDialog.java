/*
 * Full-screen popup that puts a PopupWindow around a RelativeLayout sized to the display. Callers
 * add views to that layout, then show it centered on the activity's current view or on a given
 * parent. A BackKeyListener on the layout closes it when back is released, subject to
 * setBackEnable and any OnKeyBackListener. One static flag, shared by all instances, records the
 * last show or dismiss.
 */
package com.dranorex.control;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class PopupDialog {

    /**
     * Shared by every PopupDialog, so dismissing one clears it even if another popup is still
     * visible.
     */
    private static boolean isShown = Boolean.FALSE;

    public static boolean isShown() {
        return isShown;
    }

    public static void setShown(boolean isvisiable) {
        isShown = isvisiable;
    }

    protected TDActivity context;

    /**
     * -1 keeps the PopupWindow's default animation.
     */
    protected int animationStyle = -1;
    /**
     * Null until show and again after dismiss; each show builds a new window.
     */
    protected PopupWindow popupWindow;

    private RelativeLayout mainLayout = null;

    private boolean isBackEnable = true;
    private boolean isHasFocus = true;
    OnKeyBackListener onKeyBackListener;

    public PopupDialog(TDActivity activity) {
        this.context = activity;
        init(activity);
    }

    public PopupDialog(TDActivity activity, int animationStyle) {
        this.context = activity;
        this.animationStyle = animationStyle;
        init(activity);
    }

    public void addView(View view) {
        mainLayout.addView(view);
    }

    /**
     * The layout is fixed at the display's pixel size at construction, and the context must be an
     * Activity for the cast.
     */
    private void init(Context context) {
        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels,
                metrics.heightPixels));
        mainLayout.setId(1);

        // A key listener only receives keys while its view has focus, which show provides by
        // making the layout focusable in touch mode.
        mainLayout.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Requires an open window: after dismiss or before show, popupWindow is null and this throws
     * NullPointerException.
     */
    public void dismiss() {
        popupWindow.dismiss();
        popupWindow = null;
        isShown = false;
    }

    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    public OnKeyBackListener getOnKeyBackListener() {
        return onKeyBackListener;
    }

    public boolean isBackEnable() {
        return isBackEnable;
    }

    public boolean isHasFocus() {
        return isHasFocus;
    }

    public boolean isShowing() {
        // A null window means never shown or already dismissed, and counts as not showing.
        return this.popupWindow == null ? false : popupWindow.isShowing();
    }

    public void setBackEnable(boolean isBackEnable) {
        this.isBackEnable = isBackEnable;
    }

    public void setHasFocus(boolean isHasFocus) {
        this.isHasFocus = isHasFocus;
    }

    public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
        this.onKeyBackListener = onKeyBackListener;
    }

    /**
     * Builds a focusable MATCH_PARENT window around mainLayout and centers it on
     * context.getCurrentView(), applying animationStyle when set.
     */
    public void show() {
        if (mainLayout == null) {
            return;
        }
        popupWindow = new PopupWindow(mainLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        popupWindow.showAtLocation(context.getCurrentView(), Gravity.CENTER, 0, 0);
        isShown = true;
    }

    /**
     * Same steps as show(), but centered on the given parent view.
     */
    public void show(View parent) {
        if (mainLayout == null) {
            return;
        }
        popupWindow = new PopupWindow(mainLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        isShown = true;
    }
}
