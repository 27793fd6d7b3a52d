/*
 * Holds title, url and content strings and converts them to and from JSON, in the same field order
 * in both methods. parseJson returns early on null and leaves the fields as they were.
 */
package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class StringTriple
  implements JsonModel
{
  public String content;
  public String title;
  public String url;

  @Override
  public final void parseJson(@Nullable JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
      return;
    // optString yields an empty string for an absent key, so parsing an empty object sets all
    // three fields to "".
    this.title = paramJSONObject.optString(StringDecoder.decodeString(""));
    this.url = paramJSONObject.optString(StringDecoder.decodeString(""));
    this.content = paramJSONObject.optString(StringDecoder.decodeString(""));
  }

  @Override
  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    JsonUtils.putString(localJSONObject, StringDecoder.decodeString(""), this.title);
    JsonUtils.putString(localJSONObject, StringDecoder.decodeString(""), this.url);
    JsonUtils.putString(localJSONObject, StringDecoder.decodeString(""), this.content);
    return localJSONObject;
  }
}
