/* Stand-in for the Getui push SDK's config sync task (com.igexin.push.config.PushConfigSyncTask), which no registry serves: the config server is not rebuilt, so there is nothing to sync. */
package com.igexin.push.config;

import com.igexin.task.scheduler.Task;

public class PushConfigSyncTask extends Task {
    public PushConfigSyncTask(ConfigManager manager) {
    }
}
