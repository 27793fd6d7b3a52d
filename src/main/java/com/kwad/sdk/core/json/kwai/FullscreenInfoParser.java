/*
 * Converts a FullscreenInfo between its model fields and a JSONObject: assignFields reads the
 * timestamp and show type, buildJson writes them back, and the JsonConverter overrides cast and
 * delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class FullscreenInfoParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.components.ad.fullscreen.model.FullscreenInfo info, org.json.JSONObject json) {
        // Null input leaves info untouched.
        if(json == null) {
        } else {
            // A missing or non-numeric value becomes 0 for both fields, so an empty object gives
            // timestamp 0 and showType 0.
            info.timestamp = json.optLong(app.text.StringDecoder.decode(""));
            info.showType = json.optInt(app.text.StringDecoder.decode(""));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.components.ad.fullscreen.model.FullscreenInfo info, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.timestamp);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.showType);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        // A model of any other type makes this cast throw ClassCastException.
        FullscreenInfoParser.assignFields((com.kwad.components.ad.fullscreen.model.FullscreenInfo) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return FullscreenInfoParser.buildJson((com.kwad.components.ad.fullscreen.model.FullscreenInfo) model, json);
    }
}
