/*
 * Pending-queue bridge handler for WebInfoKeyG messages, registered under the key returned by
 * getKey.
 */
package com.kwad.components.ad.reward.handler;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.kwad.components.core.webview.common.data.WebInfoKeyG;

/**
 * G类信息的jsHandler
 */
public final class MessageBridgeHandler extends PendingJsHandler {

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decodeString("");
    }

    /**
     * Sent at once if the page has already registered a callback, otherwise queued until its next
     * handleJsCall.
     */
    public final void addMessageHandler(final WebInfoKeyG item) {
        super.dispatchOrQueue(item);
    }
}
