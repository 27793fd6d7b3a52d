/* Stand-in for the Getui GTC base's log API (com.getui.gtc.base.log), which no registry serves: formats a log entry. */
package com.getui.gtc.base.log;

public interface ILogFormatter {
    void log(int priority, String tag, String message, Throwable throwable);
}
