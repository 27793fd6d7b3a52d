/*
 * Registers the reward dialog's JS handlers and forwards reward status changes to the dialog's
 * DialogStateBridge. Status events from the page are logged and passed on through dispatchEvent. A
 * registration call with the matching callback id gets the current reward info at once, and its
 * handler is then handed to RewardStateManager.
 */
package com.kwad.components.ad.reward.handler.kwai;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.kwad.components.ad.reward.state.RewardDataJsHandler;
import com.kwad.components.ad.reward.state.RewardInfo;
import com.kwad.components.ad.reward.state.RewardStateListener;
import com.kwad.components.ad.reward.state.RewardStateManager;
import com.kwad.components.core.webview.jshandler.RegisterJsHandler;
import com.kwad.components.core.webview.jshandler.RegisterJsListener;
import com.kwad.components.core.webview.tkrender.TkRenderPresenter;
import com.kwad.components.core.webview.tkrender.dialog.TkDialogPresenter;
import com.kwad.sdk.components.OfflineViewComponent;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.JsBridgeContext;

public final class RewardDialogPresenter extends TkDialogPresenter implements DialogBridge {

    public DialogStateBridge listener;

    /**
     * Does nothing until createRenderPresenter has assigned listener, so events arriving earlier
     * are dropped.
     */
    public final void dispatchEvent(final RewardInfo event) {
        if (listener != null) {
            listener.onStateChanged(event);
        }
    }

    @Override
    public final void onRegisterJsHandlers(final OfflineViewComponent manager, final JsBridgeContext jsBridgeContext) {
        super.onRegisterJsHandlers(manager, jsBridgeContext);
        // 注册奖励状态的JsHandler
        RewardDataJsHandler handler = new RewardDataJsHandler(new RewardStateListener() {
            @Override
            public final void onStateChanged(final RewardInfo event) {
                KsLogger.log(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(event.getStatus()).toString());
                dispatchEvent(event);
            }
        });
        manager.registerJsHandler(handler);

        final RegisterJsHandler jsHandler = new RegisterJsHandler(new RegisterJsListener() {
            @Override
            public final void onRegister(final RegisterJsHandler jsHandler, final String callbackId) {
                // Only the callback id from StringDecoder is answered; any other id is ignored.
                if (TextUtils.equals(callbackId, StringDecoder.decodeString(""))) {
                    // The current info is sent before the handler is handed to the manager.
                    jsHandler.sendData(RewardStateManager.getInstance().getRewardInfo());
                    RewardStateManager.getInstance().registerJsHandler(jsHandler);
                }
            }
        });
        manager.registerJsHandler(jsHandler);
    }

    @Override
    public final TkRenderPresenter createRenderPresenter() {
        // The cast holds only because RewardDialogFragment.createBridge returns a
        // DialogStateBridge.
        listener = (DialogStateBridge) bridge;
        // Progress is read from the bridge, which initBridge filled from the fragment's field.
        return new RewardDialogView(null, listener.progressPosition, getRootView());
    }
}
