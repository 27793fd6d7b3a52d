/*
 * Common fields for a statistics record and their conversion to JSON. The constructor fills in the
 * OS version and device info. The category, code, message, package name and app version are public
 * fields that the caller assigns. Subclasses override toJson by calling this version first and
 * adding their own keys. toJsonString then goes through that override.
 */
package com.xiaomi.stats;

import android.os.Build;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.DeviceUtils;

import app.text.StringDecoder;

import app.util.LogMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStats {
    public int category;
    public int code;
    public String message;
    public String deviceInfo;
    public String osVersion;
    public String packageName;
    public String appVersion;

    public BaseStats() {
        StringBuilder builder = new StringBuilder();
        // osVersion is built in one StringBuilder from Build.VERSION.RELEASE, whatever
        // appendString adds, and then Build.VERSION.INCREMENTAL.
        LogMessages.appendString(builder, Build.VERSION.RELEASE, "");
        this.osVersion = builder.append(Build.VERSION.INCREMENTAL).toString();
        this.deviceInfo = DeviceUtils.getDeviceInfo();
    }

    /**
     * convert the object to {@link JSONObject} instance.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // If any put throws JSONException, the whole object is dropped and null is returned.
        // Separately, org.json removes a key whose value is null, so unset string fields such as
        // packageName are simply missing from the output.
        try {
            jsonObject.put(StringDecoder.decode(""), this.category);
            jsonObject.put(StringDecoder.decode(""), this.code);
            jsonObject.put(StringDecoder.decode(""), this.message);
            jsonObject.put(StringDecoder.decode(""), this.osVersion);
            jsonObject.put(StringDecoder.decode(""), this.deviceInfo);
            jsonObject.put(StringDecoder.decode(""), this.packageName);
            jsonObject.put(StringDecoder.decode(""), this.appVersion);
            return jsonObject;
        } catch (JSONException e) {
            Logger.log(e);
            return null;
        }
    }

    /**
     * convert the object to JSON string.
     */
    public String toJsonString() {
        final JSONObject jsonObject = toJson();
        // A null JSON object becomes an empty string, so callers never get null from this method.
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

}
