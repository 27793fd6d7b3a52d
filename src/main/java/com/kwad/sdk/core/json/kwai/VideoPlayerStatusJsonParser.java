/*
 * Maps a VideoPlayerStatus's player type and behavior ints to and from a JSONObject. The
 * JsonConverter methods cast the generic model and delegate to the static readFields and
 * writeFields.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class VideoPlayerStatusJsonParser implements JsonConverter {
    /**
     * Null input leaves both fields unchanged; a missing type key reads as 0.
     */
    public static void readFields(VideoPlayerStatus videoPlayerStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        videoPlayerStatus.mVideoPlayerType = jsonObject.optInt(StringDecoder.decodeString(""));
        // The behavior falls back to an int parsed from a decoded string; Integer's constructor
        // throws NumberFormatException if that text is not an integer, and the parse runs even
        // when the key is present.
        videoPlayerStatus.mVideoPlayerBehavior = jsonObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
    }

    /**
     * Writes both fields into the given object and returns it, creating a new JSONObject only when
     * null is passed.
     */
    public static JSONObject writeFields(VideoPlayerStatus videoPlayerStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoPlayerStatus.mVideoPlayerType);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), videoPlayerStatus.mVideoPlayerBehavior);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((VideoPlayerStatus) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((VideoPlayerStatus) jsonModel, jsonObject);
    }
}
