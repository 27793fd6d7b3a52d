/*
 * A CallbackHandler with only its own key; callers use the inherited dispatch to push any
 * BaseJsonModel to the page.
 */
package com.kwad.components.core.webview.handler.kwai;

import androidx.annotation.NonNull;

public class SimpleCallbackHandler extends CallbackHandler {

    @Override
    @NonNull
    public final String getKey() {
        return app.text.StringDecoder.decode("");
    }
}
