/*
 * Sends an ir request as a POST through HttpClient and chooses which ir.b type and which timeout
 * each attempt gets. requestWithFallback makes a first attempt only when useIpv6 is true, with a
 * timeout that may be cut to NetConfigManager.timeoutMillis. If that gives no body, a second
 * attempt uses a type from getFallbackType and whatever remains of the connection timeout.
 * doRequest writes the type and timeout into the request before each post, so the same request
 * object changes between attempts. The constructor calls NetConfigManager.ensureLoaded.
 */
package app.map.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.mapcore.util.gi;
import com.amap.api.mapcore.util.ir;

import app.text.StringDecoder;

import java.net.URL;
import java.net.URLConnection;

/**
 * HTTP 请求执行器。
 */
public class HttpRequestExecutor {
    public static HttpRequestExecutor instance;
    public static int lastTimeout;
    public static String host = "";

    public HttpRequestExecutor() {
        NetConfigManager.ensureLoaded();
    }

    public static HttpRequestExecutor getInstance() {
        if (instance == null) {
            instance = new HttpRequestExecutor();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Degrade abilities d and e get the connection timeout unchanged. Otherwise the time elapsed
     * since startTime is subtracted (nothing when startTime is 0), with a floor of 1000 ms, or of
     * the connection timeout if that is smaller. For example, 8000 ms with 7500 ms elapsed gives
     * 1000, and with 3000 ms elapsed gives 5000. Any throwable, including a failed checkRequest,
     * yields 5000.
     */
    public static int computeTimeout(ir request, long startTime) {
        try {
            checkRequest(request);
            long elapsed = 0;
            if (startTime != 0) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
            }

            int connTimeout = request.getConntectionTimeout();
            if (request.getDegradeAbility() == ir.a_2.d || request.getDegradeAbility() == ir.a_2.e) {
                return connTimeout;
            } else {
                long remainingTime = connTimeout - elapsed;
                return (int) (remainingTime < 1000 ? Math.min(1000, request.getConntectionTimeout()) : remainingTime);
            }
        } catch (Throwable ignored) {
        }
        return 5000;
    }

    /**
     * Throws gi for a null request or for a URL that is null or empty. Most methods here call this
     * before reading the request.
     */
    public static void checkRequest(ir request) throws gi {
        if (request == null) {
            throw new gi(StringDecoder.decodeString(""));
        } else if (request.getURL() == null || "".equals(request.getURL())) {
            throw new gi(StringDecoder.decodeString(""));
        }
    }

    /**
     * Returns false when no IPv6 URL is set. Otherwise it passes the DNS name, or the IPv6 URL's
     * host when no DNS name is given, to NetConfigManager.shouldSkip and returns that result. A
     * malformed IPv6 URL, or any other throwable inside the try, yields true.
     */
    public static boolean useIpv6(ir request) throws gi {
        checkRequest(request);
        try {
            String ipv6Url = request.getIPV6URL();
            if (TextUtils.isEmpty(ipv6Url)) return false;
            String ipHost = new URL(ipv6Url).getHost();
            String checkHost = !TextUtils.isEmpty(request.getIPDNSName()) ? request.getIPDNSName() : ipHost;
            if (NetConfigManager.shouldSkip(checkHost)) {
                return true;
            }
            return false;
        } catch (Throwable ignored) {
        }
        return true;
    }

    /**
     * The protocol is set to c.a, or to c.b when hasAGCParam is true. A gi from the first attempt
     * propagates when f() is 21 while the ability is a_2.b, or when needsFallback was false.
     * Otherwise degraded is set, so the second attempt gets the degraded fallback type. If the
     * first attempt is skipped, startTime stays 0 and the second attempt gets the full timeout.
     */
    @Deprecated
    public static HttpPayload requestWithFallback(ir request, boolean hasAGCParam) throws gi {
        checkRequest(request);

        request.setHttpProtocol(!hasAGCParam ? ir.c.a : ir.c.b);
        long startTime = 0;
        HttpPayload httpResponse = null;
        boolean degraded = false;
        if (useIpv6(request)) {
            boolean shouldDegrade1 = needsFallback(request);
            try {
                startTime = SystemClock.elapsedRealtime();
                ir.b degradeType1 = chooseDegradeType(request, shouldDegrade1);
                httpResponse = doRequest(request, degradeType1, getRealTimeout(request, shouldDegrade1));
            } catch (gi networkException) {
                if (networkException.f() != 21 || request.getDegradeAbility() != ir.a_2.b) {
                    if (!shouldDegrade1) {
                        throw networkException;
                    }
                    degraded = true;
                } else {
                    throw networkException;
                }
            }
        }
        // Only a first response with a non-empty body is returned here; a missing or empty one
        // falls through to the second attempt.
        if (httpResponse != null && httpResponse.body != null && httpResponse.body.length > 0) {
            return httpResponse;
        }
        ir.b degradeType2 = getFallbackType(request, degraded);
        try {
            return doRequest(request, degradeType2, computeTimeout(request, startTime));
        } catch (gi networkException2) {
            throw networkException2;
        }
    }

    /**
     * A gi from checkRequest or from the post passes through unchanged. Any other throwable is
     * printed and replaced by a new gi, so callers only see gi.
     */
    public static HttpPayload doRequest(ir request, ir.b degradeType, int timeout) throws gi {
        try {
            checkRequest(request);
            request.setDegradeType(degradeType);
            request.setReal_max_timeout(timeout);
            return new HttpClient().doPost(request);
        } catch (gi networkException) {
            throw networkException;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new gi(StringDecoder.decodeString(""));
        }
    }

    /**
     * Abilities d and e map to the fixed types e and b. For other abilities, shouldDegrade picks a
     * and otherwise b.
     */
    public static ir.b chooseDegradeType(ir request, boolean shouldDegrade) {
        if (request.getDegradeAbility() == ir.a_2.d) {
            return ir.b.e;
        }
        if (request.getDegradeAbility() == ir.a_2.e) {
            return ir.b.b;
        }
        return !shouldDegrade ? ir.b.b : ir.b.a;
    }

    /**
     * Returns true when useIpv6 is false. Otherwise it returns false if the IPv6 URL equals the
     * main URL, if the ability is a_2.e, or if NetConfigManager.enableC is off. It returns true in
     * the remaining case and on any throwable.
     */
    public static boolean needsFallback(ir request) throws gi {
        checkRequest(request);
        boolean fallback = true;
        try {
            if (!useIpv6(request)) {
                return true;
            }
            String ipv6Url = request.getIPV6URL();
            if (request.getURL().equals(ipv6Url)) {
                return false;
            } else if (request.getDegradeAbility() == ir.a_2.e) {
                return false;
            } else if (!NetConfigManager.enableC) {
                return false;
            } else {
                return fallback;
            }
        } catch (Throwable e) {
            return fallback;
        }
    }

    /**
     * Abilities d and e, or a connection timeout below NetConfigManager.timeoutMillis, keep the
     * connection timeout. Otherwise shouldDegrade cuts it to timeoutMillis. For example, 15000
     * with timeoutMillis 3000 gives 3000 when degrading and 15000 when not. A throwable yields
     * 5000.
     */
    public static int getRealTimeout(ir request, boolean shouldDegrade) {
        try {
            checkRequest(request);
            int requestTimeout = request.getConntectionTimeout();
            int minTimeout = NetConfigManager.timeoutMillis;
            if (request.getDegradeAbility() == ir.a_2.d || request.getDegradeAbility() == ir.a_2.e) {
                return requestTimeout;
            }
            if (requestTimeout < minTimeout) {
                return requestTimeout;
            } else {
                return !shouldDegrade ? requestTimeout : minTimeout;
            }
        } catch (Throwable ignored) {
        }
        return 5000;
    }

    /**
     * Type for the second attempt: with ability d it is f after a degraded first attempt and g
     * otherwise; with any other ability it is c after degrading and d otherwise.
     */
    public static ir.b getFallbackType(ir request, boolean shouldDegrade) {
        if (request.getDegradeAbility() == ir.a_2.d) {
            return !shouldDegrade ? ir.b.g : ir.b.f;
        } else {
            return !shouldDegrade ? ir.b.d : ir.b.c;
        }
    }

    public interface ConnectionFactory {
        URLConnection openConnection();
    }

    /**
     * Calls requestWithFallback with hasAGCParam false and returns only the body. The body of the
     * second attempt is returned without the non-empty check used on the first. Throwables other
     * than gi are sent to CrashReporter.report and rethrown as a new gi.
     */
    @Deprecated
    public byte[] requestBytes(ir request) throws gi {
        HttpPayload response = null;
        try {
            response = requestWithFallback(request, false);
        } catch (gi networkException) {
            throw networkException;
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            throw new gi(StringDecoder.decodeString(""));
        }
        return response.body;
    }
}
