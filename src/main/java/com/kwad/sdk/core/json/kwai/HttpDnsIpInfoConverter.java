/*
 * Copies an HTTP DNS IP entry, its ip text and integer weight, between an HttpDnsInfo.IpInfo and a
 * JSONObject. The instance methods parseJson and toJson cast the model and delegate to the static
 * helpers, which callers can also use directly.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class HttpDnsIpInfoConverter
  implements JsonConverter
{
  public static void readFromJson(HttpDnsInfo.IpInfo ipInfo, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // optString returns the empty string for a missing key but can return the text "null" for a
    // JSON null, so the check below also stores an explicit null as the empty string.
    ipInfo.ip = json.optString(StringDecoder.decodeString("MCk="));
    if (json.opt(StringDecoder.decodeString("MCk=")) == JSONObject.NULL) {
      ipInfo.ip = "";
    }
    // A missing or non-numeric weight becomes 0 and overwrites any earlier value.
    ipInfo.weight = json.optInt(StringDecoder.decodeString("LjwuICQ6"));
  }
  
  public static JSONObject writeToJson(HttpDnsInfo.IpInfo ipInfo, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, StringDecoder.decodeString("MCk="), ipInfo.ip);
    JsonUtils.putValue(result, StringDecoder.decodeString("LjwuICQ6"), ipInfo.weight);
    return result;
  }

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFromJson((HttpDnsInfo.IpInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeToJson((HttpDnsInfo.IpInfo) model, json);
  }
}
