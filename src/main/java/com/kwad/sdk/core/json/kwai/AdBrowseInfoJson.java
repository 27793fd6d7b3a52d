/*
 * Reads and writes the two integer settings of an AdBrowseInfo. The JsonConverter entry points
 * cast a JsonModel and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdBrowseInfoJson implements JsonConverter
{
 

  public static void fromJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // A missing or non-numeric key gives 0 through optInt and overwrites any earlier value. A null
    // object returns earlier, before either field is touched.
    adBrowseInfo.enableAdBrowse = jSONObject.optInt(StringDecoder.decodeString(""));
    adBrowseInfo.adBrowseDuration = jSONObject.optInt(StringDecoder.decodeString(""));
      }

  public static JSONObject toJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBrowseInfo.enableAdBrowse);
    JsonUtils.put(jSONObject, StringDecoder.decodeString(""), adBrowseInfo.adBrowseDuration);
    return jSONObject;
  }

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    // A model of another type makes this cast throw ClassCastException.
    fromJson((AdStyleInfo.AdBrowseInfo) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((AdStyleInfo.AdBrowseInfo) jsonModel, jSONObject);
  }
}
