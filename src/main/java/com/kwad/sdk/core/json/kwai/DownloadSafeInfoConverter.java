/*
 * Converts the download safety settings model to and from JSON. Parsing reads six strings, four
 * booleans and a nested compliance object, and turns explicit JSON nulls in the string entries
 * into empty strings. Serialising writes the same eleven fields back in the same order through
 * JsonUtils.putValue. parseJson and toJson cast the generic JsonModel to AdInfo.DownloadSafeInfo
 * and delegate, so any other model type throws ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class DownloadSafeInfoConverter implements JsonConverter {
    public static void parseDownloadSafeInfo(AdInfo.DownloadSafeInfo downloadSafeInfo, JSONObject jSONObject) {
        // A null object leaves every field untouched; otherwise every field below is assigned, and
        // absent keys fall back to the opt defaults rather than keeping earlier values.
        if (jSONObject == null) {
            return;
        }
        downloadSafeInfo.permissionInfo = jSONObject.optString(StringDecoder.decode(""));
        // An explicit JSON null is forced to "" here whatever text optString produced for it,
        // while a missing key already yields "" from optString, so these string fields never end
        // up null.
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadSafeInfo.permissionInfo = "";
        }
        downloadSafeInfo.appPrivacyUrl = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadSafeInfo.appPrivacyUrl = "";
        }
        downloadSafeInfo.appPermissionInfoUrl = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadSafeInfo.appPermissionInfoUrl = "";
        }
        // optBoolean without a fallback gives false for a missing key or a value that cannot be
        // read as a boolean.
        downloadSafeInfo.secWindowPopNoWifiSwitch = jSONObject.optBoolean(StringDecoder.decode(""));
        downloadSafeInfo.secWindowPopSwitch = jSONObject.optBoolean(StringDecoder.decode(""));
        // The fallback is built with new Boolean(String), which is true only when the decoded text
        // equals "true" ignoring case, so this default can differ from the plain false used for
        // the two switches above.
        downloadSafeInfo.downloadPauseEnable = jSONObject.optBoolean(StringDecoder.decode(""), new Boolean(StringDecoder.decode("")).booleanValue());
        downloadSafeInfo.windowPopUrl = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadSafeInfo.windowPopUrl = "";
        }
        downloadSafeInfo.webPageTipbarSwitch = jSONObject.optBoolean(StringDecoder.decode(""), new Boolean(StringDecoder.decode("")).booleanValue());
        downloadSafeInfo.webPageTipbarText = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadSafeInfo.webPageTipbarText = "";
        }
        downloadSafeInfo.autoDownloadUrl = jSONObject.optString(StringDecoder.decode(""));
        if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            downloadSafeInfo.autoDownloadUrl = "";
        }
        // A fresh ComplianceInfo replaces any earlier one on every parse; optJSONObject hands its
        // parseJson null when the entry is missing or not an object, and handling that case is
        // left to that method.
        downloadSafeInfo.complianceInfo = new AdInfo.ComplianceInfo();
        downloadSafeInfo.complianceInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("")));
    }

    public static JSONObject toDownloadSafeInfoJson(AdInfo.DownloadSafeInfo downloadSafeInfo, JSONObject jSONObject) {
        String string;
        String string2;
        String string3;
        String string4;
        String string5;
        String string6;
        String string7;
        String string8;
        String string9;
        String string10;
        String string11;
        // When the caller passes an object the fields are added to it and that same instance is
        // returned, so existing entries survive unless a key collides.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        string = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string, downloadSafeInfo.permissionInfo);
        string2 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string2, downloadSafeInfo.appPrivacyUrl);
        string3 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string3, downloadSafeInfo.appPermissionInfoUrl);
        string4 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string4, downloadSafeInfo.secWindowPopNoWifiSwitch);
        string5 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string5, downloadSafeInfo.secWindowPopSwitch);
        string6 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string6, downloadSafeInfo.downloadPauseEnable);
        string7 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string7, downloadSafeInfo.windowPopUrl);
        string8 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string8, downloadSafeInfo.webPageTipbarSwitch);
        string9 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string9, downloadSafeInfo.webPageTipbarText);
        string10 = StringDecoder.decode("");
        JsonUtils.putValue(jSONObject, string10, downloadSafeInfo.autoDownloadUrl);
        string11 = StringDecoder.decode("");
        // The nested compliance model is handed over as an object, and how it is rendered is
        // decided inside JsonUtils.putValue.
        JsonUtils.putValue(jSONObject, string11, downloadSafeInfo.complianceInfo);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseDownloadSafeInfo((AdInfo.DownloadSafeInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toDownloadSafeInfoJson((AdInfo.DownloadSafeInfo) jsonModel, jSONObject);
    }
}
