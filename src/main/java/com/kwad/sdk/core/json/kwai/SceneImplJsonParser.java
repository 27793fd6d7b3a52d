/*
 * Converts a SceneImpl to and from a JSONObject keyed by StringDecoder.decodeString. The model
 * holds a nested URLPackage, long ids, int sizes and codes, a boolean flag and three text fields.
 * parseJson rebuilds the nested URLPackage before reading the flat fields. toJson writes the same
 * fields in that order and hands the URLPackage to JsonUtils.putValue unchanged. The instance
 * overrides accept any JsonModel and cast it to SceneImpl.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class SceneImplJsonParser implements JsonConverter {
    public static void parseJson(SceneImpl sceneImpl, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // A new URLPackage replaces any existing one on every parse, even when the sub-object is
        // absent; in that case optJSONObject passes null to its parseJson.
        sceneImpl.urlPackage = new URLPackage();
        sceneImpl.urlPackage.parseJson(jsonObject.optJSONObject(StringDecoder.decodeString("")));
        // posId and entryScene are read as longs and the rest as ints. Absent or non-numeric
        // values become 0, and numeric strings such as "640" are coerced.
        sceneImpl.posId = jsonObject.optLong(StringDecoder.decodeString(""));
        sceneImpl.entryScene = jsonObject.optLong(StringDecoder.decodeString(""));
        sceneImpl.adNum = jsonObject.optInt(StringDecoder.decodeString(""));
        sceneImpl.action = jsonObject.optInt(StringDecoder.decodeString(""));
        sceneImpl.width = jsonObject.optInt(StringDecoder.decodeString(""));
        sceneImpl.height = jsonObject.optInt(StringDecoder.decodeString(""));
        sceneImpl.adStyle = jsonObject.optInt(StringDecoder.decodeString(""));
        sceneImpl.screenOrientation = jsonObject.optInt(StringDecoder.decodeString(""));
        // optBoolean gives false when the key is missing, and also accepts the strings "true" and
        // "false" in any letter case.
        sceneImpl.needShowMiniWindow = jsonObject.optBoolean(StringDecoder.decodeString(""));
        // This field and the two bid fields map a JSON null, which optString would render as
        // "null", to an empty string.
        sceneImpl.backUrl = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            sceneImpl.backUrl = "";
        }

        sceneImpl.bidResponse = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            sceneImpl.bidResponse = "";
        }

        sceneImpl.bidResponseV2 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            sceneImpl.bidResponseV2 = "";
        }
    }

    /**
     * Fills the passed object, or a new one when it is null, and returns that same object.
     */
    public static JSONObject toJson(SceneImpl sceneImpl, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.urlPackage);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.posId);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.entryScene);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.adNum);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.action);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.width);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.height);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.adStyle);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.screenOrientation);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.needShowMiniWindow);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.backUrl);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.bidResponse);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), sceneImpl.bidResponseV2);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((SceneImpl)jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((SceneImpl)jsonModel, jsonObject);
    }
}
