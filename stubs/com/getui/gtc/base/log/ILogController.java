/* Stand-in for the Getui GTC base's log API (com.getui.gtc.base.log), which no registry serves: decides and logs. */
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int priority, String tag);

    void log(int level, String tag, String message, Throwable throwable);
}
