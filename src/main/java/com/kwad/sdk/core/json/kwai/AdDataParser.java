package com.kwad.sdk.core.json.kwai;

public final class AdDataParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.components.offline.model.AdData data, org.json.JSONObject json) {
        if(json == null) {
        } else {
            data.adType = json.optInt(app.text.codec.StringCodec.decode(""));
            data.title = json.optString(app.text.codec.StringCodec.decode(""));
            if(json.opt(app.text.codec.StringCodec.decode("")) == org.json.JSONObject.NULL) {
                data.title = "";
            }

            data.description = json.optString(app.text.codec.StringCodec.decode(""));
            if(json.opt(app.text.codec.StringCodec.decode("")) == org.json.JSONObject.NULL) {
                data.description = "";
            }

            data.buttonText = json.optString(app.text.codec.StringCodec.decode(""));
            if(json.opt(app.text.codec.StringCodec.decode("")) == org.json.JSONObject.NULL) {
                data.buttonText = "";
            }

            data.extra = new com.kwad.components.offline.model.AdDataExtra();
            data.extra.parseJson(json.optJSONObject(app.text.codec.StringCodec.decode("")));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.components.offline.model.AdData data, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), data.adType);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), data.title);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), data.description);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), data.buttonText);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.codec.StringCodec.decode(""), data.extra);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        AdDataParser.assignFields((com.kwad.components.offline.model.AdData) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return AdDataParser.buildJson((com.kwad.components.offline.model.AdData) model, json);
    }
}
