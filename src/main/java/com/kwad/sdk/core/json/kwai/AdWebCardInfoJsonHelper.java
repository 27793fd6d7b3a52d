/*
 * Maps an AdWebCardInfo's fields between the object and a JSONObject: two long type values, a card
 * URL and a data string, a play count and two long timings. fillFromJson reads with the opt*
 * getters, so absent keys fall back to 0 or an empty string. toJson writes the same seven fields
 * back through JsonUtils.put, and the interface overrides only cast and forward.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

// Reads and writes the fields of an AdStyleInfo.PlayEndInfo.AdWebCardInfo from and to JSON.
public final class AdWebCardInfoJsonHelper
  implements JsonConverter
{
  /**
   * Returns at once on a null object and keeps the previous values. Otherwise all seven fields are
   * overwritten, so a partial JSON resets each missing field to its default.
   */
  public static void fillFromJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo paramAdWebCardInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
      return;
    // optLong also accepts numeric strings and doubles, truncating the fraction, so 3.9 becomes 3.
    // A value that cannot be read as a number becomes 0.
    paramAdWebCardInfo.typeLandscape = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdWebCardInfo.typePortrait = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdWebCardInfo.cardUrl = paramJSONObject.optString(StringDecoder.decodeString(""));
    // an explicit JSON null is stored as an empty string
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdWebCardInfo.cardUrl = "";
    paramAdWebCardInfo.cardData = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdWebCardInfo.cardData = "";
    paramAdWebCardInfo.cardShowPlayCount = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdWebCardInfo.cardShowTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdWebCardInfo.cardDelayTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
  }

  /**
   * Reuses the caller's object when one is given, so keys already in it that are not written here
   * stay. The same reference is returned.
   */
  public static JSONObject toJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo paramAdWebCardInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null)
      localJSONObject = new JSONObject();
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.typeLandscape);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.typePortrait);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.cardUrl);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.cardData);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.cardShowPlayCount);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.cardShowTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdWebCardInfo.cardDelayTime);
    return localJSONObject;
  }

  /**
   * The cast requires an AdWebCardInfo and throws ClassCastException for any other model.
   */
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    fillFromJson((AdStyleInfo.PlayEndInfo.AdWebCardInfo)paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return toJson((AdStyleInfo.PlayEndInfo.AdWebCardInfo)paramJsonModel, paramJSONObject);
  }
}
