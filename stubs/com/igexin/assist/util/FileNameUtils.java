/* Stand-in for the Getui push SDK's internal class (com.igexin.assist.util.FileNameUtils), which no registry serves. */
package com.igexin.assist.util;

public class FileNameUtils {

    public static Object fromKey(String p0) {
        return null;
    }
}
