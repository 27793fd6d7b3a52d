/*
 * Keeps service configurations in memory, keyed by the parameter key of a GrsBaseInfo, together
 * with their expiry times, and mirrors them into a GrsParams store. load fills the cache from
 * storage and save fills it from a network response. getConfig and getValue read the cache and,
 * through checkExpired, set a CacheState and may start an asynchronous query on the
 * GrsRequestManager. That manager is handed this instance on construction. Both maps are
 * ConcurrentHashMaps, so reads and writes from request threads need no extra locking.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.ServiceConfigParser;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;
import com.huawei.hms.framework.network.grs.request.info.RequestContext;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsSettings {
    public static final String TAG = StringDecoder.decodeString("");
    /**
     * A map that contains params settings from local storage datasets and network requests.
     */
    public final Map<String, Map<String, Map<String, String>>> cache = new ConcurrentHashMap<>(16);

    /**
     * key: GRS params key, value: expire time
     */
    public final Map<String, Long> expireTimes = new ConcurrentHashMap<>(16);

    /** Local cache instance. */
    public final GrsParams params;
    /**
     * Passed to every asynchronous query started here, alongside the request info.
     */
    public final GrsParams fallbackParams;
    public final GrsRequestManager requestManager;

    public GrsSettings(GrsParams params, GrsParams fallbackParams, GrsRequestManager requestManager) {
        this.fallbackParams = fallbackParams;
        this.params = params;
        this.requestManager = requestManager;
        // Registers this instance with the manager so that completed requests can be routed back
        // to it, for example into save.
        requestManager.setSettings(this);
    }

    /**
     * Marks the cache state and starts an async refresh when the entry needs it.
     */
    private void checkExpired(GrsBaseInfo baseInfo, CacheState config, Context context, String serviceName) {
        // A missing expiry time is passed to ExpireChecker as null, so any default for unknown
        // keys comes from that helper.
        String grsParaKey;
        grsParaKey = baseInfo.getGrsParasKey(false, true, context);
        Long expiredTime = expireTimes.get(grsParaKey);
        if (com.huawei.hms.framework.network.grs.helper.ExpireChecker.isExpired(expiredTime)) {
            // When the entry is already expired, only state 2 is set and no refresh is queued
            // here.
            config.setState(2);
            return;
        }
        // For an entry not yet expired, the 300000L offset lets a refresh start before the cached
        // data runs out. The caller still gets state 1 and the current data.
        if (com.huawei.hms.framework.network.grs.helper.ExpireChecker.isExpiredWithOffset(expiredTime, 300000L)) {
            RequestContext requestInfo = new RequestContext(baseInfo, context);
            requestManager.queryAsync(requestInfo, null, serviceName, fallbackParams);
        }
        config.setState(1);
    }

    private void refreshAsync(GrsBaseInfo baseInfo, String grsParaKey, Context context) {
        Long expiredTime = expireTimes.get(grsParaKey);
        if (com.huawei.hms.framework.network.grs.helper.ExpireChecker.isExpiredWithOffset(expiredTime, 300000L)) {
            RequestContext requestInfo = new RequestContext(baseInfo, context);
            // Unlike checkExpired, no service name is passed, so the refresh covers the whole
            // parameter key.
            requestManager.queryAsync(requestInfo, null, null, fallbackParams);
        }
    }

    public GrsParams getParams() {
        return params;
    }

    /**
     * Returns the cached value of the given key for a service.
     */
    public String getValue(GrsBaseInfo grsBaseInfoSource, String serviceName, String key, CacheState config,
        Context context) {
        Map<String, String> resultServiceName = getConfig(grsBaseInfoSource, serviceName, config, context);
        // getConfig returns a map or null from configForService.get, so a null here means the
        // service is absent for this key.
        if (resultServiceName == null) {
            return null;
        }
        return resultServiceName.get(key);
    }

    /**
     * Returns the cached grs config of the given service name.
     */
    public Map<String, String> getConfig(GrsBaseInfo baseInfo, String serviceName, CacheState config, Context context) {
        String grsParaKey = baseInfo.getGrsParasKey(false, true, context);
        Map<String, Map<String, String>> configForService = cache.get(grsParaKey);
        // With nothing cached, an empty map comes back and checkExpired is skipped, so config
        // keeps whatever state the caller gave it.
        if (configForService == null || configForService.isEmpty()) {
            return new HashMap<>();
        }
        checkExpired(baseInfo, config, context, serviceName);
        return configForService.get(serviceName);
    }

    /**
     * Removes the address from the cache.
     */
    public void remove(GrsBaseInfo baseInfo, Context context) {
        String grsParaKey = baseInfo.getGrsParasKey(false, true, context);
        // Overwrites the stored expiry for this key rather than deleting it, so a later load reads
        // that value.
        params.putString(LogMessages.buildKey("", LogMessages.keyBuilder(grsParaKey)), StringDecoder.decodeString(""));
        expireTimes.remove(LogMessages.keyBuilder(grsParaKey).append(StringDecoder.decodeString("")).toString());
        cache.remove(grsParaKey);
        requestManager.removeRequest(grsParaKey);
    }

    /**
     * Save data from a network response.
     */
    public void save(GrsBaseInfo baseInfo, GrsResponse response, Context context, RequestContext requestInfo) {
        // A response with result code 2 is dropped, leaving both the stored data and the in-memory
        // cache unchanged.
        if (response.getResultCode() == 2) {
            Logger.w(TAG, StringDecoder.decodeString(""));
            return;
        }
        // Without extras, the data is stored per parameter key in storage and in memory.
        // Long.parseLong throws NumberFormatException if the expiry text is not numeric, after
        // both values are already persisted.
        if (requestInfo.getExtras().size() == 0) {
            String grsParaKey = baseInfo.getGrsParasKey(false, true, context);
            params.putString(grsParaKey, response.getData());
            params.putString(LogMessages.buildKey("", LogMessages.keyBuilder(grsParaKey)), response.getExpireTime());
            cache.put(grsParaKey, ServiceConfigParser.parse(response.getData()));
            expireTimes.put(grsParaKey, Long.parseLong(response.getExpireTime()));
        } else {
            // With extras, data and expiry go to fixed keys in storage only, and the in-memory
            // cache is not touched.
            params.putString(StringDecoder.decodeString(""), response.getData());
            params.putString(StringDecoder.decodeString(""), response.getExpireTime());
        }
    }

    public GrsRequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * Load configs saved in local storage to the GRS instance.
     */
    public void load(GrsBaseInfo baseInfo, Context context) {
        String grsParaKey = baseInfo.getGrsParasKey(false, true, context);
        String spData = params.getString(grsParaKey, "");
        String spExpire = params.getString(LogMessages.buildKey("", LogMessages.keyBuilder(grsParaKey)),
            StringDecoder.decodeString(""));
        // Expiry stays 0 when the stored text is empty, fails the pattern or fails to parse.
        long expire = 0L;
        if (!TextUtils.isEmpty(spExpire) && spExpire.matches(StringDecoder.decodeString(""))) {
            try {
                expire = Long.parseLong(spExpire);
            } catch (NumberFormatException e) {
                Logger.w(TAG, StringDecoder.decodeString(""), e);
            }
        }
        // An empty stored string is still parsed and cached, so getConfig may then see an empty
        // map.
        cache.put(grsParaKey, ServiceConfigParser.parse(spData));
        expireTimes.put(grsParaKey, expire);

        // Must follow the expireTimes put, because refreshAsync reads the expiry just stored.
        refreshAsync(baseInfo, grsParaKey, context);
    }

    public GrsParams getFallbackParams() {
        return fallbackParams;
    }
}
