/*
 * Stand-in for the Huawei GRS SDK's cache state (com.huawei.hms.framework.network.grs.cache.CacheState; not served):
 * what a cache read found, 1 fresh and 2 expired.
 */
package com.huawei.hms.framework.network.grs.cache;

public class CacheState {
    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
