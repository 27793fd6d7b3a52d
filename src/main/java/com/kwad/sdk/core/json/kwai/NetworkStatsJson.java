/*
 * Converts NetworkStats to and from a JSONObject: a set of request timing points, durations, byte
 * counts, codes and two strings. readFields fills twenty-seven fields with optLong, optInt or
 * optString, and writeFields puts the same twenty-seven fields, in the same order, through
 * JsonUtils.putValue. parseJson and toJson cast the JsonModel and delegate to these statics.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.network.NetworkStats;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class NetworkStatsJson implements JsonConverter {
    /**
     * A null object returns early. Otherwise every field is assigned, and an absent key gives 0 or
     * an empty string, so values already in the model are not kept.
     */
    public static void readFields(NetworkStats networkstats, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // Times are read with optLong, so a value of 3000000000, above Integer.MAX_VALUE, is kept
        // whole.
        networkstats.requestStartTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.requestEndTime = jsonobject.optLong(StringDecoder.decodeString(""));
        // totalDuration is read as stored and is not derived from the start and end times, so the
        // JSON must carry it.
        networkstats.totalDuration = jsonobject.optLong(StringDecoder.decodeString(""));
        // retryCount uses optInt, so a count written as 2.0 reads back as 2.
        networkstats.retryCount = jsonobject.optInt(StringDecoder.decodeString(""));
        networkstats.dnsStartTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.dnsEndTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.connectStartTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.connectEndTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.tlsStartTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.tlsEndTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.sendStartTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.sendEndTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.responseStartTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.responseEndTime = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.waitDuration = jsonobject.optLong(StringDecoder.decodeString(""));
        // Byte counts are longs like the times, so transfers past the int range keep their size.
        networkstats.bytesSent = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.bytesReceived = jsonobject.optLong(StringDecoder.decodeString(""));
        // httpCode reads as 0 when absent, so a stored 0 cannot be told apart from a missing code.
        networkstats.httpCode = jsonobject.optInt(StringDecoder.decodeString(""));
        networkstats.host = jsonobject.optString(StringDecoder.decodeString(""));
        // An explicit null host becomes an empty string, matching the absent-key result.
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            networkstats.host = "";
        }
        networkstats.connectionType = jsonobject.optInt(StringDecoder.decodeString(""));
        networkstats.protocol = jsonobject.optInt(StringDecoder.decodeString(""));
        // contentLength is a long, so a length of 3000000000 bytes fits.
        networkstats.contentLength = jsonobject.optLong(StringDecoder.decodeString(""));
        networkstats.errorMessage = jsonobject.optString(StringDecoder.decodeString(""));
        // errorMessage gets the same null-to-empty mapping as host.
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            networkstats.errorMessage = "";
        }
        networkstats.errorCode = jsonobject.optInt(StringDecoder.decodeString(""));
        // cacheHit and proxyUsed are ints, not booleans, so any numeric value passes through as it
        // is, and an absent key reads as 0.
        networkstats.cacheHit = jsonobject.optInt(StringDecoder.decodeString(""));
        networkstats.proxyUsed = jsonobject.optInt(StringDecoder.decodeString(""));
        networkstats.resultCode = jsonobject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes into the given object, keeping its other entries, or into a new one when it is null,
     * and returns that object.
     */
    public static JSONObject writeFields(NetworkStats networkstats, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Keys are written in the same order as they are read, so each write line lines up with
        // its read line by position.
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.requestStartTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.requestEndTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.totalDuration);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.retryCount);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.dnsStartTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.dnsEndTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.connectStartTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.connectEndTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.tlsStartTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.tlsEndTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.sendStartTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.sendEndTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.responseStartTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.responseEndTime);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.waitDuration);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.bytesSent);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.bytesReceived);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.httpCode);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.host);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.connectionType);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.protocol);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.contentLength);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.errorMessage);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.errorCode);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.cacheHit);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.proxyUsed);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), networkstats.resultCode);
        return jsonobject;
    }

    /**
     * Throws ClassCastException if the model is not a NetworkStats.
     */
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((NetworkStats) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((NetworkStats) jsonmodel, jsonobject);
    }
}
