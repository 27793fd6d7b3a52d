/*
 * Envelope for a successful reply: toJson writes a type code next to the wrapped payload, which is
 * serialized through JsonUtils.putModel. parseJson is empty, so the wrapper is output-only.
 */
package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class ResultWrapper
  implements JsonModel
{
  public final JsonModel payload;
  public final int type;

  public ResultWrapper(JsonModel paramJsonModel)
  {
    // Both fields are final and set only here, so type is 1 for every instance.
    this.type = 1;
    this.payload = paramJsonModel;
  }

  @Override
  public final void parseJson(@Nullable JSONObject paramJSONObject)
  {
  }

  @Override
  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    JsonUtils.putInt(localJSONObject, StringDecoder.decodeString(""), this.type);
    JsonUtils.putModel(localJSONObject, StringDecoder.decodeString(""), this.payload);
    return localJSONObject;
  }
}
