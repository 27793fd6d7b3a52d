/*
 * Converts a report event model with an integer event type and a message string to and from JSON.
 * Parsing reads the type with optInt and the message with optString, and turns an explicit JSON
 * null message into ""; serialising writes both back in that order.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.report.ReportEvents;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ReportEventInfoConverter implements JsonConverter {
   public static void parseReportEventInfo(ReportEvents.ReportEventInfo reportEventInfo, JSONObject jSONObject) {
      if (jSONObject != null) {
         // optInt gives 0 for a missing or non-numeric type, so an empty object resets the type to
         // 0.
         reportEventInfo.eventType = jSONObject.optInt(StringDecoder.decode(""));
         reportEventInfo.eventMessage = jSONObject.optString(StringDecoder.decode(""));
         // A JSON null message is stored as "" whatever optString returned, and a missing key also
         // yields "", so the message is never null.
         if (jSONObject.opt(StringDecoder.decode("")) == JSONObject.NULL) {
            reportEventInfo.eventMessage = "";
         }
      }
   }

   public static JSONObject toReportEventInfoJson(ReportEvents.ReportEventInfo reportEventInfo, JSONObject jSONObject) {
      String string;
      String string2;
      // A passed-in object is filled in place and returned.
      if (jSONObject == null) {
         jSONObject = new JSONObject();
      }

      string = StringDecoder.decode("");
      JsonUtils.putValue(jSONObject, string, reportEventInfo.eventType);
      string2 = StringDecoder.decode("");
      JsonUtils.putValue(jSONObject, string2, reportEventInfo.eventMessage);
      return jSONObject;
   }

   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
      parseReportEventInfo((ReportEvents.ReportEventInfo) jsonModel, jSONObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
      return toReportEventInfoJson((ReportEvents.ReportEventInfo) jsonModel, jSONObject);
   }
}
