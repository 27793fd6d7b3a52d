/*
 * Stand-in for the map SDK's integer point (the map SDK is not served): map pixel coordinates at zoom 20.
 */
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class IPoint extends Point {

    public IPoint() {
    }

    public IPoint(int x, int y) {
        super(x, y);
    }

    public static IPoint obtain() {
        return new IPoint();
    }

    public static IPoint obtain(int x, int y) {
        return new IPoint(x, y);
    }

    public void recycle() {
    }
}
