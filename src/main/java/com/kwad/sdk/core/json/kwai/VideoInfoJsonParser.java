/*
 * Maps a PhotoInfo.VideoInfo to and from a JSONObject: three strings, a long duration, three ints
 * for size and dimensions, and four double ratios. readFields reads each value with opt getters
 * and defaults, and writeFields writes the same eleven fields back in the same order. The
 * JsonConverter methods cast the generic model and delegate to these static helpers.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class VideoInfoJsonParser implements JsonConverter {
    /**
     * Null input returns early; with any other input every field is overwritten, whether or not
     * its key is present.
     */
    public static void readFields(PhotoInfo.VideoInfo videoInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each string field becomes empty when its key is missing, and the null check that follows
        // turns the coerced "null" text of a JSON null into an empty string as well.
        videoInfo.videoUrl = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            videoInfo.videoUrl = "";
        }
        videoInfo.manifest = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            videoInfo.manifest = "";
        }
        videoInfo.firstFrame = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            videoInfo.firstFrame = "";
        }
        // A missing duration reads as 0; a numeric string such as "1500" is coerced to 1500.
        videoInfo.duration = jsonObject.optLong(StringDecoder.decodeString(""));
        // These ints are 0 when missing, and a decimal is truncated, so 720.6 becomes 720.
        videoInfo.size = jsonObject.optInt(StringDecoder.decodeString(""));
        videoInfo.width = jsonObject.optInt(StringDecoder.decodeString(""));
        videoInfo.height = jsonObject.optInt(StringDecoder.decodeString(""));
        // Without a fallback, optDouble yields NaN for a missing or non-numeric key, so these two
        // ratios must be checked with Double.isNaN, not compared to 0.
        videoInfo.leftRatio = jsonObject.optDouble(StringDecoder.decodeString(""));
        videoInfo.topRatio = jsonObject.optDouble(StringDecoder.decodeString(""));
        // The width and height ratios fall back to a number parsed from a decoded string; the
        // Double constructor throws NumberFormatException if that text is not numeric, and the
        // parse runs on every call, even when the key is present.
        videoInfo.widthRatio = jsonObject.optDouble(StringDecoder.decodeString(""), new Double(StringDecoder.decodeString("")).doubleValue());
        videoInfo.heightRatio = jsonObject.optDouble(StringDecoder.decodeString(""), new Double(StringDecoder.decodeString("")).doubleValue());
    }

    /**
     * The caller's object is mutated and returned, with a new one made only for null.
     */
    public static JSONObject writeFields(PhotoInfo.VideoInfo videoInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.videoUrl);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.manifest);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.firstFrame);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.duration);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.size);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.width);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.height);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.leftRatio);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.topRatio);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.widthRatio);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoInfo.heightRatio);
        return jsonObject;
    }

    /**
     * The cast throws ClassCastException for any other model type.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((PhotoInfo.VideoInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((PhotoInfo.VideoInfo) jsonModel, jsonObject);
    }
}
