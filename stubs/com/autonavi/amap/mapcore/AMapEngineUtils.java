/*
 * Stand-in for the map engine's shared settings (the map SDK is not served): the files of the custom day and
 * night logos.
 */
package com.autonavi.amap.mapcore;

public final class AMapEngineUtils {
    public static String LOGO_CUSTOM_ICON_DAY_NAME = "";
    public static String LOGO_CUSTOM_ICON_NIGHT_NAME = "";

    private AMapEngineUtils() {
    }
}
