package com.huawei.updatesdk.logging;

import app.text.StringDecoder;

public class UpdateLog {
    // The log methods only resolve their string and write nothing.
    public static void logInfo(String tag, String message) {
        StringDecoder.decodeString("");
    }

    public static void logWarning(String tag, String message) {
        StringDecoder.decodeString("");
    }

    public static void logError(String tag, String message) {
        StringDecoder.decodeString("");
    }
}
