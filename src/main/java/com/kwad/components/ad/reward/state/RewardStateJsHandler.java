/*
 * Keeps the latest JsCallback sent by the web page so native code can reply to it later.
 * handleJsCall only stores the callback. notifyCallback wraps a constant payload in a
 * RewardStateResult and sends it through that callback. onDestroy drops the callback, after which
 * notifyCallback has no effect.
 */
package com.kwad.components.ad.reward.state;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.calralin.json.annotation.KsJson;
import app.text.StringDecoder;

public final class RewardStateJsHandler implements JsHandler {
    /**
     * Appending hashCode gives each handler instance its own log tag.
     */
    public String tag = StringDecoder.decode("") + hashCode();
    public JsCallback jsCallback;

    @KsJson
    public static class RewardStateResult extends BaseJsonModel {
        public String payload;
    }

    public RewardStateJsHandler() {
        KsLogger.debug(tag, StringDecoder.decode(""));
    }

    @Override // com.kwad.sdk.core.webview.kwai.JsHandler
    @NonNull
    public final String getKey() {
        return StringDecoder.decode("");
    }

    @Override // com.kwad.sdk.core.webview.kwai.JsHandler
    public final void handleJsCall(String data, @NonNull JsCallback callback) {
        KsLogger.debug(tag, StringDecoder.decode("") + callback);
        // Each call replaces the stored callback, so only the most recent page request gets the
        // next notifyCallback result.
        this.jsCallback = callback;
    }

    @Override // com.kwad.sdk.core.webview.kwai.JsHandler
    public final void onDestroy() {
        KsLogger.debug(tag, StringDecoder.decode(""));
        this.jsCallback = null;
    }

    public final void notifyCallback() {
        KsLogger.debug(tag, StringDecoder.decode(""));
        sendResult(StringDecoder.decode(""));
    }

    private void sendResult(String payload) {
        // A null or empty payload returns early and never reaches the callback.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        // Copied to a local so the null check and the call both use the same reference, even if
        // onDestroy clears the field between them.
        JsCallback callback = this.jsCallback;
        if (callback != null) {
            RewardStateResult rewardStateResult = new RewardStateResult();
            rewardStateResult.payload = payload;
            callback.onSuccess(rewardStateResult);
        }
    }
}
