/*
 * Stand-in for the OAID (MSA miitmdid) SDK, which no registry serves: there is no device identifier service
 * here, so InitSdk answers at once that the device does not support OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    /** InitSdk's answer: the device offers no OAID. */
    public static final int DEVICE_NOT_SUPPORTED = 1;

    public interface Listener {
        void onSupport(boolean isSupport, String oaid);
    }

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, Listener listener) {
        listener.onSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
