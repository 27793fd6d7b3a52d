/*
 * Runs a request up to maxRetries times and returns the first successful parse; subclasses supply
 * the URL, parameters, decoding and parsing, called in that order on each attempt. A null param or
 * a maxRetries of 0 returns null.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.Map;

import org.json.JSONObject;

import app.text.StringDecoder;

public abstract class RetryableRequest<T, V> {
    public T param;
    public int maxRetries = 3;
    public Context context;

    public abstract V parseResponse(JSONObject json) throws AMapException;

    public abstract JSONObject decodeResponse(NetConfigManager.ConfigResponse configResponse);

    public abstract String getUrl();

    public abstract Map<String, String> getParams();

    public RetryableRequest(Context context, T param) {
        this.context = context;
        this.param = param;
    }

    public final V execute() throws AMapException {
        String str;
        if (this.param != null) {
            V v = null;
            NetConfigManager.ConfigResponse configResponse = null;
            for (int i = 0; i < this.maxRetries; i++) {
                try {
                    configResponse = NetConfigManager.performRequest(this.context, ProjectionMath.getSharedInstance(), getUrl(), getParams(), null, null, null);
                    v = parseResponse(decodeResponse(configResponse));
                    // Setting i to maxRetries ends the loop after the first success.
                    i = this.maxRetries;
                } catch (Throwable th) {
                    ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    th.printStackTrace();
                    // After the last failed attempt, an AMapException with the response message is
                    // thrown if a response with a message exists, otherwise null is returned. That
                    // response may come from an earlier attempt, as configResponse only changes
                    // when performRequest returns.
                    int nextAttempt = i + 1;
                    if (nextAttempt >= this.maxRetries) {
                        if (configResponse != null && configResponse.message != null) {
                            str = configResponse.message;
                            throw new AMapException(str);
                        }
                        v = null;
                    }
                }
            }
            return v;
        }
        return null;
    }
}
