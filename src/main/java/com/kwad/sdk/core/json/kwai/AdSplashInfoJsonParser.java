/*
 * Converts AdInfo.AdSplashInfo to and from a JSONObject, field by field. The JsonConverter methods
 * parseJson and toJson cast the generic model and delegate to the two static methods, which can
 * also be called directly. Parsing fills each field from its key, using either the library default
 * or an explicit fallback. Writing adds each field to a given or new object.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdSplashInfoJsonParser
implements JsonConverter {
public static void parseSplashInfo(AdInfo.AdSplashInfo adSplashInfo, JSONObject object) {
// A null source leaves every field as it was.
if (object == null) {
return;
}
// A missing or non-numeric key takes the fallback parsed from the decoded string; fields read with
// one-argument optInt get 0 instead.
adSplashInfo.logoPosition = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
adSplashInfo.mute = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
adSplashInfo.skipType = object.optInt(StringDecoder.decodeString(""));
adSplashInfo.skipTips = object.optString(StringDecoder.decodeString(""));
// optString turns a JSON null into the text "null", so this check stores an empty string instead;
// a missing key already yields an empty string.
if (object.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
adSplashInfo.skipTips = "";
}
adSplashInfo.speakerMuteIconUrl = object.optString(StringDecoder.decodeString(""));
if (object.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
adSplashInfo.speakerMuteIconUrl = "";
}
adSplashInfo.speakerIconUrl = object.optString(StringDecoder.decodeString(""));
if (object.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
adSplashInfo.speakerIconUrl = "";
}
adSplashInfo.imageDisplaySecond = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
adSplashInfo.videoDisplaySecond = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
adSplashInfo.countdownShow = object.optInt(StringDecoder.decodeString(""));
adSplashInfo.fullScreenClickSwitch = object.optInt(StringDecoder.decodeString(""));
adSplashInfo.splashShowClickButtonSwitch = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
adSplashInfo.skipSecond = object.optInt(StringDecoder.decodeString(""));
}

public static JSONObject toSplashInfoJson(AdInfo.AdSplashInfo adSplashInfo, JSONObject object) {
// When a target object is passed, fields are written into it and that same object is returned, so
// callers can merge into existing JSON.
if (object == null) {
object = new JSONObject();
}
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.logoPosition);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.mute);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.skipType);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.skipTips);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.speakerMuteIconUrl);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.speakerIconUrl);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.imageDisplaySecond);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.videoDisplaySecond);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.countdownShow);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.fullScreenClickSwitch);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.splashShowClickButtonSwitch);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adSplashInfo.skipSecond);
return object;
}

@Override
public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
// The cast throws ClassCastException for any other model type.
AdSplashInfoJsonParser.parseSplashInfo((AdInfo.AdSplashInfo)jsonModel, jSONObject);
}

@Override
public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
return AdSplashInfoJsonParser.toSplashInfoJson((AdInfo.AdSplashInfo)jsonModel, jSONObject);
}
}
