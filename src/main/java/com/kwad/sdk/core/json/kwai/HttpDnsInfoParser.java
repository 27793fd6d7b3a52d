/*
 * Maps an HttpDnsInfo to and from JSON holding three arrays of IP entries: the recommend, backup
 * and other lists. Parsing builds each list from its array by creating an IpInfo per element and
 * letting that entry parse itself. Serializing hands the three list fields to JsonUtils.putValue
 * under keys decoded at run time.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.response.model.HttpDnsInfo;

import org.json.JSONObject;

public final class HttpDnsInfoParser implements com.kwad.sdk.core.JsonConverter {
	public static void parseJson(HttpDnsInfo recommendList, org.json.JSONObject json) {
		if (json == null) {
			return;
		}
		
		// Each list is replaced by a fresh ArrayList before reading, so earlier contents are
		// dropped and a missing or non-array key leaves an empty list rather than null.
		recommendList.recommendList = new java.util.ArrayList();
		org.json.JSONArray recommendJson = json.optJSONArray(app.text.StringDecoder.decodeString(""));
		if (recommendJson != null) {
			for (int i = 0; i < recommendJson.length(); i++) {
				// One IpInfo is appended per array slot, so the list length matches the array
				// length; optJSONObject yields null for a slot that is not an object, and that
				// null is passed on to the entry's own parseJson.
				BaseJsonModel objectBackup = new HttpDnsInfo.IpInfo();
				objectBackup.parseJson(recommendJson.optJSONObject(i));
				((java.util.List)recommendList.recommendList).add(objectBackup);
			}
		}
		recommendList.backUpList = new java.util.ArrayList();
		org.json.JSONArray backUpArray = json.optJSONArray(app.text.StringDecoder.decodeString(""));
		if (backUpArray != null) {
			for (int i = 0; i < backUpArray.length(); i++) {
				BaseJsonModel objectBackup = new HttpDnsInfo.IpInfo();
				objectBackup.parseJson(backUpArray.optJSONObject(i));
				((java.util.List)recommendList.backUpList).add(objectBackup);
			}
		}
		recommendList.otherList = new java.util.ArrayList();
		org.json.JSONArray otherJson = json.optJSONArray(app.text.StringDecoder.decodeString(""));
		if (otherJson != null) {
			for (int i = 0; i < otherJson.length(); i++) {
				BaseJsonModel objectBackup = new HttpDnsInfo.IpInfo();
				objectBackup.parseJson(otherJson.optJSONObject(i));
				((java.util.List)recommendList.otherList).add(objectBackup);
			}
		}
	}
	
	/**
	 * Passes the three list fields to JsonUtils.putValue as they stand, into the given object or a
	 * new one, which is returned.
	 */
	public static JSONObject toJson(HttpDnsInfo recommendList, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), recommendList.recommendList);
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), recommendList.backUpList);
		com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decodeString(""), recommendList.otherList);
		return json;
	}
	
	/**
	 * Throws ClassCastException if the model is not an HttpDnsInfo.
	 */
	@Override
	public final void parseJson(com.kwad.sdk.core.JsonModel model, JSONObject jsonObject) {
		parseJson((HttpDnsInfo) model, jsonObject);
	}
	
	@Override
	public final JSONObject toJson(com.kwad.sdk.core.JsonModel model, JSONObject jsonObject) {
		return toJson((HttpDnsInfo) model, jsonObject);
	}
}
