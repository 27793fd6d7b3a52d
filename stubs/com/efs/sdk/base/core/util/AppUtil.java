/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the device's Android id. */
package com.efs.sdk.base.core.util;

import android.content.Context;
import android.provider.Settings;

public final class AppUtil {
    public static String getDeviceId(Context context) {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
