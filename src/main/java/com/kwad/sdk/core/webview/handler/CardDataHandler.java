/*
 * Bridges a JavaScript request for card data to a network request. handleJsCall stores the
 * caller's JsCallback in the callback field, parses the JSON argument into CardDataParams and
 * starts a CardDataRequester. The requester's listener forwards errors and successes to whatever
 * callback the field holds when the response arrives. onDestroy clears the field, and a second
 * call replaces the callback before an earlier request finishes, so both results then go to the
 * newer callback.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.calralin.json.annotation.KsJson;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.core.webview.request.CardDataRequester;
import com.kwad.sdk.core.webview.request.WebCardGetDataResponse;

import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardDataHandler
  implements JsHandler
{
  /**
   * Set by each handleJsCall and cleared by onDestroy; it is read when a response arrives, not
   * captured when the request starts.
   */
  public JsCallback callback;

  /**
   * Static accessor through which the anonymous listener reads the current callback.
   */
  public static JsCallback getCallback(CardDataHandler paramCardDataHandler)
  {
    return paramCardDataHandler.callback;
  }

  private void requestCardData(CardDataParams paramCardDataParams)
  {
    // The listener re-reads the callback on each event, so once onDestroy has nulled it a late
    // result is dropped.
    new CardDataRequester().request(paramCardDataParams, new CardDataRequester.CardDataListener()
    {
      @Override
      public final void onError(int paramInt, String paramString)
      {
        if (CardDataHandler.getCallback(CardDataHandler.this) != null)
          CardDataHandler.getCallback(CardDataHandler.this).onError(paramInt, paramString);
      }

      @Override
      public final void onSuccess(@NonNull WebCardGetDataResponse paramWebCardGetDataResponse)
      {
        if (CardDataHandler.getCallback(CardDataHandler.this) != null)
          CardDataHandler.getCallback(CardDataHandler.this).onSuccess(paramWebCardGetDataResponse);
      }
    });
  }

  @Override
  @NonNull
  public final String getKey()
  {
    return StringDecoder.decodeString("");
  }

  @Override
  public final void handleJsCall(String paramString, @NonNull JsCallback paramJsCallback)
  {
    // Stored before parsing so the JSONException branch below can report through it.
    this.callback = paramJsCallback;
    CardDataParams localCardDataParams = new CardDataParams();
    try
    {
      // Malformed JSON throws here, before any request starts; the caller then gets code -1 and
      // the stack trace is logged.
      localCardDataParams.parseJson(new JSONObject(paramString));
      requestCardData(localCardDataParams);
      return;
    }
    catch (JSONException localJSONException)
    {
      if (this.callback != null)
        this.callback.onError(-1, StringDecoder.decodeString(""));
      KsLogger.printStackTrace(localJSONException);
    }
  }

  @Override
  public final void onDestroy()
  {
    this.callback = null;
  }

  /**
   * Request arguments, filled by parseJson from the JavaScript call's JSON.
   */
  @KsJson
  public static final class CardDataParams extends BaseJsonModel
    implements JsonModel
  {
    public String content;
    public String title;
    public String url;
  }
}
