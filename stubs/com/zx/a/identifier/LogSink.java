/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: where its log lines go. */
package com.zx.a.identifier;

public interface LogSink {
    void write(int level, String tag, String message);
}
