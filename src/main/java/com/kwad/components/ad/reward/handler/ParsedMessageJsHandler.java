/*
 * Turns JSON text sent from the web page into a WebInfoKeyN model and hands it to the registered
 * listener; the JS callback is never answered.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.WebInfoKeyN;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * N类信息的jsHandler
 */
public final class ParsedMessageJsHandler implements JsHandler {

    public interface ParsedMessageListener {
        void onParsed(WebInfoKeyN parsedMessageModel);
    }

    /**
     * 接口实现的监听器引用，由监听器触发外部回调
     */
    public ParsedMessageListener listener;

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    public final void setListener(final ParsedMessageListener parsedMessageListener) {
        this.listener = parsedMessageListener;
    }

    @Override
    public final void handleJsCall(final String data, @NonNull final JsCallback jsCallback) {
        // 网页传来的数据是简单类型，需构造成模型对象
        if (listener != null) {
            // Parsing happens only while a listener is set, so without one the data is dropped
            // unparsed.
            final WebInfoKeyN model = new WebInfoKeyN();
            try {
                model.parseJson(new JSONObject(data));
                // 反序列化成功回调
                listener.onParsed(model);
            } catch (final JSONException e) {
                // Malformed JSON is logged and swallowed: the listener gets no call and the page
                // gets no error reply.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // After destroy, later calls skip parsing entirely until setListener is called again.
        this.listener = null;
    }

}
