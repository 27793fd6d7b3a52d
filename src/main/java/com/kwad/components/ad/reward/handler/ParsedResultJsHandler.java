/*
 * Parses the page's JSON string into a WebInfoKeyM model and passes it to the listener; the bridge
 * callback receives nothing in any case.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.WebInfoKeyM;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据并回调 的 JsHandler 实现类
 */
public final class ParsedResultJsHandler implements JsHandler {

    public interface ParsedListener {
        /**
         * 解析成功后的回调
         * @param model 数据模型
         */
        void onParsed(WebInfoKeyM model);
    }

    /**
     * 接口实现的监听器引用，由监听器触发外部回调
     */
    public ParsedListener listener;

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    public final void setListener(final ParsedListener parsedListener) {
        this.listener = parsedListener;
    }

    @Override
    public final void handleJsCall(final String data, @NonNull final JsCallback jsCallback) {
        // 网页传来的数据是简单类型，需构造成模型对象
        final WebInfoKeyM model = new WebInfoKeyM();
        // Unlike the N-type handler, parsing runs even when no listener is set; the listener is
        // checked only after parseJson succeeds.
        try {
            model.parseJson(new JSONObject(data));
            // 反序列化成功回调
            if (listener != null) {
                listener.onParsed(model);
            }
        } catch (final JSONException e) {
            // A JSONException from bad text or from parseJson is printed and dropped, so no
            // callback fires for that call.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Clearing the listener does not stop parsing; later calls still build and discard models.
        this.listener = null;
    }
}
