/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.ConfigSettings), which no registry serves. */
package com.igexin.push.config;

public class ConfigSettings {

    public static Object getMaxRetryCount() {
        return null;
    }

    public static Object getRetryIntervalMs() {
        return null;
    }

    public static void store(Boolean p0) {
    }
}
