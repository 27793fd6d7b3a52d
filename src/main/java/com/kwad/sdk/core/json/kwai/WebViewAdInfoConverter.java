/*
 * Converts a DeviceInfo of 30 fields to and from a JSONObject, each field under its own key from
 * StringDecoder.decodeString. Of these fields, 21 are read with optString and 9 with optInt.
 * parseJson and toJson visit the fields in the same order, so a field added to one method needs a
 * matching line in the other. The JsonModel overloads cast the model and forward to the typed
 * static methods, which is how the generic JsonConverter interface reaches this mapping.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler.DeviceInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewAdInfoConverter implements JsonConverter {
    public static void parseJson(DeviceInfo deviceInfo, JSONObject jSONObject) {
        // With a null source nothing is read, and the DeviceInfo keeps all its earlier values.
        if (jSONObject == null) return;
        // For every text field, a missing key yields "" from optString. A non-string value is
        // turned into its text, so a number 5 becomes "5".
        deviceInfo.sdkVersion = jSONObject.optString(StringDecoder.decodeString(""));
        // Each string read is followed by this second lookup, which turns an explicit JSON null
        // into "" however optString would render it; the same pair repeats for every text field
        // below.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.sdkVersion = "";
        // Numeric fields read with optInt fall back to 0 when the key is missing or the value
        // cannot be parsed, and numeric strings such as "42" become 42.
        deviceInfo.sdkVersionCode = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.sdkPackageName = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.sdkPackageName = "";
        deviceInfo.appVersion = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.appVersion = "";
        deviceInfo.appVersionCode = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.platform = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.deviceId = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.deviceId = "";
        deviceInfo.appId = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.appId = "";
        deviceInfo.appChannel = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.appChannel = "";
        deviceInfo.userId = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.userId = "";
        deviceInfo.locale = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.locale = "";
        deviceInfo.extraInfo = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.extraInfo = "";
        // screenWidth is read as text while screenHeight further down is read with optInt, so a
        // numeric width arrives as a string and a width given as the text "1080" is kept as
        // "1080".
        deviceInfo.screenWidth = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.screenWidth = "";
        deviceInfo.manufacturer = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.manufacturer = "";
        deviceInfo.model = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.model = "";
        deviceInfo.osVersion = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.osVersion = "";
        deviceInfo.clientType = jSONObject.optInt(StringDecoder.decodeString(""));
        // memorySize is text and storageSize on the next line is an int, so the two sizes follow
        // different conversion and default rules: "" against 0.
        deviceInfo.memorySize = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.memorySize = "";
        deviceInfo.storageSize = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.cpuInfo = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.cpuInfo = "";
        deviceInfo.batteryInfo = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.batteryInfo = "";
        deviceInfo.language = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.language = "";
        // screenHeight and screenDensity default to 0 when absent, so a 0 cannot be told apart
        // from a missing value after parsing.
        deviceInfo.screenHeight = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.screenDensity = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.networkOperator = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.networkOperator = "";
        deviceInfo.wifiSsid = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.wifiSsid = "";
        deviceInfo.macAddress = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.macAddress = "";
        deviceInfo.simOperator = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            deviceInfo.simOperator = "";
        // The last two ints, statusBarHeight and navBarHeight, follow the same optInt rules,
        // giving 0 when absent.
        deviceInfo.statusBarHeight = jSONObject.optInt(StringDecoder.decodeString(""));
        deviceInfo.navBarHeight = jSONObject.optInt(StringDecoder.decodeString(""));
    }

    public static JSONObject toJson(DeviceInfo deviceInfo, JSONObject jSONObject) {
        // When the caller passes an object, the fields are written into it and the same instance
        // comes back; otherwise a new JSONObject is built.
        if (jSONObject == null) jSONObject = new JSONObject();
        // JsonUtils.putValue is called once for each of the 30 fields in parse order, keeping a
        // round trip through parseJson aligned.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.sdkVersion);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.sdkVersionCode);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.sdkPackageName);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.appVersion);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.appVersionCode);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.platform);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.deviceId);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.appId);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.appChannel);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.userId);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.locale);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.extraInfo);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.screenWidth);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.manufacturer);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.model);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.osVersion);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.clientType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.memorySize);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.storageSize);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.cpuInfo);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.batteryInfo);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.language);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.screenHeight);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.screenDensity);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.networkOperator);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.wifiSsid);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.macAddress);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.simOperator);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.statusBarHeight);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), deviceInfo.navBarHeight);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        // A model that is not a DeviceInfo raises ClassCastException here.
        parseJson((DeviceInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return toJson((DeviceInfo) model, jSONObject);
    }
}
