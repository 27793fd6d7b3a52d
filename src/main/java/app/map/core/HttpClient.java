/*
 * Sends one request described by an ir object: doGet, doPost and fetchHeaders all go through send,
 * which builds the final address and body from the request's URL, parameters and entity. It
 * answers from HostRuleCache when an entry exists and otherwise opens an HttpURLConnection. Every
 * network attempt, whether it succeeds or fails, is timed and passed to NetConfigManager.addStat
 * as a RequestStats; cache hits are neither timed nor counted. RequestRecord is the tally per
 * host, path and outcome built from such stats, ordered by count.
 */
package app.map.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.mapcore.util.gi;
import com.amap.api.mapcore.util.ir;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The map SDK's HTTP client: sends a request as its description gives it (URL, headers, parameters, body,
 * timeouts, proxy) over HttpURLConnection, answers from the response cache while an entry lives, and records
 * the time and outcome of each request in {@link NetConfigManager}'s statistics.
 */
public final class HttpClient {

    /** The outcome of one request. */
    public static final class RequestStats {
        public String host;
        public String requestId;
        /**
         * As send records it: 1 for an HTTP 200, otherwise the response code, or -1 when no code
         * was read.
         */
        public int errorCode;
        public long totalTime;

        public RequestStats(String host, String requestId, int errorCode, long totalTime) {
            this.host = host;
            this.requestId = requestId;
            this.errorCode = errorCode;
            this.totalTime = totalTime;
        }
    }

    /** Requests of one host, path and outcome, merged: how many, and their mean time. */
    public static final class RequestRecord implements Comparable<RequestRecord> {
        public String host;
        public String path;
        public int errorType;
        public long totalTime;
        /**
         * Starts at 1 for the stats the record was built from; it is atomic so that concurrent
         * increments are not lost.
         */
        public AtomicInteger refCount = new AtomicInteger(1);

        public RequestRecord(RequestStats stats) {
            this.host = stats.host;
            this.path = stats.requestId;
            this.errorType = stats.errorCode;
            this.totalTime = stats.totalTime;
        }

        public RequestRecord copy() {
            RequestRecord copy = new RequestRecord(new RequestStats(host, path, errorType, totalTime));
            // The copy gets its own counter holding the same value, so later counts on either
            // record leave the other unchanged.
            copy.refCount.set(refCount.get());
            return copy;
        }

        /** The most frequent first. */
        @Override
        public int compareTo(RequestRecord other) {
            // The arguments are reversed to sort descending: a record with count 5 sorts before
            // one with count 2.
            return Integer.compare(other.refCount.get(), refCount.get());
        }
    }

    public HttpPayload doPost(ir request) throws gi {
        return send(request, true);
    }

    public HttpPayload doGet(ir request) throws gi {
        return send(request, false);
    }

    /** The response headers, the first value of each. */
    public Map<String, String> fetchHeaders(ir request) throws gi {
        // This goes through send as a GET, so a cached payload can answer too; a payload with null
        // headers gives an empty map.
        HttpPayload payload = send(request, false);
        Map<String, String> result = new HashMap<>();
        if (payload.headers != null) {
            for (Map.Entry<String, List<String>> entry : payload.headers.entrySet()) {
                // HttpURLConnection lists the status line under a null key; that entry and empty
                // value lists are skipped.
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    result.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return result;
    }

    public static String encodeParams(Map<String, String> params) {
        // No parameters yields null rather than an empty string, and send relies on that null to
        // leave the address and body alone.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        // If encoding fails, the catch below ends the loop and the pairs built so far are
        // returned.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value becomes empty: {"a": null, "b": "x y"} gives "a=&b=x+y", in the
                // map's iteration order.
                String value = entry.getValue() == null ? "" : entry.getValue();
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Throwable ignored) {
        }
        return query.toString();
    }

    public HttpPayload send(ir request, boolean post) throws gi {
        String address = request.getURL();
        if (TextUtils.isEmpty(address)) {
            throw new gi(StringDecoder.decodeString(""));
        }
        String query = encodeParams(request.getParams());
        byte[] body = request.getEntityBytes();
        // Parameters go into the query string for a GET, and for a POST only when an entity
        // already fills the body; a GET to "h/p?x=1" with {a: "1"} becomes "h/p?x=1&a=1".
        if (query != null && (!post || body != null)) {
            address = address + (address.contains("?") ? "&" : "?") + query;
        }
        // A POST with no entity sends the encoded parameters as its body instead.
        if (post && body == null && query != null) {
            body = StringUtil2.utf8Bytes(query);
        }
        // The cache is checked with the final address and before timing starts, so a hit skips the
        // network and records no statistics.
        HttpPayload cached = HostRuleCache.getCachedResponse(address, null);
        if (cached != null) {
            return cached;
        }
        long start = SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;
        URL url = null;
        // This stays -1 if the attempt fails before a response code is read, and that value goes
        // into both the thrown gi and the statistics.
        int code = -1;
        try {
            url = new URL(address);
            connection = (HttpURLConnection) (request.getProxy() != null
                    ? url.openConnection(request.getProxy()) : url.openConnection());
            connection.setConnectTimeout(request.getConntectionTimeout());
            // The read timeout is the larger of the two request timeouts; for example, 5000 and
            // 8000 give 8000.
            connection.setReadTimeout(Math.max(request.getReal_max_timeout(), request.getSoTimeout()));
            Map<String, String> headers = request.getRequestHead();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (!TextUtils.isEmpty(header.getKey()) && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The method and doOutput must be set before getOutputStream, which starts the
                // request; the stream is closed even with no body, so an empty POST is still sent.
                OutputStream out = connection.getOutputStream();
                if (body != null) {
                    out.write(body);
                }
                out.close();
            }
            code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as a failure and
            // carries its code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new gi(StringDecoder.decodeString(""), code);
            }
            HttpPayload payload = new HttpPayload();
            payload.url = address;
            payload.headers = connection.getHeaderFields();
            payload.contentType = connection.getContentType();
            payload.body = readAll(connection.getInputStream());
            HostRuleCache.storeCacheEntry(url, payload);
            return payload;
        } catch (gi e) {
            // The gi is rethrown unchanged, so the non-200 error above is not wrapped again by the
            // Throwable branch.
            throw e;
        } catch (Throwable e) {
            throw new gi(StringDecoder.decodeString(""), code);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // url is null only when the address did not parse, and then nothing is recorded;
            // otherwise every attempt is recorded with outcome 1 for a 200 and the raw code, or
            // -1, for anything else.
            if (url != null) {
                NetConfigManager.addStat(new RequestStats(url.getHost(), url.getPath(),
                        code == HttpURLConnection.HTTP_OK ? 1 : code, SystemClock.elapsedRealtime() - start));
            }
        }
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        // The stream is closed in finally even when reading fails; send does not close it itself.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
