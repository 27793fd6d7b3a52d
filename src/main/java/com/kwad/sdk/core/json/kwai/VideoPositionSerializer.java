/*
 * Copies the layout of a WebCardVideoPositionHandler.VideoPosition to and from JSON: four
 * fractional ratios as doubles, then pixel margins, size and corner radius as ints. The
 * JsonConverter methods cast the model and call the static pair.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class VideoPositionSerializer implements JsonConverter {
	public static void fillFromJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject json) {
		if (json == null) {
			return;
		}
		// optDouble returns NaN, not 0, when the key is missing or the value is not numeric, so an
		// absent ratio becomes NaN.
		videoPosition.leftMarginRation = json.optDouble(StringDecoder.decodeString(""));
		videoPosition.topMarginRation = json.optDouble(StringDecoder.decodeString(""));
		videoPosition.widthRation = json.optDouble(StringDecoder.decodeString(""));
		videoPosition.heightWidthRation = json.optDouble(StringDecoder.decodeString(""));
		// optInt returns 0 for a missing key and truncates fractions, so a width of 12.7 is stored
		// as 12.
		videoPosition.leftMargin = json.optInt(StringDecoder.decodeString(""));
		videoPosition.topMargin = json.optInt(StringDecoder.decodeString(""));
		videoPosition.width = json.optInt(StringDecoder.decodeString(""));
		videoPosition.height = json.optInt(StringDecoder.decodeString(""));
		videoPosition.borderRadius = json.optInt(StringDecoder.decodeString(""));
	}

	public static JSONObject writeToJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject json) {
		// Writes into the caller's object when one is given, keeping its other entries, and
		// otherwise into a new one; either way that object is returned.
		if (json == null) {
			json = new JSONObject();
		}
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.leftMarginRation);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.topMarginRation);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.widthRation);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.heightWidthRation);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.leftMargin);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.topMargin);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.width);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.height);
		JsonUtils.put(json, StringDecoder.decodeString(""), videoPosition.borderRadius);
		return json;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((WebCardVideoPositionHandler.VideoPosition) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeToJson((WebCardVideoPositionHandler.VideoPosition) model, jsonObject);
	}
}
