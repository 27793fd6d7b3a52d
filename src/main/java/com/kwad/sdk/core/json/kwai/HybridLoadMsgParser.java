/*
 * Maps a HybridLoadMsg record, nine fields covering scene id, H5 version, load type, state,
 * interval, fail state, fail reason, URL and package URL, to and from a flat JSON object. Parsing
 * reads each field with org.json's lenient opt getters, so absent keys give defaults instead of
 * exceptions. Serializing writes the same nine fields back, in the same order, under keys decoded
 * at run time by StringDecoder.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;

import org.json.JSONObject;

public final class HybridLoadMsgParser implements JsonConverter {
	public static void parseJson(HybridLoadMsg msg, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		
		msg.sceneId = jsonObject.optString(app.text.StringDecoder.decodeString(""));
		// optString would return the text "null" for an explicit JSON null; the same guard follows
		// each string field, so absent and null string fields both end up as empty strings.
		if (jsonObject.opt(app.text.StringDecoder.decodeString("")) == JSONObject.NULL) {
			msg.sceneId = "";
		}
		msg.h5Version = jsonObject.optString(app.text.StringDecoder.decodeString(""));
		if (jsonObject.opt(app.text.StringDecoder.decodeString("")) == JSONObject.NULL) {
			msg.h5Version = "";
		}
		// Int fields fall back to 0 when absent or not numeric; optInt also accepts numeric
		// strings, so a value of "3" becomes 3.
		msg.loadType = jsonObject.optInt(app.text.StringDecoder.decodeString(""));
		msg.state = jsonObject.optInt(app.text.StringDecoder.decodeString(""));
		// The interval is kept as a string and is not parsed into a number here.
		msg.interval = jsonObject.optString(app.text.StringDecoder.decodeString(""));
		if (jsonObject.opt(app.text.StringDecoder.decodeString("")) == JSONObject.NULL) {
			msg.interval = "";
		}
		msg.failState = jsonObject.optInt(app.text.StringDecoder.decodeString(""));
		msg.failReason = jsonObject.optString(app.text.StringDecoder.decodeString(""));
		if (jsonObject.opt(app.text.StringDecoder.decodeString("")) == JSONObject.NULL) {
			msg.failReason = "";
		}
		msg.url = jsonObject.optString(app.text.StringDecoder.decodeString(""));
		if (jsonObject.opt(app.text.StringDecoder.decodeString("")) == JSONObject.NULL) {
			msg.url = "";
		}
		msg.packageUrl = jsonObject.optString(app.text.StringDecoder.decodeString(""));
		if (jsonObject.opt(app.text.StringDecoder.decodeString("")) == JSONObject.NULL) {
			msg.packageUrl = "";
		}
	}
	
	/**
	 * Fills the caller's object when given, else a new one, and returns it.
	 */
	public static JSONObject toJson(HybridLoadMsg msg, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.sceneId);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.h5Version);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.loadType);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.state);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.interval);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.failState);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.failReason);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.url);
		com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, app.text.StringDecoder.decodeString(""), msg.packageUrl);
		return jsonObject;
	}
	
	/**
	 * A model of any other type makes the cast throw ClassCastException.
	 */
	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		parseJson((HybridLoadMsg) model, jsonObject);
	}
	
	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return toJson((HybridLoadMsg) model, jsonObject);
	}
}
