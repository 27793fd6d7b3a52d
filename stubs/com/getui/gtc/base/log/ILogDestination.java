/* Stand-in for the Getui GTC base's log API (com.getui.gtc.base.log), which no registry serves: where a log line goes. */
package com.getui.gtc.base.log;

public interface ILogDestination {
    void log(int priority, String tag, String message);
}
