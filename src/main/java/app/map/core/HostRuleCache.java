/*
 * Rewrites request URLs and decides whether to block them using rule sets stored per key. mapHost
 * loads a key's encrypted JSON rules from SharedPreferences the first time it sees that key. It
 * then either throws gi through shouldBlock or remaps the authority through rewriteAuthority.
 * saveRuleSet persists and parses new rules, and removeRuleSet drops both the in-memory and the
 * stored copy. A separate cacheEntries store holds server responses, keyed by a global key or a
 * URL path, until an elapsedRealtime deadline. Block events are batched in pendingReports, while
 * host-mapping and other events go straight to LogUploader.addLog.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.amap.api.mapcore.util.gi;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HostRuleCache {
    /**
     * Parsed rules per key. Only storeRuleSet fills this map, and it replaces the entry each time
     * a key's rules are stored again.
     */
    public static volatile ConcurrentHashMap<String, RuleSet> ruleSets = new ConcurrentHashMap<>(8);
    /**
     * Keys whose stored rules mapHost has already tried to load. A key is added before loading, so
     * mapHost does not retry a key whose decrypt or parse failed.
     */
    public static volatile List<String> loadedKeys = Collections.synchronizedList(new ArrayList<>(8));
    /**
     * Responses keyed by either the decoded global key or a URL path. getCachedResponse removes an
     * entry only when it finds it expired.
     */
    public static volatile ConcurrentHashMap<String, CacheEntry> cacheEntries = new ConcurrentHashMap<>(8);
    /**
     * Reseeded before every draw in shouldSampleByRate.
     */
    public static Random random = new Random();
    /**
     * Pairs of original host to mapped host that were already reported. reportHostMapping skips
     * any original host still in this map.
     */
    public static ConcurrentHashMap<String, String> hostMappings = new ConcurrentHashMap<>(8);
    /**
     * Block reports waiting for flushReports. reportBlock triggers a flush once 15 have
     * accumulated.
     */
    public static List<PayloadBuilder> pendingReports = Collections.synchronizedList(new ArrayList<>(16));

    public static synchronized String mapHost(String url, String key) throws gi {
        System.currentTimeMillis();
        try {
            // An empty url or key disables mapping and returns the url unchanged.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
                return url;
            }
            Context ctx = NetConfigManager.appContext;
            try {
                if (loadedKeys == null) {
                    loadedKeys = Collections.synchronizedList(new ArrayList<>(8));
                }
                // Loading needs an app context. Without one, only rules already in ruleSets apply.
                if (ctx != null && !loadedKeys.contains(key)) {
                    loadedKeys.add(key);
                    String config = StringDecoder.decodeString("");
                    String plain = "";
                    try {
                        SharedPreferences prefs = ctx.getSharedPreferences(config, 0);
                        String encrypted = prefs.getString(key, "");
                        byte[] encData = StringUtil2.hexToBytes(encrypted);
                        byte[] decryptedBytes;
                        try {
                            // A failed decrypt yields an empty byte array, so plain stays empty
                            // and storeRuleSet is skipped.
                            decryptedBytes = CipherUtils.decrypt(PrefsUtil.getKeySource(ctx), encData, PrefsUtil.getCachedKey(ctx));
                        } catch (Exception e) {
                            decryptedBytes = new byte[0];
                        }
                        plain = StringUtil2.bytesToString(decryptedBytes);
                    } catch (Throwable t) {
                    }
                    if (!TextUtils.isEmpty(plain)) {
                        JSONObject json = new JSONObject(plain);
                        storeRuleSet(key, json);
                    }
                }
            } catch (Throwable e) {
                // A load failure is reported, and the lookup then continues with whatever rules
                // are already in memory.
                CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            if (ruleSets == null || ruleSets.size() <= 0) {
                return url;
            }
            if (!ruleSets.containsKey(key)) {
                return url;
            }
            RuleSet rule = ruleSets.get(key);
            if (rule == null) {
                return url;
            }
            // Blocking is checked before rewriting, so a blocked URL is never remapped or reported
            // as a mapping.
            if (shouldBlock(url, rule, key)) {
                throw new gi(StringDecoder.decodeString(""));
            }
            return rewriteAuthority(url, rule, key);
        } catch (gi e) {
            throw e;
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return url;
        }
    }

    /**
     * Copies every name/value pair of the decoded sub-object into a new map. The map is assigned
     * only after the loop, so an exception leaves the RuleSet's earlier hostMap in place. A
     * missing or nameless object also leaves it untouched.
     */
    public static void parseHostMappings(RuleSet ruleSet, JSONObject config) {
        try {
            JSONObject mapping = config.optJSONObject(StringDecoder.decodeString(""));
            if (mapping == null) {
                return;
            }
            JSONArray names = mapping.names();
            if (names == null) {
                return;
            }
            Map<String, String> map = new HashMap<>(8);
            int len = names.length();
            for (int i = 0; i < len; i++) {
                String key = names.optString(i);
                String value = mapping.optString(key);
                map.put(key, value);
            }
            ruleSet.hostMap = map;
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Builds a map from each normalized path to its rule list. Array entries that are not objects,
     * or that have an empty path, are skipped.
     */
    public static void parseSampleRules(RuleSet ruleSet, JSONObject config) {
        try {
            JSONArray rules = config.optJSONArray(StringDecoder.decodeString(""));
            if (rules == null) {
                return;
            }
            Map<String, List<SampleRule>> map = new HashMap<>(8);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject obj = rules.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                String path = obj.optString(StringDecoder.decodeString(""));
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String p = StringDecoder.decodeString("");
                String p2 = StringDecoder.decodeString("");
                // Normalizes the path: p2 is prepended when the path lacks prefix p, and the last
                // character is dropped when the path ends with the decoded suffix.
                if (!path.startsWith(p)) {
                    path = p2 + path;
                }
                String suffix = StringDecoder.decodeString("");
                if (path.endsWith(suffix)) {
                    path = path.substring(0, path.length() - 1);
                }
                JSONArray ruleArray = obj.optJSONArray(StringDecoder.decodeString(""));
                List<SampleRule> ruleList = new ArrayList<>();
                for (int j = 0; j < ruleArray.length(); j++) {
                    JSONObject ruleObj = ruleArray.optJSONObject(j);
                    if (ruleObj != null) {
                        SampleRule rule = new SampleRule();
                        rule.startDate = ruleObj.optString(StringDecoder.decodeString(""));
                        rule.timeWindow = ruleObj.optInt(StringDecoder.decodeString(""));
                        rule.sampleRate = ruleObj.optDouble(StringDecoder.decodeString(""));
                        ruleList.add(rule);
                    }
                }
                // A later entry with the same normalized path replaces the earlier list.
                map.put(path, ruleList);
            }
            ruleSet.sampleRules = map;
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Parses both sections into a fresh RuleSet and stores it under key, replacing any older set.
     * When neither section is set, the key's existing rules are removed instead.
     */
    public static void storeRuleSet(String key, JSONObject config) {
        try {
            RuleSet ruleSet = new RuleSet();
            parseSampleRules(ruleSet, config);
            parseHostMappings(ruleSet, config);
            if (ruleSet.hostMap == null && ruleSet.sampleRules == null) {
                removeRuleSet(key);
                return;
            }
            try {
                if (ruleSets == null) {
                    ruleSets = new ConcurrentHashMap<>(8);
                }
                ruleSets.put(key, ruleSet);
            } catch (Throwable e) {
                CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A null config, or a flag that NetConfigManager.parseFlag reads as false, removes the key's
     * rules. Otherwise the JSON text is encrypted, hex-encoded and written under key, then parsed
     * into memory.
     */
    public static synchronized void saveRuleSet(AppSettings appKey, JSONObject config) {
        if (appKey == null) {
            return;
        }
        try {
            String key = appKey.getKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (config == null) {
                removeRuleSet(key);
                return;
            }
            boolean enabled = NetConfigManager.parseFlag(config.optString(StringDecoder.decodeString(""), null), false);
            if (!enabled) {
                removeRuleSet(key);
                return;
            }
            Context ctx = NetConfigManager.appContext;
            String config_key = StringDecoder.decodeString("");
            String plain = config.toString();
            if (ctx != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(plain)) {
            try {
                SharedPreferences prefs = ctx.getSharedPreferences(config_key, 0);
                SharedPreferences.Editor editor = prefs.edit();
                byte[] plainBytes = StringUtil2.utf8Bytes(plain);
                byte[] encryptedBytes;
                try {
                    encryptedBytes = CipherUtils.encrypt(PrefsUtil.getKeySource(ctx), plainBytes, PrefsUtil.getCachedKey(ctx));
                } catch (Throwable e) {
                    // An encryption failure still writes an entry for the key, holding the hex of
                    // an empty array.
                    encryptedBytes = new byte[0];
                }
                String encrypted = StringUtil2.toHex(encryptedBytes);
                editor.putString(key, encrypted);
                PrefsUtil.applyEditor(editor);
            } catch (Throwable t) {
            }
            }
            // Memory is updated even when the preference write failed, so the rules still apply
            // for the rest of this process.
            storeRuleSet(key, config);
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Removing from memory first means the key stops matching in mapHost even if the preference
     * edit then fails.
     */
    public static synchronized void removeRuleSet(String key) {
        try {
            if (ruleSets.containsKey(key)) {
                ruleSets.remove(key);
            }
            SharedPreferences.Editor editor = PrefsUtil.getPrefsEditor(NetConfigManager.appContext, StringDecoder.decodeString(""));
            if (editor != null) {
                try {
                    if (!TextUtils.isEmpty(key)) {
                        editor.remove(key);
                    }
                } catch (Throwable e) {
                    CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            PrefsUtil.applyEditor(editor);
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Returns true as soon as one rule is active and fires. A rule counts only if its rate is not
     * 1.0, it has a start date and a positive window, and now falls strictly inside the window
     * after the parsed start. Rate 0.0 always fires, and other rates fire when the random draw
     * exceeds the rate. Example: timeWindow 600 gives a window of 600000 ms. With rate 0.25, a
     * draw of 0.7 fires, so about 75% of calls inside that window return true.
     */
    public static boolean shouldSample(List<SampleRule> rules) {
        if (rules != null && rules.size() > 0) {
            for (SampleRule rule : rules) {
                if (rule == null || rule.sampleRate == 1.0) {
                    continue;
                }
                long now = System.currentTimeMillis();
                if (TextUtils.isEmpty(rule.startDate) || rule.timeWindow <= 0) {
                    continue;
                }
                Calendar start = StringUtil2.parseCalendar(rule.startDate, StringDecoder.decodeString(""));
                long passed = now - start.getTimeInMillis();
                long windowMs = rule.timeWindow * 1000;
                if (passed > 0 && passed < windowMs) {
                    if (rule.sampleRate == 0.0) {
                        return true;
                    }
                    if (shouldSampleByRate(rule.sampleRate)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // True when a freshly seeded random draw lies above the given rate.
    private static boolean shouldSampleByRate(double rate) {
        long now = System.currentTimeMillis();
        if (random == null) {
            random = new Random();
        }
        // Mixing a random UUID hash with the current time gives each call a different seed.
        long seed = UUID.randomUUID().hashCode() + now;
        random.setSeed(seed);
        double value = random.nextDouble();
        return value > rate;
    }

    /**
     * Replaces the authority, meaning host plus any port, only when that exact string is a key of
     * hostMap. A key written with a port therefore matches only URLs that carry that port.
     */
    public static String rewriteAuthority(String url, RuleSet ruleSet, String key) {
        try {
            Map<String, String> hostMap = ruleSet.hostMap;
            if (hostMap == null || hostMap.size() <= 0) {
                return url;
            }
            Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            if (hostMap.containsKey(authority)) {
                String mappedHost = hostMap.get(authority);
                Uri.Builder builder = uri.buildUpon();
                builder.authority(mappedHost);
                String newUrl = builder.toString();
                // Reports the mapping before returning the rewritten URL.
                reportHostMapping(key, authority, mappedHost);
                return newUrl;
            }
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return url;
    }

    /**
     * Checks the decoded global key first. If it is present, every path's rule list is tried, and
     * the first one that fires blocks the URL with match type 1. Otherwise only the rules stored
     * under the URL's path are tried, with match type 2.
     */
    public static boolean shouldBlock(String url, RuleSet ruleSet, String key) {
        try {
            Map<String, List<SampleRule>> sampleRules = ruleSet.sampleRules;
            if (sampleRules == null || sampleRules.size() <= 0) {
                return false;
            }
            String globalKey = StringDecoder.decodeString("");
            if (sampleRules.containsKey(globalKey)) {
                for (Map.Entry<String, List<SampleRule>> entry : sampleRules.entrySet()) {
                    boolean sampled = shouldSample(entry.getValue());
                    if (sampled) {
                        reportBlock(false, key, url, 1);
                        return true;
                    }
                }
                return false;
            }
            // The URL path is looked up exactly as Uri.getPath returns it.
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (sampleRules.containsKey(path)) {
                List<SampleRule> rules = sampleRules.get(path);
                boolean sampled = shouldSample(rules);
                if (sampled) {
                    reportBlock(false, key, url, 2);
                    return true;
                }
            }
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return false;
    }

    /**
     * Copies and clears the pending list under its lock, so new reports can accumulate while the
     * copied batch is uploaded. The batch goes to a LogUploader.UploadTask, with the argument 2,
     * on the shared executor. When there is no app context, reports stay queued.
     */
    public static void flushReports() {
        try {
            Context ctx = NetConfigManager.appContext;
            if (ctx == null) {
                return;
            }
            List<PayloadBuilder> toReport = null;
            try {
                synchronized (pendingReports) {
                    if (pendingReports != null && pendingReports.size() > 0) {
                        toReport = new ArrayList<>();
                        toReport.addAll(pendingReports);
                        pendingReports.clear();
                    }
                }
            } catch (Throwable e) {
            }
            if (toReport == null || toReport.size() == 0) {
                return;
            }
            synchronized (LogUploader.class) {
                ExecutorHolder.getInstance().executor.submit(new LogUploader.UploadTask(ctx, 2, toReport));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A global entry, when present, shadows every path entry: if it has expired, it is removed and
     * null is returned without checking the path. A live hit is reported as a cached block with
     * match type 1 for global or 2 for a path. Example: an entry stored at elapsedRealtime 10000
     * with a 30 s lifetime expires at 40000, so a lookup at 40000 still hits, and one at 40001
     * removes it.
     */
    public static HttpPayload getCachedResponse(String url, String key) {
        try {
            if (cacheEntries == null) {
                return null;
            }
            String globalKey = StringDecoder.decodeString("");
            if (cacheEntries.containsKey(globalKey)) {
                CacheEntry entry = cacheEntries.get(globalKey);
                long now = SystemClock.elapsedRealtime();
                if (now <= entry.expireTime) {
                    HttpPayload response = entry.response;
                    reportBlock(true, key, url, 1);
                    return response;
                } else {
                    cacheEntries.remove(globalKey);
                }
            } else {
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String path = uri.getPath();
                    if (cacheEntries.containsKey(path)) {
                        CacheEntry entry = cacheEntries.get(path);
                        long now = SystemClock.elapsedRealtime();
                        if (now <= entry.expireTime) {
                            HttpPayload response = entry.response;
                            reportBlock(true, key, url, 2);
                            return response;
                        } else {
                            cacheEntries.remove(path);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    // The first header value holds a scope (1 = all paths, 2 = this path) and a lifetime in seconds.
    public static void storeCacheEntry(URL url, HttpPayload response) {
        try {
            if (cacheEntries == null) {
                cacheEntries = new ConcurrentHashMap<>(8);
            }
            if (response.headers == null || !response.headers.containsKey(StringDecoder.decodeString(""))) {
                return;
            }
            List<String> cacheControl = response.headers.get(StringDecoder.decodeString(""));
            if (cacheControl == null || cacheControl.size() <= 0) {
                return;
            }
            // Example: if the header splits into 2 and 60, the response is cached under this URL's
            // path for 60000 ms. A lifetime of 0 or less becomes 30 seconds.
            String[] parts = cacheControl.get(0).split(StringDecoder.decodeString(""));
            if (parts.length < 2) {
                return;
            }
            // A non-numeric part throws, and the outer catch skips caching silently.
            int targetIndex = Integer.parseInt(parts[0]);
            long duration = Integer.parseInt(parts[1]);
            if (duration <= 0) {
                duration = 30L;
            }
            CacheEntry entry = new CacheEntry();
            entry.response = response;
            entry.expireTime = SystemClock.elapsedRealtime() + duration * 1000L;
            // A scope other than 1 or 2, or scope 2 with a null url, stores nothing. A new global
            // entry replaces the previous one.
            if (targetIndex == 1) {
                String globalKey = StringDecoder.decodeString("");
                cacheEntries.put(globalKey, entry);
            } else if (targetIndex == 2 && url != null) {
                String path = url.getPath();
                cacheEntries.put(path, entry);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * cached selects blockType or passType for the type field. The event also carries the key, its
     * hash, the URL path and matchType, and it is queued rather than sent immediately.
     */
    public static void reportBlock(boolean cached, String key, String url, int matchType) {
        try {
            Context ctx = NetConfigManager.appContext;
            if (ctx == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
                return;
            }
            JSONObject json = new JSONObject();
            long timestamp = System.currentTimeMillis();
            json.put(StringDecoder.decodeString(""), timestamp);
            String hashed = FeatureFlags.hashOf(key);
            if (cached) {
                json.put(StringDecoder.decodeString(""), FeatureFlags.blockType);
            } else {
                json.put(StringDecoder.decodeString(""), FeatureFlags.passType);
            }
            json.put(StringDecoder.decodeString(""), key);
            json.put(StringDecoder.decodeString(""), hashed);
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            json.put(StringDecoder.decodeString(""), path);
            json.put(StringDecoder.decodeString(""), matchType);
            String content = json.toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            PayloadBuilder builder = new PayloadBuilder(ctx, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            builder.setContent(content);
            if (pendingReports == null) {
                pendingReports = Collections.synchronizedList(new ArrayList<>(16));
            }
            synchronized (pendingReports) {
                pendingReports.add(builder);
                int count = pendingReports.size();
                // Reaching 15 queued reports flushes them. flushReports locks pendingReports
                // again, which works because Java monitors are reentrant.
                if (count >= 15) {
                    flushReports();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike reportBlock, each event is handed straight to LogUploader.addLog without batching.
     */
    public static void reportEvent(boolean success, String key) {
        try {
            Context ctx = NetConfigManager.appContext;
            if (ctx == null || TextUtils.isEmpty(key)) {
                return;
            }
            JSONObject json = new JSONObject();
            long timestamp = System.currentTimeMillis();
            json.put(StringDecoder.decodeString(""), Long.valueOf(timestamp));
            if (success) {
                json.put(StringDecoder.decodeString(""), FeatureFlags.sampledType);
            } else {
                json.put(StringDecoder.decodeString(""), FeatureFlags.unsampledType);
            }
            json.put(StringDecoder.decodeString(""), key);
            String hashed = FeatureFlags.hashOf(key);
            json.put(StringDecoder.decodeString(""), hashed);
            String content = json.toString();
            PayloadBuilder builder = new PayloadBuilder(ctx, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            builder.setContent(content);
            LogUploader.addLog(builder, ctx);
        } catch (Throwable e) {
        }
    }

    /**
     * The check and the put run under one lock, so concurrent calls for the same original host
     * report it once. The from-to field joins the two hosts with a decoded string.
     */
    public static void reportHostMapping(String key, String originalHost, String mappedHost) {
        try {
            Context ctx = NetConfigManager.appContext;
            if (ctx == null || TextUtils.isEmpty(key)) {
                return;
            }
            if (hostMappings == null) {
                hostMappings = new ConcurrentHashMap<>(8);
            }
            synchronized (hostMappings) {
                if (hostMappings.containsKey(originalHost)) {
                    return;
                }
                hostMappings.put(originalHost, mappedHost);
            }
            JSONObject json = new JSONObject();
            long timestamp = System.currentTimeMillis();
            json.put(StringDecoder.decodeString(""), timestamp);
            json.put(StringDecoder.decodeString(""), FeatureFlags.hostMappingType);
            json.put(StringDecoder.decodeString(""), key);
            String hashed = FeatureFlags.hashOf(key);
            json.put(StringDecoder.decodeString(""), hashed);
            String fromTo = originalHost + StringDecoder.decodeString("") + mappedHost;
            json.put(StringDecoder.decodeString(""), fromTo);
            String content = json.toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            PayloadBuilder builder = new PayloadBuilder(ctx, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            builder.setContent(content);
            LogUploader.addLog(builder, ctx);
        } catch (Throwable e) {
        }
    }

    /**
     * One sampling window. startDate is parsed with a decoded pattern, timeWindow is in seconds,
     * and sampleRate is compared against a random draw.
     */
    public static final class SampleRule {

        public String startDate;

        public int timeWindow;

        public double sampleRate;
    }

    /**
     * Path rules and host map for one key. Both maps start empty and non-null, and the parse
     * methods only ever replace them with non-null maps.
     */
    public static final class RuleSet {

        public Map<String, List<SampleRule>> sampleRules;

        public Map<String, String> hostMap;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RuleSet ruleSet = (RuleSet) o;
            return sampleRules.equals(ruleSet.sampleRules) && hostMap.equals(ruleSet.hostMap);
        }

        @Override
        public final int hashCode() {
            // Sums the hashes of both maps, skipping any map that is null.
            int result = 0;
            if (sampleRules != null) {
                result += sampleRules.hashCode();
            }
            if (hostMap != null) {
                result += hostMap.hashCode();
            }
            return result;
        }

        public RuleSet() {
            sampleRules = new HashMap<>(8);
            hostMap = new HashMap<>(8);
        }

    }

    /**
     * expireTime uses the SystemClock.elapsedRealtime clock, so changes to the wall clock do not
     * affect it.
     */
    public static final class CacheEntry {

        public HttpPayload response;

        public long expireTime;
    }
}
