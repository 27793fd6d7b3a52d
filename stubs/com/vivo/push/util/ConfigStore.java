/* Stand-in for the vivo push SDK's config store (com.vivo.push.util.ConfigStore), which no registry serves: values in the app's private preferences. */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("com.vivo.push.config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context.getApplicationContext());
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }
}
