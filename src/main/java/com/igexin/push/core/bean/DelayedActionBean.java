/*
 * Turns a JSON string into a DelayedActionBean. It copies the action id, the type and the
 * follow-up action id only when their keys are present, so an absent key leaves that setter
 * uncalled. It always sets a delay.
 */
package com.igexin.push.core.bean;

import android.text.TextUtils;

import com.igexin.push.extension.mod.BaseActionBean;

import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayedActionBean extends BaseActionBean {
    /**
     * parse always sets this field; a bean built directly starts at 0.
     */
    public long delay;

    public static DelayedActionBean parse(String json) throws JSONException {
        // Null or empty input returns null. Malformed JSON throws JSONException from the
        // JSONObject constructor.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        DelayedActionBean delayedActionBean = new DelayedActionBean();
        JSONObject jSONObject = new JSONObject(json);
        if (jSONObject.has(StringDecoder.decodeString(""))) {
            delayedActionBean.setActionId(jSONObject.getString(StringDecoder.decodeString("")));
        }
        if (jSONObject.has(StringDecoder.decodeString(""))) {
            delayedActionBean.setType(jSONObject.getString(StringDecoder.decodeString("")));
        }
        if (jSONObject.has(StringDecoder.decodeString(""))) {
            delayedActionBean.setDoActionId(jSONObject.getString(StringDecoder.decodeString("")));
        }
        // The value is scaled by 1000; a missing or non-positive value gives 200.
        if (jSONObject.has(StringDecoder.decodeString("")) && jSONObject.getDouble(StringDecoder.decodeString("")) > 0.0d) {
            // For example, 1.5 becomes 1500. The cast truncates, so 0.0004 passes the positive
            // check but yields 0.
            delayedActionBean.setDelay((long) (jSONObject.getDouble(StringDecoder.decodeString("")) * 1000.0d));
        } else {
            delayedActionBean.setDelay(200);
        }
        return delayedActionBean;
    }

    private long getDelay() {
        return this.delay;
    }

    private void setDelay(long delay) {
        this.delay = delay;
    }
}
