/*
 * Runs an HTTP request described by a subclass and turns the reply into a result of type V.
 * executeLogged skips the request when there is no request data and reports failures;
 * executeWithRetry sets the system proxy, sends a plain or header-returning request, and hands the
 * reply to parseBytes or parseHeaderResponse. parseBytes decodes the body and passes the text to
 * the subclass's parseResponse, and getRequestHead builds the headers from shared settings and
 * device and app info.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.mapcore.util.ga;
import com.amap.api.mapcore.util.gi;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractRequest<T, V> extends BaseRequest {
    public Context context;

    /**
     * Number of attempts executeWithRetry makes; at 0 or below the loop never runs and the result
     * is null.
     */
    public int maxRetries = 1;
    public String requestUrl;
    public T requestData;
    /**
     * When true, executeWithRetry uses makeHttpRequestNeedHeader and parseHeaderResponse instead
     * of makeHttpRequest and parseBytes.
     */
    public boolean useHeaderRequest = false;

    /**
     * The default yields null, so a subclass that sets useHeaderRequest has to override this to
     * get a result.
     */
    public V parseHeaderResponse(HttpPayload headerBytes) throws ga {
        return null;
    }

    public abstract V parseResponse(String resultStr) throws ga;

    public AbstractRequest(Context context, T data) {
        this.context = context;
        requestData = data;
        maxRetries = 1;
        setSoTimeout(30000);
        setConnectionTimeout(30000);
    }

    /**
     * Returns null without sending anything when requestData is null; any ga from the attempts is
     * reported through ProjectionMath and then rethrown.
     */
    public final V executeLogged() throws ga {
        V v = null;
        if (requestData != null) {
            try {
                v = executeWithRetry();
            } catch (ga requestException) {
                ProjectionMath.reportException(requestException);
                throw requestException;
            }
        }
        return v;
    }

    public final V executeWithRetry() throws ga {
        V v = null;
        int i = 0;
        // Success sets i to maxRetries to leave the loop. A gi waits one second before the next
        // attempt, a ga retries at once, and any other Throwable ends the loop with a ga. With the
        // default maxRetries of 1, a single failure is final.
        while (i < maxRetries) {
            try {
                setProxy(DeviceUtils.getSystemProxy(context));
                if (useHeaderRequest) {
                    v = parseHeaderResponse(makeHttpRequestNeedHeader());
                } else {
                    v = parseBytes(makeHttpRequest());
                }
                i = maxRetries;
            } catch (gi networkException) {
                i++;
                if (i < maxRetries) {
                    try {
                        // Wait before the next attempt.
                        Thread.sleep(1000L);
                        continue;
                    } catch (InterruptedException e) {
                        // The exception's message is compared with fixed strings to choose between
                        // passing on its own a() text and a fixed one.
                        if (!StringDecoder.decodeString("").equals(networkException.getMessage())
                                && !StringDecoder.decodeString("").equals(networkException.getMessage())
                                && !StringDecoder.decodeString("").equals(networkException.getMessage())) {
                            throw new ga(networkException.a());
                        }
                        throw new ga(StringDecoder.decodeString(""));
                    }
                }
                // Reached on the last attempt: the thrown ga carries either the gi's a() text or a
                // fixed text, picked by the same kind of comparison.
                if (!StringDecoder.decodeString("").equals(networkException.getMessage())
                        && !StringDecoder.decodeString("").equals(networkException.getMessage())
                        && !StringDecoder.decodeString("").equals(networkException.a())
                        && !StringDecoder.decodeString("").equals(networkException.getMessage())) {
                    throw new ga(networkException.a());
                }
                throw new ga(StringDecoder.decodeString(""));
            } catch (ga requestException) {
                i++;
                if (i >= maxRetries) {
                    throw new ga(requestException.a());
                }
            } catch (Throwable e) {
                throw new ga(StringDecoder.decodeString(""));
            }
        }
        return v;
    }

    public V parseBytes(byte[] data) throws ga {
        String html;
        try {
            // A null or undecodable body lands in the catch and yields null, as does an empty
            // string, so parseResponse only sees non-empty text.
            html = new String(data, StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
            html = null;
        }
        if (html == null || "".equals(html)) {
            return null;
        }
        GeoUtils.logResponse(html);
        return parseResponse(html);
    }

    @Override
    public Map<String, String> getRequestHead() {
        String key;
        AppSettings settings = ProjectionMath.getSharedInstance();
        if (settings != null) {
            key = settings.key;
        } else {
            key = null;
        }
        Hashtable<String, String> header = new Hashtable<>(16);
        header.put(StringDecoder.decodeString(""), HeaderConstants.headerValue);
        header.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // When settings are absent, key is null, which String.format writes as the text null.
        header.put(StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{key, StringDecoder.decodeString("")}));
        header.put(StringDecoder.decodeString(""), DeviceUtils.getEncryptedDeviceInfo(context));
        header.put(StringDecoder.decodeString(""), AppInfoUtil.getAppInfo(context));
        header.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return header;
    }
}
