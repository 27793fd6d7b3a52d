/*
 * Wraps one shared Logger from com.getui.gtc, set up once with a global tag, a file-logging
 * property, a log file name suffix and a stack offset, with logcat output off. Each level (debug,
 * warning, error) has two sets of static entry points: the short names forward to the log-prefixed
 * methods, which call the Logger directly.
 */
package com.g.bratanix.auth;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

import app.text.StringDecoder;

public class GtcLogger {

    public static class LoggerHolder {
        public static final GtcLogger instance = new GtcLogger();

        public static GtcLogger get() {
            return instance;
        }
    }

    /**
     * The Logger reads GtcProvider.context() when the instance is built, which happens on the
     * first log call.
     */
    public final Logger logger = new Logger(GtcProvider.context());

    public static Logger getLogger() {
        return LoggerHolder.get().logger;
    }

    private GtcLogger() {
        logger.setGlobalTag(StringDecoder.decodeString(""));
        logger.setFileEnableProperty(StringDecoder.decodeString(""));
        // Messages are not echoed to logcat.
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder.decodeString(""));
        logger.setStackOffset(2);
    }

    /**
     * Goes through logDebug, so the call stack reaching the Logger is one frame deeper than when
     * logDebug is called directly.
     */
    public static void debug(String message) {
        logDebug(message);
    }

    public static void debugWithCause(String message, Throwable throwable) {
        logDebugWithCause(message, throwable);
    }

    public static void debugCause(Throwable throwable) {
        logDebugCause(throwable);
    }

    public static void logDebug(String message) {
        getLogger().d(message);
    }

    public static void logDebugWithCause(String message, Throwable throwable) {
        getLogger().d(message, throwable);
    }

    public static void logDebugCause(Throwable throwable) {
        getLogger().d(throwable);
    }

    public static void warn(String message) {
        logWarning(message);
    }

    public static void warnWithCause(String message, Throwable throwable) {
        logWarningWithCause(message, throwable);
    }

    public static void warnCause(Throwable throwable) {
        logWarningCause(throwable);
    }

    public static void logWarning(String message) {
        getLogger().w(message);
    }

    public static void logWarningWithCause(String message, Throwable throwable) {
        getLogger().w(message, throwable);
    }

    public static void logWarningCause(Throwable throwable) {
        getLogger().w(throwable);
    }

    public static void error(String message) {
        logError(message);
    }

    public static void errorWithCause(String message, Throwable throwable) {
        logErrorWithCause(message, throwable);
    }

    public static void errorCause(Throwable throwable) {
        logErrorCause(throwable);
    }

    public static void logError(String message) {
        getLogger().e(message);
    }

    public static void logErrorWithCause(String message, Throwable throwable) {
        getLogger().e(message, throwable);
    }

    public static void logErrorCause(Throwable throwable) {
        getLogger().e(throwable);
    }
}
