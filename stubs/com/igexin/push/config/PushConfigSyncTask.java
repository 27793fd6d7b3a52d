/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.PushConfigSyncTask), which no registry serves. */
package com.igexin.push.config;

public class PushConfigSyncTask {

    public PushConfigSyncTask(com.igexin.push.config.ConfigManager p0) {
    }

    public PushConfigSyncTask() {
    }
}
