/*
 * Exposes an IOfflineCompoTachikomaView as an OfflineViewComponent by forwarding script loading,
 * view access and teardown to it, and by wrapping each JsHandler in a JsHandlerAdapter for the
 * view's bridge.
 */
package com.kwad.components.offline.tk.kwai;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.tk.IOfflineCompoTachikomaView;
import com.kwad.sdk.components.OfflineViewComponent;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.Checks;

public final class TachikomaViewAdapter implements OfflineViewComponent {
    public final IOfflineCompoTachikomaView view;

    public TachikomaViewAdapter(@NonNull IOfflineCompoTachikomaView offlineCompoTachikomaView) {
        // The view is required here because every other method uses it without a null check.
        Checks.checkNotNull(offlineCompoTachikomaView);
        this.view = offlineCompoTachikomaView;
    }

    @Override
    public final void loadJs(String script, String name) {
        this.view.execute(script, name);
    }

    @Override
    public final View getView() {
        return this.view.getView();
    }

    @Override
    public final void destroy() {
        this.view.onDestroy();
    }

    @Override
    public final void registerJsHandler(JsHandler jsHandler) {
        // A null handler is ignored instead of being wrapped.
        if (jsHandler == null) {
            return;
        }
        this.view.registerJsBridge(new JsHandlerAdapter(jsHandler));
    }
}
