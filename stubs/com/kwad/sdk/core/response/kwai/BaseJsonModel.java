package com.kwad.sdk.core.response.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.json.kwai.ConverterRegistry;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the KS ad SDK's BaseJsonModel (not in the tree, not served): a model reads and writes its JSON through
 * the converter that ConverterRegistry holds for its class.
 */
public abstract class BaseJsonModel implements JsonModel, Serializable {
  @Override
  public void parseJson(JSONObject json) {
    JsonConverter converter = ConverterRegistry.getConverter(getClass());
    if (converter != null) {
      converter.parseJson(this, json);
    }
    afterParseJson(json);
  }

  /** Called once the fields are read: a model reads here what its converter leaves out. */
  public void afterParseJson(JSONObject json) {
  }

  /** Called once the fields are written: a model writes here what its converter leaves out. */
  public void afterToJson(JSONObject json) {
  }

  @Override
  public JSONObject toJson() {
    JsonConverter converter = ConverterRegistry.getConverter(getClass());
    JSONObject json = converter != null ? converter.toJson(this, new JSONObject()) : new JSONObject();
    afterToJson(json);
    return json;
  }
}
