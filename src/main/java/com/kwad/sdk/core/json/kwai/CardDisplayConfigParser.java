/*
 * Converts the four integer volume fields of DeviceInfo.VolumeInfo (stream type plus maximum,
 * minimum and current volume) to and from a JSONObject. fromJson fills the model and toJson writes
 * the same four fields in the same order. The overrides cast a generic JsonModel and delegate, so
 * passing any other model type throws.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class CardDisplayConfigParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * Each optInt falls back to 0, so a JSON without these keys gives a VolumeInfo whose volumes
	 * are all 0. The values are copied as given, with no range check between current, minimum and
	 * maximum.
	 */
	public static void fromJson(com.kwad.components.core.info.kwai.DeviceInfo.VolumeInfo volumeInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		volumeInfo.streamType = jSONObject.optInt(StringDecoder.decodeString(""));
		volumeInfo.maxVolume = jSONObject.optInt(StringDecoder.decodeString(""));
		volumeInfo.minVolume = jSONObject.optInt(StringDecoder.decodeString(""));
		volumeInfo.currentVolume = jSONObject.optInt(StringDecoder.decodeString(""));
	}

	/**
	 * Reuses the caller's JSONObject when one is passed, which lets these fields be added beside
	 * others; only a null target causes a new object.
	 */
	public static org.json.JSONObject toJson(com.kwad.components.core.info.kwai.DeviceInfo.VolumeInfo volumeInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), volumeInfo.streamType);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), volumeInfo.maxVolume);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), volumeInfo.minVolume);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), volumeInfo.currentVolume);
		return jSONObject;
	}

	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.components.core.info.kwai.DeviceInfo.VolumeInfo) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.components.core.info.kwai.DeviceInfo.VolumeInfo) jsonModel, jSONObject);
	}
}
