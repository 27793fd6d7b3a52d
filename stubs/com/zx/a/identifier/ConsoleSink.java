/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: writes log lines to logcat. */
package com.zx.a.identifier;

import android.util.Log;

public class ConsoleSink implements LogSink {
    @Override
    public void write(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
