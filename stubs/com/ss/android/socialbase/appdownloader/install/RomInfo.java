/*
 * Stand-in for the download library's ROM detection (a device, not served): the name and version the device reports,
 * and whether it runs one of the vendor ROMs the library has special install and store paths for. This stand-in knows
 * no vendor ROM, so the device counts as stock Android, whose installer and unknown-sources switch it has.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.os.Build;

public final class RomInfo {
    private RomInfo() {
    }

    public static String getRomName() {
        return Build.MANUFACTURER;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    /** The vendor's app store package; stock Android names none. */
    public static String getMarketPackage() {
        return "";
    }

    public static String getPackageName() {
        return getMarketPackage();
    }

    public static boolean isCurrentRom() {
        return false;
    }

    public static boolean isTertiaryRom() {
        return false;
    }

    public static boolean isRomChannelPrimary() {
        return false;
    }

    public static boolean isRomChannelSecondary() {
        return false;
    }

    public static boolean isComponentMarketRom() {
        return false;
    }

    public static boolean isHookJumpRom() {
        return false;
    }

    public static boolean isKllkJumpRom() {
        return false;
    }

    public static boolean isDelayedJumpRom() {
        return false;
    }

    public static boolean isTemplateJumpRom() {
        return false;
    }

    public static boolean supportsDirectInstall() {
        return true;
    }

    public static boolean supportsUnknownSourceSwitch() {
        return true;
    }
}
