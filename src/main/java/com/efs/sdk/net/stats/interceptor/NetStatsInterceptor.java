/*
 * Collects per-request network statistics through the NetInterceptor callbacks. Each request gets
 * an id from nextRequestId; onRequest stores its start time in the shared TrafficCounter and
 * writes host, method and request body size into the NetRecord looked up by that id; onResponse
 * adds the status code; wrapResponseStream hands the body to TrafficCounter to measure the
 * response size. The same id must reach every callback so they all update one record.
 */
package com.efs.sdk.net.stats.interceptor;

import android.text.TextUtils;

import com.efs.sdk.base.core.util.Log;

import com.efs.sdk.net.stats.NetRecord;

import com.efs.sdk.net.stats.NetRecordRegistry;

import app.text.StringDecoder;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetStatsInterceptor implements NetInterceptor {
    public TrafficCounter counter = new TrafficCounter();

    public static AtomicInteger requestCounter = new AtomicInteger(0);

    public static NetStatsInterceptor instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static NetStatsInterceptor getInstance() {
        if (instance == null) {
            instance = new NetStatsInterceptor();
        }
        return instance;
    }

    @Override
    public final String nextRequestId() {
        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // getAndIncrement returns the value before incrementing, so ids run 0, 1, 2 and so on, and
        // the static counter keeps them unique across instances.
        return String.valueOf(requestCounter.getAndIncrement());
    }

    @Override
    public final void onRequest(RequestInfo info) {
        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        TrafficCounter counter = this.counter;
        try {
            String traceId = info.getId();
            // Start time in epoch milliseconds, keyed by the request id.
            counter.startTimes.put(info.getId(), System.currentTimeMillis());
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            NetRecord record = NetRecordRegistry.getInstance().getRecord(traceId);
            String host = info.getHost();
            // A null or empty host leaves any host already on the record unchanged.
            if (!TextUtils.isEmpty(host)) {
                record.host = host;
            }
            record.method = info.getMethod();
            record.requestSize = TrafficCounter.getBodyLength(info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(ResponseInfo info) {
        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        TrafficCounter counter = this.counter;
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        String traceId = info.getId();
        // Only the map reference is checked, not whether this id was seen in onRequest; the status
        // is written to the record for the id either way.
        if (counter.startTimes != null) {
            NetRecordRegistry.getInstance().getRecord(traceId).statusCode = info.getStatusCode();
        }
    }

    @Override
    public final InputStream wrapResponseStream(String traceId,
                                                String contentEncoding,
                                                String contentType, InputStream responseStream) {
        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return TrafficCounter.wrapStream(traceId, contentEncoding,
                contentType, responseStream);
    }

    @Override
    public final void reset() {
        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
}
