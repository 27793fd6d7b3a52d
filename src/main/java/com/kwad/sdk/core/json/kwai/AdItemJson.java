/*
 * Converts a ReportInfo model to and from a JSONObject. readFields copies six string fields, two
 * ints and a boolean out of the object, and writeFields puts the same nine fields back, each under
 * a key built by StringDecoder.decodeString. The instance methods parseJson and toJson satisfy
 * JsonConverter by casting the generic JsonModel and delegating to this static pair, so callers
 * can use either the interface or the statics.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.report.kwai.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class AdItemJson implements JsonConverter {
    /**
     * A null object returns at once and leaves the model untouched. Otherwise every field is
     * overwritten, so an absent key resets that field to its opt default: empty string, 0 or
     * false.
     */
    public static void readFields(ReportInfo reportinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        reportinfo.adId = jsonobject.optString(StringDecoder.decodeString(""));
        // An explicit JSON null is forced to an empty string, the same value optString gives for
        // an absent key. Each string field below repeats this check.
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportinfo.adId = "";
        }
        reportinfo.pageUrl = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportinfo.pageUrl = "";
        }
        reportinfo.actionUrl = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportinfo.actionUrl = "";
        }
        reportinfo.sessionId = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportinfo.sessionId = "";
        }
        reportinfo.deviceKey = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportinfo.deviceKey = "";
        }
        reportinfo.extraData = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            reportinfo.extraData = "";
        }
        // optInt coerces numbers and numeric text, so a stored 3.9 or "3" both give 3, and any
        // other value gives 0.
        reportinfo.eventType = jsonobject.optInt(StringDecoder.decodeString(""));
        reportinfo.sourceType = jsonobject.optInt(StringDecoder.decodeString(""));
        reportinfo.reported = jsonobject.optBoolean(StringDecoder.decodeString(""));
    }

    /**
     * Writes into the caller's object when one is given, so its other entries stay, or into a new
     * one when it is null. The object that was filled is returned.
     */
    public static JSONObject writeFields(ReportInfo reportinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.adId);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.pageUrl);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.actionUrl);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.sessionId);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.deviceKey);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.extraData);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.eventType);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.sourceType);
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), reportinfo.reported);
        return jsonobject;
    }

    /**
     * The cast throws ClassCastException if the model is not a ReportInfo. toJson uses the same
     * cast.
     */
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((ReportInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((ReportInfo) jsonmodel, jsonobject);
    }
}
