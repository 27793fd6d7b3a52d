/*
 * Moves an AdvertiserInfo's id, seven string fields, a followed flag and a fan count between the
 * object and JSON, with each key produced by StringDecoder.decodeString. fillFromJson pairs every
 * string read with a check that turns an explicit JSON null into an empty string, so after a
 * non-null fill none of those seven strings is null. toJson writes the ten fields in the same
 * order, and the interface methods cast and forward.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

// Reads and writes the fields of an AdInfo.AdvertiserInfo from and to JSON.
public final class AdvertiserInfoJsonHelper
  implements JsonConverter
{
  /**
   * The info must be non-null. A null JSON object returns before any field changes. Fields missing
   * from the JSON are still overwritten, with 0, false or an empty string.
   */
  public static void fillFromJson(AdInfo.AdvertiserInfo paramAdvertiserInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
      return;
    // userId is read as a long, but fansCount below uses optInt and so is limited to the int
    // range.
    paramAdvertiserInfo.userId = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdvertiserInfo.userName = paramJSONObject.optString(StringDecoder.decodeString(""));
    // an explicit JSON null is stored as an empty string
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.userName = "";
    paramAdvertiserInfo.rawUserName = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.rawUserName = "";
    paramAdvertiserInfo.userGender = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.userGender = "";
    paramAdvertiserInfo.portraitUrl = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.portraitUrl = "";
    paramAdvertiserInfo.adAuthorText = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.adAuthorText = "";
    paramAdvertiserInfo.authorIconGuide = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.authorIconGuide = "";
    // A missing key, or a value that is neither a boolean nor the text true or false, leaves
    // followed false.
    paramAdvertiserInfo.followed = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdvertiserInfo.fansCount = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdvertiserInfo.brief = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdvertiserInfo.brief = "";
  }

  /**
   * Merges into the given object, or into a new one when it is null, and returns it. Keys must
   * match those that fillFromJson reads for a written record to read back.
   */
  public static JSONObject toJson(AdInfo.AdvertiserInfo paramAdvertiserInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null)
      localJSONObject = new JSONObject();
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.userId);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.userName);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.rawUserName);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.userGender);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.portraitUrl);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.adAuthorText);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.authorIconGuide);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.followed);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.fansCount);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdvertiserInfo.brief);
    return localJSONObject;
  }

  /**
   * Throws ClassCastException unless the model is an AdInfo.AdvertiserInfo.
   */
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    fillFromJson((AdInfo.AdvertiserInfo)paramJsonModel, paramJSONObject);
  }

  /**
   * Forwards to the static overload with the same cast, so only AdvertiserInfo models are
   * accepted.
   */
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return toJson((AdInfo.AdvertiserInfo)paramJsonModel, paramJSONObject);
  }
}
