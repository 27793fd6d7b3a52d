/*
 * Converts an AdMatrixInfo.AdInteractionInfo to and from JSON: one int style value plus four
 * nested objects that each parse themselves. parseJson builds a fresh instance for each nested
 * field and hands it the matching sub-object. toJson passes the int and the four nested objects to
 * JsonUtils.putValue under keys decoded by StringDecoder.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AdInteractionInfoParser implements JsonConverter {
    public static void parseJson(AdMatrixInfo.AdInteractionInfo adInteractionInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        adInteractionInfo.interactiveStyle = jSONObject.optInt(StringDecoder.decodeString(""));
        // The nested object is replaced before parsing even when the sub-object is missing;
        // optJSONObject then yields null and that null is passed to the nested parseJson. Either
        // way, the four nested fields are non-null after a non-null source is parsed.
        adInteractionInfo.shakeInfo = new AdMatrixInfo.ShakeInfo();
        adInteractionInfo.shakeInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        adInteractionInfo.rotateInfo = new AdMatrixInfo.RotateInfo();
        adInteractionInfo.rotateInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        adInteractionInfo.slideInfo = new AdMatrixInfo.SplashSlideInfo();
        adInteractionInfo.slideInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        adInteractionInfo.splashActionBarInfo = new AdMatrixInfo.SplashActionBarInfo();
        adInteractionInfo.splashActionBarInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    /**
     * Reuses the given object or creates one when null is passed, and returns it.
     */
    public static JSONObject toJson(AdMatrixInfo.AdInteractionInfo adInteractionInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInteractionInfo.interactiveStyle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInteractionInfo.shakeInfo);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInteractionInfo.rotateInfo);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInteractionInfo.slideInfo);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adInteractionInfo.splashActionBarInfo);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException for any model that is not an AdInteractionInfo.
        parseJson((AdMatrixInfo.AdInteractionInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdMatrixInfo.AdInteractionInfo) jsonModel, jSONObject);
    }
}
