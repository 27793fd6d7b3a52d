/*
 * Fetches remote network configuration and keeps the local switches, daily counters and request
 * statistics that depend on it. performRequest sends a ConfigRequest, decrypts and parses the
 * reply, and hands the config object to applyConfig, which writes static fields and
 * SharedPreferences. CacheEntry objects hold per-key daily counts that shouldSkip, isRateLimited
 * and canUseNetwork check against thresholds; recordEvent, incrementCount and recordStartup raise
 * them. addStat, pollNextStat and flushStats share statList, and the dispatching flag ensures only
 * one record is handed out at a time. appContext must be set through init or performRequest before
 * ensureLoaded, counting or reporting can do anything.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import com.amap.api.mapcore.util.gi;
import com.amap.api.mapcore.util.ir;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络配置管理：拉取远程配置、维护本地开关与每日计数、汇总网络请求统计
 */
public final class NetConfigManager {

    /**
     * Request used by performRequest: it carries the source key, extra body fields and optional
     * host, IPv6 host and DNS-name overrides. These replace the authority of the decoded base URLs
     * and the lookup name.
     */
    public static final class ConfigRequest extends BinaryRequest{
        public String appKey;
        public Map<String, String> extraHeaders;
        public String host;
        public String ipv6Host;
        public String dnsName;

        /**
         * Every instance uses the same protocol and degrade settings, taken from constants in ir.
         */
        public ConfigRequest(final Context context, final AppSettings params,
                      final String sourceKey, final Map<String, String> headers,
                      final String host, final String ipv6Host, final String dnsName) {
            super(context, params);
            this.appKey = sourceKey;
            this.extraHeaders = headers;
            this.host = host;
            this.ipv6Host = ipv6Host;
            this.dnsName = dnsName;
            setHttpProtocol(ir.c.b);
            setDegradeAbility(ir.a_2.d);
        }

        /**
         * 替换目标URL的 authority（host）；replacementAuthority 为空或替换出错时返回原 url
         */
        public static String replaceAuthority(final String original, final String replacementAuthority) {
            String result = original;
            try {
                if (!TextUtils.isEmpty(replacementAuthority)) {
                    Uri uri = Uri.parse(original);
                    Uri.Builder builder = uri.buildUpon().encodedAuthority(replacementAuthority);
                    result = builder.build().toString();
                }
            } catch (final Throwable ignored) {
            }
            return result;
        }

        @Override
        public final String getIPV6URL() {
            // With ipv6Host empty, the decoded base URL is returned unchanged.
            return replaceAuthority(StringDecoder.decodeString(""), ipv6Host);
        }

        @Override
        public final String getURL() {
            // Uses host, so callers pass null here to keep the default authority.
            return replaceAuthority(StringDecoder.decodeString(""), host);
        }

        @Override
        public final String getIPDNSName() {
            // A non-empty dnsName replaces the resolved name; otherwise the base class decides.
            if (!TextUtils.isEmpty(dnsName)) {
                return dnsName;
            }
            return super.getIPDNSName();
        }

        /**
         * HTTPDNS 场景下为请求指定必要头
         */
        @Override
        public final Map<String, String> getRequestHead() {
            // Returns null, meaning no extra header, unless dnsName is set. In that case the map
            // has one entry whose value is dnsName.
            Map<String, String> header = null;
            if (!TextUtils.isEmpty(dnsName)) {
                header = new HashMap<String, String>();
                header.put(StringDecoder.decodeString(""), dnsName);
            }
            return header;
        }

        @Override
        public final byte[] getPrimaryBytes() {
            // There is no primary payload; the request body comes entirely from getOptionalBytes.
            return null;
        }

        @Override
        public final String getTokenValue() {
            return StringDecoder.decodeString("");
        }

        @Override
        public final byte[] getOptionalBytes() {
            // The device id is reversed and then hex-digested, so "abc" is digested as "cba" and
            // only the digest reaches the body. An empty id is left empty and not digested.
            String deviceId = DeviceIds.getDeviceId(appContext);
            if(!TextUtils.isEmpty(deviceId)){
                deviceId = new StringBuilder(deviceId).reverse().toString();
                deviceId = DeviceUtils.digestStringHex(deviceId);
            }
            // A HashMap means the pair order in the body is not fixed, and a later put with the
            // same key overwrites an earlier value.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(StringDecoder.decodeString(""), TextUtils.isEmpty(appKey) ? "" : appKey);
            headers.put(LogMessages.uniqueKey("", headers, StringDecoder.decodeString(""), ""), callback.getAppKey());
            headers.put(StringDecoder.decodeString(""), callback.fallbackToken);
            headers.put(LogMessages.uniqueKey("", headers, StringDecoder.decodeString(""), ""), "" + Build.VERSION.SDK_INT);
            headers.put(StringDecoder.decodeString(""), deviceId);
            headers.put(StringDecoder.decodeString(""), Build.MANUFACTURER);

            // Caller fields are merged after the fixed ones, so an extra with the same key
            // replaces that fixed value. The CPU ABI and channel put below replace any extras with
            // their keys.
            if (extraHeaders != null && !extraHeaders.isEmpty()) {
                headers.putAll(extraHeaders);
            }

            String cpuType = StringUtil2.getCpuAbi(appContext);
            headers.put(StringDecoder.decodeString(""), cpuType);
            headers.put(StringDecoder.decodeString(""), callback.getChannel());

            String bodyStr = null;
            if (headers.size() == 0) {
                bodyStr = null;
            } else {
                StringBuffer sb = new StringBuffer();
                try {
                    // Each pair is written as key, decoded joiner, value. A decoded separator goes
                    // before every pair except the first, so the text never starts with a
                    // separator.
                    boolean first = true;
                    for (Map.Entry<String, String> ent : headers
                            .entrySet()) {
                        if (first) {
                            first = false;
                            sb.append(ent.getKey()).append(StringDecoder.decodeString(""))
                                    .append(ent.getValue());
                        } else {
                            sb.append(StringDecoder.decodeString("")).append(ent.getKey()).append(StringDecoder.decodeString(""))
                                    .append(ent.getValue());
                        }
                    }
                } catch (final Throwable ex) {
                    CrashReporter.report(ex, StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                }
                bodyStr = sb.toString();
            }
            // The joined text is sent as UTF-8 bytes.
            return StringUtil2.utf8Bytes(bodyStr);
        }
    }

    /**
     * Switches are static and start at the defaults shown. ensureLoaded overwrites them from
     * preferences, and applyConfig overwrites them from the server, using the current values as
     * fallbacks.
     */
    public static final class Switches{
        public static boolean flagA = true;
        public static int limitA = 0;
        public static boolean flagB = false;
        public static boolean flagC = false;
        public static boolean flagD = true;
        public static int limitB = 0;
    }

    /**
     * Holds the message from the last response whose status field was 0.
     */
    public static String lastMessage = "";

    /**
     * Stays -1 until a response carries the status field; after that it is 1 or 0.
     */
    public static int responseStatus = -1;

