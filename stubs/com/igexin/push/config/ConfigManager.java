/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.ConfigManager), which no registry serves. */
package com.igexin.push.config;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();


    public static ConfigManager getInstance() {

        return INSTANCE;

    }
}
