/*
 * Maps the install-activate reminder settings, four int fields (noticeTotalCount,
 * perAppNoticeCount, noticeAppearTime, noticeContinueTime), to and from JSON. Each read has its
 * own default, parsed from a decoded string, used when the key is missing or not numeric. toJson
 * writes the four values back under keys decoded by StringDecoder.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;

public final class InstallActivateReminderConfigParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig noticeTotalCount, org.json.JSONObject json) {
		if (json == null) {
			return;
		}
		
		// new Integer parses the decoded default on every call and throws NumberFormatException if
		// it is not a decimal int; the result is unboxed into optInt's fallback.
		noticeTotalCount.noticeTotalCount = json.optInt(app.text.StringDecoder.decodeString(""), new Integer(app.text.StringDecoder.decodeString("")));
		noticeTotalCount.perAppNoticeCount = json.optInt(app.text.StringDecoder.decodeString(""), new Integer(app.text.StringDecoder.decodeString("")));
		noticeTotalCount.noticeAppearTime = json.optInt(app.text.StringDecoder.decodeString(""), new Integer(app.text.StringDecoder.decodeString("")));
		noticeTotalCount.noticeContinueTime = json.optInt(app.text.StringDecoder.decodeString(""), new Integer(app.text.StringDecoder.decodeString("")));
	}
	
	/**
	 * The four fields go out in the same order they are read, into the given object or a new one,
	 * which is returned.
	 */
	public static org.json.JSONObject toJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig noticeTotalCount, org.json.JSONObject json) {
		if (json == null) {
			json = new org.json.JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), noticeTotalCount.noticeTotalCount);
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), noticeTotalCount.perAppNoticeCount);
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), noticeTotalCount.noticeAppearTime);
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), noticeTotalCount.noticeContinueTime);
		return json;
	}
	
	/**
	 * Throws ClassCastException if the model is not an InstallActivateReminderConfig.
	 */
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject jsonObject) {
		parseJson((InstallActivateReminderConfigItem.InstallActivateReminderConfig) model, jsonObject);
	}
	
	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject jsonObject) {
		return toJson((InstallActivateReminderConfigItem.InstallActivateReminderConfig) model, jsonObject);
	}
}
