/*
 * Stand-in for the HMS Core SDK's argument check (com.huawei.hms.utils.Checker; not served).
 */
package com.huawei.hms.utils;

public class Checker {
    public static <T> T checkNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
