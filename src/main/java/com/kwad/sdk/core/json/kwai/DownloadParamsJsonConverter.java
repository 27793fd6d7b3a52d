/*
 * Copies the download settings of a DownloadParams between a JSONObject and its fields, in both
 * directions. Each field is read and written under a key built by StringDecoder.decodeString. The
 * static fromJson and toJson do the work, and the two JsonConverter overrides only cast the model
 * and delegate to them, so generic converter callers and direct callers get the same results.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class DownloadParamsJsonConverter
        implements JsonConverter {
    /**
     * Overwrites each listed field of params from the JSON. When the JSON is null it returns at
     * once and leaves every field as it was.
     */
    public static void fromJson(DownloadParams params, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each string field is read with optString, which gives an empty string for a missing key.
        // The following check resets the field to an empty string when the decoded key holds an
        // explicit JSON null, whatever optString returned for it.
        params.mDownloadid = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mDownloadid = "";
        }
        params.mAppName = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mAppName = "";
        }
        params.mPkgname = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mPkgname = "";
        }
        params.mVersion = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mVersion = "";
        }
        params.mVersionCode = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mVersionCode = "";
        }
        // Numeric fields get no null check: optLong yields 0 when the key is missing or its value
        // cannot be read as a number, so mAppSize becomes 0 in those cases.
        params.mAppSize = jsonObject.optLong(StringDecoder.decodeString(""));
        params.mFileMd5 = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mFileMd5 = "";
        }
        params.mFileUrl = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mFileUrl = "";
        }
        params.mAppIcon = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mAppIcon = "";
        }
        params.mShortDesc = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.mShortDesc = "";
        }
        // As with mAppSize, a missing or non-numeric value gives mTaskId 0.
        params.mTaskId = jsonObject.optInt(StringDecoder.decodeString(""));
        params.filePath = jsonObject.optString(StringDecoder.decodeString(""));
        if (jsonObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            params.filePath = "";
        }
        // optBoolean gives false for a missing or non-boolean value, so both flags default to
        // false.
        params.requestInstallPermission = jsonObject.optBoolean(StringDecoder.decodeString(""));
        params.downloadEnablePause = jsonObject.optBoolean(StringDecoder.decodeString(""));
        params.downloadPlace = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Writes every field of params into the given object, or into a new one when null is passed,
     * and returns that object. Passing an existing object merges these keys into it, replacing
     * values already stored under the same keys.
     */
    public static JSONObject toJson(DownloadParams params, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields are written in the same order and under the same key expressions that fromJson
        // reads, so toJson followed by fromJson restores the listed fields.
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mDownloadid);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mAppName);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mPkgname);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mVersion);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mVersionCode);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mAppSize);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mFileMd5);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mFileUrl);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mAppIcon);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mShortDesc);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.mTaskId);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.filePath);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.requestInstallPermission);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.downloadEnablePause);
        JsonUtils.putValue(jsonObject, StringDecoder.decodeString(""), params.downloadPlace);
        return jsonObject;
    }

    /**
     * Casts the generic model to DownloadParams; any other JsonModel type throws
     * ClassCastException here.
     */
    @Override
    public final void parseJson(JsonModel obj, JSONObject json) {
        DownloadParamsJsonConverter.fromJson((DownloadParams) obj, json);
    }

    /**
     * Uses the same cast as parseJson, then returns the object filled by the static toJson.
     */
    @Override
    public final JSONObject toJson(JsonModel obj, JSONObject json) {
        return DownloadParamsJsonConverter.toJson((DownloadParams) obj, json);
    }
}
