/*
 * Copies the fields of a ReportEvent to and from an org.json JSONObject. The fields are flat long,
 * int, boolean, string, JSON object and JSON array values, plus three nested models that read and
 * write themselves. parseJson reads each field with the matching opt getter, and toJson writes the
 * same fields back through JsonUtils.putValue in the same order. Every key is built at run time by
 * StringDecoder.decodeString and is not held as plain text. The two instance overrides let the
 * class act as a generic JsonConverter: each casts the JsonModel to ReportEvent and hands off to
 * the static method of the same name.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/**
 * Has no fields, so an instance carries no state between calls. All the conversion work lives in
 * the two static methods, which the interface overrides at the bottom call.
 */
public final class ReportEventJsonParser
		implements JsonConverter {
	// String fields whose key holds JSON null are reset to an empty string.
	public static void parseJson(ReportEvent reportEvent, JSONObject json) {
		// A null source leaves reportEvent exactly as it was. Past this check, every field is
		// assigned even when its key is missing, so parsing replaces the earlier state and does
		// not merge with it. If reportEvent is null while json is not, the first assignment below
		// throws a NullPointerException.
		if (json == null) {
			return;
		}
		// optLong gives 0 when the key is absent or its value can't be read as a number. A missing
		// key therefore overwrites any earlier value with 0. A stored number 42, or the string
		// "42", both yield 42.
		reportEvent.longValue1 = json.optLong(StringDecoder.decodeString(""));
		// optString gives an empty string for an absent key and the text form of any non-string
		// value, so a stored number 5 arrives as "5".
		reportEvent.stringValue1 = json.optString(StringDecoder.decodeString(""));
		// The test compares the raw value with the JSONObject.NULL sentinel by identity. Only an
		// explicit JSON null triggers the reset. An absent key or any other value keeps what
		// optString returned.
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue1 = "";
		}
		reportEvent.longValue2 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue3 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue4 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.stringValue2 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue2 = "";
		}
		reportEvent.longValue5 = json.optLong(StringDecoder.decodeString(""));
		// optJSONObject gives null unless the value is a JSON object, so these object fields can
		// be null after parsing. Code reading them must check for null first.
		reportEvent.jsonObjectValue1 = json.optJSONObject(StringDecoder.decodeString(""));
		reportEvent.jsonObjectValue2 = json.optJSONObject(StringDecoder.decodeString(""));
		reportEvent.longValue6 = json.optLong(StringDecoder.decodeString(""));
		// optInt defaults to 0 and truncates a fractional number, so a stored 3.9 becomes 3.
		reportEvent.intValue1 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue2 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.longValue7 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue8 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue9 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue10 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue11 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue12 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue13 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue14 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue15 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue16 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue17 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.intValue3 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue4 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.stringValue3 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue3 = "";
		}
		// A new URLPackage is created on every call and replaces any earlier one. The field is
		// therefore non-null after parsing even when its key is absent. The argument passed on is
		// whatever optJSONObject returns, which is null for a missing or non-object value.
		reportEvent.urlPackage = new URLPackage();
		reportEvent.urlPackage.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
		// secondUrlPackage follows the same pattern under its own key and is filled independently
		// of urlPackage.
		reportEvent.secondUrlPackage = new URLPackage();
		reportEvent.secondUrlPackage.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
		reportEvent.longValue18 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.stringValue4 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue4 = "";
		}
		// optJSONArray gives null when the key is absent or holds something other than an array,
		// so these array fields can also be null.
		reportEvent.jsonArrayValue1 = json.optJSONArray(StringDecoder.decodeString(""));
		reportEvent.jsonArrayValue2 = json.optJSONArray(StringDecoder.decodeString(""));
		// extraInfo is likewise rebuilt on every call and fills itself from its own sub-object
		// through its parseJson.
		reportEvent.extraInfo = new ReportEvent.ReportExtraInfo();
		reportEvent.extraInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
		reportEvent.intValue5 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue6 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue7 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue8 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue9 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.stringValue5 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue5 = "";
		}
		reportEvent.stringValue6 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue6 = "";
		}
		reportEvent.intValue10 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.longValue19 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.stringValue7 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue7 = "";
		}
		reportEvent.jsonObjectValue3 = json.optJSONObject(StringDecoder.decodeString(""));
		reportEvent.jsonArrayValue3 = json.optJSONArray(StringDecoder.decodeString(""));
		reportEvent.longValue20 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.intValue11 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue12 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue13 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.intValue14 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.jsonArrayValue4 = json.optJSONArray(StringDecoder.decodeString(""));
		// optBoolean defaults to false when the key is absent or the value can't be read as a
		// boolean. It also accepts the strings "true" and "false".
		reportEvent.booleanValue = json.optBoolean(StringDecoder.decodeString(""));
		reportEvent.stringValue8 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue8 = "";
		}
		reportEvent.intValue15 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.longValue21 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue22 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.intValue16 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.stringValue9 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue9 = "";
		}
		// Each key is looked up on its own, so the order of these reads does not change the
		// result. The order only matters for keeping this method in step with toJson.
		reportEvent.longValue23 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue24 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue25 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue26 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.stringValue10 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue10 = "";
		}
		reportEvent.stringValue11 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue11 = "";
		}
		reportEvent.longValue27 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.longValue28 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.jsonArrayValue5 = json.optJSONArray(StringDecoder.decodeString(""));
		reportEvent.longValue29 = json.optLong(StringDecoder.decodeString(""));
		reportEvent.jsonArrayValue6 = json.optJSONArray(StringDecoder.decodeString(""));
		reportEvent.stringValue12 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue12 = "";
		}
		reportEvent.stringValue13 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue13 = "";
		}
		reportEvent.stringValue14 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue14 = "";
		}
		reportEvent.stringValue15 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue15 = "";
		}
		reportEvent.stringValue16 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue16 = "";
		}
		reportEvent.intValue17 = json.optInt(StringDecoder.decodeString(""));
		reportEvent.stringValue17 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue17 = "";
		}
		// This is the last field read, and toJson writes it last too. A new ReportEvent field
		// needs a read here and a write at the matching spot in toJson, or it will not survive a
		// round trip.
		reportEvent.stringValue18 = json.optString(StringDecoder.decodeString(""));
		if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
			reportEvent.stringValue18 = "";
		}
	}

	/**
	 * Fills the caller's json in place and returns that same object, so callers may chain the call
	 * or ignore the return value.
	 */
	public static JSONObject toJson(ReportEvent reportEvent, JSONObject json) {
		// A null target is replaced with a new empty JSONObject, so the method never returns null.
		if (json == null) {
			json = new JSONObject();
		}
		// Fields are written in the order parseJson reads them. How each type is stored is left to
		// the JsonUtils.putValue call that the value's static type selects.
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue1);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue1);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue2);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue3);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue4);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue2);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue5);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonObjectValue1);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonObjectValue2);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue6);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue1);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue2);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue7);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue8);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue9);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue10);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue11);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue12);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue13);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue14);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue15);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue16);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue17);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue3);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue4);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue3);
		// The nested models go in as objects. Their conversion to JSON is left to putValue,
		// matching how parseJson lets each of them read its own sub-object.
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.urlPackage);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.secondUrlPackage);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue18);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue4);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonArrayValue1);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonArrayValue2);
		// extraInfo is written like the two URL packages; parseJson rebuilds it, so a round trip
		// creates a new instance rather than reusing this one.
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.extraInfo);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue5);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue6);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue7);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue8);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue9);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue5);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue6);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue10);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue19);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue7);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonObjectValue3);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonArrayValue3);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue20);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue11);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue12);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue13);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue14);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonArrayValue4);
		// booleanValue is the only boolean field, written in the same position in which parseJson
		// reads it.
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.booleanValue);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue8);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue15);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue21);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue22);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue16);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue9);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue23);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue24);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue25);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue26);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue10);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue11);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue27);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue28);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonArrayValue5);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.longValue29);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.jsonArrayValue6);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue12);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue13);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue14);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue15);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue16);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.intValue17);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue17);
		JsonUtils.putValue(json, StringDecoder.decodeString(""), reportEvent.stringValue18);
		return json;
	}

	/**
	 * Bridges the JsonConverter interface. The cast throws ClassCastException when jsonModel is
	 * not a ReportEvent. A null json is then handled by the early return in the static method.
	 */
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json) {
		parseJson((ReportEvent) jsonModel, json);
	}

	/**
	 * Returns whatever the static toJson returns: json itself, or a new JSONObject when json is
	 * null. A model that is not a ReportEvent fails at the cast, before any field is written.
	 */
	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
		return ReportEventJsonParser.toJson((ReportEvent) jsonModel, json);
	}
}
