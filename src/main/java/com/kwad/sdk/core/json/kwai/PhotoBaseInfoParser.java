/*
 * Reads and writes the fourteen fields of PhotoInfo.BaseInfo: ids, texts, counters, times and two
 * int settings. fromJson fills the model from a JSONObject, and toJson writes the same fourteen
 * fields back in the same order. The instance overrides cast a generic JsonModel and delegate,
 * which lets the class act as a JsonConverter. The text fields map an explicit JSON null to an
 * empty string. One int field takes its default from a decoded string instead of 0.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;

public final class PhotoBaseInfoParser implements com.kwad.sdk.core.JsonConverter {
	/**
	 * Returns without change on a null JSON. Otherwise each field is reassigned, so keys absent
	 * here reset numbers to 0 and strings to "".
	 */
	public static void fromJson(com.kwad.sdk.core.response.model.PhotoInfo.BaseInfo baseInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		baseInfo.photoId = jSONObject.optLong(StringDecoder.decodeString(""));
		baseInfo.sdkExtraData = jSONObject.optString(StringDecoder.decodeString(""));
		// Swaps optString's result for "" when the looked-up value is JSONObject.NULL. The same
		// step follows title, shareUrl, recoExt and videoDesc.
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			baseInfo.sdkExtraData = "";
		}
		baseInfo.title = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			baseInfo.title = "";
		}
		baseInfo.shareUrl = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			baseInfo.shareUrl = "";
		}
		// The fallback is built on every call by parsing a decoded string with the Integer
		// constructor, even when the key is present. If that text is not an integer, a
		// NumberFormatException escapes fromJson before recoExt and the later fields are read.
		baseInfo.waterMarkPosition = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
		baseInfo.recoExt = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			baseInfo.recoExt = "";
		}
		// These counters and times use optLong, so a missing or non-numeric value becomes 0L, and
		// values beyond the int range are kept.
		baseInfo.likeCount = jSONObject.optLong(StringDecoder.decodeString(""));
		baseInfo.commentCount = jSONObject.optLong(StringDecoder.decodeString(""));
		baseInfo.viewCount = jSONObject.optLong(StringDecoder.decodeString(""));
		baseInfo.createTime = jSONObject.optLong(StringDecoder.decodeString(""));
		baseInfo.videoDesc = jSONObject.optString(StringDecoder.decodeString(""));
		if (jSONObject.opt(StringDecoder.decodeString("")) == org.json.JSONObject.NULL) {
			baseInfo.videoDesc = "";
		}
		baseInfo.playTimes = jSONObject.optLong(StringDecoder.decodeString(""));
		baseInfo.videoUrlCacheTime = jSONObject.optLong(StringDecoder.decodeString(""));
		// contentSourceType, unlike waterMarkPosition, falls back to plain 0.
		baseInfo.contentSourceType = jSONObject.optInt(StringDecoder.decodeString(""));
	}

	/**
	 * Fills the supplied JSONObject, or a new one when null, with all fourteen fields and returns
	 * it for chaining or merging.
	 */
	public static org.json.JSONObject toJson(com.kwad.sdk.core.response.model.PhotoInfo.BaseInfo baseInfo, org.json.JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new org.json.JSONObject();
		}
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.photoId);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.sdkExtraData);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.title);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.shareUrl);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.waterMarkPosition);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.recoExt);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.likeCount);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.commentCount);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.viewCount);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.createTime);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.videoDesc);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.playTimes);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.videoUrlCacheTime);
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), baseInfo.contentSourceType);
		return jSONObject;
	}

	/**
	 * Any JsonModel other than PhotoInfo.BaseInfo makes this cast throw ClassCastException.
	 */
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		fromJson((com.kwad.sdk.core.response.model.PhotoInfo.BaseInfo) jsonModel, jSONObject);
	}

	@Override
	public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel jsonModel, org.json.JSONObject jSONObject) {
		return toJson((com.kwad.sdk.core.response.model.PhotoInfo.BaseInfo) jsonModel, jSONObject);
	}
}
