package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.report.PageReportLog;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/** Stand-in for the KS ad SDK's page-report JS handler base (not in the tree, not served): fills a page log for each call. */
public class JsPageHandler2 implements JsHandler {
  public final JsBridgeContext bridgeContext;

  public JsPageHandler2(JsBridgeContext bridgeContext) {
    this.bridgeContext = bridgeContext;
  }

  public void fillReportLog(PageReportLog log) {
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public void handleJsCall(String data, JsCallback callback) {
    fillReportLog(new PageReportLog());
    callback.onSuccess(null);
  }

  @Override
  public void onDestroy() {
  }
}
