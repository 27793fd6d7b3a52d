/*
 * Converts a material's width and height between the model and a JSONObject. assignFields reads
 * them, buildJson writes them, and parseJson and toJson cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class MaterialSizeParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.sdk.core.response.model.AdInfo.MaterialSize size, org.json.JSONObject json) {
        // A null object leaves width and height as they were.
        if(json == null) {
        } else {
            // Absent or non-numeric values become 0, so an empty object yields a 0 by 0 size. A
            // value of 720.9 is truncated to 720 by optInt.
            size.width = json.optInt(app.text.StringDecoder.decode(""));
            size.height = json.optInt(app.text.StringDecoder.decode(""));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.sdk.core.response.model.AdInfo.MaterialSize size, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), size.width);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), size.height);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        MaterialSizeParser.assignFields((com.kwad.sdk.core.response.model.AdInfo.MaterialSize) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return MaterialSizeParser.buildJson((com.kwad.sdk.core.response.model.AdInfo.MaterialSize) model, json);
    }
}
