/* Stand-in for the Getui GTC device-info module (com.getui.gtc.dim), which no registry serves: the app's source of a value. */
package com.getui.gtc.dim;

public interface AppDataProvider {
    Object getAppData(String key);

    void onDataFailed(String key, Throwable error);
}
