/* Stand-in for an anonymous task of the Getui push SDK's config store (com.igexin.push.config.ConfigStore$3), which the tree lacks; what it stored is not known, so it does nothing. */
package com.igexin.push.config;

import com.igexin.task.scheduler.Task;

public final class ConfigStore$3 extends Task {
    public ConfigStore$3(ConfigStore store) {
    }
}
