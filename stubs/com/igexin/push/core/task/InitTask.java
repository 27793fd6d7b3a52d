/* Stand-in for a Getui push SDK packet handler (com.igexin.push.core.task.InitTask), which no registry serves: init packets come from the push servers, which are not rebuilt. */
package com.igexin.push.core.task;

import com.igexin.push.core.dispatch.PushTask;

public class InitTask extends PushTask {
}
