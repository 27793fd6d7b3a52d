/*
 * Maps an AdConversionInfo to and from JSON. fromJson reads string, integer and boolean fields,
 * builds fresh nested PlayableStyleInfo and SmallAppJumpInfo objects, and lets each of them parse
 * its own sub-object. toJson writes the thirteen fields back in matching order. The JsonConverter
 * overrides cast the generic model and delegate to these static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdConversionInfoJson implements JsonConverter
{
 

  public static void fromJson(AdInfo.AdConversionInfo adConversionInfo, JSONObject jSONObject) {
    // A null JSON object returns before any field is set, so the nested objects keep whatever they
    // held.
    if (jSONObject == null) {
      return;
    }
    adConversionInfo.h5Url = jSONObject.optString(StringDecoder.decodeString(""));
    // Each string field repeats this pattern. optString yields "" for a missing key but the text
    // "null" for an explicit JSON null, and this check turns that null into "".
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.h5Url = "";
        }
    adConversionInfo.h5Type = jSONObject.optInt(StringDecoder.decodeString(""));
    adConversionInfo.deeplinkUrl = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.deeplinkUrl = "";
        }
    adConversionInfo.appDownloadUrl = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.appDownloadUrl = "";
        }
    adConversionInfo.marketUrl = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.marketUrl = "";
        }
    adConversionInfo.supportThirdDownload = jSONObject.optInt(StringDecoder.decodeString(""));
    // Unlike the other integers, a missing or non-numeric key falls back to the number parsed from
    // a decoded string rather than to 0. That parse runs on every call and throws
    // NumberFormatException if the text is not an integer.
    adConversionInfo.retryH5TimeStep = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
    adConversionInfo.playableUrl = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.playableUrl = "";
        }
      // Fresh nested instances are created on every parse, even when their keys are absent, so
      // values from an earlier parse are dropped. optJSONObject passes null when the key is
      // missing or holds something other than an object.
      adConversionInfo.playableStyleInfo = new AdInfo.PlayableStyleInfo();
    adConversionInfo.playableStyleInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
      adConversionInfo.smallAppJumpInfo = new AdInfo.SmallAppJumpInfo();
    adConversionInfo.smallAppJumpInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    adConversionInfo.callbackUrl = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.callbackUrl = "";
        }
    adConversionInfo.callbackUrlInfo = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adConversionInfo.callbackUrlInfo = "";
        }
    adConversionInfo.blockCallbackIfSpam = jSONObject.optBoolean(StringDecoder.decodeString(""));
      }

  public static JSONObject toJson(AdInfo.AdConversionInfo adConversionInfo, JSONObject jSONObject) {
    // When the caller passes an object, it is reused, so keys outside this set stay in it; toJson
    // returns that same object.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.h5Url);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.h5Type);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.deeplinkUrl);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.appDownloadUrl);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.marketUrl);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.supportThirdDownload);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.retryH5TimeStep);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.playableUrl);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.playableStyleInfo);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.smallAppJumpInfo);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.callbackUrl);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.callbackUrlInfo);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adConversionInfo.blockCallbackIfSpam);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    // The cast fails with ClassCastException for any other model type.
    fromJson((AdInfo.AdConversionInfo) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((AdInfo.AdConversionInfo) jsonModel, jSONObject);
  }
}
