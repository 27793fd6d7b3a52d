/* Stand-in for the Getui GTC push plug-in callback (com.getui.gtc.push.service), which no registry serves. */
package com.getui.gtc.push.service;

public interface PluginCallback {
    void onLoaded(boolean loaded);
}
