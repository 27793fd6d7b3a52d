/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.mcssdk.utils.Utils), which no registry serves. */
package com.heytap.mcssdk.utils;

public class Utils {

    public static Object parseInt(Object p0) {
        return null;
    }
}
