/*
 * Holds JSON models until the page registers a callback, then sends queued and later items through
 * it on posted tasks. Each registration replaces the stored callback.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.ThreadUtils2;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PendingJsHandler implements JsHandler {

    public JsCallback bridge;

    @NonNull
    public CopyOnWriteArrayList<BaseJsonModel> pendingItems = new CopyOnWriteArrayList<>();

    public final void dispatchOrQueue(final BaseJsonModel item) {
        // 已经注册
        if (bridge != null) {
            ThreadUtils2.post(new Runnable() {
                @Override
                public final void run() {
                    // Rechecked because onDestroy may clear bridge before the task runs; the item
                    // is then dropped, not re-queued.
                    if (bridge != null) {
                        bridge.onSuccess(item);
                    }
                }
            });
        } else {
            // 订阅前把消息放进队列
            pendingItems.add(item);
        }
    }

    @Override
    public final void handleJsCall(String data, @NonNull JsCallback jsCallback) {
        // 每次注册都会被调用
        this.bridge = jsCallback;
        // 回调一下所有排队的item
        if (pendingItems.size() > 0) {
            // bridge was set just above, so each item is posted rather than re-queued. The
            // copy-on-write iterator walks a snapshot, so removing items mid-loop is allowed.
            for (final BaseJsonModel item : pendingItems) {
                dispatchOrQueue(item);
                // 删除记录
                pendingItems.remove(item);
            }
        }
    }

    @Override
    public final void onDestroy() {
        this.bridge = null;
    }
}
