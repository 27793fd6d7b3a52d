/*
 * Moves one interstitial monitoring record between an InterstitialMonitorInfo and a JSONObject:
 * load, render and download timings and sizes, error details, the creative id and video data.
 * readFromJson and writeToJson do the work. parseJson and toJson only cast the model and call
 * them, so a model of any other type throws ClassCastException.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.ad.interstitial.monitor.InterstitialMonitorInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class InterstitialMonitorInfoConverter
  implements JsonConverter
{
  /**
   * A null json returns at once and leaves every field as it was, which is also the only case
   * where a null info does not fail. Otherwise every field is overwritten, including those whose
   * keys are missing.
   */
  public static void readFromJson(InterstitialMonitorInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // Missing numeric keys fall back to the org.json defaults: ratioCount becomes NaN from
    // optDouble, and the int and long fields become 0, so a stored 0 cannot be told apart from an
    // absent value.
    info.ratioCount = json.optDouble(StringDecoder.decodeString(""));
    info.status = json.optInt(StringDecoder.decodeString(""));
    info.type = json.optInt(StringDecoder.decodeString(""));
    info.loadDataTime = json.optLong(StringDecoder.decodeString(""));
    info.renderDuration = json.optLong(StringDecoder.decodeString(""));
    info.renderType = json.optInt(StringDecoder.decodeString(""));
    info.materialType = json.optInt(StringDecoder.decodeString(""));
    info.downloadDuration = json.optLong(StringDecoder.decodeString(""));
    info.downloadType = json.optInt(StringDecoder.decodeString(""));
    info.downloadSize = json.optLong(StringDecoder.decodeString(""));
    info.errorCode = json.optInt(StringDecoder.decodeString(""));
    info.errorMsg = json.optString(StringDecoder.decodeString(""));
    // Both string fields follow the same null rule: a JSON null for errorMsg or videoUrl is stored
    // as the empty string rather than whatever optString produces for it.
    if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      info.errorMsg = "";
    }
    info.creativeId = json.optLong(StringDecoder.decodeString(""));
    info.videoUrl = json.optString(StringDecoder.decodeString(""));
    if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      info.videoUrl = "";
    }
    info.videoDuration = json.optLong(StringDecoder.decodeString(""));
  }
  
  /**
   * Writes into the caller's object when one is given and returns that same object; otherwise it
   * writes into a new one. Fields go out in the same order readFromJson reads them.
   */
  public static JSONObject writeToJson(InterstitialMonitorInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.ratioCount);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.status);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.type);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.loadDataTime);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.renderDuration);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.renderType);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.materialType);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.downloadDuration);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.downloadType);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.downloadSize);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.errorCode);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.errorMsg);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.creativeId);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.videoUrl);
    JsonUtils.putValue(result, StringDecoder.decodeString(""), info.videoDuration);
    return result;
  }

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFromJson((InterstitialMonitorInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((InterstitialMonitorInfo) model, json);
  }
}
