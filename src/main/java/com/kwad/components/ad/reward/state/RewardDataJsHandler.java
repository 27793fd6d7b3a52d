/*
 * Receives reward data from a web page through a JS bridge call, parses it into a RewardInfo, and
 * hands it to a RewardStateListener through a Runnable posted with ThreadUtils2.post. onDestroy
 * clears the listener. After that, calls are still parsed, but the update is delivered nowhere.
 */
package com.kwad.components.ad.reward.state;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.ThreadUtils2;
import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardDataJsHandler implements JsHandler {

    public RewardStateListener listener;

    public RewardDataJsHandler(RewardStateListener errorResolver) {
        this.listener = errorResolver;
    }

    /**
     * Static accessor that the anonymous Runnable uses to read the current listener field.
     */
    public static RewardStateListener getListener(RewardDataJsHandler handler) {
        return handler.listener;
    }

    @Override // com.kwad.sdk.core.webview.kwai.JsHandler
    @NonNull
    public final String getKey() {
        return StringDecoder.decode("");
    }

    @Override // com.kwad.sdk.core.webview.kwai.JsHandler
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        try {
            RewardInfo rewardInfo = new RewardInfo();
            rewardInfo.parseJson(new JSONObject(data));
            ThreadUtils2.post(new Runnable() {
                @Override
                public final void run() {
                    // The listener is read when the Runnable runs, not when it is posted. If
                    // onDestroy runs in between, the update is dropped.
                    if (getListener(RewardDataJsHandler.this) != null) {
                        getListener(RewardDataJsHandler.this).onStateChanged(rewardInfo);
                    }
                }
            });
        } catch (JSONException e) {
            KsLogger.printStackTrace(e);
        }
    }

    @Override // com.kwad.sdk.core.webview.kwai.JsHandler
    public final void onDestroy() {
        this.listener = null;
    }
}
