/*
 * Reads and writes a coupon activity configuration made of integer timing and threshold values,
 * three display strings and three nested models. Scalars come straight from the JSONObject, while
 * each nested model is built fresh and then fills itself from its own sub-object through its
 * parseJson. Serialization hands the nested model objects themselves to JsonUtils.putValue instead
 * of converting them here.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class CouponActiveConfigJsonHelper implements JsonConverter {
    public static void parseCouponActiveConfig(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject jSONObject) {
        // On null input nothing is touched, including the three nested models, which keep their
        // prior references.
        if (jSONObject == null) {
            return;
        }
        // optInt returns 0 for a missing or non-numeric entry.
        couponActiveConfig.popUpShowTimeSeconds = jSONObject.optInt(StringDecoder.decodeString(""));
        // optString gives "null" for an explicit JSON null, so such values become empty strings
        couponActiveConfig.title = jSONObject.optString(StringDecoder.decodeString(""));
        // opt returns JSONObject.NULL only for an explicit null, not for a missing key, which
        // optString already maps to an empty string.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponActiveConfig.title = "";
        }
        couponActiveConfig.secondTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponActiveConfig.secondTitle = "";
        }
        couponActiveConfig.bottomTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponActiveConfig.bottomTitle = "";
        }
        couponActiveConfig.videoThreshold = jSONObject.optInt(StringDecoder.decodeString(""));
        couponActiveConfig.videoSeconds = jSONObject.optInt(StringDecoder.decodeString(""));
        // A new TemplateConfig replaces any earlier instance on every parse, so values from a
        // previous parse are not carried into this one.
        couponActiveConfig.couponOpenConfig = new TemplateConfig();
        // optJSONObject passes null when the key is absent or its value is not a JSON object, and
        // parseJson receives that null as is.
        couponActiveConfig.couponOpenConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        couponActiveConfig.couponInfoConfig = new TemplateConfig();
        couponActiveConfig.couponInfoConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        // ActivityInfo follows the same replace-then-fill pattern as the two template configs.
        couponActiveConfig.activityInfo = new ActivityInfo();
        couponActiveConfig.activityInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toCouponActiveConfigJson(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Writes the same nine fields that parseCouponActiveConfig reads, in the same order.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.popUpShowTimeSeconds);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.title);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.secondTitle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.bottomTitle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.videoThreshold);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.videoSeconds);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.couponOpenConfig);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.couponInfoConfig);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponActiveConfig.activityInfo);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseCouponActiveConfig((SdkConfigData.CouponActiveConfig) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toCouponActiveConfigJson((SdkConfigData.CouponActiveConfig) jsonModel, jSONObject);
    }
}
