package com.kwad.sdk.core.webview.request;

import com.kwad.sdk.core.network.NetworkErrorCode;
import com.kwad.sdk.core.webview.handler.CardDataHandler;

/** Stand-in for the KS ad SDK's card-data request (not in the tree, not served): there is no ad server here, so it fails. */
public final class CardDataRequester {
  public void request(CardDataHandler.CardDataParams params, CardDataListener listener) {
    listener.onError(NetworkErrorCode.NETWORK_ERROR.errorCode, NetworkErrorCode.NETWORK_ERROR.msg);
  }

  /** Told the card data, or why there is none. */
  public interface CardDataListener {
    void onSuccess(WebCardGetDataResponse response);

    void onError(int code, String message);
  }
}
