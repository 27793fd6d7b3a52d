/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.mcssdk.utils.Logger2), which no registry serves. */
package com.heytap.mcssdk.utils;

public class Logger2 {

    public static void debug(String p0) {
    }

    public static void e(String p0) {
    }
}
