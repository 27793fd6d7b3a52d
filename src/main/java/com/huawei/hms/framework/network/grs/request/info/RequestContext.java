/*
 * Holds the base info and Android context for one request and builds the JSON parameter string
 * sent with it. When no extra tags have been added, getParamsJson builds the array from the set
 * returned by b.a(...).b(); otherwise it uses the added tags. Both builders put the array under a
 * fixed key and return the empty string if the put throws JSONException.
 */
package com.huawei.hms.framework.network.grs.request.info;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.f.b;

import app.text.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestContext {
    public final GrsBaseInfo baseInfo;

    /**
     * As a HashSet, duplicate tags collapse into one and the array order is not fixed.
     */
    public final Set<String> extras = new HashSet<>();

    public final Context context;


    public RequestContext(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addExtra(String tag) {
        extras.add(tag);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getParamsJson() {
        // For example, after addExtra("x") the result holds the array ["x"], and the set from b is
        // no longer consulted.
        if (extras.size() == 0) {
            return buildExtraParamsJson();
        } else {
            return buildLocalParamsJson();
        }
    }

    /**
     * Returns the live set, so changes a caller makes alter later getParamsJson results.
     */
    public Set<String> getExtras() {
        return extras;
    }

    private String buildExtraParamsJson() {

        Set<String> loadedServices = b.a(context.getPackageName(),
                baseInfo).b();
        // An empty set gives the empty string, not an object with an empty array.
        if (loadedServices.isEmpty()) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String key : loadedServices) {
            jsonArray.put(key);
        }
        try {
            jsonObject.put(StringDecoder.decode(""), jsonArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""), jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Only called with at least one tag, so the array built here is never empty.
     */
    private String buildLocalParamsJson() {

        Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String extra : extras) {
            jsonArray.put(extra);
        }
        try {
            jsonObject.put(StringDecoder.decode(""), jsonArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(StringDecoder.decode(""), StringDecoder.decode(""), jsonObject.toString());
        return jsonObject.toString();
    }

}
