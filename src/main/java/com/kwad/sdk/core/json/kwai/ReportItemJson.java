/*
 * Converts a ReportItemInfo, the type ReportDetail holds as itemInfo, to and from a JSONObject
 * with two string fields and one int. The static methods do the work and the JsonConverter
 * overrides cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.report.ReportData.ReportItemInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ReportItemJson implements JsonConverter {
    static public void parseJson(ReportItemInfo bVar, JSONObject json) {
        // A null source leaves text, desc and type as they were.
        if (json == null) {
            return;
        }
        // For text and desc, an explicit JSON null under the checked key resets the field to empty
        // string after optString has read it.
        bVar.text = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            bVar.text = "";
        }
        bVar.desc = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            bVar.desc = "";
        }
        // type becomes 0 when its key is absent or not numeric.
        bVar.type = json.optInt(StringDecoder.decodeString(""));
    }

    static public JSONObject toJson(ReportItemInfo bVar, JSONObject json) {
        if (json == null) {
            // A new object is made only when none is passed; the same object is returned.
            json = new JSONObject();
        }
        JsonUtils.put(json, StringDecoder.decodeString(""), bVar.text);
        JsonUtils.put(json, StringDecoder.decodeString(""), bVar.desc);
        JsonUtils.put(json, StringDecoder.decodeString(""), bVar.type);
        return json;
    }

    @Override
    public void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException for a model that is not a ReportItemInfo.
        parseJson((ReportItemInfo) jsonModel, json);
    }

    @Override
    public JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((ReportItemInfo) jsonModel, json);
    }
}
