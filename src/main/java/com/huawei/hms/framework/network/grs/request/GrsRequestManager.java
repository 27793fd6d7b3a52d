/*
 * Runs query tasks on a shared thread pool and merges concurrent queries that share one parameter
 * key into a single running task. Under one lock, query checks the network, the cache entry and
 * the pending-request map. It then either joins an existing future or submits a new GrsQueryTask
 * and records its future, and it waits on that future only after leaving the lock. queryAsync runs
 * query on the pool and hands the result to a callback. Each submitted task reads the settings
 * field when it runs, so it uses whatever setSettings last stored.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.cache.GrsParams;
import com.huawei.hms.framework.network.grs.cache.GrsSettings;
import com.huawei.hms.framework.network.grs.helper.GrsCache;
import com.huawei.hms.framework.network.grs.request.info.PendingRequest;
import com.huawei.hms.framework.network.grs.request.info.RequestContext;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestManager {
    public GrsSettings settings;

    /**
     * One pool serves both the query tasks and the queryAsync wrappers; a cached pool adds threads
     * on demand, so a wrapper blocked on a future does not hold up the task it waits for.
     */
    public ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder.decode(""));

    /**
     * Guards the check-then-submit sequence in query and the removal in removeRequest, so two
     * callers with the same key cannot both submit a task.
     */
    public final Object lock = new Object();

    /**
     * Keyed by the parameter key from getGrsParasKey; query adds entries and removeRequest is the
     * only remover.
     */
    public final Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>(16);


    /**
     * A null result is reported through onError and any other result through onResponse; with a
     * null callback the result is dropped.
     */
    private  void dispatchResult(GrsResponse result, GrsCallback callback) {
        if (callback != null) {
            if (result == null) {
                Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
                callback.onError();
            } else {
                Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
                callback.onResponse(result);

            }
        }
    }

    public GrsResponse query(RequestContext context, String serviceName, GrsParams params) {
        Logger.d(StringDecoder.decode(""), LogMessages.build("", new StringBuilder(), serviceName));
        // Callers whose base info yields the same key share one in-flight request and one cache
        // entry.
        String grsPartnerKey = context.getBaseInfo().getGrsParasKey(false, true, context.getContext());
        Logger.v(StringDecoder.decode(""), LogMessages.build("", new StringBuilder(), grsPartnerKey));
        GrsCache.CacheEntry entry;
        Future<GrsResponse> future = null;
        synchronized (lock) {
            // Without a network, null comes back at once, and neither the cache nor the pending
            // map is touched.
            if (!NetworkUtil.isNetworkAvailable(context.getContext())) {
                return null;
            }
            entry = GrsCache.getEntry(grsPartnerKey);
            PendingRequest pendingRequest = pendingRequests.get(grsPartnerKey);
            // Reuse a request already running for the same parameters
            if (pendingRequest != null && pendingRequest.isValid()) {
                future = pendingRequest.getFuture();
            } else {
                // With no reusable request, a still-valid cache entry means null is returned and
                // no task is submitted.
                if (entry != null && entry.isValid()) {
                    return null;
                }
                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                future = executor.submit(new Callable<GrsResponse>() {

                    @Override
                    public GrsResponse call() {
                        return new GrsQueryTask(context, settings).query(executor, serviceName, params);
                    }
                });
                // The future is stored before the lock is released, so a concurrent caller with
                // the same key finds it and waits on it; put also replaces any stale entry.
                pendingRequests.put(grsPartnerKey, new PendingRequest(future));
            }
        }
        try {
            // The wait happens outside the lock, so other keys are not blocked, and every caller
            // joined to this future gets the same response object.
            return future.get();
        } catch (CancellationException | InterruptedException | ExecutionException e) {
            // Cancellation, interruption and task failure are logged and turned into null, which
            // queryAsync reports as onError.
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        }
    }

    public void setSettings(GrsSettings settings) {
        this.settings = settings;
    }

    public void queryAsync(RequestContext context, GrsCallback callback,
            String serviceName, GrsParams params) {
        // Returns at once; the callback runs later on a pool thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchResult(query(context, serviceName, params), callback);
            }
        });

    }

    /**
     * Taking the lock keeps a removal from landing between the get and the put in query.
     */
    public void removeRequest(String key) {
        synchronized (lock) {
            pendingRequests.remove(key);
        }
    }
}
