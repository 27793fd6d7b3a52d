/*
 * Maps a VideoProgressState to and from JSON: an int status and two boolean flags. The
 * JsonConverter methods cast the model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.model.VideoProgressState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewStateSerializer implements JsonConverter {
	public static void fillFromJson(VideoProgressState videoProgressState, JSONObject json) {
		if (json == null) {
			return;
		}
		// Missing keys reset status to 0 and both flags to false; a null json leaves all three
		// unchanged.
		videoProgressState.status = json.optInt(StringDecoder.decodeString(""));
		videoProgressState.isPlaying = json.optBoolean(StringDecoder.decodeString(""));
		videoProgressState.isCompleted = json.optBoolean(StringDecoder.decodeString(""));
	}

	public static JSONObject writeToJson(VideoProgressState videoProgressState, JSONObject json) {
		// A null json makes a new object; otherwise the fields are added to, and returned in, the
		// caller's object.
		if (json == null) {
			json = new JSONObject();
		}
		JsonUtils.put(json, StringDecoder.decodeString(""), videoProgressState.status);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoProgressState.isPlaying);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoProgressState.isCompleted);
		return json;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((VideoProgressState) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeToJson((VideoProgressState) model, jsonObject);
	}
}