    /**
     * Set by pollNextStat when it hands out a record and cleared by flushStats. While it is true,
     * no other record is handed out.
     */
    public static volatile boolean dispatching = false;

    /**
     * One daily counter: the key it is stored under, the formatted date it belongs to, and the
     * count. When the date no longer matches today, the count restarts at zero.
     */
    public static final class CacheEntry{

        public String key;
        public String date;
        public AtomicInteger count;

        public CacheEntry(final String argv, final String value, final int v) {
            this.key = argv;
            this.date = value;
            this.count = new AtomicInteger(v);
        }

        /**
         * A missing counter reads as 0, which callers compare against thresholds.
         */
        public final int getCount() {
            return count == null ? 0 : count.get();
        }
    }

    /**
     * Work unit that the submitTask worker looks up by key: the settings and the raw source key
     * passed to performRequest.
     */
    public static final class PendingTask {
        public AppSettings params;
        public String sourceKey;
    }

    /**
     * Result of performRequest: a message on failure, extra flag data, an expire time taken from a
     * response header, and json holding only the config sections named by the request key.
     */
    public static final class ConfigResponse {
        public String message;
        public ResponseExtra extra;
        public long expireTime = 0L;
        public JSONObject json;

        public static final class ResponseExtra {
            public boolean flag;
            public JSONObject data;
        }
    }


    /**
     * reportNetworkState picks one of these four labels based on the alt channel and success.
     */
    public static String reportKeyOn = StringDecoder.decodeString("");
    public static String reportKeyOff = StringDecoder.decodeString("");

    public static String reportKeyAltOn = StringDecoder.decodeString("");
    public static String reportKeyAltOff = StringDecoder.decodeString("");


    /**
     * Application context shared by every static method. Counting, reporting and network checks
     * return early or return fallbacks while it is null.
     */
    public static Context appContext = null;

    /**
     * Controls whether canUseNetwork falls back to the daily counter. It is loaded from
     * preferences and changed by applyConfig.
     */
    public static volatile boolean cacheEnabled =  true;
    /**
     * In-memory cache of counters, searched linearly by key. The code here only appends, so each
     * key should map to one entry.
     */
    public static Vector<CacheEntry> entries = new Vector<CacheEntry>();
    /**
     * Maps an upper-cased network name to a bit mask built by canUseNetwork: 1 means a usable IPv4
     * address, 2 an IPv6 one, and 3 both.
     */
    public static Map<String, Integer> interfaceTypes = new HashMap<String, Integer>();
    /**
     * lastNetworkName and lastCheckTime together limit interface rescans to once per minute while
     * the active network name stays the same.
     */
    public static String lastNetworkName = null;
    public static long lastCheckTime = 0;
    /**
     * Set once ensureLoaded has started loading, so later calls skip the preference reads.
     */
    public static volatile boolean initialized = false;

    /**
     * Source key mapped to the numeric value from the response header. It is saved only for keys
     * registered in pendingTasks and persisted by saveLastTime.
     */
    public static volatile ConcurrentHashMap<String, Long> lastSubmitTimes = new ConcurrentHashMap<String, Long>(8);
    /**
     * Source key mapped to elapsedRealtime at the last submit. It drives the 30 second window in
     * isStaleFor and the one-shot permission in tryAcquire.
     */
    public static volatile ConcurrentHashMap<String, Long> lastAttemptTimes = new ConcurrentHashMap<String, Long>(8);
    /**
     * Registered work per source key. tryAcquire, saveLastTime and submitTask act only on keys
     * present here.
     */
    public static volatile ConcurrentHashMap<String, PendingTask> pendingTasks = new ConcurrentHashMap<String, PendingTask>(8);

    /**
     * Makes sure the two FeatureFlags values are read from preferences only once per process.
     */
    public static boolean prefsLoaded = false;
    /**
     * Stored in milliseconds. The server sends seconds, which applyConfig multiplies by 1000.
     */
    public static int timeoutMillis = 5000;
    /**
     * enableA gates the main counting channel and enableD the alternate one. thresholdA and
     * thresholdB are their daily limits, and enableE gates enqueueReport.
     */
    public static boolean enableA = true;
    public static boolean enableB = false;
    public static int thresholdA = 3;
    public static boolean enableC = true;
    public static boolean enableD = false;
    public static int thresholdB = 3;
    public static boolean enableE = false;

    /**
     * Keys already counted in this process, one map per channel. A key adds to its daily count at
     * most once per process.
     */
    public static ConcurrentHashMap<String, Boolean> sentKeys = new ConcurrentHashMap<String, Boolean>();
    public static ConcurrentHashMap<String, Boolean> sentAltKeys = new ConcurrentHashMap<String, Boolean>();

    /**
     * Aggregated request records. Every access synchronizes on the list itself.
     */
    public static ArrayList<HttpClient.RequestRecord> statList = new ArrayList<HttpClient.RequestRecord>();
    /**
     * Queued statistics. A LinkedList is not thread-safe, so offers synchronize on the queue.
     */
    public static Queue<HttpClient.RequestStats> pendingReports = new LinkedList<>();

    /**
     * 封装获取或创建缓存条目过程
     */
    public static synchronized CacheEntry getOrCreateEntry(final Context context, final String id, final String tag) {
        CacheEntry entry = null;
        // The memory cache is checked first. An empty id skips this lookup, so each such call
        // restores and appends another entry.
        if(!TextUtils.isEmpty(id)){
            for (int i = 0; i < entries.size(); i++) {
                CacheEntry item = entries.get(i);
                if (item != null && id.equals(item.key)) {
                    entry = item;
                    break;
                }
            }
        }

        if (entry != null) {
            return entry;
        }
        // Without a context nothing can be restored, so callers have to handle null here.
        if (context == null) {
            return null;
        }

        String snap = null;
        CacheEntry restored = null;
        // The snapshot is JSON stored under id in the preference file named by tag.
        snap = PrefsUtil.getPrefString(context, tag, id, "");
        if (!TextUtils.isEmpty(snap)) {
            try {
                JSONObject obj = new JSONObject(snap);
                // The restored key comes from the stored JSON, not from id. Malformed JSON leaves
                // restored null, and a fresh zero entry is created instead.
                restored = new CacheEntry(obj.optString(StringDecoder.decodeString("")),
                        obj.optString(StringDecoder.decodeString("")),
                        obj.optInt(StringDecoder.decodeString("")));
            } catch (final Throwable ignored) {
            }
        }

        // Counters are daily. A stored count of 4 dated an earlier day gets today's date and drops
        // to 0 before it is cached.
        String today = StringUtil2.formatDate(System.currentTimeMillis(), StringDecoder.decodeString(""));
        if (restored == null) {
            restored = new CacheEntry(id, today, 0);
        } else if (!today.equals(restored.date)) {
            restored.date = today;
            restored.count.set(0);
        }
        // The entry is cached so later calls share the same object. The method is synchronized, so
        // two threads cannot append separate entries for one id.
        entries.add(restored);
        return restored;
    }

