/*
 * Extends the base report with a free-form JSON object and a separate stack-trace array, and
 * appends both to the base JSON under two extra decoded keys.
 */
package com.cmic.sso.sdk.report;

import app.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedReportInfo extends ReportInfo {

    public static ArrayList<Throwable> pendingExceptions = new ArrayList<>();

    public JSONObject extraInfo;

    public JSONArray extraStacks;//exception,调试信息

    @Override
    public void setStackTraces(JSONArray array) {
        this.extraStacks = array;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // If a put fails, the error is printed and the partly filled base object is still
            // returned.
            json.put(StringDecoder.decodeString(""), extraInfo);
            json.put(StringDecoder.decodeString(""), extraStacks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
