/*
 * Loads a cached-URL configuration from a brand-specific app asset and keeps it in a static field
 * for the rest of the process. Once that field is set, later calls return it without reading the
 * asset again. A missing or empty asset returns null and leaves the field unset, so the next call
 * tries again.
 */
package com.huawei.hms.framework.network.grs.request.config;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.helper.AssetReader;
import com.huawei.hms.framework.network.grs.request.info.CachedConfig;

import app.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CachedConfigLoader {
    public static final String TAG = StringDecoder.decode("");

    public static CachedConfig cachedConfig;

    /**
     * Synchronized so that two threads cannot parse the asset at once and both assign the field.
     */
    public static synchronized CachedConfig loadCachedConfig(Context context) {
        if (null != cachedConfig) {
            return cachedConfig;
        }
        // The asset name is the brand string followed by a fixed suffix.
        String assertName = GrsApp.getInstance().getBrand(StringDecoder.decode("")) + StringDecoder.decode("");
        String assertContent = AssetReader.readAsset(assertName, context);
        if (TextUtils.isEmpty(assertContent)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(assertContent);
            JSONObject cachedUrls = jsonObj.getJSONObject(StringDecoder.decode(""));
            JSONArray keyArray = cachedUrls.getJSONArray(StringDecoder.decode(""));
            ArrayList<String> keyList = null;
            // An empty array leaves keyList null, so setUrls receives null rather than an empty
            // list.
            if (keyArray != null && keyArray.length() > 0) {
                keyList = new ArrayList<>();
                for (int i = 0; i < keyArray.length(); i++) {
                    keyList.add(keyArray.get(i).toString());
                }
            }
            // The field is assigned before the remaining fields are read, so if a later read
            // throws, the partly filled object stays cached and is returned now and on later
            // calls.
            cachedConfig = new CachedConfig();
            cachedConfig.setUrls(keyList);
            String timestamp = cachedUrls.getString(StringDecoder.decode(""));
            cachedConfig.setTimestamp(timestamp);
            String version = cachedUrls.getString(StringDecoder.decode(""));
            cachedConfig.setVersion(version);
            // getInt throws JSONException for a missing or non-numeric value; the catch below
            // handles it.
            int maxAge = cachedUrls.getInt(StringDecoder.decode(""));
            cachedConfig.setMaxAge(maxAge);
        } catch (JSONException e) {
            // A failure before the object is created leaves the result null; the exception message
            // is anonymized before it is logged.
            Logger.w(TAG, StringDecoder.decode(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return cachedConfig;
    }
}
