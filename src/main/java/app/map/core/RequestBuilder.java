/*
 * Assembles an HTTP request for a payload, with headers for device id, key, timestamp and
 * signature, a gzip-processed body, the system proxy and timeouts. The constructor loads SDK
 * configuration and calls the executor's getInstance. buildRequest then reads the instance fields
 * timeout, httpProtocolEnabled and mode. If a step throws, the request configured up to that point
 * is returned, or null if the request itself could not be created.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.mapcore.util.ir;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Locale;

public final class RequestBuilder {
    public static RequestBuilder instance;
    /**
     * Used as both the connection timeout and the socket timeout.
     */
    public int timeout = Constants.timeoutMillis;
    public boolean httpProtocolEnabled = false;
    /**
     * Decides the extra-header step: 1 and 2 each put an entry, while 0 and any other value remove
     * one.
     */
    public int mode = 0;

    public RequestBuilder(Context context) {
        try {
            // A configuration failure is ignored so that construction continues.
            Bootstrap.SdkConfigHolder.instance.loadConfig(context);
        } catch (Throwable ignored) {
        }
        HttpRequestExecutor.getInstance();
    }

    public final HttpRequest2 buildRequest(Context context, byte[] payload, String url, String cacheKey) {
        // A partially configured request is still returned if a step fails.
        HttpRequest2 request = null;
        try {
            HashMap<String, String> headers = new HashMap<>(16);

            // If this constructor throws, buildRequest returns null.
            request = new HttpRequest2(context, Constants.getClientConfig());

            headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            headers.put(StringDecoder.decodeString(""), DeviceIds.getDeviceId(context));

            headers.put(StringDecoder.decodeString(""), Constants.defaultKey);

            // A single timestamp feeds both its header and the signature input, so the two agree.
            String timestamp = DeviceUtils.generateTimestampId();
            String signature = DeviceUtils.getCacheKey(context, timestamp,
                    StringDecoder.decodeString("") + DeviceIds.getDeviceId(context));

            headers.put(StringDecoder.decodeString(""), timestamp);
            headers.put(StringDecoder.decodeString(""), signature);

            // defaultKey is parsed as a number. A value of 5.3 or more adds one header; a
            // non-numeric value throws, and the request is returned before its headers are
            // attached.
            double version = Double.valueOf(Constants.defaultKey);
            if (version >= 5.3) {
                headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }

            headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            request.headers = headers;

            String versionLabel = StringDecoder.decodeString("");
            request.binaryResponse = true;
            // Formatting under Locale.US keeps the output independent of the device locale; the
            // last argument is the integer 3.
            request.userAgent = String.format(Locale.US,
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), versionLabel, 3);
            request.gzipEnabled = true;
            request.url = url;
            request.cacheKey = cacheKey;
            request.body = StringUtil2.gzipSafe(payload);

            // Applies whatever proxy the system reports for this context.
            request.setProxy(DeviceUtils.getSystemProxy(context));

            HashMap<String, String> extra = new HashMap<>(16);
            extra.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            extra.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            switch (mode) {
                case 0:
                    extra.remove(StringDecoder.decodeString(""));
                    break;
                case 1:
                    extra.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    break;
                case 2:
                    extra.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    break;
                default:
                    extra.remove(StringDecoder.decodeString(""));
                    break;
            }

            request.extraHeaders = extra;

            // The same timeout value covers both connecting and reading.
            request.setConnectionTimeout(timeout);
            request.setSoTimeout(timeout);

            if (httpProtocolEnabled) {
                // Without this flag, the request keeps its default protocol setting.
                request.setHttpProtocol(ir.c.b);
            }
        } catch (Throwable ignored) {
        }
        return request;
    }
}
