/* Stand-in for the Getui push SDK's internal class (com.igexin.assist.util.AssistUtil), which no registry serves. */
package com.igexin.assist.util;

public class AssistUtil {

    public static Object encodeName(String p0) {
        return null;
    }
}
