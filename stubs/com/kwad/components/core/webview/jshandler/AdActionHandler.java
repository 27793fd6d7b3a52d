package com.kwad.components.core.webview.jshandler;

import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;
import com.kwad.sdk.core.webview.handler.kwai.JsBridgeCallback;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * Stand-in for the KS ad SDK's ad-action JS handler base (not in the tree, not served): a page's ad action builds its
 * report params, tells the callback, and marks itself handled.
 */
public class AdActionHandler implements JsHandler {
  public final JsBridgeContext bridgeContext;
  public final ViewVisibilityObserver visibilityObserver;
  public final JsBridgeCallback callback;

  public AdActionHandler(JsBridgeContext bridgeContext, ViewVisibilityObserver visibilityObserver, JsBridgeCallback callback) {
    this.bridgeContext = bridgeContext;
    this.visibilityObserver = visibilityObserver;
    this.callback = callback;
  }

  public ReportAction.ClientParams buildReportParams(JsBridgeEvent event, AdTemplate adTemplate) {
    return new ReportAction.ClientParams();
  }

  public void onHandled() {
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public void handleJsCall(String data, JsCallback jsCallback) {
    JsBridgeEvent event = new JsBridgeEvent();
    try {
      event.parseJson(new org.json.JSONObject(data));
    } catch (org.json.JSONException e) {
      jsCallback.onError(-1, e.getMessage());
      return;
    }
    buildReportParams(event, bridgeContext == null ? null : bridgeContext.getAdTemplate());
    if (callback != null) {
      callback.onWebEvent(event);
    }
    onHandled();
    jsCallback.onSuccess(null);
  }

  @Override
  public void onDestroy() {
  }
}
