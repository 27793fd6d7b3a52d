/*
 * Converts a PhotoInfo between model and JSON: one string field is handled directly, and two
 * nested models each parse their own part through their own parseJson. On parse, fresh BaseInfo
 * and VideoInfo instances replace any existing ones before being filled from sub-objects. On
 * write, those nested models are passed to JsonUtils.put as values.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.PhotoInfo.BaseInfo;
import com.kwad.sdk.core.response.model.PhotoInfo.VideoInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes PhotoInfo as JSON; nested parts are always created, even when absent. */
public final class PhotoInfoJsonConverter implements JsonConverter {
    public static void parsePhotoInfo(PhotoInfo photoInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        photoInfo.mOriginJString = jSONObject.optString(StringDecoder.decodeString(""));
        if (jSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            photoInfo.mOriginJString = "";
        }
        // The new instance is assigned before it is parsed, so photoInfo never keeps an older
        // BaseInfo. optJSONObject passes null to its parseJson when the sub-object is missing or
        // not an object.
        BaseInfo baseInfo = new BaseInfo();
        photoInfo.baseInfo = baseInfo;
        baseInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        VideoInfo videoInfo = new VideoInfo();
        photoInfo.videoInfo = videoInfo;
        videoInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    public static JSONObject toPhotoInfoJson(PhotoInfo photoInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // The nested models are handed to JsonUtils.put as they are, and that helper decides how
        // they become JSON.
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), photoInfo.mOriginJString);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), photoInfo.baseInfo);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), photoInfo.videoInfo);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parsePhotoInfo((PhotoInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toPhotoInfoJson((PhotoInfo) jsonModel, jSONObject);
    }
}
