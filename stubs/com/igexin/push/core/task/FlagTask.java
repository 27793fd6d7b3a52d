/* Stand-in for a Getui push SDK packet handler (com.igexin.push.core.task.FlagTask), which no registry serves: flag packets come from the push servers, which are not rebuilt. */
package com.igexin.push.core.task;

import com.igexin.push.core.dispatch.PushTask;

public class FlagTask extends PushTask {
}
