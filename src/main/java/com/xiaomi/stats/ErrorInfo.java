/*
 * Error record that adds the throwable's name, an occurrence count, a timestamp and a description
 * to the base statistics JSON.
 */
package com.xiaomi.stats;

import app.text.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorInfo extends BaseStats {

    public String throwableName;
    public int count;
    public long timestamp;
    public String description;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            // A null from the base means serialization already failed, so that null is passed on
            // unchanged.
            if (jsonObject == null) {
                return null;
            }
            jsonObject.put(StringDecoder.decode(""), throwableName);
            jsonObject.put(StringDecoder.decode(""), count);
            jsonObject.put(StringDecoder.decode(""), timestamp);
            // A null description is written as an empty string, so this key is always present. A
            // null throwableName, by contrast, drops its key.
            jsonObject.put(StringDecoder.decode(""), description == null ? "" : description);
            return jsonObject;
        } catch (JSONException e) {
            Logger.log(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        // The base method calls toJson on this object, so the error fields above are included in
        // the string.
        return super.toJsonString();
    }

}
