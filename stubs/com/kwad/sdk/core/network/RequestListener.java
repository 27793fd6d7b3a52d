package com.kwad.sdk.core.network;

/** Stand-in for the KS ad SDK's RequestListener (not in the tree, not served): told when a request starts, succeeds or fails. */
public abstract class RequestListener<R extends BaseRequestData, D extends BaseResultData> {
  public void onStartRequest(R request) {
  }

  public void onSuccess(R request, D resultData) {
  }

  public void onError(R request, int errorCode, String errorMsg) {
  }
}
