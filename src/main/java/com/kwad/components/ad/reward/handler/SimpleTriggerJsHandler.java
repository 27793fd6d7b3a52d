/*
 * Bridge handler that fires its listener on each call, ignoring the data and leaving the JS
 * callback unanswered.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

/**
 * 收到调用时触发回调的 JsHandler 实现类，监听器由构造方法传入
 */
public final class SimpleTriggerJsHandler implements JsHandler {


    public interface TriggerListener {
        void onTriggered();
    }

    /**
     * 接口实现的监听器引用，由监听器触发外部回调
     */
    public TriggerListener listener;

    /**
     * A null listener is allowed; calls then do nothing.
     */
    public SimpleTriggerJsHandler(final TriggerListener triggerListener) {
        this.listener = triggerListener;
    }

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    @Override
    public final void handleJsCall(final String data, @NonNull final JsCallback jsCallback) {
        // 触发回调
        if (listener != null) {
            listener.onTriggered();
        }
    }

    @Override
    public final void onDestroy() {
        // There is no setter, so once the listener is cleared this instance never fires again.
        this.listener = null;
    }
}
