/*
 * Network record that adds a network type, a duration and a byte count to the base statistics
 * JSON.
 */
package com.xiaomi.stats;

import app.text.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkStats extends BaseStats {

    public int networkType;
    /**
     * Fields left at -1 are written as -1 in the JSON, because toJson passes them through without
     * checking.
     */
    public long durationMs = -1L;
    public long dataBytes = -1L;

    @Override
    public final JSONObject toJson() {
        try {
            // A null base object means the base serialization failed, and null is returned without
            // adding the network keys.
            JSONObject jsonObject = super.toJson();
            if (jsonObject == null) {
                return null;
            }
            jsonObject.put(StringDecoder.decode(""), networkType);
            jsonObject.put(StringDecoder.decode(""), durationMs);
            jsonObject.put(StringDecoder.decode(""), dataBytes);
            return jsonObject;
        } catch (JSONException e) {
            Logger.log(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }

}
