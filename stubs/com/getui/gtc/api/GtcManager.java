/* Stand-in for the Getui GTC API (com.getui.gtc.api.GtcManager), which no registry serves: hands its calls to the GTC core in the tree. */
package com.getui.gtc.api;

import com.getui.gtc.core.SdkBootstrap;

public final class GtcManager {
    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    public void loadSdk(SdkInfo info) {
        SdkBootstrap.InstanceHolder.getInstance().registerSdk(info);
    }

    public void removeExt(String moduleName, int[] ids) {
        SdkBootstrap.InstanceHolder.getInstance().removeCachedEntries(ids);
    }
}
