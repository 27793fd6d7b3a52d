/*
 * Stand-in for the map SDK's native line renderer (native code of the map SDK, which is not served; its renderer is
 * not rebuilt): draws nothing.
 */
package com.autonavi.base.amap.mapcore;

public final class AMapNativeRenderer {

    private AMapNativeRenderer() {
    }

    public static void nativeDrawLineByTextureID(float[] points, int count, float width, int textureId, float textureScale,
            float red, float green, float blue, float alpha, float gap, boolean closed, boolean useColor, boolean dashed,
            float[] mvp, int components, int stride, boolean round) {
    }
}
