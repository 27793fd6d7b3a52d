/*
 * Converts AdMatrixInfo.Styles, whose only field is a list of MatrixTemplate objects, to and from
 * JSON, parsing each template with its own parseJson.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import app.text.StringDecoder;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StylesJsonParser implements JsonConverter {
	public static void fillFromJson(AdMatrixInfo.Styles styles, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// The list is always replaced, so it is left empty when the value is missing or not an
		// array.
		styles.templateList = new ArrayList<>();
		JSONArray templatesArray = jsonObject.optJSONArray(StringDecoder.decodeString(""));
		if (templatesArray != null) {
			for (int i = 0; i < templatesArray.length(); i++) {
				// A template is created and added for each index, and a non-object element gives
				// parseJson a null, so the list has as many entries as the array.
				AdMatrixInfo.MatrixTemplate matrixTemplate = new AdMatrixInfo.MatrixTemplate();
				matrixTemplate.parseJson(templatesArray.optJSONObject(i));
				styles.templateList.add(matrixTemplate);
			}
		}
	}

	/**
	 * The whole template list goes to JsonUtils.put under one key, and the supplied or newly
	 * created object is returned.
	 */
	public static JSONObject writeJson(AdMatrixInfo.Styles styles, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, StringDecoder.decodeString(""), styles.templateList);
		return jsonObject;
	}

	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		fillFromJson((AdMatrixInfo.Styles) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return writeJson((AdMatrixInfo.Styles) model, jsonObject);
	}
}
