/*
 * Stand-in for the download library's AppLogger (not served): the library's own checks and errors go to the
 * host's ExceptionMonitor and to the log.
 */
package com.ss.android.downloadlib.log;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.socialbase.downloader.log.Logger2;

public class AppLogger {
    private static final String TAG = "AppLogger";
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void logInfo(String message) {
        Logger2.info(TAG, message);
    }

    public void logError(String message) {
        logErrorMessage(true, message);
    }

    public void logErrorMessage(boolean report, String message) {
        Logger2.error(TAG, message);
        if (report) {
            DownloadSdkHolder.getExceptionLogger().onException(new IllegalStateException(message), message);
        }
    }

    public void check(boolean condition, String message) {
        if (!condition) {
            logError(message);
        }
    }

    public void logException(Throwable throwable, String message) {
        Logger2.errorWithThrowable(TAG, message, throwable);
        DownloadSdkHolder.getExceptionLogger().onException(throwable, message);
    }

    public void logThrowable(Throwable throwable, String message) {
        logException(throwable, message);
    }

    public void report(Throwable throwable, String message) {
        logException(throwable, message);
    }
}
