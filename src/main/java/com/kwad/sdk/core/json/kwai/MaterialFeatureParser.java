/*
 * Maps one material feature between its model and a JSONObject: media URLs, photo id, video size
 * and duration, like and comment counts, source and rule id. assignFields reads fourteen fields
 * and buildJson writes the same fourteen in the same order. parseJson and toJson cast the generic
 * model and delegate to them. String fields get an explicit JSON null turned into "", while
 * numeric fields fall back to 0.
 */
package com.kwad.sdk.core.json.kwai;

public final class MaterialFeatureParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature feature, org.json.JSONObject json) {
        // Null input returns without changing any field.
        if(json == null) {
        } else {
            // Numeric fields fall back to 0 when absent or not numeric. photoId, likeCount and
            // commentCount are read as long and the others as int.
            feature.featureType = json.optInt(app.text.StringDecoder.decode(""));
            feature.materialUrl = json.optString(app.text.StringDecoder.decode(""));
            // Each string field is read first and then overwritten with "" if the raw value is
            // JSON null. Swapping the two steps would let the read undo the override.
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                feature.materialUrl = "";
            }

            feature.photoId = json.optLong(app.text.StringDecoder.decode(""));
            feature.coverUrl = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                feature.coverUrl = "";
            }

            // A value given as the string "15" is converted and read as 15, while "abc" gives 0.
            feature.videoDuration = json.optInt(app.text.StringDecoder.decode(""));
            feature.firstFrame = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                feature.firstFrame = "";
            }

            feature.blurBackgroundUrl = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                feature.blurBackgroundUrl = "";
            }

            feature.webpCoverUrl = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                feature.webpCoverUrl = "";
            }

            // Width and height default to 0 independently, so a feature can carry a width with a
            // zero height.
            feature.videoWidth = json.optInt(app.text.StringDecoder.decode(""));
            feature.videoHeight = json.optInt(app.text.StringDecoder.decode(""));
            feature.likeCount = json.optLong(app.text.StringDecoder.decode(""));
            feature.commentCount = json.optLong(app.text.StringDecoder.decode(""));
            feature.source = json.optInt(app.text.StringDecoder.decode(""));
            // ruleId is kept as text and gets the same null-to-empty handling as the URL fields.
            feature.ruleId = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                feature.ruleId = "";
            }
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature feature, org.json.JSONObject json) {
        // When a target is supplied, the fields are written into it and the same object is
        // returned. Otherwise a new one is created.
        if(json == null) {
            json = new org.json.JSONObject();
        }

        // Fields are written in the same order assignFields reads them.
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.featureType);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.materialUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.photoId);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.coverUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.videoDuration);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.firstFrame);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.blurBackgroundUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.webpCoverUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.videoWidth);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.videoHeight);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.likeCount);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.commentCount);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.source);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), feature.ruleId);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        // The model must really be a MaterialFeature, or the cast throws ClassCastException.
        MaterialFeatureParser.assignFields((com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return MaterialFeatureParser.buildJson((com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature) model, json);
    }
}
