/* Stand-in for an anonymous task of the Getui push SDK's config (com.igexin.push.config.PushConfig$7), which the tree lacks; what it stored is not known, so it does nothing. */
package com.igexin.push.config;

import com.igexin.task.scheduler.Task;

public final class PushConfig$7 extends Task {
    public PushConfig$7(PushConfig pushConfig, String config) {
    }
}
