/*
 * Callback with no arguments, fired by HorizontalScrollContainer after each scroll change.
 */
package com.dranorex.control;

public interface OnScrollChangedListener {
    void onScrollChanged();
}
