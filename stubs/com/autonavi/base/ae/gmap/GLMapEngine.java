/*
 * Stand-in for the map SDK's native map engine (the map SDK is not served; its renderer is not rebuilt): no engine
 * runs here, so no animation is ever running.
 */
package com.autonavi.base.ae.gmap;

public class GLMapEngine {

    public int getAnimateionsCount() {
        return 0;
    }

    public void clearAllMessages(int engineId) {
    }

    public void clearAnimations(int engineId, boolean stop) {
    }
}
