/*
 * Replies to each JS call with the current SdkConfigData from SdkConfig2, or with error code -1
 * when no config data is available.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * 获取端侧配置信息
 */
public final class SdkConfigHandler implements JsHandler {

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        SdkConfigData configData = SdkConfig2.getSdkConfigData();
        // The null branch answers with onError, so the page gets a reply in both cases.
        if (configData != null) {
            jsCallback.onSuccess(configData);
        } else {
            jsCallback.onError(-1, app.text.StringDecoder.decode(""));
        }
    }

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }

    @Override
    public final void onDestroy() {

    }
}
