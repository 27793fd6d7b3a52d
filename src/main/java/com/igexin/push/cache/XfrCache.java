/*
 * Keeps a per-channel cache of candidate hosts, one Prober per host, plus an XfrState holding
 * retry counts, seen-times and a phase. The constructor restores hosts from a persisted JSON
 * snapshot only when it is fresh and every cached host is still a configured default; otherwise it
 * builds records from the default list. It then restores the state fields from a second JSON
 * string. startAll runs the probers, scheduleCheck restarts them once the snapshot ages out, and
 * saveToCache, scheduleSave and saveState write JSON back through PushDbHelper into a slot chosen
 * by whether getType is the secondary kind. entries is guarded by entryLock, xfrMap by xfrLock,
 * and the state ordering by state.orderLock.
 */
package com.igexin.push.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState.ClientStateHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.task.PushTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * 基础缓存
 * 主链接、副链接的hosts缓存及状态
 */
public abstract class XfrCache {
    /**
     * Log tag: a decoded prefix followed by the fully qualified class name; getTag returns it and
     * log lines are built with it.
     */
    public static final String TAG = new StringBuilder(StringDecoder.decodeString("")).append(XfrCache.class.getName()).toString();

    /**
     * Created lazily by scheduleSave on its own HandlerThread; creation is guarded by the
     * XfrCache.class monitor, so only one thread is started per instance even with concurrent
     * callers.
     */
    public Handler handler;

    /**
     * 用于存储探测的entry，的host，port和object
     */
    public final Map<String, Prober> entries = new LinkedHashMap<String, Prober>();
    /**
     * Host string to HostRecord, filled by loadItems from a cached snapshot and by putItem, and
     * emptied by clearItems.
     */
    public final Map<String, HostRecord> xfrMap = new HashMap<String, HostRecord>();
    /**
     * Monitor for xfrMap in putItem and clearItems.
     */
    public final Object xfrLock = new Object();

    /**
     * Monitor for entries. Because entries is a LinkedHashMap, iteration follows insertion order,
     * which refresh relies on when it trims the earliest probers and reuses the rest by index.
     */
    public final Object entryLock = new Object();

    /**
     * hosts cache
     */
    public XfrState state = new XfrState();


    /**
     * 最小耗时比较器
     */
    public final Comparator<Map.Entry<String, HostRecord>> costComparator = (left, right) -> {
        // Orders records by ascending latency: left 120 and right 80 give 40, so right sorts
        // first. The long difference is narrowed to int before being returned.
        long threshold = left.getValue().getLatency() - right.getValue().getLatency();
        return (int) threshold;
    };

    /**
     * 最后活动时间
     */
    public long lastUpdate;