    /**
     * 加载开关配置与阈值、超时参数
     */
    public static void loadSwitches(final Context context) {
        // The fallbacks match the field initializers (true, true, false, 5000 ms, 3, false, 3,
        // false), so a first run with empty preferences changes nothing.
        enableA = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), true);
        enableC = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), true);
        enableB = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), false);
        timeoutMillis = PrefsUtil.getPrefInt(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), 5000);
        thresholdA = PrefsUtil.getPrefInt(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), 3);
        enableD = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), false);
        thresholdB = PrefsUtil.getPrefInt(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), 3);
        enableE = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), false);
    }

    /**
     * 备用通道下判断该键是否尚未记录且当日计数低于阈值
     */
    public static boolean isRateLimited(final String k) {
        // Returns true only when the alternate channel is on, the key has not been recorded this
        // process, and its daily count is below thresholdB. It also returns true when no context
        // or entry exists to check. Example with thresholdB 3: count 2 gives true, count 3 gives
        // false. Unlike shouldSkip, an empty key or an exception gives false.
        try {
            if (TextUtils.isEmpty(k)) {
                return false;
            }
            if (!enableD) {
                return false;
            }
            boolean isFreshKey = (sentAltKeys.get(k) == null);
            if (!isFreshKey) {
                return false;
            }
            if (appContext == null) {
                return true;
            }
            CacheEntry entry = getOrCreateEntry(appContext, buildKey(k, StringDecoder.decodeString("")), StringDecoder.decodeString(""));
            if (entry == null) {
                return true;
            }
            int count = entry.getCount();
            if (count < thresholdB) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 记录一次事件并累加该键的当日计数（每个键只记录一次）
     */
    public static void recordEvent(boolean alt, String value) {
        try {
            StringDecoder.decodeString("").concat(String.valueOf(value));
            // The main channel needs enableA and the alternate channel needs enableD; otherwise
            // the event is dropped without counting.
            if (!enableA && !alt) {
                return;
            }
            if (!enableD && alt) {
                return;
            }
        } catch (final Throwable ex) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            if (!alt) {
                // Only the first record of a value in this process raises the persisted daily
                // count. The count is stored under buildKey(value, suffix), with a different
                // suffix per channel.
                if (sentKeys.get(value) != null) {
                    return;
                }
                sentKeys.put(value, Boolean.TRUE);
                incrementCount(buildKey(value, StringDecoder.decodeString("")), StringDecoder.decodeString(""));
            } else {
                if (sentAltKeys.get(value) != null) {
                    return;
                }
                sentAltKeys.put(value, Boolean.TRUE);
                incrementCount(buildKey(value, StringDecoder.decodeString("")), StringDecoder.decodeString(""));
            }
        } catch (final Throwable ignored2) {
        }
    }

    /**
     * 发起配置请求并处理响应/数据持久化与决策更新
     */
    public static ConfigResponse performRequest(final Context context, final AppSettings apiUtil,
                                                            final String sourceKey, final Map<String, String> headers,
                                                            final String host, final String ipv6Host, final String dnsName){
        // A fresh json object is created so applyConfig can add sections without a null check,
        // even when the request fails early.
        ConfigResponse res = new ConfigResponse();
        res.json = new JSONObject();

        if (context != null) {
            // The static field keeps the application context, not the caller's, and it must be set
            // before ensureLoaded, which needs it.
            appContext = context.getApplicationContext();
        }
        ensureLoaded();
        try {
            // The token is stored with FeatureFlags under the app key, falling back to
            // fallbackToken when getToken is empty. Nothing is stored when both are empty.
            String appKey = apiUtil == null ? null : apiUtil.getAppKey();
            if (!TextUtils.isEmpty(appKey) && apiUtil != null) {
                String token = apiUtil.getToken();
                if (TextUtils.isEmpty(token)) {
                    token = apiUtil.fallbackToken;
                }
                if (!TextUtils.isEmpty(token)) {
                    FeatureFlags.storeToken(appKey, token);
                }
            }
        } catch (Throwable ignored) {
        }
        HttpPayload response = null;
        byte[] content = null;
        String plainBody = null;
        // A non-empty source key gets a decoded suffix. The same suffixed key goes into the
        // request body and is later split by applyConfig to choose config sections.
        String requestKey = sourceKey;
        int key = 0;
        try {
            ensureLoaded();
            final boolean emptyKey = TextUtils.isEmpty(sourceKey);
            try {
                if (!emptyKey) {
                    requestKey = sourceKey + StringDecoder.decodeString("");
                }
                try {
                    // The two FeatureFlags are read from preferences only on the first request.
                    // After that, applyConfig keeps them current.
                    if (!prefsLoaded) {
                        FeatureFlags.flagA = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), true);
                        FeatureFlags.flagB = PrefsUtil.getPrefBoolean(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), true);
                        prefsLoaded = true;
                    }
                } catch (Throwable ignored) {
                }
                boolean createNew = false;
                ConfigRequest req = new ConfigRequest(context, apiUtil, requestKey, headers, host, ipv6Host, dnsName);
                // Whether the request is HTTPS decides the second argument of requestWithFallback.
                createNew = req.isHttps();
                response = HttpRequestExecutor.requestWithFallback(req, createNew);
            } catch (final gi ex) {
                throw ex;
            } catch (final Throwable ex) {
                // 其他异常统一转换为请求异常
                throw new gi(StringDecoder.decodeString(""));
            }
            // With an empty source key the request is still sent, but the reply is ignored and an
            // empty result is returned.
            if (emptyKey) {
                return res;
            }
            content = response.body;
            try {
                Map<String, List<String>> responseHeaders = response.headers;
                // The first value of the decoded header is parsed as a long into expireTime. A
                // non-numeric value is caught and reported. A non-zero value is also saved for the
                // app key through saveLastTime.
                if (responseHeaders != null && responseHeaders.containsKey(StringDecoder.decodeString(""))) {
                    List<String> v = responseHeaders.get(StringDecoder.decodeString(""));
                    if (v != null && v.size() > 0) {
                        String x = v.get(0);
                        if (!TextUtils.isEmpty(x)) {
                            res.expireTime = Long.valueOf(x);
                            if (apiUtil != null && res.expireTime != 0) {
                                final String divKey = apiUtil.getAppKey();
                                if (!TextUtils.isEmpty(divKey)) {
                                    saveLastTime(divKey, res.expireTime);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                ErrorReporter.reportThrowable(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }


            // The body is laid out as 16 leading bytes used as key material followed by the
            // ciphertext. A 48-byte body gives 16 key bytes and 32 ciphertext bytes. A body
            // shorter than 16 bytes fails the array allocation and ends in the generic handler.
            byte[] iv = new byte[16];
            byte[] cxt = new byte[content.length - iv.length];
            System.arraycopy(content, 0, iv, 0, iv.length);
            System.arraycopy(content, iv.length, cxt, 0, content.length - iv.length);
            SecretKeySpec spec = new SecretKeySpec(iv, StringUtil2.decodeKey(StringDecoder.decodeString("")));
            Cipher cip = Cipher.getInstance(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            cip.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(StringUtil2.decodeDigits()));
            plainBody = StringUtil2.bytesToString(cip.doFinal(cxt));
        } catch (final gi ex) {
            res.message = ex.a();
            reportError(context, apiUtil, ex.a());
            /** 上报异常统计/诊断信息 */
            ErrorReporter.reportAmapException(apiUtil, StringDecoder.decodeString(""), ex);
        } catch (final IllegalBlockSizeException ex) {
            reportError(context, apiUtil, ex.getMessage());
        } catch (final Throwable ex) {
            ErrorReporter.reportThrowable(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            reportError(context, apiUtil, ex.getMessage());
        }
        // No body means the request itself failed; res carries whatever message was recorded.
        if (content == null) {
            return res;
        }
        // If decryption failed or produced nothing, the raw body is read as text instead.
        if (TextUtils.isEmpty(plainBody)) {
            plainBody = StringUtil2.bytesToString(content);
        }
        if(TextUtils.isEmpty(plainBody)){
            reportError(context, apiUtil, StringDecoder.decodeString(""));
        }
        JSONObject json = null;
        try {
            /** 解析明文 JSON；解析失败时记录并返回 */
            json = new JSONObject(plainBody);
            // Without the status field the reply is ignored and no config is applied.
            if(!json.has(StringDecoder.decodeString(""))) {
                return res;
            }
            key = json.getInt(StringDecoder.decodeString(""));
            // Status 1 continues to apply the config. Status 0 records device info, the message
            // and an error report, then returns with the message. Any other value continues
            // without changing responseStatus.
            if(key == 1){
                responseStatus = 1;
            }else if(key == 0){
                String contentType = StringDecoder.decodeString("");
                String originalUrl = StringDecoder.decodeString("");
                if(response != null){
                    contentType = response.contentType;
                    originalUrl = response.url;
                }
                StringUtil2.reportDeviceInfo(context, contentType, originalUrl, json);
                responseStatus = 0;
                String inf = "";

                if(json.has(StringDecoder.decodeString(""))){
                    lastMessage = json.getString(StringDecoder.decodeString(""));
                }
                if(json.has(StringDecoder.decodeString(""))){
                    inf = json.getString(StringDecoder.decodeString(""));
                }
                /** 上报异常统计/诊断信息 */
                ErrorReporter.reportCustomError(apiUtil, StringDecoder.decodeString(""),
                    lastMessage, originalUrl, contentType, inf);
                if(responseStatus == 0){
                    res.message = lastMessage;
                    return res;
                }
            }
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""),StringDecoder.decodeString(""));
            return res;
        }

        try{
            int status = -1;
            if(json.has(StringDecoder.decodeString(""))) {
                status = json.getInt(StringDecoder.decodeString(""));
            }
        }catch (Throwable ex){
            try {
                CrashReporter.report(ex, StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
            }catch (Throwable e){
                CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return res;
            }
        }
        JSONObject jsonSwitch;
        try {
            // The config object is required. applyConfig fills res.json and res.extra from it
            // before the device section below is read.
            if (!StringUtil2.hasKey(json, StringDecoder.decodeString(""))) {
                return res;
            }
            jsonSwitch = json.getJSONObject(StringDecoder.decodeString(""));
            applyConfig(context, apiUtil, requestKey, res, jsonSwitch);
        } catch (Throwable ex) {
            CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return res;
        }
        // When the second flag is false, true is saved and processing stops, whatever the first
        // flag says. When it is true, the first flag is saved and also set on the shared config
        // state, which is created if missing.
        try {
            JSONObject devices = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
            String p = devices.optString(StringDecoder.decodeString(""));
            boolean flag = parseFlag(p, false);
            String q = devices.optString(StringDecoder.decodeString(""));
            boolean a;
            if (!(a = parseFlag(q, false))) {
                Bootstrap config = Bootstrap.SdkConfigHolder.instance;
                Bootstrap.saveBoolean(context, true);
                return res;
            }
            Bootstrap config = Bootstrap.SdkConfigHolder.instance;
            if (config.state == null) {
                config.state = new Bootstrap.ConfigState();
            }
            Bootstrap.saveBoolean(context, flag);
            config.state.enabled = flag;
        } catch (Throwable ignored) {
        }
        return res;
    }

    /**
     * 构建用于持久化存储的键名：由源键摘要与归一化后缀拼接而成
     */
    public static String buildKey(final String raw, final String suffix) {
        // The raw value is digested, so stored keys never hold it directly, and the same raw and
        // suffix always build the same key. This keeps persisted counts matched across runs. raw
        // must be non-null.
        byte[] source = raw.getBytes();
        final String part = DeviceUtils.digestHex(source);
        final String seg = LogMessages.normalize(suffix);
        return LogMessages.joinParts("", seg, part);
    }

    /**
     * 获取指定源键的上次提交时间戳；不存在则返回0，异常安全返回0
     */
    public synchronized static long getLastTime(final String sourceKey) {
        // Unknown keys give 0, so isStaleFor treats any positive time as newer. The map is
        // recreated if it was cleared to null.
        try {
            if (lastSubmitTimes == null) {
                lastSubmitTimes = new ConcurrentHashMap<String, Long>(8);
            }
            if (lastSubmitTimes.containsKey(sourceKey)) {
                return lastSubmitTimes.get(sourceKey);
            }
        } catch (final Throwable ex) {
            CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return 0;
    }

    /**
     * 触发或更新一次统计发送（合并或替换），并重置上报标记
     */
    public static void flushStats(final boolean replace, final HttpClient.RequestRecord stat) {
        // Acts only while a record handed out by pollNextStat is in flight. Without replace, it
        // just clears the flag.
        if (!dispatching || stat == null) {
            return;
        }
        synchronized (statList) {
            if (replace) {
                Iterator<HttpClient.RequestRecord> iterator = statList.iterator();
                while (iterator.hasNext()) {
                    HttpClient.RequestRecord item = iterator.next();
                    // A match needs the same host, path and error type. If the record still holds
                    // the very same AtomicInteger object as stat, it is removed. Otherwise stat's
                    // count is subtracted: 7 now minus 5 sent leaves 2 added since the poll.
                    if (item.host.equals(stat.host) && item.path.equals(stat.path)
                            && item.errorType == stat.errorType) {
                        if (item.refCount == stat.refCount) {
                            iterator.remove();
                        } else {
                            item.refCount.set(item.refCount.get() - stat.refCount.get());
                        }
                    }
                }
            }
            // Clearing the flag inside the lock lets pollNextStat hand out the next record.
            dispatching = false;
            for (HttpClient.RequestRecord i : statList) {
                StringBuilder b = new StringBuilder(StringDecoder.decodeString(""));
                b.append(i.path)
                        .append(StringDecoder.decodeString("")).append(i.refCount).append(StringDecoder.decodeString(""))
                        .append(i.errorType).append(StringDecoder.decodeString(""));
            }
        }

    }

    /**
     * 增加某个源键的计数并即时写回SP
     */
    public static void incrementCount(final String source, final String segment) {
        // The date is checked again because a cached entry may be from an earlier day in a
        // long-running process. Without this, yesterday's count would carry over.
        CacheEntry entry = getOrCreateEntry(appContext, source, segment);
        String today = StringUtil2.formatDate(System.currentTimeMillis(), StringDecoder.decodeString(""));
        if (!today.equals(entry.date)) {
            entry.date = today;
            entry.count.set(0);
        }
        entry.count.incrementAndGet();

        // Every increment is written back at once, so a restart keeps the day's count.
        persistEntry(appContext, source, segment, entry);
    }

    /**
     * 上报客户端内部错误信息到应用域接口
     */
    public static void reportError(final Context context, final AppSettings apiUtil, final String msg) {
        // apiUtil must be non-null, because its key and token go into the payload. The message may
        // be null.
        HashMap<String, String> objectMap = new HashMap<String, String>();
        objectMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        objectMap.put(StringDecoder.decodeString(""), msg);
        objectMap.put(StringDecoder.decodeString(""), apiUtil.getAppKey());
        objectMap.put(StringDecoder.decodeString(""), apiUtil.getToken());
        JSONObject jsonObject = new JSONObject(objectMap);
        String content = jsonObject.toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // A gi from building or queuing the log is swallowed, so reporting never breaks the
        // caller's flow.
        try {
            PayloadBuilder builder = new PayloadBuilder(context,
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
            builder.setContent(content);
            LogUploader.addLog(builder, context);
        } catch (gi ignored) {
        }
    }

    /**
     * 将一次请求统计入队，供后续上报发送
     */
    public static void enqueueReport(HttpClient.RequestStats stats) {
        // Null stats and any stats while enableE is off are dropped.
        if (stats == null) {
            return;
        }
        if (!enableE) {
            return;
        }
        synchronized (pendingReports) {
            pendingReports.offer(stats);
        }

    }

    /**
     * 累加固定键的当日计数并写回SP
     */
    public static void recordStartup() {
        // Same daily reset and increment as incrementCount, but for one fixed decoded key and
        // file. Any failure, such as a missing context, is ignored.
        try {
            String key = StringDecoder.decodeString("");
            String segment = StringDecoder.decodeString("");
            CacheEntry entry =
                    getOrCreateEntry(appContext, key, segment);
            String today =
                    StringUtil2.formatDate(System.currentTimeMillis(), StringDecoder.decodeString(""));
            if (!today.equals(entry.date)) {
                entry.date = today;
                entry.count.set(0);
            }
            entry.count.incrementAndGet();
            persistEntry(appContext, key, segment, entry);
        } catch (final Throwable ignored) {
        }
    }

    /**
     * 根据“每日阈值/日期维度”判断是否需要跳过发送
     */
    public static boolean shouldSkip(final String k) {
        // Returns true for an empty key, on any exception, when no context or entry is available,
        // or when the key is new this process and its count is below thresholdA. Returns false
        // when enableA is off, the key was already recorded, or the count reached thresholdA. With
        // thresholdA 3, count 2 gives true and count 3 gives false.
        try {
            if (TextUtils.isEmpty(k)) {
                return true;
            }
            if (!enableA) {
                return false;
            }
            boolean isFreshKey =
                (sentKeys.get(k) == null);
            if (!isFreshKey) {
                return false;
            }
            if (appContext == null) {
                return true;
            }
            CacheEntry entry =
                getOrCreateEntry(appContext, buildKey(k, StringDecoder.decodeString("")),
                    StringDecoder.decodeString(""));
            if (entry == null) {
                return true;
            }
            int count = entry.getCount();
            if (count < thresholdA) {
                return true;
            }
        } catch (Throwable t) {
            return true;
        }
        return false;
    }

    /**
     * 将配置响应中的关键字段应用到本地开关与持久化存储，并更新请求结果
     */
    public static void applyConfig(final Context context, final AppSettings apiUtil,
                                   String sourceKey, final ConfigResponse res, final JSONObject jsonSwitch)
            throws JSONException {
        // extra is attached before any parsing, so res.extra is non-null even when every section
        // below fails.
        ConfigResponse.ResponseExtra extra = new ConfigResponse.ResponseExtra();
        extra.flag = false;
        res.extra = extra;
        try {
            // The request key is split by a decoded separator, and each name found in jsonSwitch
            // is copied into res.json. If only one of two requested names exists, res.json gets
            // one entry. A null key throws and is only reported.
            String[] sk = sourceKey.split(StringDecoder.decodeString(""));
            if (sk != null && sk.length > 0) {
                for (String k : sk) {
                    if (jsonSwitch.has(k)) {
                        res.json.putOpt(k, jsonSwitch.get(k));
                    }

                }
            }
        } catch (Throwable ex) {
            CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject devices = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                String p = devices.optString(StringDecoder.decodeString(""));
                boolean flag = parseFlag(p, false);
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        // The flag is decoded with parseFlag and defaults to false. The nested data object is
        // copied only when present.
        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject codeObj = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                String log = codeObj.getString(StringDecoder.decodeString(""));
                extra.flag = parseFlag(log, false);
                if (codeObj.has(StringDecoder.decodeString(""))) {
                    extra.data = codeObj.getJSONObject(StringDecoder.decodeString(""));
                }
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject offObj = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }

        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject offObj = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }

        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject crashObj = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                if (crashObj != null) {
                    String dbug = crashObj.optString(StringDecoder.decodeString(""));
                    boolean flag = parseFlag(dbug, false);
                }
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject newConfig = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                if (newConfig != null) {
                    boolean p = parseFlag(newConfig.optString(StringDecoder.decodeString("")), false);
                    // Preferences are written only when the value actually changes.
                    if (p != cacheEnabled) {
                        cacheEnabled = p;
                        if (context != null) {
                            SharedPreferences.Editor editor = PrefsUtil.getPrefsEditor(context,
                                StringDecoder.decodeString(""));
                            PrefsUtil.putPrefBoolean(editor, StringDecoder.decodeString(""), p);
                            PrefsUtil.applyEditor(editor);
                        }
                    }
                }

                if (newConfig != null) {
                    String s1 = newConfig.optString(StringDecoder.decodeString(""));
                    boolean na = parseFlag(s1, true);
                    String s2 = newConfig.optString(StringDecoder.decodeString(""));
                    boolean nb = parseFlag(s2, false);
                    // The server sends seconds, defaulting to 5. A value of 8 becomes 8000 ms, and
                    // the default matches loadSwitches' 5000.
                    int ntMs = newConfig.optInt(StringDecoder.decodeString(""), 5);
                    ntMs = ntMs * 1000;
                    int nThresholdA = newConfig.optInt(StringDecoder.decodeString(""), 3);

                    String s3 = newConfig.optString(StringDecoder.decodeString(""));
                    boolean nc = parseFlag(s3, true);
                    String s4 = newConfig.optString(StringDecoder.decodeString(""));
                    boolean nd = parseFlag(s4, false);
                    int nThresholdB = newConfig.optInt(StringDecoder.decodeString(""), 3);
                    String s5 = newConfig.optString(StringDecoder.decodeString(""));
                    boolean ne = parseFlag(s5, false);

                    // A missing field falls back to its fixed default, not the current value, so
                    // an empty object resets every setting. All eight values are compared and
                    // written together, so unchanged replies cause no preference write.
                    boolean changed = (na != enableA) || (nb != enableB) || (ntMs
                            != timeoutMillis) || (nThresholdA != thresholdA) || (nc != enableC)
                            || (nd != enableD) || (nThresholdB != thresholdB) || (ne != enableE);
                    if (changed) {
                        enableA = na;
                        enableB = nb;
                        timeoutMillis = ntMs;
                        thresholdA = nThresholdA;
                        enableC = nc;
                        enableD = nd;
                        thresholdB = nThresholdB;
                        enableE = ne;
                        if (context != null) {
                            SharedPreferences.Editor e = PrefsUtil.getPrefsEditor(context, StringDecoder.decodeString(""));
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), na);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), nc);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), nb);
                            PrefsUtil.putPrefInt(e, StringDecoder.decodeString(""), ntMs);
                            PrefsUtil.putPrefInt(e, StringDecoder.decodeString(""), nThresholdA);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), nd);
                            PrefsUtil.putPrefInt(e, StringDecoder.decodeString(""), nThresholdB);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), ne);
                            PrefsUtil.applyEditor(e);
                        }
                    }
                    new StringBuilder(StringDecoder.decodeString("")).append(enableA);
                    new StringBuilder(StringDecoder.decodeString("")).append(enableC);
                    new StringBuilder(StringDecoder.decodeString("")).append(enableB);
                    new StringBuilder(StringDecoder.decodeString("")).append(enableD);
                    new StringBuilder(StringDecoder.decodeString("")).append(enableE);
                }
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }

        // Unlike the block above, missing fields fall back to the current Switches values, so only
        // the fields present change anything.
        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject switchObj = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                if (switchObj != null) {
                    boolean na = parseFlag(switchObj.optString(StringDecoder.decodeString("")),
                        Switches.flagA);
                    boolean nb = parseFlag(switchObj.optString(StringDecoder.decodeString("")),
                        Switches.flagB);
                    boolean nd = parseFlag(switchObj.optString(StringDecoder.decodeString("")),
                        Switches.flagD);
                    int na1 = switchObj.optInt(StringDecoder.decodeString(""), Switches.limitA);

                    boolean nc = parseFlag(switchObj.optString(StringDecoder.decodeString("")),
                        Switches.flagC);
                    int na2 = switchObj.optInt(StringDecoder.decodeString(""), Switches.limitB);
                    boolean changed = (na != Switches.flagA) || (nb != Switches.flagB) || (nd
                            != Switches.flagD) || (na1 != Switches.limitA) || (nc != Switches.flagC)
                            || (na2 != Switches.limitB);
                    if (changed) {
                        Switches.flagA = na;
                        Switches.flagB = nb;
                        Switches.flagD = nd;
                        Switches.limitA = na1;
                        Switches.flagC = nc;
                        Switches.limitB = na2;
                        // Memory is updated before the write, and write failures are ignored, so
                        // memory and preferences can differ until the next change.
                        try {
                            SharedPreferences.Editor e = PrefsUtil.getPrefsEditor(context, StringDecoder.decodeString(""));
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), na);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), nb);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), nd);
                            PrefsUtil.putPrefInt(e, StringDecoder.decodeString(""), na1);
                            PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), nc);
                            PrefsUtil.putPrefInt(e, StringDecoder.decodeString(""), na2);
                            PrefsUtil.applyEditor(e);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }

        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject hosts = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                // The host rule object is handed to HostRuleCache as is.
                HostRuleCache.saveRuleSet(apiUtil, hosts);
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        if (StringUtil2.hasKey(jsonSwitch, StringDecoder.decodeString(""))) {
            try {
                JSONObject sw = jsonSwitch.getJSONObject(StringDecoder.decodeString(""));
                String h = sw.optString(StringDecoder.decodeString(""));
                boolean newFlagA = parseFlag(h, false);
                String u = sw.optString(StringDecoder.decodeString(""));
                boolean newFlagB = parseFlag(u, false);
                // Unlike the blocks above, these two flags are set and written every time the
                // section is present, even when unchanged.
                FeatureFlags.flagA = newFlagA;
                FeatureFlags.flagB = newFlagB;
                SharedPreferences.Editor e = PrefsUtil.getPrefsEditor(context, StringDecoder.decodeString(""));
                PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), newFlagA);
                PrefsUtil.putPrefBoolean(e, StringDecoder.decodeString(""), newFlagB);
                PrefsUtil.applyEditor(e);
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }

    }

    /**
     * 尝试为指定源键获取“发起一次提交”的权限（避免并发重复提交）
     */
    public synchronized static boolean tryAcquire(final String sourceKey) {
        // Permission is granted once per registered key: only when the key is in pendingTasks and
        // has no recorded attempt. Recording the attempt time makes later calls fail until
        // clearBlock removes it.
        boolean ok = false;
        try {
            if (TextUtils.isEmpty(sourceKey)) {
                return false;
            }
            if (pendingTasks == null) {
                return false;
            }
            if (lastAttemptTimes == null) {
                lastAttemptTimes = new ConcurrentHashMap<String, Long>(8);
            }
            if (pendingTasks.containsKey(sourceKey) && !lastAttemptTimes.containsKey(sourceKey)) {
                lastAttemptTimes.put(sourceKey, SystemClock.elapsedRealtime());
                ok = true;
            }
        } catch (final Throwable ex) {
            CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return ok;
    }

    /**
     * 保存应用级 Context
     */
    public static void init(Context context) {
        // Only the application context is kept. A null context leaves the current one in place.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 保存 session
     */
    public static void storeSession(final Context context, final String session) {
        // An empty session is ignored. The value is set in memory at once and persisted on the
        // shared executor, but only when a context is given.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        AppInfoUtil.session = session;
        if (context != null) {
            ErrorReporter.getExecutor()
                    .submit(new AppInfoUtil.SessionStoreTask(context, session));
        }
    }

    /**
     * True when the active network's mask includes the IPv6 bit: a mask of 2 or 3 passes, 1 fails.
     * It is also false when the network name is unknown or no scan has recorded it.
     */
    public static boolean isPreferredNetwork() {
        if (appContext == null) return false;
        String name = DeviceIds.getActiveNetworkTypeName(appContext);
        if (TextUtils.isEmpty(name)) return false;
        Integer m = interfaceTypes.get(name.toUpperCase());
        if (m == null) return false;
        return m >= 2;
    }

    /**
     * Only keys registered in pendingTasks are stored, both in memory and under the key itself in
     * a decoded preference file.
     */
    public static synchronized void saveLastTime(final String divKey, final long sysTime) {
        try {
            if (pendingTasks != null && pendingTasks.containsKey(divKey)) {
                if (lastSubmitTimes == null) {
                    lastSubmitTimes = new ConcurrentHashMap<String, Long>(8);
                }
                lastSubmitTimes.put(divKey, sysTime);
                if (appContext != null) {
                    SharedPreferences.Editor editor =
                        PrefsUtil.getPrefsEditor(appContext, StringDecoder.decodeString(""));
                    if (editor != null && !TextUtils.isEmpty(divKey)) {
                        try {
                            editor.putLong(divKey, sysTime);
                        } catch (Throwable ex) {
                            ErrorReporter.reportThrowable(ex, StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                        }
                    }
                    PrefsUtil.applyEditor(editor);
                }
            }
        } catch (Throwable ex) {
            CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * 确保开关与计数状态已从 SharedPreferences 恢复（首次调用生效）
     */
    public static void ensureLoaded() {
        // The flag is set before loading, so a failure partway through is not retried and unread
        // fields keep their defaults. A null context returns without setting the flag, so a later
        // call can still load.
        if (initialized) {
            return;
        }
        try {
            if (appContext == null) {
                return;
            }
            initialized = true;
            Bootstrap.SdkConfigHolder.instance.loadConfig(appContext);


            cacheEnabled = PrefsUtil.getPrefBoolean(appContext, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), true);

            NetConfigManager.loadSwitches(appContext);

            // Current values are the fallbacks, so a missing preference keeps the default from the
            // field initializer.
            Switches.flagA = PrefsUtil.getPrefBoolean(appContext, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), Switches.flagA);

            Switches.flagB = PrefsUtil.getPrefBoolean(appContext, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), Switches.flagB);

            Switches.flagD = PrefsUtil.getPrefBoolean(appContext, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), Switches.flagD);

            Switches.limitA = PrefsUtil.getPrefInt(appContext, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), Switches.limitA);

            Switches.flagC = PrefsUtil.getPrefBoolean(appContext, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), Switches.flagC);

            Switches.limitB = PrefsUtil.getPrefInt(appContext, StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), Switches.limitB);
        } catch (final Throwable ignored) {
        }
    }

    /**
     * 将一条请求统计合并入统计列表（相同host/path/错误码合并计数，否则新增）
     */
    public static void addStat(final HttpClient.RequestStats stats) {
        // A record matches on host, request id against path, and error code. The loop does not
        // stop at the first match, so every matching record is updated.
        HttpClient.RequestRecord requestRecord;
        boolean heart = false;
        synchronized (statList) {
            for (int i = 0; i < statList.size(); i++) {
                requestRecord = statList.get(i);
                if (stats.host.equals(requestRecord.host) && stats.requestId.equals(requestRecord.path) &&
                        stats.errorCode == requestRecord.errorType) {
                    // For error type 1 the stored time becomes a running mean: 3 records averaging
                    // 100 plus a new 200 gives (3*100+200)/4 = 125.
                    if (requestRecord.errorType == 1) {
                        requestRecord.totalTime =
                                (requestRecord.refCount.get() * requestRecord.totalTime + stats.totalTime) / (requestRecord.refCount.get() + 1);
                    }
                    requestRecord.refCount.getAndIncrement();
                    heart = true;
                }
            }
            // A new record is added only when nothing matched.
            if (!heart) {
                statList.add(new HttpClient.RequestRecord(stats));
            }
        }
    }

    public static void reportNetworkState(final String domain, final boolean success,
                                          final boolean isPrimary, final boolean alt) {
        // Nothing is reported without a domain or context.
        if (TextUtils.isEmpty(domain) || appContext == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decodeString(""), domain);
        map.put(StringDecoder.decodeString(""), String.valueOf(success));
        int nType = DeviceIds.getActiveNetworkTypeSafe(appContext);
        // Network type 0 and any other type map to two different decoded labels.
        String net = nType == 0 ? StringDecoder.decodeString("")
            : StringDecoder.decodeString("");
        map.put(StringDecoder.decodeString(""), net);
        String stateKey;
        if (alt) {
            stateKey = success ? reportKeyAltOn : reportKeyAltOff;
        } else {
            stateKey = success ? reportKeyOn : reportKeyOff;
        }
        map.put(StringDecoder.decodeString(""), stateKey);
        // isPrimary chooses between two decoded tier labels.
        String cacheTier = isPrimary ? StringDecoder.decodeString("")
            : StringDecoder.decodeString("");
        map.put(StringDecoder.decodeString(""), cacheTier);
        JSONObject json = new JSONObject(map);
        String payloadStr = json.toString();
        if (TextUtils.isEmpty(payloadStr)) {
            return;
        }
        try {
            PayloadBuilder builder = new PayloadBuilder(appContext,
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
            builder.setContent(payloadStr);
            LogUploader.addLog(builder, appContext);
        } catch (gi ignored) {
        }
    }

    /**
     * Loopback, link-local and wildcard addresses do not count as usable in canUseNetwork's scan.
     */
    public static boolean isLocalAddress(InetAddress addr) {
        if (addr.isLoopbackAddress() || addr.isLinkLocalAddress() || addr.isAnyLocalAddress()) {
            return true;
        }
        return false;
    }

    /**
     * True only when sysTime is newer than the saved time and more than 30 seconds have passed
     * since the last attempt. Saved 100, sysTime 200 and a last attempt 40 s ago give true; 10 s
     * ago gives false. With no attempt recorded, elapsed equals the uptime. Empty keys and
     * exceptions give false.
     */
    public synchronized static boolean isStaleFor(final String sourceKey, final long sysTime) {
        boolean stale = false;
        try {
            if (TextUtils.isEmpty(sourceKey)) {
                return false;
            }
            long last = getLastTime(sourceKey);
            if (sysTime > last) {
                long lastAttempt = 0L;
                if (lastAttemptTimes != null && lastAttemptTimes.containsKey(sourceKey)) {
                    lastAttempt = lastAttemptTimes.get(sourceKey);
                }
                long elapsed = SystemClock.elapsedRealtime() - lastAttempt;
                stale = elapsed > 30_000L;
            }
        } catch (final Throwable ex) {

        }
        return stale;
    }

    public synchronized static void submitTask(final String sourceKey, final boolean immediate,
        final String host, final String ipv6Host, final String dnsName) {
        try {
            if (TextUtils.isEmpty(sourceKey)) {
                return;
            }
            if (lastAttemptTimes == null) {
                lastAttemptTimes = new ConcurrentHashMap<String, Long>(8);
            }
            // The attempt time is recorded before the registration checks, so even an unregistered
            // key starts the 30 second window in isStaleFor.
            lastAttemptTimes.put(sourceKey, SystemClock.elapsedRealtime());
            if (pendingTasks == null) {
                return;
            }
            if (!pendingTasks.containsKey(sourceKey)) {
                return;
            }
            if (TextUtils.isEmpty(sourceKey)) {
                return;
            }
            // immediate only adds an event report before the request is queued.
            if (immediate) {
                HostRuleCache.reportEvent(true, sourceKey);
            }

            ErrorReporter.getExecutor().submit(new Runnable() {
                @Override
                public final void run() {
                    // The task is read when the worker runs, so one removed after submission is
                    // skipped.
                    PendingTask task = pendingTasks.get(sourceKey);
                    if (task == null) {
                        return;
                    }
                    AppSettings apiUtil = task.params;
                    final String rawKey = task.sourceKey;
                    performRequest(appContext, apiUtil, rawKey, null, host, ipv6Host, dnsName);
                }
            });
        } catch (final Throwable ex) {
            CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * 清除指定源键的“上次尝试时间”，以允许下一次远程更新
     */
    public synchronized static void clearBlock(final String sourceKey) {
        // Removing the attempt time lets tryAcquire succeed again and clears the window in
        // isStaleFor.
        if (lastAttemptTimes == null) {
            return;
        }
        if (lastAttemptTimes.containsKey(sourceKey)) {
            lastAttemptTimes.remove(sourceKey);
        }
    }

    public synchronized static void submitWithFlag(final String sourceKey, final boolean flag) {
        // No host overrides are passed, so the request uses the default URLs and lookup name.
        submitTask(sourceKey, flag, null, null, null);
    }

    /**
     * 判断当前网络是否可用（基于网络接口的地址类型与当日计数评估）
     */
    public static boolean canUseNetwork() {
        if (appContext != null) {
            try{
                boolean recentlyChecked;
                if (appContext != null) {
                    String current = DeviceIds.getActiveNetworkTypeName(appContext);
                    // A rescan is skipped when the active network name is unchanged and the last
                    // scan was less than 60 seconds ago. A new name is remembered so the next call
                    // can compare against it.
                    recentlyChecked = !TextUtils.isEmpty(lastNetworkName) && !TextUtils.isEmpty(current)
                            && lastNetworkName.equals(current)
                            && System.currentTimeMillis() - lastCheckTime < 60000;
                    if (!recentlyChecked && !TextUtils.isEmpty(current)) {
                        lastNetworkName = current;
                    }
                } else {
                    recentlyChecked = System.currentTimeMillis() - lastCheckTime < 10000;
                }
                if (!recentlyChecked) {
                    lastCheckTime = System.currentTimeMillis();
                    // The map is cleared before rebuilding, so interfaces that are gone drop out.
                    interfaceTypes.clear();
                    for (NetworkInterface netinterface : Collections
                        .list(NetworkInterface.getNetworkInterfaces())) {
                        if (!netinterface.getInterfaceAddresses().isEmpty()) {
                            String interfaceName = netinterface.getDisplayName();
                            int intefaceRate = 0;
                            for (final InterfaceAddress interfaceAddress : netinterface
                                .getInterfaceAddresses()) {
                                InetAddress addres = interfaceAddress.getAddress();
                                if (addres instanceof Inet6Address) {
                                    Inet6Address address = (Inet6Address) addres;
                                    if (!isLocalAddress(address)) {
                                        // Bits combine across an interface's addresses: one public
                                        // IPv6 and one usable IPv4 give 3.
                                        intefaceRate |= 2;//ipv6
                                    }
                                } else if (addres instanceof Inet4Address) {
                                    Inet4Address address = (Inet4Address) addres;
                                    // Besides local addresses, IPv4 addresses starting with a
                                    // decoded prefix are ignored.
                                    if (!isLocalAddress(address) && !address.getHostAddress()
                                        .startsWith(StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
                                        intefaceRate |= 1; //ipv4
                                    }
                                }
                            }

                            // Only interfaces whose display name starts with one of two decoded
                            // prefixes are recorded, each under a fixed decoded name. Others are
                            // left out of the map.
                            if (intefaceRate != 0) {
                                if (interfaceName != null && interfaceName.startsWith(StringDecoder.decodeString(""))) {
                                    interfaceTypes.put(StringDecoder.decodeString(""), intefaceRate);
                                } else if (interfaceName != null && interfaceName.startsWith(StringDecoder.decodeString(""))) {
                                    interfaceTypes.put(StringDecoder.decodeString(""), intefaceRate);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                CrashReporter.report(ex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            // Without the IPv6 bit the answer is false straight away. A mask of exactly 2 (IPv6
            // only) returns true. A mask of 3 falls through to the daily counter below.
            if (!isPreferredNetwork()) {
                return false;
            }
            boolean bret = false;
            if (appContext != null) {
                String n = DeviceIds.getActiveNetworkTypeName(appContext);
                if (!TextUtils.isEmpty(n)) {
                    Integer m = interfaceTypes.get(n.toUpperCase());
                    if (m != null && m == 2) {
                        bret = true;
                    }
                }
            }
            if (bret) {
                return true;
            }
        }
        // The fallback allows use while the fixed counter is below 5 that day: count 4 gives true,
        // 5 gives false. A missing context and an uncached entry give false.
        if (!cacheEnabled) {
            return false;
        }
        CacheEntry entry = getOrCreateEntry(appContext, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""));
        if (entry == null) {
            return false;
        }
        int total = entry.getCount();
        return total < 5;
    }

    public static boolean parseFlag(String encoded, boolean fallback) {
        try {
            if (TextUtils.isEmpty(encoded)) {
                return fallback;
            }
            // Takes the last part after the decoded separator and reads the parity of its fifth
            // character. "abcde" ends in 'e' (101, odd), giving true, while 'd' (100) gives false.
            // Empty input, or a part shorter than five characters, returns the fallback.
            String decoded = URLDecoder.decode(encoded);
            String[] parts = decoded.split(StringDecoder.decodeString(""));
            int index = parts[parts.length - 1].charAt(4) % 2;
            return index == 1;
        } catch (Throwable ignored) {
        }
        return fallback;
    }

    public static HttpClient.RequestRecord pollNextStat() {
        // The flag is checked once without the lock as a quick exit and again inside it, so two
        // callers cannot both hand out a record.
        if (dispatching) {
            return null;
        }
        HttpClient.RequestRecord requestRecord;
        synchronized (statList) {
            if (dispatching) {
                return null;
            }
            // Records are sorted by their own ordering, and a copy of the first is handed out. The
            // flag stays set until flushStats, and an empty list leaves it unchanged.
            Collections.sort(statList);
            if (statList.size() > 0) {
                requestRecord = statList.get(0).copy();
                dispatching = true;
            } else {
                requestRecord = null;
            }
        }
        return requestRecord;
    }

    public static void persistEntry(final Context context, final String source, final String segment,
        final CacheEntry entry) {
        // Nothing is written for an entry without a key, when serialization fails, or without a
        // context. Otherwise the entry's JSON replaces the value under source in the preference
        // file named segment, which is what getOrCreateEntry later reads.
        if (TextUtils.isEmpty(entry.key)) {
            return;
        }
        String stat = "";
        try {
            JSONObject cacheJson = new JSONObject();
            cacheJson.put(StringDecoder.decodeString(""), entry.key);
            cacheJson.put(StringDecoder.decodeString(""), entry.date);
            cacheJson.put(StringDecoder.decodeString(""), entry.count.get());
            stat = cacheJson.toString();
        } catch (final Throwable ignored) {
        }
        if(TextUtils.isEmpty(stat)){
            return;
        }
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = PrefsUtil.getPrefsEditor(context, segment);
        editor.putString(source, stat);
        PrefsUtil.applyEditor(editor);
    }
}
