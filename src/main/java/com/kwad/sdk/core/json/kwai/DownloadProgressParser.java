/*
 * Copies a DownloadProgress's int progress and long byte count between the model and a JSONObject.
 * parseJson and toJson cast the generic model and delegate to the static read and write methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.download.DownloadProgress;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class DownloadProgressParser implements JsonConverter {
    public static void readFromJson(DownloadProgress downloadProgress, JSONObject json) {
        if (json == null) {
            return;
        }
        // Absent or non-numeric values become 0. bytes is read with optLong, so counts beyond the
        // int range keep their full value.
        downloadProgress.progress = json.optInt(StringDecoder.decodeString(""));
        downloadProgress.bytes = json.optLong(StringDecoder.decodeString(""));
    }

    public static JSONObject writeToJson(DownloadProgress downloadProgress, JSONObject json) {
        // A null target makes a new object; otherwise the caller's object is filled and then
        // returned.
        JSONObject target = json == null ? new JSONObject() : json;
        JsonUtils.putValue(target, StringDecoder.decodeString(""), downloadProgress.progress);
        JsonUtils.putValue(target, StringDecoder.decodeString(""), downloadProgress.bytes);
        return target;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFromJson((DownloadProgress) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeToJson((DownloadProgress) model, json);
    }
}
