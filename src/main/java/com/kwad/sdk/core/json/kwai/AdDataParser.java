/*
 * Copies an ad record between an AdData model and a JSONObject in both directions. assignFields
 * reads four scalar fields and a nested extra object, and buildJson writes the same five fields
 * back. parseJson and toJson only cast the generic model and delegate to these two static helpers.
 */
package com.kwad.sdk.core.json.kwai;

public final class AdDataParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.components.offline.kwai.AdData data, org.json.JSONObject json) {
        // A null source leaves every field of data as it was, and no defaults are written.
        if(json == null) {
        } else {
            // optInt yields 0 when the key is missing or its value is not numeric.
            data.adType = json.optInt(app.text.StringDecoder.decode(""));
            data.title = json.optString(app.text.StringDecoder.decode(""));
            // The null check must run after the read so it can replace the text optString gives
            // for an explicit JSON null with "". A missing key already gives "".
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                data.title = "";
            }

            data.description = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                data.description = "";
            }

            data.buttonText = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                data.buttonText = "";
            }

            // A fresh extra object replaces any earlier one on each non-null parse. optJSONObject
            // hands it null when the key is absent or holds no object.
            data.extra = new com.kwad.components.offline.kwai.AdDataExtra();
            data.extra.parseJson(json.optJSONObject(app.text.StringDecoder.decode("")));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.components.offline.kwai.AdData data, org.json.JSONObject json) {
        // With no target a new object is made; otherwise fields go into the caller's object, which
        // is returned.
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), data.adType);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), data.title);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), data.description);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), data.buttonText);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), data.extra);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        AdDataParser.assignFields((com.kwad.components.offline.kwai.AdData) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return AdDataParser.buildJson((com.kwad.components.offline.kwai.AdData) model, json);
    }
}
