package com.kwad.sdk.core.webview.kwai;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

public final class FailingJsHandler
  implements JsHandler
{
  @Override
  @NonNull
  public final String getApiName()
  {
    return "";
  }

  @Override
  public final void handle(String paramString, @NonNull JsCallback paramJsCallback)
  {
    paramJsCallback.onError(-1, StringDecoder.decodeString(""));
  }

  @Override
  public final void release()
  {
  }
}
