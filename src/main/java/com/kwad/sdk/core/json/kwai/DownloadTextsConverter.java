/*
 * Converts the three download text labels of a matrix ad model to and from JSON. Parsing reads
 * each label with optString and maps an explicit JSON null to an empty string; serialising writes
 * the three labels back under their decoded keys in the same order. The interface overrides cast
 * JsonModel to AdMatrixInfo.DownloadTexts and delegate to the static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class DownloadTextsConverter implements JsonConverter {
    public static void parseDownloadTexts(AdMatrixInfo.DownloadTexts downloadTexts, JSONObject jSONObject) {
        // Nothing is changed when the object is null, so the model keeps any earlier labels.
        if (jSONObject == null) {
            return;
        }
        downloadTexts.adActionDescription = jSONObject.optString(StringDecoder.decode(""));
        // After this check a JSON null and a missing key both leave the field as "", never null,
        // which callers can rely on when showing the label.
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadTexts.adActionDescription = "";
        }
        downloadTexts.installAppLabel = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadTexts.installAppLabel = "";
        }
        downloadTexts.openAppLabel = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadTexts.openAppLabel = "";
        }
    }

    public static JSONObject toDownloadTextsJson(AdMatrixInfo.DownloadTexts downloadTexts, JSONObject jSONObject) {
        String string;
        String string2;
        String string3;
        if (jSONObject == null) {
            // Without a target object a new one is created; otherwise the labels are merged into
            // the caller's object, which is returned.
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, downloadTexts.adActionDescription);
        string2 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string2, downloadTexts.installAppLabel);
        string3 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string3, downloadTexts.openAppLabel);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other type fails the cast with ClassCastException.
        parseDownloadTexts((AdMatrixInfo.DownloadTexts) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toDownloadTextsJson((AdMatrixInfo.DownloadTexts) jsonModel, jSONObject);
    }
}
