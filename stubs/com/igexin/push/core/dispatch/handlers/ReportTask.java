/* Stand-in for a Getui push SDK packet handler (com.igexin.push.core.dispatch.handlers.ReportTask), which no registry serves: report packets come from the push servers, which are not rebuilt. */
package com.igexin.push.core.dispatch.handlers;

import com.igexin.push.core.dispatch.PushTask;

public class ReportTask extends PushTask {
}
