/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.ConfigStore), which no registry serves. */
package com.igexin.push.config;

public class ConfigStore {

    public static ConfigStore getInstance() {
        return null;
    }

    public static void setLastTime(long p0) {
    }
}
