/*
 * Converts a JsRefreshEvent's single refresh flag between the model and a JSONObject. assignFields
 * reads it, buildJson writes it, and parseJson and toJson cast the model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class WebViewBooleanParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.components.core.webview.tkrender.model.JsRefreshEvent event, org.json.JSONObject json) {
        // With null input the flag keeps its current value.
        if(json == null) {
        } else {
            // optBoolean returns false when the key is missing or the value is neither a boolean
            // nor the text "true" or "false".
            event.refresh = json.optBoolean(app.text.StringDecoder.decode(""));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.components.core.webview.tkrender.model.JsRefreshEvent event, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), event.refresh);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        WebViewBooleanParser.assignFields((com.kwad.components.core.webview.tkrender.model.JsRefreshEvent) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return WebViewBooleanParser.buildJson((com.kwad.components.core.webview.tkrender.model.JsRefreshEvent) model, json);
    }
}
