/*
 * Copies a bid record between an AdBid and a JSONObject. fromJson fills the model's five fields
 * from the object, and toJson writes them back in the same order. The two JsonConverter overrides
 * cast a generic JsonModel and delegate to these static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.ad.adbit.AdBid;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdBidJson implements JsonConverter
{
 

  public static void fromJson(AdBid adBid, JSONObject jSONObject) {
    // A null source returns at once and leaves every field of the model as it was.
    if (jSONObject == null) {
      return;
    }
    adBid.creativeId = jSONObject.optLong(StringDecoder.decodeString(""));
    adBid.ecpm = jSONObject.optLong(StringDecoder.decodeString(""));
    adBid.bidEcpm = jSONObject.optInt(StringDecoder.decodeString(""));
    adBid.winNoticeUrl = jSONObject.optString(StringDecoder.decodeString(""));
    // optString turns an explicit JSON null into the text "null", so a null value is mapped to an
    // empty string here instead.
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adBid.winNoticeUrl = "";
        }
    adBid.materialId = jSONObject.optString(StringDecoder.decodeString(""));
    if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
      adBid.materialId = "";
        }
      }

  public static JSONObject toJson(AdBid adBid, JSONObject jSONObject) {
    // A new object is created only when none is passed in; otherwise the fields are added to the
    // caller's object, and that same object is returned.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBid.creativeId);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBid.ecpm);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBid.bidEcpm);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBid.winNoticeUrl);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBid.materialId);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    // Throws ClassCastException if the model is not an AdBid.
    fromJson((AdBid) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((AdBid) jsonModel, jSONObject);
  }
}
