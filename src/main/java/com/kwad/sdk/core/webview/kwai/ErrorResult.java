/*
 * Immutable error reply: the constructor fixes a code and a message, and toJson writes them as an
 * int and a string under two keys. parseJson is empty, so this type is only serialized.
 */
package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class ErrorResult
  implements JsonModel
{
  public final int errorCode;
  public final String errorMessage;

  public ErrorResult(int paramInt, String paramString)
  {
    this.errorCode = paramInt;
    this.errorMessage = paramString;
  }

  @Override
  public final void parseJson(@Nullable JSONObject paramJSONObject)
  {
  }

  @Override
  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    // A null errorMessage is passed to JsonUtils.putString unchanged.
    JsonUtils.putInt(localJSONObject, StringDecoder.decodeString(""), this.errorCode);
    JsonUtils.putString(localJSONObject, StringDecoder.decodeString(""), this.errorMessage);
    return localJSONObject;
  }
}
