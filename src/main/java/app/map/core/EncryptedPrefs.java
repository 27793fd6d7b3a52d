/*
 * Stores strings per settings key and data name, both in a static in-memory map and, encrypted and
 * hex-encoded, in a private SharedPreferences file. Reads check the map first and decrypt the
 * stored hex only when the map has no non-empty entry. The map key joins the settings key and the
 * name, while the preference key is built separately by a builder seeded with the name.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.HashMap;

public final class EncryptedPrefs {
    /**
     * 内存缓存，key 为 prefs key + dataName
     */
    public static HashMap<String, String> readDataCache = new HashMap<String, String>();

    //保存数据
    public static void saveEncrypted(Context context, AppSettings prefs, String dataName, String data) {
        if (prefs == null || TextUtils.isEmpty(prefs.getKey())) {
            return;
        }
        String saveKey = LogMessages.newBuilder(dataName).append(prefs.getKey()).toString();
        // The cache is updated before the context and data checks, so a later read in this process
        // returns this value even if nothing reaches disk.
        readDataCache.put(prefs.getKey() + dataName, data);
        String prefName = StringDecoder.decodeString("");

        if (context == null || TextUtils.isEmpty(saveKey) || TextUtils.isEmpty(prefName) || TextUtils.isEmpty(data)) {
            return;
        }

        byte[] encryptBytes = null;
        byte[] bytes = StringUtil2.utf8Bytes(data);
        try {
            encryptBytes = CipherUtils.encrypt(PayloadDecoder.decodeDefaultKey(), bytes, PayloadDecoder.decodeDefaultPayload());
        } catch (Throwable e) {
            // A failed encryption still writes, storing the hex form of an empty array.
            encryptBytes = new byte[0];
        }
        String strBytes = StringUtil2.toHex(encryptBytes);

        SharedPreferences sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(saveKey, strBytes);
        // commit() writes synchronously, so the value is on disk when the method returns.
        editor.commit();
    }

    //获得数据
    public static String readEncrypted(Context context, AppSettings prefs, String dataName) {
        if (prefs == null || TextUtils.isEmpty(prefs.getKey())) {
            return null;
        }

        String readKey = prefs.getKey() + dataName;
        String readData = readDataCache.get(readKey);
        if (!TextUtils.isEmpty(readData)) {
            return readData;
        }

        String saveKey = LogMessages.newBuilder(dataName).append(prefs.getKey()).toString();
        String prefName = StringDecoder.decodeString("");

        // A missing context gives an empty string, while missing settings give null.
        if (context == null || TextUtils.isEmpty(saveKey)) {
            return "";
        }

        SharedPreferences prefs1 = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String strBytes = prefs1.getString(saveKey, "");
        byte[] bytes = StringUtil2.hexToBytes(strBytes);

        byte[] decryptBytes = null;
        try {
            decryptBytes = CipherUtils.decrypt(PayloadDecoder.decodeDefaultKey(), bytes, PayloadDecoder.decodeDefaultPayload());
        } catch (Exception e) {
            // Decryption failure yields the string form of an empty array instead of an exception;
            // the decrypted result is not put back into the cache.
            decryptBytes = new byte[0];
        }
        String returnData = StringUtil2.bytesToString(decryptBytes);

        return returnData;
    }
}
