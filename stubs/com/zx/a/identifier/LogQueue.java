/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: hands each log record to the targets that take it. */
package com.zx.a.identifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogQueue {
    private final List<LogTarget> targets = new CopyOnWriteArrayList<>();

    public void add(LogTarget target) {
        targets.add(target);
    }

    public void log(int priority, String tag, String message, Throwable t) {
        for (LogTarget target : targets) {
            if (target.isLoggable(priority, tag)) {
                target.log(priority, tag, message, t);
            }
        }
    }
}
