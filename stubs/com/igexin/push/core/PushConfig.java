/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.PushConfig), which no registry serves. */
package com.igexin.push.core;

/**
 * Holds the push client's settings and runtime state as public static fields, which other code
 * reads and writes directly with no locking or checks. Fields without an initializer start at Java
 * defaults: null, 0 or false. The maps are ConcurrentHashMap instances, so putting a null key or
 * value into one throws NullPointerException. sdkRunning starts as an AtomicBoolean holding false.
 * clearState and applySessionId have empty bodies here, so calling them changes none of these
 * fields.
 */
public class PushConfig {

    public static String secondaryFlag;

    public static String primaryFlag;

    public static long backoffMs;

    public static String clientId;

    public static String lastIntentExtra;

    public static boolean pendingResume;

    public static boolean connected;

    public static android.content.Context appContext;

    public static boolean shouldDisconnect;

    public static boolean skipReconnect;

    public static long lastDayReset;

    public static String deviceKey;

    public static int attemptCount;

    public static String pushToken;

    public static String cacheKey;

    public static String secretKey;

    public static boolean ackEnabled;

    public static long ackTime;

    public static String appId;

    public static String lastText;

    public static long lastRequestTime;

    public static int reportCount;

    public static java.util.Map reportedKeys = new java.util.concurrent.ConcurrentHashMap<>();

    public static boolean pushEnabled;

    public static long lastAliasTime;

    public static String aliasDate;

    public static int aliasCount;

    public static String pendingTag;

    public static String pendingValue;

    public static long lastQueryTime;

    public static String lastQueryResult;

    public static int networkState;

    public static boolean heartbeatScheduled;

    public static boolean networkScheduled;

    public static boolean servicesInitialized;

    public static android.content.Context context;

    public static long lastTimestamp;

    public static String deviceName;

    public static long lastRunTime;

    public static java.util.concurrent.atomic.AtomicBoolean sdkRunning = new java.util.concurrent.atomic.AtomicBoolean();

    public static String deviceToken;

    public static byte[] xorKey;

    public static String aliasKey;

    public static long key1Value;

    public static String key20Value;

    public static String key20Copy;

    public static String key3Value;

    public static String key2Value;

    public static String key46Value;

    public static String key48Value;

    public static String key51Value;

    public static String hardwareId;

    public static String deviceSeed;

    public static String registerId;

    public static long sessionId;

    public static boolean serviceEnabled;

    public static long countValue;

    public static long sessionTimestamp;

    public static String appValue;

    public static boolean logEnabled;

    public static long checkTime;

    public static String nameValue;

    public static int intValue;

    public static String lastAccountId;

    public static String accountId;

    public static long tokenTimestamp;

    public static long offsetValue;

    public static String versionInfo;

    public static String altVersionInfo;

    public static String packageInfo;

    public static String altPackageInfo;

    public static long serviceVersion;

    public static String deviceInfo;

    public static long timeoutValue;

    public static int settingInt;

    public static String secondaryId;

    public static String secondaryToken;

    public static String altDeviceInfo;

    public static String primaryExtra;

    public static String secondaryExtra;

    public static long counterValue;

    public static String signature;

    public static long blockTime;

    public static String installId;

    public static int retryCount;

    public static String baseUrl;

    public static String channelId;

    public static String appSecret;

    public static String appKey;

    public static String carrier;

    public static String buildNumber;

    public static String region;

    public static String serviceUrl;

    public static android.content.Context hostContext;

    public static String sdkToken;

    public static String nodeId;

    public static java.util.Map<String, com.igexin.push.extension.mod.PushTaskBean> rules = new java.util.concurrent.ConcurrentHashMap<>();

    public static boolean sdkEnabled;

    public static long minInterval;

    public static long retryInterval;

    public static long lastCheckTime;

    public static String sdkVersion;

    public static String RECEIVER_PERMISSION;

    public static String PRIMARY_HOST;

    public static String PRIMARY_PORT;

    public static long serverTime;

    public static int lastConfigTime;

    public static String suspiciousNames;

    public static String inspectedName;

    public static java.util.Map<String, java.util.HashSet<String>> notificationGroups = new java.util.concurrent.ConcurrentHashMap<>();

    public static java.util.Map<String, Integer> notificationIds = new java.util.concurrent.ConcurrentHashMap<>();

    public static java.util.Map<String, com.igexin.push.extension.mod.PushTaskBean> taskBeans = new java.util.concurrent.ConcurrentHashMap<>();

    public static java.util.Map<String, Integer> taskNotificationIds = new java.util.concurrent.ConcurrentHashMap<>();

    public static boolean networkConnected;

    public static long lastBiUploadTime;

    public static java.util.Map<String, java.util.HashSet<String>> notificationTaskIds = new java.util.concurrent.ConcurrentHashMap<>();

    public static String extraValue;

    public static boolean networkAvailable;

    public static String fileNamePart;

    public static long clientIdRequestTime;

    public static boolean sessionValid;

    public static long lastSessionTime;

    public static String cachedCid;

    public static byte[] cachedAesKey;

    public static byte[] rc4Key;

    public static String SECONDARY_HOST;

    public static String SECONDARY_PORT;

    public static long reconnectDelay;

    public static long lastSyncTime;

    public static boolean needsReset;

    public static boolean configReady;

    public static boolean sessionReady;

    public static boolean remoteLogging;

    public static boolean autoRetry;

    public static String pendingAlias;

    public static String cipherKey;

    public static String urlSuffix;

    public static int screenState;

    public static String brand;

    public static String packageName;

    public static java.util.Map<String, Object> pendingMessageIds = new java.util.concurrent.ConcurrentHashMap<>();

    public static void clearState() {
    }

    public static void applySessionId(long p0) {
    }
}
