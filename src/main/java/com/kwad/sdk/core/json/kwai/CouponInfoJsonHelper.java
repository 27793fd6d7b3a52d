/*
 * Converts a CouponInfo's seven display strings to and from a JSONObject. Every field is read the
 * same way, with optString followed by an explicit-null check, so after a parse of non-null input
 * each field is non-null: the stored value, or an empty string when the key is missing or null.
 * The JsonConverter overrides cast the generic model and delegate to the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class CouponInfoJsonHelper implements JsonConverter {
    public static void parseCouponInfo(CouponInfo couponInfo, JSONObject jSONObject) {
        // With null input no field is assigned, so the non-null guarantee of a parse does not
        // apply.
        if (jSONObject == null) {
            return;
        }
        // optString gives "null" for an explicit JSON null, so such values become empty strings
        couponInfo.displayName = jSONObject.optString(StringDecoder.decodeString(""));
        // The check runs after the read so that it overrides only the explicit-null case.
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayName = "";
        }
        couponInfo.displayTitle = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayTitle = "";
        }
        couponInfo.displayValue = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayValue = "";
        }
        couponInfo.displayBase = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayBase = "";
        }
        couponInfo.displayType = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayType = "";
        }
        couponInfo.displayActionWords = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayActionWords = "";
        }
        couponInfo.displayDiscount = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            couponInfo.displayDiscount = "";
        }
    }

    public static JSONObject toCouponInfoJson(CouponInfo couponInfo, JSONObject jSONObject) {
        // A passed-in object is extended in place and returned; null yields a new one.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // After a parse, a field that held JSON null contains an empty string, so "" rather than
        // null is what gets passed here.
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayName);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayTitle);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayValue);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayBase);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayActionWords);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), couponInfo.displayDiscount);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast fails with ClassCastException for any other model type.
        parseCouponInfo((CouponInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toCouponInfoJson((CouponInfo) jsonModel, jSONObject);
    }
}
