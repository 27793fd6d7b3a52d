/*
 * Gets a message from a Throwable with fallbacks: a null throwable yields the given default or a
 * decoded fallback, and a throwable with no message yields the decoded fallback.
 */
package com.g.bratanix.auth;

import app.text.StringDecoder;

public class ThrowableUtils {

    public static String getMessage(Throwable throwable) {
        return getMessageOrDefault(throwable, null);
    }

    /**
     * defaultValue is used only when the throwable is null; a throwable whose message is null gets
     * the decoded fallback instead.
     */
    public static String getMessageOrDefault(Throwable throwable, String defaultValue) {
        if (throwable == null) {
            if (defaultValue == null) {
                return StringDecoder.decodeString("");
            } else {
                return defaultValue;
            }
        } else {
            String msg = throwable.getMessage();
            return msg == null ? StringDecoder.decodeString("") : msg;
        }
    }
}
