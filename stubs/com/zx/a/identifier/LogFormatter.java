/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the console target, on while enabled. */
package com.zx.a.identifier;

public class LogFormatter implements LogTarget {
    public boolean enabled;
    private final LogRecordSink sink;

    public LogFormatter(LogRecordSink sink) {
        this.sink = sink;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        sink.log(priority, tag, message, t);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return enabled;
    }
}
