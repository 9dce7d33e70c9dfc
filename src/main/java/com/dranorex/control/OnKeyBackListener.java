/*
 * Interface with no methods; setting one on a PopupDialog stops back from dismissing it.
 */
package com.dranorex.control;

public interface OnKeyBackListener {
}