    /**
     * Both arguments are JSON strings: primaryCfg holds the host snapshot and secondaryCfg holds
     * XfrState fields. Either may be null or empty.
     */
    public XfrCache(String primaryCfg, String secondaryCfg) {
        // Without multiple configured hosts, both strings are ignored and only the default list is
        // loaded.
        if (SDKUrlConfig.hasMultipleXfr()) {
            boolean cacheHit = false;
            if (!TextUtils.isEmpty(primaryCfg)) {
                JSONObject cache;
                try {
                    // Unparsable text is treated like an empty snapshot. It falls through to
                    // loadDefaults below.
                    cache = new JSONObject(primaryCfg);
                } catch (JSONException e) {
                    LogFacade.debug(LogTags.CACHE);
                    cache = null;
                }
                if (null != cache && cache.length() != 0) {
                    if (cache.has(StringDecoder.decodeString(""))) {
                        try {
                            // If the timestamp key is missing or unreadable, lastUpdate keeps its
                            // value. When that is 0, the freshness test below fails and defaults
                            // are used.
                            lastUpdate = cache.getLong(StringDecoder.decodeString(""));
                        } catch (JSONException e) {
                            LogFacade.debug(LogTags.CACHE);
                        }
                    }
                    //判断过期
                    if (Math.abs(System.currentTimeMillis() - lastUpdate) < Constants.HEARTBEAT_INTERVAL) {
                        JSONArray items = null;
                        if (cache.has(StringDecoder.decodeString(""))) {
                            try {
                                items = cache.getJSONArray(StringDecoder.decodeString(""));
                            } catch (JSONException e) {
                                LogFacade.debug(LogTags.CACHE);
                            }
                        }
                        if (null != items && items.length() != 0) {

                            // parseHosts stops at the first bad element, so this may hold only the
                            // hosts before it.
                            List<String> hosts = parseHosts(items);
                            if (!hosts.isEmpty()) {
                                List<String> defaults = SDKUrlConfig.getDefaultXfrList();
                                List<String> result = new ArrayList<String>(defaults);
                                // retainAll keeps the defaults that also appear in the cache.
                                // Equal sizes mean every cached host is a default: defaults
                                // [a,b,c] with cached [a,b] gives [a,b], so the snapshot loads;
                                // cached [a,d] gives [a], size 1 against 2, so it is rejected.
                                // This assumes entries are distinct.
                                result.retainAll(hosts);
                                if (result.size() == hosts.size()) {
                                    //加载成功
                                    LogFacade.debug(LogTags.CACHE);
                                    LogFacade.writeFile(LogMessages.build(LogMessages.begin(LogTags.CACHE), TAG, ""), new Object[0]);
                                    // Fills xfrMap, entries and state from the cached elements; on
                                    // its own failure path it falls back to loadDefaults.
                                    loadItems(items);
                                    cacheHit = true;
                                } else {
                                    //配置有变更
                                    LogFacade.debug(LogTags.CACHE);
                                    LogFacade.writeFile(LogMessages.build(LogMessages.begin(LogTags.CACHE), TAG, ""), new Object[0]);
                                    result.clear();
                                    defaults.clear();
                                    hosts.clear();
                                }
                            }
                        }
                    }
                }
            }
            // Reached with cacheHit false on every failure path: unparsable, empty, stale, no
            // items, no hosts, or a host list that no longer matches the defaults.
            if (!cacheHit) {
                loadDefaults();
            }
            // State restore runs whatever the outcome of the host restore above.
            if (!TextUtils.isEmpty(secondaryCfg)) {
                JSONObject meta;
                try {
                    meta = new JSONObject(secondaryCfg);
                } catch (JSONException e) {
                    LogFacade.debug(LogTags.CACHE);
                    meta = null;
                }

                // Returning here only ends the constructor early; the host list has already been
                // loaded.
                if (null == meta || meta.length() == 0) {
                    return;
                }

                // Each field is read in its own try, so one bad value does not stop the others.
                // Missing keys leave the XfrState defaults in place.
                if (meta.has(StringDecoder.decodeString(""))) {
                    try {
                        state.retries = meta.getInt(StringDecoder.decodeString(""));
                    } catch (JSONException e) {
                        LogFacade.debug(LogTags.CACHE);
                    }
                }

                if (meta.has(StringDecoder.decodeString(""))) {
                    try {
                        state.firstSeen = meta.getLong(StringDecoder.decodeString(""));
                    } catch (JSONException e) {
                        LogFacade.debug(LogTags.CACHE);
                    }
                }

                if (meta.has(StringDecoder.decodeString(""))) {
                    try {
                        state.lastSeen = meta.getLong(StringDecoder.decodeString(""));
                    } catch (JSONException e) {
                        LogFacade.debug(LogTags.CACHE);
                    }
                }

                if (meta.has(StringDecoder.decodeString(""))) {
                    try {
                        // A restored PENDING phase also sets the flagged flag; activate later
                        // moves PENDING to READY.
                        state.phase = XfrState.Phase.fromCode(meta.getInt(StringDecoder.decodeString("")));
                        if (state.phase == XfrState.Phase.PENDING) {
                            state.flagged.set(true);
                        }
                    } catch (JSONException e) {
                        LogFacade.debug(LogTags.CACHE);
                    }
                }
            }
        } else {
            loadDefaults();
        }
    }

