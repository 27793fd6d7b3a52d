/*
 * Maps an InterstitialCardInfo, a nested interaction-info object plus an int render type, to and
 * from JSON; the nested object is handled by AdInteractionInfo's own parseJson, and both fields
 * are written back via JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.response.model.AdMatrixInfo;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class InterstitialCardInfoParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(AdMatrixInfo.InterstitialCardInfo interactionInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		
		// A fresh AdInteractionInfo is created on every parse even when the nested key is absent,
		// in which case optJSONObject passes null to its parseJson; the field is set to a non-null
		// object either way.
		interactionInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
		interactionInfo.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
		// The render type defaults to 0 when missing or non-numeric.
		interactionInfo.renderType = json.optInt(StringDecoder.decodeString(""));
	}
	
	public static JSONObject toJson(AdMatrixInfo.InterstitialCardInfo interactionInfo, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), interactionInfo.interactionInfo);
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decodeString(""), interactionInfo.renderType);
		return json;
	}
	
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, JSONObject json) {
		parseJson((AdMatrixInfo.InterstitialCardInfo) jsonModel, json);
	}
	
	@Override
	public final JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, JSONObject json) {
		return toJson((AdMatrixInfo.InterstitialCardInfo) jsonModel, json);
	}
}
