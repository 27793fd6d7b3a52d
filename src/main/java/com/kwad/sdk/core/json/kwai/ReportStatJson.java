/*
 * Reads and writes a ReportStat's timestamp, duration, count, errorCount and message through a
 * JSONObject. timestamp and duration use the long getters while the two counters use int, and
 * message follows the same empty-on-null rule as the other converters. The JsonConverter overrides
 * cast the model to ReportStat and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.report.ReportStat;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ReportStatJson implements JsonConverter {
    static public void parseJson(ReportStat reportStat, JSONObject json) {
        // Null input returns without touching any field.
        if (json == null) {
            return;
        }
        // optLong returns 0 for a missing key, so an absent timestamp or duration reads as 0
        // rather than failing.
        reportStat.timestamp = json.optLong(StringDecoder.decodeString(""));
        reportStat.duration = json.optLong(StringDecoder.decodeString(""));
        reportStat.count = json.optInt(StringDecoder.decodeString(""));
        reportStat.errorCount = json.optInt(StringDecoder.decodeString(""));
        // An explicit JSON null for message is replaced with empty string after the optString
        // read.
        reportStat.message = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportStat.message = "";
        }
    }

    static public JSONObject toJson(ReportStat reportStat, JSONObject json) {
        // A new object is created only when the caller passes none; either way the filled object
        // is returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.put(json, StringDecoder.decodeString(""), reportStat.timestamp);
        JsonUtils.put(json, StringDecoder.decodeString(""), reportStat.duration);
        JsonUtils.put(json, StringDecoder.decodeString(""), reportStat.count);
        JsonUtils.put(json, StringDecoder.decodeString(""), reportStat.errorCount);
        JsonUtils.put(json, StringDecoder.decodeString(""), reportStat.message);
        return json;
    }

    @Override
    public void parseJson(JsonModel jsonModel, JSONObject json) {
        // A model of another type makes this cast throw ClassCastException.
        parseJson((ReportStat) jsonModel, json);
    }

    @Override
    public JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((ReportStat) jsonModel, json);
    }
}
