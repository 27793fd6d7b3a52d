/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: one output of the log queue, with its own switch. */
package com.zx.a.identifier;

public interface LogTarget {
    void log(int priority, String tag, String message, Throwable t);

    boolean isLoggable(int priority, String tag);
}
