/*
 * Converts a matrix template between its model and a JSONObject: URL, version text, numeric
 * version code and the templateMd5 text. assignFields reads the four fields, buildJson writes them
 * back, and the JsonConverter overrides cast the model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class MatrixTemplateParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.sdk.core.response.model.AdMatrixInfo.MatrixTemplate template, org.json.JSONObject json) {
        // A null object leaves the template unchanged, so earlier values survive.
        if(json == null) {
        } else {
            // Each of the three string fields is read, then reset to "" when the raw value is JSON
            // null. Callers see an empty string instead of whatever text optString gives for null.
            template.templateUrl = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                template.templateUrl = "";
            }

            template.templateVersion = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                template.templateVersion = "";
            }

            // The version code is read as a long, separately from the version text, and defaults
            // to 0 when missing. The two are not checked against each other.
            template.templateVersionCode = json.optLong(app.text.StringDecoder.decode(""));
            template.templateMd5 = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                template.templateMd5 = "";
            }
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.sdk.core.response.model.AdMatrixInfo.MatrixTemplate template, org.json.JSONObject json) {
        // Without a target a new object is created; otherwise the caller's object is filled and
        // returned.
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), template.templateUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), template.templateVersion);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), template.templateVersionCode);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), template.templateMd5);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        MatrixTemplateParser.assignFields((com.kwad.sdk.core.response.model.AdMatrixInfo.MatrixTemplate) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return MatrixTemplateParser.buildJson((com.kwad.sdk.core.response.model.AdMatrixInfo.MatrixTemplate) model, json);
    }
}
