/*
 * Converts AdInfo.AdStyleConfInfo to and from a JSONObject in the same way as the splash parser.
 * The JsonConverter methods cast the model and delegate to two static helpers that read or write
 * five fields.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdStyleConfInfoJsonParser
implements JsonConverter {
public static void parseStyleConfInfo(AdInfo.AdStyleConfInfo adStyleConfInfo, JSONObject object) {
// A null source leaves every field unchanged.
if (object == null) {
return;
}
// The int fields fall back to values parsed from decoded strings when the key is missing or not
// numeric.
adStyleConfInfo.fullScreenSkipShowTime = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
adStyleConfInfo.rewardSkipConfirmSwitch = object.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")));
// A missing key gives 0 for the two long fields.
adStyleConfInfo.closeDelaySeconds = object.optLong(StringDecoder.decodeString(""));
adStyleConfInfo.playableCloseSeconds = object.optLong(StringDecoder.decodeString(""));
// new Boolean(String) yields true only when the text equals "true" ignoring case, so any other
// decoded text makes the fallback false.
adStyleConfInfo.rewardReflowSwitch = object.optBoolean(StringDecoder.decodeString(""), new Boolean(StringDecoder.decodeString("")));
}

public static JSONObject toStyleConfInfoJson(AdInfo.AdStyleConfInfo adStyleConfInfo, JSONObject object) {
// Writes into the given object when one is passed, otherwise into a new one, and returns it.
if (object == null) {
object = new JSONObject();
}
JsonUtils.putValue(object, StringDecoder.decodeString(""), adStyleConfInfo.fullScreenSkipShowTime);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adStyleConfInfo.rewardSkipConfirmSwitch);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adStyleConfInfo.closeDelaySeconds);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adStyleConfInfo.playableCloseSeconds);
JsonUtils.putValue(object, StringDecoder.decodeString(""), adStyleConfInfo.rewardReflowSwitch);
return object;
}

@Override
public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
AdStyleConfInfoJsonParser.parseStyleConfInfo((AdInfo.AdStyleConfInfo)jsonModel, jSONObject);
}

@Override
public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
return AdStyleConfInfoJsonParser.toStyleConfInfoJson((AdInfo.AdStyleConfInfo)jsonModel, jSONObject);
}
}
