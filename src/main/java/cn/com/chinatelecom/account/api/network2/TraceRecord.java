/*
 * Collects the details of one traced operation in public fields and renders them as a single JSON
 * string in toString. The fields are filled through chainable setters that each return this.
 * Device facts from Build, the value of NetworkUtils2.getSdkVersion(), CtAuth.mAppId, a formatted
 * wall-clock timestamp and a start uptime are all captured once, when the record is built.
 * recordEnd stamps the end uptime and derives the elapsed time, and appendMessage accumulates text
 * in a StringBuffer. toString reads every field at call time, so setter calls made after it are
 * missing from earlier output.
 */
package cn.com.chinatelecom.account.api.network2;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class TraceRecord {

    public long q;
    public String l;
    public int o;
    public String e = "";
    public String s;
    public int t;
    /**
     * -1 means not yet measured, and it is also what the JSON shows if toString runs before
     * recordEnd.
     */
    public long r = -1L;
    /**
     * Start mark from the uptime clock, which wall-clock changes do not move, and which recordEnd
     * subtracts from its end mark.
     */
    public long v = SystemClock.uptimeMillis();
    public long w;

    /**
     * StringBuffer synchronizes each single append call; appendMessage makes two of them, the
     * message and then its suffix.
     */
    public StringBuffer u = new StringBuffer();
    public String c = "";
    public String n = "";
    public String m = "";
    public String p = "";
    public String a = StringDecoder.decodeString("");
    /**
     * Taken from the wall clock when the record is created, not when it ends or is serialized; it
     * is empty if formatting throws.
     */
    public String b = b(System.currentTimeMillis());
    public String d = CtAuth.mAppId;
    public String f = "";
    public String g = Build.BRAND;
    public String h_4 = Build.MODEL;
    public String i = StringDecoder.decodeString("");
    public String j = Build.VERSION.RELEASE;
    public String k = NetworkUtils2.getSdkVersion();
    public String x = "";

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads. Any Throwable, such as a pattern the constructor rejects, is printed and yields an
     * empty string instead of failing the field initializer.
     */
    public static String b(long millis) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA);
            return format.format(new Date(millis));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public TraceRecord(String tag) {
        // The tag is returned by getTag and written into the JSON; s starts at a decoded default
        // that setResultMessage can replace.
        this.l = tag;
        this.s = StringDecoder.decodeString("");
    }

    public final TraceRecord setResultCode(int code) {
        this.o = code;
        return this;
    }

    public final TraceRecord setDuration(long duration) {
        // Zero or negative durations are ignored and q keeps its previous value (0 if never set);
        // for example, setDuration(40) then setDuration(0) leaves 40.
        if (duration > 0) {
            this.q = duration;
        }
        return this;
    }

    public final TraceRecord setDeviceId(String deviceId) {
        this.e = deviceId;
        return this;
    }

    public final String getTag() {
        return l;
    }

    /**
     * Writes the int field t, while the String overload below writes n, so the two values reach
     * the JSON separately.
     */
    public final TraceRecord setNetworkType(int networkType) {
        this.t = networkType;
        return this;
    }

    public final TraceRecord setExtra(String extra) {
        this.f = extra;
        return this;
    }

    public final void recordEnd() {
        this.w = SystemClock.uptimeMillis();
        // Only the first call fixes r, but every call moves w; for example, v 1000 with ends at
        // 1250 and then 1400 leaves r at 250.
        if (r == -1) {
            r = w - v;
        }
    }


    public final TraceRecord setRequestType(String requestType) {
        this.m = requestType;
        return this;
    }

    public final TraceRecord setNetworkType(String networkType) {
        this.n = networkType;
        return this;
    }

    public final TraceRecord setOperator(String operator) {
        this.c = operator;
        return this;
    }

    public final TraceRecord setKey(String key) {
        this.x = key;
        return this;
    }

    public final TraceRecord setEndpoint(String endpoint) {
        this.p = endpoint;
        return this;
    }

    public final TraceRecord setResultMessage(String remark) {
        // A null or empty remark is ignored and the current message is kept.
        if (!TextUtils.isEmpty(remark)) {
            this.s = remark;
        }
        return this;
    }

    public final TraceRecord appendMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // A null or empty message adds nothing, not even the decoded suffix, so every accepted
            // message ends with exactly one suffix.
            this.u.append(message).append(StringDecoder.decodeString(""));
        }
        return this;
    }

    @Override
    public final String toString() {
        // Builds a fresh object on each call: o, q, r and t go in as numbers, the rest as strings,
        // and u as its text. A null field, such as d when CtAuth.mAppId was null at construction,
        // is left out, because JSONObject.put with a null value removes the key.
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decodeString(""), a);
            object.put(StringDecoder.decodeString(""), b);
            object.put(StringDecoder.decodeString(""), c);
            object.put(StringDecoder.decodeString(""), d);
            object.put(StringDecoder.decodeString(""), e);
            object.put(StringDecoder.decodeString(""), f);
            object.put(StringDecoder.decodeString(""), g);
            object.put(StringDecoder.decodeString(""), h_4);
            object.put(StringDecoder.decodeString(""), i);
            object.put(StringDecoder.decodeString(""), j);
            object.put(StringDecoder.decodeString(""), k);
            object.put(StringDecoder.decodeString(""), l);
            object.put(StringDecoder.decodeString(""), m);
            object.put(StringDecoder.decodeString(""), n);
            object.put(StringDecoder.decodeString(""), o);
            object.put(StringDecoder.decodeString(""), p);
            object.put(StringDecoder.decodeString(""), q);
            object.put(StringDecoder.decodeString(""), r);
            object.put(StringDecoder.decodeString(""), s);
            object.put(StringDecoder.decodeString(""), t);
            object.put(StringDecoder.decodeString(""), u.toString());
            object.put(StringDecoder.decodeString(""), x);
            return object.toString();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
