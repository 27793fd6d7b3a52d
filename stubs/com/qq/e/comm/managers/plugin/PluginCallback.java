/* Stand-in for the GDT ad SDK's plugin load callback (com.qq.e, not served): what PM tells its owner. */
package com.qq.e.comm.managers.plugin;

public interface PluginCallback {
    void onPluginLoaded();

    void onPluginLoadFailed();
}
