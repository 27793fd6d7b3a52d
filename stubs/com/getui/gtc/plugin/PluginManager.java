/*
 * Stand-in for the Getui GTC plug-in manager (com.getui.gtc.plugin.PluginManager), which no registry serves: it keeps
 * what each SDK registered and deletes plug-in files; it loads no plug-in code.
 */
package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {
    public final Map<String, SdkInfo> sdks = new ConcurrentHashMap<>();

    public void update(SdkInfo info) {
        if (info != null && info.moduleName != null) {
            sdks.put(info.moduleName, info);
        }
    }

    public void deletePlugin(String fileName) {
        if (fileName != null && !fileName.isEmpty()) {
            new File(GtcProvider.context().getFilesDir(), fileName).delete();
        }
    }

    public static final class Holder {
        private static final PluginManager INSTANCE = new PluginManager();

        public static PluginManager getInstance() {
            return INSTANCE;
        }
    }
}
