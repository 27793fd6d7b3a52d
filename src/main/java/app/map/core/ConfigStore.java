/*
 * Builds AppSettings objects from a key given to the constructor or from a JSON object, and writes
 * one settings object back out as JSON text through EncryptedPrefs. The constructor fills config,
 * and persist later passes that same config to EncryptedPrefs.saveEncrypted together with the
 * serialized text. JSON field names and the remaining builder arguments all come from
 * StringDecoder. Parse and build failures are swallowed: fromJson returns null, and the
 * constructor leaves config null.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.mapcore.util.gi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * app/包名/key配置与JSON之间的转换及保存
 *
 */
public final class ConfigStore {
    /**
     * Stays null when the constructor's build throws; persist hands it to EncryptedPrefs either
     * way.
     */
    public AppSettings config = null;

    /**
     * str becomes the builder's first argument, and the other two arguments and the single
     * signature come from StringDecoder; if building throws the caught exception type, config
     * stays null.
     */
    public ConfigStore(String str) {
        try {
            String decodeString2 = StringDecoder.decodeString("");
            String decodeString3 = StringDecoder.decodeString("");
            AppSettings.Builder builder = new AppSettings.Builder(str, decodeString2, decodeString3);
            builder.setSignatures(new String[]{
                    StringDecoder.decodeString("")});
            this.config = builder.build();
        } catch (gi e) {
        }
    }

    /**
     * Returns null for null input and for any Throwable while reading. A JSON object without the
     * signature array also yields null, because optJSONArray returns null and the length call then
     * throws inside the try.
     */
    public static AppSettings fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            String optString = jSONObject.optString(StringDecoder.decodeString(""));
            String optString2 = jSONObject.optString(StringDecoder.decodeString(""));
            String optString3 = jSONObject.optString(StringDecoder.decodeString(""));
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decodeString(""));
            // Signatures keep the order they have in the JSON array.
            for (int i = 0; i < optJSONArray.length(); i++) {
                arrayList.add(optJSONArray.getString(i));
            }
            AppSettings.Builder builder = new AppSettings.Builder(optString, optString2, optString);
            // The third string read is set on the builder's extra field rather than passed to its
            // constructor.
            builder.extra = optString3;
            builder.setSignatures(arrayList.toArray(new String[0]));
            return builder.build();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Wraps info in a list and writes each entry as a JSON object with key, secret, package name
     * and a signature array, then saves the array's text, encrypted with config, under a name from
     * StringDecoder.
     */
    public final void persist(Context ctx, AppSettings info) {
        ArrayList<AppSettings> configs = new ArrayList<>();
        configs.add(info);
        JSONArray jSONArray;
        if (configs.size() == 0) {
            jSONArray = new JSONArray();
        } else {
            jSONArray = new JSONArray();
            for (AppSettings a : configs) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decodeString(""), a.getKey());
                    jSONObject.put(StringDecoder.decodeString(""), a.secret);
                    jSONObject.put(StringDecoder.decodeString(""), a.getPackageName());
                    JSONArray jSONArray2 = new JSONArray();
                    int i = 0;
                    // A null signature array gives an empty JSON array instead of an exception;
                    // getSignatures is read again on every pass.
                    while (a.getSignatures() != null && i < a.getSignatures().length) {
                        jSONArray2.put(a.getSignatures()[i]);
                        i++;
                    }
                    jSONObject.put(StringDecoder.decodeString(""), jSONArray2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jSONArray.put(jSONObject);
            }
        }

        String sb = jSONArray.toString();
        if (TextUtils.isEmpty(sb)) {
            return;
        }

        EncryptedPrefs.saveEncrypted(ctx, config, StringDecoder.decodeString(""), sb);
    }
}
