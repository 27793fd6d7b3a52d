/* Stand-in for the Getui GTC API (com.getui.gtc.callback), which no registry serves: told of a new GTC config. */
package com.getui.gtc.callback;

import java.util.Map;

public interface ConfigCallback {
    void onMessage(String message);

    void onConfig(Map<String, String> oldConfig, Map<String, String> newConfig);
}
