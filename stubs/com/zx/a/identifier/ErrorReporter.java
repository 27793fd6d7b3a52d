/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: logs a failure with its message prefix. */
package com.zx.a.identifier;

public final class ErrorReporter {
    public static void report(Throwable error, StringBuilder prefix) {
        Logger2.logErrorWithCause(prefix.toString(), error);
    }
}
