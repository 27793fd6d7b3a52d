/* Stand-in for the umeng common SDK's debug log helper (not served): the link that a debug message shows. */
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
