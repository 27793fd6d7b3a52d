package com.cmic.sso.sdk.util;

import app.text.StringDecoder;

/**
 * 日志工具类
 */
public class DebugLog {
    public static final DebugLog INSTANCE = new DebugLog();
    public static boolean debug = false;

    public static void logError(String tag, String message) {
        if (debug) {
            // no output is produced; only the format string is decoded
            StringDecoder.decodeString("");
        }
    }

    public static void setDebug(boolean b) {
        debug = b;
    }

    public static void logDebug(String tag, String message) {
        if (debug) {
            // no output is produced; only the format string is decoded
            StringDecoder.decodeString("");
        }
    }
}
