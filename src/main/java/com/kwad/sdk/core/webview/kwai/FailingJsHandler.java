/*
 * A JsHandler that rejects every call: handleJsCall reports error code -1 whatever its input, and
 * getKey returns an empty string.
 */
package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

public final class FailingJsHandler
  implements JsHandler
{
  @Override
  @NonNull
  public final String getKey()
  {
    return "";
  }

  @Override
  public final void handleJsCall(String paramString, @NonNull JsCallback paramJsCallback)
  {
    paramJsCallback.onError(-1, StringDecoder.decodeString(""));
  }

  @Override
  public final void onDestroy()
  {
  }
}
