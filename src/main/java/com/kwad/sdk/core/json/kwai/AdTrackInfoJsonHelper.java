/*
 * Converts an AdTrackInfo, an int type plus a list of URL strings, to and from JSON, with keys
 * taken from StringDecoder.decodeString. The JsonConverter overrides cast the model and forward to
 * the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Reads and writes the fields of an AdInfo.AdTrackInfo from and to JSON.
public final class AdTrackInfoJsonHelper
  implements JsonConverter
{
  /**
   * A null object leaves the info untouched. Otherwise urls is always replaced by a new list,
   * which stays empty when the array is absent.
   */
  public static void fillFromJson(AdInfo.AdTrackInfo paramAdTrackInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
      return;
    paramAdTrackInfo.type = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTrackInfo.urls = new ArrayList();
    JSONArray localJSONArray = paramJSONObject.optJSONArray(StringDecoder.decodeString(""));
    // Every element must be a JSON string. The cast throws ClassCastException for a number, an
    // object or a JSON null, which ends the parse partway with the earlier URLs already added.
    if (localJSONArray != null)
      for (int i = 0; i < localJSONArray.length(); i++)
        paramAdTrackInfo.urls.add((String)localJSONArray.opt(i));
  }

  /**
   * Writes into the given object when it is non-null, otherwise into a new one, and returns
   * whichever was used.
   */
  public static JSONObject toJson(AdInfo.AdTrackInfo paramAdTrackInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null)
      localJSONObject = new JSONObject();
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTrackInfo.type);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTrackInfo.urls);
    return localJSONObject;
  }

  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    fillFromJson((AdInfo.AdTrackInfo)paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return toJson((AdInfo.AdTrackInfo)paramJsonModel, paramJSONObject);
  }
}
