/*
 * Stand-in for the download library's ExceptionMonitor (not served): where the library reports what went wrong.
 */
package com.ss.android.download.api.monitor;

public interface ExceptionMonitor {
    void onException(Throwable throwable, String message);
}
