/*
 * Pending-queue bridge handler that delivers JsStatus items to the page under its own getKey key.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.JsStatus;

/**
 * JsStatus 信息的jsHandler
 */
public final class PageBridgeHandler extends PendingJsHandler {

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    /**
     * Follows dispatchOrQueue: the item is posted to the stored callback, or held in pendingItems
     * until the page registers.
     */
    public final void addPageHandler(final JsStatus item) {
        super.dispatchOrQueue(item);
    }
}