    /**
     * 转为实体
     */
    public static HostRecord parseItemJson(JSONObject jobj) throws Exception {
        // Returns null when the host key is absent; the other fields are optional. A present value
        // of the wrong type makes the getter throw JSONException, which the throws clause passes
        // to the caller.
        if (!jobj.has(StringDecoder.decodeString(""))) {
            return null;
        }
        HostRecord hr = new HostRecord();
        hr.setHost(jobj.getString(StringDecoder.decodeString("")));
        if (jobj.has(StringDecoder.decodeString(""))) {
            hr.port = jobj.getInt(StringDecoder.decodeString(""));
        }
        if (jobj.has(StringDecoder.decodeString(""))) {
            hr.ip = jobj.getString(StringDecoder.decodeString(""));
        }
        if (jobj.has(StringDecoder.decodeString(""))) {
            hr.latency = jobj.getLong(StringDecoder.decodeString(""));
        }
        if (jobj.has(StringDecoder.decodeString(""))) {
            hr.timestamp = jobj.getLong(StringDecoder.decodeString(""));
        }
        if (jobj.has(StringDecoder.decodeString(""))) {
            hr.valid = jobj.getBoolean(StringDecoder.decodeString(""));
        }
        return hr;
    }

    /**
     * parse host list
     */
    public static List<String> parseHosts(JSONArray jarr) {
        // Collects one host string per array element, in order.
        List<String> hosts = new ArrayList<String>();
        try {
            // A non-object element or one without the host key throws; the exception is swallowed
            // and the loop ends. For example, [{host a}, 5, {host b}] yields [a].
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jso = jarr.getJSONObject(i);
                hosts.add(jso.getString(StringDecoder.decodeString("")));
            }
        } catch (Exception e) {
        }
        return hosts;
    }

    /**
     * 加载默认主机
     */
    private void loadDefaults() {
        // A zero lastUpdate makes the snapshot count as stale, so the next scheduleCheck calls
        // startAll.
        lastUpdate = 0;
        // When the matching PushConfig flag is non-null, a fixed decoded value overwrites the
        // stored host snapshot for this channel kind: true selects the secondary slot, false the
        // other one.
        if (isSpecialType()) {
            if (null != PushConfig.secondaryFlag) {
                PushDbHelper.getInstance().setSecondaryString(StringDecoder.decodeString(""), true);
            }
        } else {
            if (null != PushConfig.primaryFlag) {
                PushDbHelper.getInstance().setSecondaryString(StringDecoder.decodeString(""), false);
            }
        }
        List<String> hosts = SDKUrlConfig.getDefaultXfrList();
        List<HostRecord> records = new ArrayList<HostRecord>();
        for (String it : hosts) {
            String[] parts = ByteUtils.parseUrl(it);
            // ByteUtils.parseUrl splits the address and element 2 is parsed as the port; a
            // non-numeric port throws NumberFormatException.
            HostRecord hr = new HostRecord(it, Integer.parseInt(parts[2]));
            // With one default host, no Prober is created, so entries stays empty and startAll and
            // saveToCache have nothing to iterate.
            if (hosts.size() > 1) {
                //只允许多个备选地址探测
                addEntry(hr);
            }
            records.add(hr);
        }
        // The state receives the records in default-list order.
        state.applyItems(records);
        hosts.clear();
    }

    public static List<String> getDefaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Wraps a record in a Prober with this cache's listener. An existing prober under the same
     * host is replaced in the map.
     */
    private void addEntry(HostRecord hr) {
        Prober entry = new Prober();
        // Only the PRIMARY channel kind starts with connected set.
        entry.connected = getType() == Constants.ChannelKind.PRIMARY;
        entry.setListener(getListener());
        entry.record = hr;
        synchronized (entryLock) {
            entries.put(hr.getHost(), entry);
        }
    }

    /**
     * 加载hosts缓存
     */
    private void loadCache(String content) {
        // Same checks as the constructor's first half, except that every failure path calls
        // loadDefaults itself and returns.
        if (TextUtils.isEmpty(content)) {
            loadDefaults();
            return;
        }
        JSONObject cache;
        try {
            cache = new JSONObject(content);
        } catch (JSONException e) {
            LogFacade.debug(LogTags.CACHE);
            cache = null;
        }
        if (null == cache || cache.length() == 0) {
            loadDefaults();
            return;
        }
        if (cache.has(StringDecoder.decodeString(""))) {
            try {
                lastUpdate = cache.getLong(StringDecoder.decodeString(""));
            } catch (JSONException e) {
                LogFacade.debug(LogTags.CACHE);
            }
        }
        //判断过期
        if (Math.abs(System.currentTimeMillis() - lastUpdate) < Constants.HEARTBEAT_INTERVAL) {
            JSONArray items = null;
            if (cache.has(StringDecoder.decodeString(""))) {
                try {
                    items = cache.getJSONArray(StringDecoder.decodeString(""));
                } catch (JSONException e) {
                    LogFacade.debug(LogTags.CACHE);
                }
            }
            if (null == items || items.length() == 0) {
                loadDefaults();
                return;
            }
            List<String> hosts = parseHosts(items);
            if (hosts.isEmpty()) {
                loadDefaults();
                return;
            }
            List<String> defaults = SDKUrlConfig.getDefaultXfrList();
            List<String> result = new ArrayList<String>(defaults);
            result.retainAll(hosts);
            // Cached hosts must all still be defaults, using the same subset test as the
            // constructor.
            if (result.size() == hosts.size()) {
                //加载
                LogFacade.debug(LogTags.CACHE);
                LogFacade.writeFile(LogMessages.build(LogMessages.begin(LogTags.CACHE), TAG, ""), new Object[0]);
                loadItems(items);
            } else {
                //配置不一致
                LogFacade.debug(LogTags.CACHE);
                LogFacade.writeFile(LogMessages.build(LogMessages.begin(LogTags.CACHE), TAG, ""), new Object[0]);
                result.clear();
                defaults.clear();
                hosts.clear();
                loadDefaults();
            }
        } else {
            //过期
            loadDefaults();
        }
    }

    /**
     * 设置xfr缓存记录
     */
    private void loadItems(JSONArray items) {
        // Elements with the host key become full records stored in xfrMap. Other elements are
        // turned into a bare record by createItem and are not added to xfrMap. Every record
        // produced here gets a Prober and goes into the list handed to state.
        List<HostRecord> records = new ArrayList<HostRecord>();
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject json = items.getJSONObject(i);
                HostRecord hr = null;
                if (json.has(StringDecoder.decodeString(""))) {
                    //缓存
                    hr = new HostRecord();
                    hr.setHost(json.getString(StringDecoder.decodeString("")));
                    if (json.has(StringDecoder.decodeString(""))) {
                        hr.port = json.getInt(StringDecoder.decodeString(""));
                    }
                    if (json.has(StringDecoder.decodeString(""))) {
                        hr.ip = json.getString(StringDecoder.decodeString(""));
                    }
                    if (json.has(StringDecoder.decodeString(""))) {
                        hr.latency = json.getLong(StringDecoder.decodeString(""));
                    }
                    if (json.has(StringDecoder.decodeString(""))) {
                        hr.timestamp = json.getLong(StringDecoder.decodeString(""));
                    }
                    if (json.has(StringDecoder.decodeString(""))) {
                        hr.valid = json.getBoolean(StringDecoder.decodeString(""));
                    }
                }
                if (null != hr) {
                    // Keyed by host, so a later element with the same host replaces the earlier
                    // record.
                    xfrMap.put(hr.getHost(), hr);
                } else {
                    try {
                        String host = json.getString(StringDecoder.decodeString(""));
                        // createItem fails on a missing field or a non-numeric port; that failure
                        // is handled below.
                        hr = createItem(host);
                    } catch (Exception e) {
                        LogFacade.debug(LogTags.CACHE);
                        LogFacade.debug(LogTags.CACHE);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + e.toString(), new Object[0]);
                        // On such a failure the whole load is abandoned: xfrMap is emptied,
                        // defaults are loaded, and state.applyItems is skipped for this partial
                        // list.
                        xfrMap.clear();
                        loadDefaults();
                        return;
                    }
                }

                if (null != hr) {
                    addEntry(hr);
                    records.add(hr);
                }
            }
            //恢复索引记录
            state.applyItems(records);
        } catch (Exception e) {
            // Any other error only logs. Probers and map entries added before it stay, and
            // state.applyItems is not called.
            LogFacade.debug(LogTags.CACHE);
            LogFacade.writeFile(LogMessages.begin(LogTags.CACHE)
                    .append(TAG).append(StringDecoder.decodeString("")).append(e.toString()).toString(), new Object[0]);
        }
    }

    /**
     * 加载状态缓存
     */
    private void loadState(String content) {
        // Restores only XfrState fields; an empty or unparsable string leaves the state untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject meta = null;
        try {
            meta = new JSONObject(content);
        } catch (JSONException e) {
            LogFacade.debug(LogTags.CACHE);
        }

        if (null == meta || meta.length() == 0) {
            return;
        }

        if (meta.has(StringDecoder.decodeString(""))) {
            try {
                state.retries = meta.getInt(StringDecoder.decodeString(""));
            } catch (JSONException e) {
                LogFacade.debug(LogTags.CACHE);
            }
        }

        if (meta.has(StringDecoder.decodeString(""))) {
            try {
                state.firstSeen = meta.getLong(StringDecoder.decodeString(""));
            } catch (JSONException e) {
                LogFacade.debug(LogTags.CACHE);
            }
        }

        if (meta.has(StringDecoder.decodeString(""))) {
            try {
                state.lastSeen = meta.getLong(StringDecoder.decodeString(""));
            } catch (JSONException e) {
                LogFacade.debug(LogTags.CACHE);
            }
        }

        if (meta.has(StringDecoder.decodeString(""))) {
            try {
                // Same PENDING handling as the constructor: the flagged flag is raised so activate
                // can promote the phase.
                state.phase = XfrState.Phase.fromCode(meta.getInt(StringDecoder.decodeString("")));
                if (state.phase == XfrState.Phase.PENDING) {
                    state.flagged.set(true);
                }
            } catch (JSONException e) {
                LogFacade.debug(LogTags.CACHE);
            }
        }
    }

    /**
     * 创建解析地址记录
     */
    public static HostRecord createItem(String url) {
        // The whole URL becomes the host and element 2 of parseUrl becomes the port. Latency,
        // timestamp and validity keep their defaults.
        HostRecord record = new HostRecord();
        String[] parts = ByteUtils.parseUrl(url);
        record.setHost(url);
        record.port = Integer.parseInt(parts[2]);
        return record;
    }


    /**
     * 清理缓存配置
     */
    public static void clearStore() {
        // Overwrites both host-snapshot slots (true for secondary, false for the other) with a
        // fixed decoded value.
        PushDbHelper.getInstance().setSecondaryString(StringDecoder.decodeString(""), true);
        PushDbHelper.getInstance().setSecondaryString(StringDecoder.decodeString(""), false);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 状态类型，主链接、副链接或其他
     */
    public abstract int getType();

    /**
     * 监听器
     */
    public abstract ProbeListener getListener();

    /**
     * 清空所有缓存
     */
    private void clearItems() {
        // Only xfrMap is cleared; entries and state are left as they are.
        synchronized (xfrLock) {
            xfrMap.clear();
        }
    }

    /**
     * 缓存是否过期，未过期时安排定时检测
     */
    private boolean isExpired() {
        // Stale once elapsed reaches twice the heartbeat interval minus 3600 ms. With an interval
        // of 60000 ms the limit is 116400; an elapsed time of 70000 is fresh and schedules the
        // timer abs(60000 − 70000) = 10000 ms ahead.
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdate);
        if (elapsed >= Constants.HEARTBEAT_INTERVAL * 2 - 3600) {
            LogFacade.debug(LogTags.CACHE);
            StringBuilder builder = LogMessages.begin(LogTags.CACHE);
            LogMessages.append(builder, TAG, "");
            LogFacade.writeFile(builder.append(Constants.HEARTBEAT_INTERVAL / 1000).append(StringDecoder.decodeString(""))
                    .toString(), new Object[0]);
            // Marks the shared timer as started, so later fresh checks do not schedule it.
            KeepAliveTimer.started.set(true);
            return true;
        }
        // getAndSet means only the first caller across all caches schedules the timer. The flag is
        // never reset here, so it runs once per process.
        if (!KeepAliveTimer.started.getAndSet(true)) {
            // Under one interval this is the time left until the interval ends; between the
            // interval and the stale limit it is the time already past it.
            long schedule = Math.abs(Constants.HEARTBEAT_INTERVAL - elapsed);
            KeepAliveTimer.getInstance().schedule(schedule, TimeUnit.MILLISECONDS);
            LogFacade.debug(LogTags.CACHE);
            LogFacade.writeFile(LogMessages.begin(LogTags.CACHE).append(TAG)
                    .append(StringDecoder.decodeString("")).append(schedule).toString(), new Object[0]);
        }
        return false;
    }

    private boolean isSpecialType() {
        return getType() == Constants.ChannelKind.SECONDARY;
    }

    /**
     * 根据域名获取探测任务
     *
     * @param domain 域名
     */
    public final Prober getEntry(String domain) {
        // A linear scan with equals matches the same entry that a key lookup would. It returns
        // null when no prober exists for the domain.
        synchronized (entryLock) {
            for (Map.Entry<String, Prober> et : entries.entrySet()) {
                if (et.getKey().equals(domain)) {
                    return et.getValue();
                }
            }
            return null;
        }
    }

    /**
     * Stores or replaces the record by host, then re-sorts the state's ordering and resets its
     * cursor to 0 under orderLock, so the next selection starts from the front of the new order.
     */
    public final void putItem(HostRecord hr) {
        synchronized (xfrLock) {
            xfrMap.put(hr.getHost(), hr);
        }
        XfrState state = this.state;
        synchronized (state.orderLock) {
            state.cursor = 0;
            Collections.sort(state.ordering, state.orderComparator);
        }
    }

    /**
     * 检测，过期后重新启动探测
     */
    public final void scheduleCheck() {
        // Uses the same stale limit as isExpired. When stale, startAll is called, which stamps
        // lastUpdate with the current time and reruns every prober.
        boolean success = true;
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdate);
        if (elapsed >= Constants.HEARTBEAT_INTERVAL * 2 - 3600) {
            //缓存过期，需重新加载
            LogFacade.debug(LogTags.CACHE);
            StringBuilder builder = LogMessages.begin(LogTags.CACHE);
            LogMessages.append(builder, TAG, "");
            LogFacade.writeFile(builder.append(Constants.HEARTBEAT_INTERVAL / 1000).append(StringDecoder.decodeString(""))
                    .toString(), new Object[0]);
            success = false;
            // Marking the timer started prevents a later fresh check from scheduling it again.
            KeepAliveTimer.started.set(true);
        } else {
            if (!KeepAliveTimer.started.getAndSet(true)) {
                long schedule = Math.abs(Constants.HEARTBEAT_INTERVAL - elapsed);
                KeepAliveTimer.getInstance().schedule(schedule, TimeUnit.MILLISECONDS);
                LogFacade.debug(LogTags.CACHE);
                LogFacade.writeFile(LogMessages.begin(LogTags.CACHE).append(TAG)
                        .append(StringDecoder.decodeString("")).append(schedule).toString(), new Object[0]);
            }
        }
        LogFacade.debug(LogTags.CACHE);
        LogFacade.debug(LogTags.CACHE);

        // A fresh snapshot only logs and leaves the probers as they are.
        if (success) {
            LogFacade.writeFile(LogMessages.build(
                    new StringBuilder(), TAG, ""), new Object[0]);
            return;
        }
        LogFacade.writeFile(LogMessages.build(
                new StringBuilder(), TAG, ""), new Object[0]);

        //重新启动
        startAll();
    }

    /**
     * 停止所有线程
     */
    public final void stopAll() {
        // Each prober loses its listener before finish is called; startAll attaches a new one from
        // getListener.
        synchronized (entryLock) {
            for (Map.Entry<String, Prober> it : entries.entrySet()) {
                it.getValue().setListener((ProbeListener) null);
                it.getValue().finish();
            }
        }
    }

    /**
     * 刷新为默认列表
     */
    public final void refresh() {
        // Rebuilds the probers on the current default list. Surplus probers are removed from the
        // front in insertion order, and the rest are reused by index. With 3 probers and 2
        // defaults, the first is removed and the other two take defaults 0 and 1. With 1 prober
        // and 3 defaults, it takes default 0 and addEntry creates the other two.
        stopAll();
        clearItems();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (entryLock) {
            int hasSize = entries.size();
            if (defaults.size() < hasSize) {
                int diff = hasSize - defaults.size();
                Iterator<Map.Entry<String, Prober>> iterat = entries.entrySet().iterator();
                int idx = 0;
                while (iterat.hasNext() && idx < diff) {
                    Prober cur = iterat.next().getValue();
                    cur.detachListener();
                    iterat.remove();
                    ++idx;
                }
            }
            // Copied before entries is cleared so the probers can be re-keyed under the new hosts.
            List<Prober> prio = new ArrayList<Prober>(entries.values());
            entries.clear();
            List<HostRecord> backup = new ArrayList<HostRecord>();
            for (int i = 0; i < defaults.size(); i++) {
                HostRecord hr = new HostRecord();
                String[] parts = ByteUtils.parseUrl(defaults.get(i));
                hr.setHost(defaults.get(i));
                hr.port = Integer.parseInt(parts[2]);
                // hasSize is the count before trimming. After a trim, prio holds exactly
                // defaults.size() probers, so prio.get(i) stays in range in both cases.
                if (i < hasSize) {
                    Prober entry = prio.get(i);
                    entry.record = hr;
                    entries.put(hr.getHost(), entry);
                } else {
                    // addEntry takes entryLock again; Java monitors are reentrant, so this does
                    // not block.
                    addEntry(hr);
                }
                backup.add(hr);
            }
            state.applyItems(backup);
        }
    }

    /**
     * 强制刷新为默认
     */
    public final void resetToDefault() {
        // Drops every prober and leaves the state with only the first default host. It expects at
        // least one default; get(0) throws on an empty list.
        stopAll();
        clearItems();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (entryLock) {
            Iterator<Map.Entry<String, Prober>> entryIt = entries.entrySet().iterator();
            while (entryIt.hasNext()) {
                Prober cur = entryIt.next().getValue();
                cur.detachListener();
            }
            entries.clear();
            List<HostRecord> backup = new ArrayList<HostRecord>();
            int i = 0;
            HostRecord hr = new HostRecord();
            // No Prober is created for this record, so entries stays empty afterwards.
            String[] parts = ByteUtils.parseUrl(defaults.get(i));
            hr.setHost(defaults.get(i));
            hr.port = Integer.parseInt(parts[2]);
            backup.add(hr);
            state.applyItems(backup);
            backup.clear();
        }
    }

    /**
     * 启动所有探测线程
     */
    public final void startAll() {
        // Stamped before probing, so scheduleCheck treats the cache as fresh from this moment.
        lastUpdate = System.currentTimeMillis();
        synchronized (entryLock) {
            Iterator<Map.Entry<String, Prober>> entryIt = entries.entrySet().iterator();
            while (entryIt.hasNext()) {
                Prober probe = entryIt.next().getValue();
                probe.setListener(getListener());
                if (null != probe.record) {
                    // Each record is cleared before its probe runs, so results start from scratch.
                    probe.record.clear();
                }
                //探测
                probe.run();
            }
        }
    }

    /**
     * 缓存hosts
     */
    public synchronized final void saveToCache() {
        // Synchronized on this instance, with entryLock taken inside. Writes lastUpdate and the
        // array of each prober's record in entries order, and skips records whose toJson returns
        // null.
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        lastUpdate = System.currentTimeMillis();
        synchronized (entryLock) {
            try {
                json.put(StringDecoder.decodeString(""), lastUpdate);
                json.put(StringDecoder.decodeString(""), arr);
                Iterator<Map.Entry<String, Prober>> entryIt = entries.entrySet().iterator();
                while (entryIt.hasNext()) {
                    Prober p = entryIt.next().getValue();
                    JSONObject el = p.record.toJson();
                    if (null != el) {
                        arr.put(el);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Non-empty once the timestamp was stored. The boolean picks the secondary or the other
        // slot, matching the constructor's primaryCfg source.
        if (json.length() > 0) {
            if (isSpecialType()) {
                LogFacade.debug(LogTags.CACHE);
                PushDbHelper.getInstance().setSecondaryString(json.toString(), true);
            } else {
                LogFacade.debug(LogTags.CACHE);
                PushDbHelper.getInstance().setSecondaryString(json.toString(), false);
            }
        }
    }

    /**
     * 待定状态切换为就绪
     */
    public final synchronized void activate() {
        // Shares this instance's monitor with saveToCache and saveState. Only a PENDING phase
        // changes: it becomes READY, the client state is marked ready and task state is reset.
        // Other phases are only logged.
        XfrState state = this.state;
        LogFacade.debug(LogTags.CACHE);
        XfrState.Phase curPhase = state.phase;
        LogFacade.debug(LogTags.CACHE);
        LogFacade.writeFile(XfrState.TAG + StringDecoder.decodeString("") + state.phase, new Object[0]);
        if (state.phase == XfrState.Phase.PENDING) {
            state.setPhase(XfrState.Phase.READY);
            ClientStateHelper.markReady();
            PushTaskManager.resetState(true);
        }
    }

    /**
     * 安排缓存
     */
    public final void scheduleSave() {
        // A class-wide lock guards creating each instance's handler thread.
        synchronized (XfrCache.class) {
            if (null == handler) {
                HandlerThread hthread = new HandlerThread(StringDecoder.decodeString(""));
                hthread.start();
                handler = new Handler(hthread.getLooper());
            }
        }
        // Removes queued work tagged with this token before posting the new save. Android matches
        // tokens by reference, so this replaces a pending save only when both decode calls return
        // the same String instance.
        handler.removeCallbacksAndMessages(StringDecoder.decodeString(""));
        // The delay is measured in uptime, which does not advance in deep sleep, so the save runs
        // 5000 ms of awake time later.
        long threshold = SystemClock.uptimeMillis() + 5000;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                LogFacade.debug(LogTags.CACHE);
                getTag();
                try {
                    // Any Throwable from the save is swallowed so it cannot end the handler
                    // thread.
                    saveToCache();
                } catch (Throwable e) {
                }
            }
        }, StringDecoder.decodeString(""), threshold);
    }

    /**
     * 缓存状态
     */
    public synchronized final void saveState() {
        // Stores the phase as its numeric code so Phase.fromCode can read it back in loadState or
        // the constructor.
        JSONObject meta = new JSONObject();
        try {
            meta.put(StringDecoder.decodeString(""), state.retries);
            meta.put(StringDecoder.decodeString(""), state.firstSeen);
            meta.put(StringDecoder.decodeString(""), state.lastSeen);
            meta.put(StringDecoder.decodeString(""), state.phase.code);
        } catch (Exception e) {
            LogFacade.debug(LogTags.CACHE);
        }
        // Non-empty once the first field was stored. State goes through setStringValue, separate
        // from the host snapshot written with setSecondaryString; the boolean again selects the
        // channel kind.
        if (meta.length() > 0) {
            if (isSpecialType()) {
                LogFacade.debug(LogTags.CACHE);
                PushDbHelper.getInstance().setStringValue(meta.toString(), true);
            } else {
                LogFacade.debug(LogTags.CACHE);
                PushDbHelper.getInstance().setStringValue(meta.toString(), false);
            }
        }
    }
}
