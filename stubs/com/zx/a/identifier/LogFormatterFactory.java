/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: hands back the sink it is given (the SDK wraps no sink here). */
package com.zx.a.identifier;

public final class LogFormatterFactory {
    public static LogSink create(LogSink sink) {
        return sink;
    }

    public static LogRecordSink wrap(LogRecordSink sink) {
        return sink;
    }
}
