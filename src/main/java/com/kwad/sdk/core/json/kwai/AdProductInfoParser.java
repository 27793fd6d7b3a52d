/*
 * Converts an AdProductInfo to and from JSON: six text fields, a coupon list and a nested
 * AdProductInfo.SpikeInfo object. parseJson reads the fields in a fixed order, rebuilds the coupon
 * list from a JSON array and installs a fresh SpikeInfo that parses its own sub-object. toJson
 * writes all eight fields back under keys from StringDecoder.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdProductInfoParser implements JsonConverter {
    public static void parseJson(AdProductInfo adProductInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        // Each text field below follows one pattern: optString gives empty text for a missing key,
        // and the JSON null check afterwards turns a null value into empty text rather than
        // "null".
        adProductInfo.icon = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adProductInfo.icon = "";
        adProductInfo.name = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adProductInfo.name = "";
        adProductInfo.price = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adProductInfo.price = "";
        adProductInfo.originPrice = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adProductInfo.originPrice = "";
        // A new list replaces any earlier coupons, so without an array the list ends up empty
        // rather than null.
        adProductInfo.couponList = new ArrayList();
        JSONArray jSONArray = jSONObject.optJSONArray(StringDecoder.decodeString(""));
        if (jSONArray != null)
            for (int i = 0; i < jSONArray.length(); i++) {
                CouponInfo couponInfo = new CouponInfo();
                // Elements that are not objects reach CouponInfo.parseJson as null but still add a
                // coupon, so the list size equals the array length; for example, 2 elements give 2
                // coupons.
                couponInfo.parseJson(jSONArray.optJSONObject(i));
                adProductInfo.couponList.add(couponInfo);
            }
        adProductInfo.volume = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adProductInfo.volume = "";
        adProductInfo.rating = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
            adProductInfo.rating = "";
        // Created even when the sub-object is absent, so seckillInfo is non-null after a non-null
        // source is parsed.
        adProductInfo.seckillInfo = new AdProductInfo.SpikeInfo();
        adProductInfo.seckillInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    /**
     * Fills and returns the given object, or a new one when null is passed.
     */
    public static JSONObject toJson(AdProductInfo adProductInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.icon);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.name);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.price);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.originPrice);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.couponList);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.volume);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.rating);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adProductInfo.seckillInfo);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException unless the model is an AdProductInfo.
        parseJson((AdProductInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdProductInfo) jsonModel, jSONObject);
    }
}
