/*
 * Stand-in for the map SDK's float point (the map SDK is not served).
 */
package com.autonavi.base.amap.mapcore;

import android.graphics.PointF;

public class FPoint extends PointF {

    public FPoint() {
    }

    public FPoint(float x, float y) {
        super(x, y);
    }

    public static FPoint obtain() {
        return new FPoint();
    }

    public static FPoint obtain(float x, float y) {
        return new FPoint(x, y);
    }

    public void recycle() {
    }
}
