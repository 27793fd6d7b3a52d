/*
 * Stand-in for the map SDK's float point with a colour index (the map SDK is not served).
 */
package com.autonavi.base.amap.mapcore;

public class FPoint3 extends FPoint {
    public int colorIndex = -1;

    public FPoint3() {
    }

    public FPoint3(float x, float y, int colorIndex) {
        super(x, y);
        this.colorIndex = colorIndex;
    }
}
