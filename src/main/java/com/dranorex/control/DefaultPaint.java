/*
 * Paint subclass that adds no behavior of its own and is built like a plain Paint.
 */
package com.dranorex.control;

import android.graphics.Paint;

public final class DefaultPaint extends Paint {
}
