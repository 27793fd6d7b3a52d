/* Stand-in for a Getui push SDK packet handler (com.igexin.push.core.task.NoopTask), which no registry serves: it ignores its packets. */
package com.igexin.push.core.task;

import com.igexin.push.core.dispatch.PushTask;

public class NoopTask extends PushTask {
}
