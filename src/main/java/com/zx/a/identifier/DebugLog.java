/*
 * Sends info messages to Logger2's verbose output, with a decoded default in place of a null
 * message. When debugEnabled is set, both methods also assemble a framed message string, and
 * logDebug forwards nothing.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

/**
 * SDK 调试日志工具
 */
public class DebugLog {
    public static boolean debugEnabled = false;

    /**
     * 输出普通日志
     */
    public static void logInfo(String message) {
        String msg = message == null ? StringDecoder.decodeString("") : message;
        if (DebugLog.debugEnabled) {
            StringDecoder.decodeString("");
            MessageBuilder.createMessage(StringDecoder.decodeString("")).append(msg)
                    .append(StringDecoder.decodeString("")).toString();
        }
        // Runs whether or not debugEnabled is set.
        Logger2.logVerbose(msg);
    }

    /**
     * 调试开启时只拼接消息，不输出
     */
    public static void logDebug(String message) {
        String msg = message == null ? StringDecoder.decodeString("") : message;
        if (DebugLog.debugEnabled) {
            StringDecoder.decodeString("");
            MessageBuilder.createMessage(StringDecoder.decodeString("")).append(msg)
                    .append(StringDecoder.decodeString("")).toString();
        }
    }

}
