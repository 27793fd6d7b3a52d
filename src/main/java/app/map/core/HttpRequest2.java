/*
 * Builds a request whose parameters, headers and URL come from decoded string constants plus
 * device data, and turns the reply into a ResponseData. getParams fills the parameter map, then
 * joins the entries added so far and derives a cache key from that text and a fresh timestamp id;
 * it adds both values last. The validateBody flag, set only by the second constructor, picks the
 * URL and one parameter value, clears isPostFlag and makes decodeBody drop empty or matching short
 * bodies. parseBytes and parseHeaderResponse both go through decodeBody, and the header path also
 * reads the encoding.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.mapcore.util.ga;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HttpRequest2 extends AbstractRequest {
    public String paramValue = StringDecoder.decodeString("");
    public final String paramName = StringDecoder.decodeString("");
    public String extraValue = null;
    public String platform = StringDecoder.decodeString("");
    public String token = null;

    public boolean validateBody = false;

    public static final class ResponseData {
        public byte[] data;
        public String encoding = null;
    }

    /**
     * The context and the second argument are passed on unchanged to the superclass.
     */
    public HttpRequest2(Context context, Object str) {
        super(context, str);
        this.requestUrl = StringDecoder.decodeString("");
        this.useHeaderRequest = true;
    }

    public HttpRequest2(Context context, String str, boolean validateBody) {
        super(context, str);
        this.validateBody = validateBody;
        if (validateBody) {
            this.requestUrl = StringDecoder.decodeString("");
            // Only this path sets isPostFlag; the other constructor paths keep whatever value the
            // superclass gave it.
            this.isPostFlag = false;
        } else {
            this.requestUrl = StringDecoder.decodeString("");
        }
        this.useHeaderRequest = true;
    }

    @Override
    public final Map<String, String> getParams() {
        // A Hashtable rejects null values, so token must be set before this is called, and on the
        // validateBody path extraValue must be set too. Both default to null.
        Hashtable<String, String> hashtable = new Hashtable<>(16);
        hashtable.put(StringDecoder.decodeString(""), DeviceIds.getDeviceId(this.context));
        if (!this.validateBody) {
            hashtable.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            hashtable.put(StringDecoder.decodeString(""), this.extraValue);
        }
        hashtable.put(StringDecoder.decodeString(""), this.token);
        hashtable.put(StringDecoder.decodeString(""), this.platform);
        hashtable.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        hashtable.put(this.paramName, this.paramValue);
        String generateTimestampId = DeviceUtils.generateTimestampId();
        // Only the entries put before this line go into the joined text; the timestamp id and the
        // derived key are added afterwards.
        String cacheKey = DeviceUtils.getCacheKey(this.context, generateTimestampId, StringUtil2.joinParams(hashtable));
        hashtable.put(StringDecoder.decodeString(""), generateTimestampId);
        hashtable.put(StringDecoder.decodeString(""), cacheKey);
        return hashtable;
    }

    @Override
    public final Map<String, String> getRequestHead() {
        AppSettings sharedInstance = ProjectionMath.getSharedInstance();
        // With no shared settings instance, a null package name is handed to the format call.
        String packageName = sharedInstance != null ? sharedInstance.packageName : null;
        Hashtable<String, String> hashtable = new Hashtable<>(16);
        hashtable.put(StringDecoder.decodeString(""), HeaderConstants.headerValue);
        hashtable.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        hashtable.put(StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{packageName, StringDecoder.decodeString("")}));
        hashtable.put(StringDecoder.decodeString(""), DeviceUtils.getBasicDeviceInfo(this.context));
        hashtable.put(StringDecoder.decodeString(""), DeviceIds.getDeviceId(this.context));
        hashtable.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return hashtable;
    }

    @Override
    public final Object parseResponse(String str) throws ga {
        return null;
    }

    public final ResponseData decodeBody(byte[] body) throws ga {
        ResponseData responseData = new ResponseData();
        responseData.data = body;
        // With validateBody off, the body passes through unchanged, including a null body.
        if (this.validateBody && body != null) {
            if (body.length == 0) {
                responseData.data = null;
            } else if (body.length <= 1024) {
                try {
                    if (new String(body, StringDecoder.decodeString("")).contains(StringDecoder.decodeString(""))) {
                        responseData.data = null;
                    }
                } catch (Exception e) {
                    // If decoding fails, the error is reported and the body is kept.
                    ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }
        return responseData;
    }

    @Override
    public final Object parseBytes(byte[] body) throws ga {
        return decodeBody(body);
    }

    @Override
    public final Object parseHeaderResponse(HttpPayload httpResponse) throws ga {
        if (httpResponse != null) {
            ResponseData responseData = decodeBody(httpResponse.body);
            Map<String, List<String>> map = httpResponse.headers;
            // The header is looked up under the same name as the request parameter paramName, and
            // only its first value is kept.
            if (map != null && map.containsKey(this.paramName)) {
                List<String> list = httpResponse.headers.get(this.paramName);
                if (list != null && list.size() > 0) {
                    responseData.encoding = list.get(0);
                }
            }
            return responseData;
        }
        // A null payload gives null, whereas parseBytes always returns a ResponseData.
        return null;
    }

    @Override
    public final String getURL() {
        return new StringBuilder(StringDecoder.decodeString("")).append(this.requestUrl).toString();
    }

    @Override
    public final boolean isSupportIPV6() {
        return true;
    }

    @Override
    public final String getIPV6URL() {
        // The IPv6 address is the normal URL rewritten by ProjectionMath.fixUriAuthority.
        return ProjectionMath.fixUriAuthority(getURL());
    }
}
