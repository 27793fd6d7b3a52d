/*
 * Stand-in for the device-id library (lib.device.identity, not served): the device's id is its OAID, asked of the
 * OAID SDK (itself a stand-in, which answers that the device offers none).
 */
package lib.device.identity.api;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

public final class IdFetcher {
    private static String id;

    public static void init(Context context, IdCallback callback) {
        MdidSdkHelper.InitSdk(context, false, (supported, oaid) -> {
            if (supported && oaid != null) {
                id = oaid;
                callback.onSuccess(oaid);
            } else {
                callback.onError(new IllegalStateException("the device offers no OAID"));
            }
        });
    }

    /** The id found by init, or null. */
    public static String fetchId(Context context) {
        return id;
    }
}
