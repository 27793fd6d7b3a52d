/* Stand-in for a Getui push SDK packet handler (com.igexin.push.core.dispatch.handlers.ConfigTask), which no registry serves: config packets come from the push servers, which are not rebuilt. */
package com.igexin.push.core.dispatch.handlers;

import com.igexin.push.core.dispatch.PushTask;

public class ConfigTask extends PushTask {
}
