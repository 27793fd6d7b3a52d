/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.SharedPrefsUtil), which no registry serves. */
package com.vivo.push.util;

public class SharedPrefsUtil {

    public static com.vivo.push.util.SharedPrefsUtil getInstance() {
        return null;
    }

    public static void putInt(String p0, int p1) {
    }
}
