/*
 * Converts a ReportEvent.ReportExtraInfo to and from a JSONObject, covering only its count and
 * total fields. The static methods do the work; the two JsonConverter overrides cast the generic
 * JsonModel and delegate, so a model of any other type throws ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ReportCountJson implements JsonConverter {
    static public void parseJson(ReportEvent.ReportExtraInfo fVar, JSONObject json) {
        // A null source returns at once, so count and total keep their prior values.
        if (json == null) {
            return;
        }
        // optInt gives 0 for an absent or non-numeric value and coerces numeric text, so "7"
        // becomes 7.
        fVar.count = json.optInt(StringDecoder.decodeString(""));
        fVar.total = json.optInt(StringDecoder.decodeString(""));
    }

    static public JSONObject toJson(ReportEvent.ReportExtraInfo fVar, JSONObject json) {
        if (json == null) {
            // A fresh object is made only when none is passed; otherwise both fields go into the
            // caller's object, which is returned.
            json = new JSONObject();
        }
        JsonUtils.put(json, StringDecoder.decodeString(""), fVar.count);
        JsonUtils.put(json, StringDecoder.decodeString(""), fVar.total);
        return json;
    }

    @Override
    public void parseJson(JsonModel jsonModel, JSONObject json) {
        parseJson((ReportEvent.ReportExtraInfo) jsonModel, json);
    }

    @Override
    public JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((ReportEvent.ReportExtraInfo) jsonModel, json);
    }
}
