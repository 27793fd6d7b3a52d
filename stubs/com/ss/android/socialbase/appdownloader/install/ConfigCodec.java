/*
 * Stand-in for the download library's ConfigCodec (not served): reads the install settings' values, which the server
 * sends encoded under a key; this program gets no such settings, so a value is taken as it stands.
 */
package com.ss.android.socialbase.appdownloader.install;

public final class ConfigCodec {
    private ConfigCodec() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String decode(String value, String key) {
        return value;
    }

    public static String decodeWithKey(String value, String key) {
        return value;
    }
}
