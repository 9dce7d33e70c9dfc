/*
 * ListViewGestureListener calls setScroll(true) on every drag step.
 */
package com.dranorex.control;

public interface ScrollListener {
    public abstract void scroll(int i, int j);

    public abstract void setScroll(boolean flag);
}
