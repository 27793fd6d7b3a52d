/*
 * Routes crash-SDK log calls to native logging: info, warning and error forward their tag and
 * message to JNIBridge.nativeLog with levels 4, 5 and 6, but only while
 * CrashStateManager.nativeEnabled is set. The clear, reset, debug and exception calls pass nothing
 * on to native code.
 */
package com.uc.crashsdk.file;

import app.text.StringDecoder;
import com.uc.crashsdk.AesUtils;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class CrashLog {
    public static void clearLog(String tag) {
        StringDecoder.decodeString("");
        if (AesUtils.isDebug()) {
        }
    }

    public static void resetLog(String tag) {
        StringDecoder.decodeString("");
        if (AesUtils.isDebug()) {
        }
    }

    public static void logWarning(String tag, String message) {
        // The flag is read on every call, so switching nativeEnabled affects the next message
        // without any other setup.
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(5, tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(6, tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (AesUtils.isDebug()) {
        }
    }

    public static void logInfo(String tag, String message) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(4, tag, message);
        }
    }

    public static void logException(String tag, String message, Throwable throwable) {
        if (AesUtils.isDebug() && throwable == null) {
        }
    }
}
