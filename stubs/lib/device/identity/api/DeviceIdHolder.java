/* Stand-in for the device-id library (lib.device.identity, not served): the ids it holds for the app. */
package lib.device.identity.api;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdHolder {
    /** The id that IdFetcher found, once asked. */
    public static String cachedId;

    /** The device's Android id. */
    public static String getIdentity(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
