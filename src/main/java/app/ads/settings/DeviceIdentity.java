/*
 * Keeps the ad service's device id in the MmkvStore and in a static cache, and derives a stable id
 * per app code from the device's ANDROID_ID. getUniqueId reads the store once and serves the cache
 * after that. setUniqueId writes both, so the store and the cache stay equal.
 */
package app.ads.settings;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import activity.BaseApplication;
import app.prefs.MmkvStore;
import app.text.StringDecoder;

/**
 * The device's id at the ad service and the attribution the service gave it, kept in one store
 * (the ad service's answers are written there by RemoteConfigClient and ArkEngineManager).
 */
public class DeviceIdentity {

    public static final String prefsName = StringDecoder.decodeString("");
    public static final String uniqueIdKey = StringDecoder.decodeString("");
    public static final String hashSaltKey = StringDecoder.decodeString("");
    public static final String PREFS_FILE_NAME = StringDecoder.decodeString("");
    public static final String FALLBACK_KEY = StringDecoder.decodeString("");

    public static String cachedUniqueId;

    public static String getPrefsName() {
        return prefsName;
    }

    public static String getHashSaltKey() {
        return hashSaltKey;
    }

    public static String getUniqueId() {
        // Once the store has been read, even an empty answer is kept, so later reads skip the
        // store and only setUniqueId changes the id.
        if (cachedUniqueId == null) {
            cachedUniqueId = MmkvStore.FACTORY.of(prefsName).getString(uniqueIdKey, "");
        }
        return cachedUniqueId == null ? "" : cachedUniqueId;
    }

    public static void setUniqueId(String uniqueId) {
        MmkvStore.FACTORY.of(prefsName).putString(uniqueIdKey, uniqueId);
        cachedUniqueId = uniqueId;
    }

    /** The same id for the same device and app code, another for another app code. */
    public static String deriveDeviceId(String appCode) {
        Context context = BaseApplication.getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID and app code always
        // yield the same 36-character id. A null ANDROID_ID joins the text as "null".
        return UUID.nameUUIDFromBytes((androidId + appCode).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
