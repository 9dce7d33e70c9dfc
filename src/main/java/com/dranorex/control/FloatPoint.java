/*
 * Mutable pair of float coordinates that starts at the origin unless values are given.
 */
package com.dranorex.control;

public final class FloatPoint {

    public float x = 0;
    public float y = 0;

    public FloatPoint() {
        super();
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
