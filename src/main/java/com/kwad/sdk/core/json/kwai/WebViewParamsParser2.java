/*
 * Converts WebViewParams, made of a result code, a message and a nested WebViewExtraParams,
 * between the model and a JSONObject. assignFields reads the three fields, buildJson writes them
 * back, and the converter methods cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class WebViewParamsParser2 implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.sdk.core.webview.handler.model.WebViewParams params, org.json.JSONObject json) {
        if(json == null) {
        } else {
            // A missing code reads as 0, so its absence cannot be told apart from an explicit 0.
            params.resultCode = json.optInt(app.text.StringDecoder.decode(""));
            params.message = json.optString(app.text.StringDecoder.decode(""));
            // Replaces the text optString gives for an explicit JSON null with "".
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                params.message = "";
            }

            // A new extra object is created on every non-null parse. It is fed the sub-object, or
            // null when that key is absent or holds no object.
            params.extra = new com.kwad.sdk.core.webview.handler.model.WebViewExtraParams();
            params.extra.parseJson(json.optJSONObject(app.text.StringDecoder.decode("")));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.sdk.core.webview.handler.model.WebViewParams params, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), params.resultCode);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), params.message);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), params.extra);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        WebViewParamsParser2.assignFields((com.kwad.sdk.core.webview.handler.model.WebViewParams) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return WebViewParamsParser2.buildJson((com.kwad.sdk.core.webview.handler.model.WebViewParams) model, json);
    }
}
