/*
 * Adapts the SDK's JsCallback to an offline component callback: each result is wrapped
 * (ErrorResult for failures, ResultWrapper for successes), turned into a JSON string, and passed
 * to the wrapped IOfflineCompoCallBackFunction.
 */
package com.kwad.components.offline.tk.kwai;

import com.kwad.components.offline.api.tk.jsbridge.IOfflineCompoCallBackFunction;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.kwai.ErrorResult;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.ResultWrapper;

public final class JsCallbackAdapter implements JsCallback {
    public final IOfflineCompoCallBackFunction callback;

    public JsCallbackAdapter(IOfflineCompoCallBackFunction callBackFunction) {
        this.callback = callBackFunction;
    }

    @Override
    public final void onError(int code, String message) {
        ErrorResult errorResult = new ErrorResult(code, message);
        String json = errorResult.toJson().toString();
        IOfflineCompoCallBackFunction callBackFunction = this.callback;
        // The constructor accepts a null callback, so in that case the result is still built and
        // serialized, then dropped.
        if (callBackFunction != null) {
            callBackFunction.onError(json);
        }
    }

    @Override
    public final void onSuccess(JsonModel jsonModel) {
        ResultWrapper resultWrapper = new ResultWrapper(jsonModel);
        String json = resultWrapper.toJson().toString();
        IOfflineCompoCallBackFunction callBackFunction = this.callback;
        if (callBackFunction != null) {
            callBackFunction.onSuccess(json);
        }
    }
}
