/*
 * Stand-in for the Getui GTC base's logger (com.getui.gtc.base.log.Logger), which no registry serves: writes to
 * Logcat under its global tag while Logcat output is on; its file logs go the same way.
 */
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

public class Logger {
    private String globalTag = "";
    private boolean logcatEnable = true;
    private String fileEnableProperty;
    private String logFileNameSuffix;
    private int stackOffset;

    public Logger(Context context) {
    }

    public void setGlobalTag(String globalTag) {
        this.globalTag = globalTag;
    }

    public void setLogcatEnable(boolean logcatEnable) {
        this.logcatEnable = logcatEnable;
    }

    public void setFileEnableProperty(String fileEnableProperty) {
        this.fileEnableProperty = fileEnableProperty;
    }

    public void setLogFileNameSuffix(String logFileNameSuffix) {
        this.logFileNameSuffix = logFileNameSuffix;
    }

    public void setStackOffset(int stackOffset) {
        this.stackOffset = stackOffset;
    }

    public void d(String message) {
        logcat(Log.DEBUG, null, message, null);
    }

    public void d(String message, Throwable throwable) {
        logcat(Log.DEBUG, null, message, throwable);
    }

    public void d(Throwable throwable) {
        logcat(Log.DEBUG, null, null, throwable);
    }

    public void w(String message) {
        logcat(Log.WARN, null, message, null);
    }

    public void w(String message, Throwable throwable) {
        logcat(Log.WARN, null, message, throwable);
    }

    public void w(Throwable throwable) {
        logcat(Log.WARN, null, null, throwable);
    }

    public void e(String message) {
        logcat(Log.ERROR, null, message, null);
    }

    public void e(String message, Throwable throwable) {
        logcat(Log.ERROR, null, message, throwable);
    }

    public void e(Throwable throwable) {
        logcat(Log.ERROR, null, null, throwable);
    }

    public void logcat(int priority, String tag, String message, Throwable throwable) {
        if (!logcatEnable) {
            return;
        }
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag == null || tag.isEmpty() ? globalTag : tag, text);
    }

    public void filelog(int type, String tag, String message, Throwable throwable) {
        logcat(Log.INFO, tag, message, throwable);
    }
}
