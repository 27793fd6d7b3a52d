/*
 * Keeps one per-install identifier in private SharedPreferences. getOrCreateUuid reads it through
 * getPreference; when the stored value is missing or empty, it hashes a fresh random value with
 * NetworkUtils2.digestHex and stores the result through saveUuid and putPreference.
 */
package com.unicom.xiaowo.account.shield.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.util.UUID;

public class IdStore {

    public static String getOrCreateUuid(Context context) {
        String cache = getPreference(context, StringDecoder.decodeString(""));

        if (TextUtils.isEmpty(cache)) {
            // The seed joins a random UUID, with a decoded substring removed, to the current time
            // in milliseconds. If digestHex fails it returns an empty string, which is stored as
            // is, so the next call makes a new id.
            String str = UUID.randomUUID().toString().replace(StringDecoder.decodeString(""), "")
                    + System.currentTimeMillis();
            cache = NetworkUtils2.digestHex(str);
            saveUuid(context, cache);
        }

        return cache;
    }

    public static void saveUuid(Context context, String uuid) {
        putPreference(context, StringDecoder.decodeString(""), uuid);
    }

    public static void putPreference(Context context, String key, String value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(
                    StringDecoder.decodeString(""), Context.MODE_PRIVATE);

            SharedPreferences.Editor localEditor = settings.edit();
            localEditor.putString(key, value);
            // commit writes synchronously; any failure is only printed.
            localEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPreference(Context context, String key) {
        try {
            SharedPreferences settings = context.getSharedPreferences(
                    StringDecoder.decodeString(""), Context.MODE_PRIVATE);
            return settings.getString(key, "");
        } catch (Exception e) {
            // After a read failure the key is overwritten with an empty string, and empty is
            // returned.
            putPreference(context, key, "");
        }
        return "";
    }
}
