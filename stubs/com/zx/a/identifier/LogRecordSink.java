/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: formats a log record for a LogSink. */
package com.zx.a.identifier;

public interface LogRecordSink {
    void log(int priority, String tag, String message, Throwable t);
}
