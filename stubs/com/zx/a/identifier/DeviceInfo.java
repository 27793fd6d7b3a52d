/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the device's Android id. */
package com.zx.a.identifier;

import android.provider.Settings;

public final class DeviceInfo {
    public static String getDeviceId() {
        return Settings.Secure.getString(SdkState.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
