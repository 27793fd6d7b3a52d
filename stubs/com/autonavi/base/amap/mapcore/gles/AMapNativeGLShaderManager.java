/*
 * Stand-in for the map SDK's native shader manager (native code of the map SDK, which is not served; its renderer
 * is not rebuilt): no native manager is made, so its handle is 0.
 */
package com.autonavi.base.amap.mapcore.gles;

public final class AMapNativeGLShaderManager {

    private AMapNativeGLShaderManager() {
    }

    public static long nativeCreateGLShaderManager() {
        return 0L;
    }

    public static void nativeDestroyGLShaderManager(long handle) {
    }
}
