package com.kwad.sdk.core.network;

import com.kwad.sdk.core.network.kwai.HttpConnectionUtils;
import com.kwad.sdk.utils.TaskExecutor;

import org.json.JSONException;

import java.util.HashMap;

/**
 * Stand-in for the KS ad SDK's request runner (not in the tree, not served): posts the request's JSON body on a worker
 * thread with HttpConnectionUtils and hands the parsed answer, or the error, to the listener.
 */
public abstract class ResultRequestCallback<R extends BaseRequestData, D extends BaseResultData> {
  public abstract R createRequest();

  public abstract D parseData(String json) throws JSONException;

  public void request(final RequestListener<R, D> listener) {
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        R request = createRequest();
        listener.onStartRequest(request);
        NetworkResult result = HttpConnectionUtils.postJson(request.getUrl(), new HashMap<String, String>(), request.getBody());
        if (result.httpCode != 200 || result.responseString == null) {
          listener.onError(request, result.statusCode != 0 ? result.statusCode : result.httpCode, result.responseString);
          return;
        }
        try {
          listener.onSuccess(request, parseData(result.responseString));
        } catch (JSONException e) {
          listener.onError(request, NetworkErrorCode.EMPTY_DATA.errorCode, e.getMessage());
        }
      }
    });
  }
}
