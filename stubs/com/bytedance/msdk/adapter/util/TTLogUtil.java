/*
 * Stand-in for the mediation ad SDK's log-tag helper (com.bytedance.msdk; not served): the SDK is not rebuilt,
 * so a tag stays as given.
 */
package com.bytedance.msdk.adapter.util;

public final class TTLogUtil {
    public static String getTagSecondLevel(String tag) {
        return tag;
    }
}
