/*
 * Holds the SDK's process-wide state in static fields and fills them during init. init first
 * resolves the channel value, from manifest metadata or else an HMAC of the package name.
 * loadFromDatabase then reads the encrypted key/value records from SecureStore into the fields.
 * Next, init checks the stored device token against a hash of the current device and regenerates
 * the token when they differ. Finally it captures an external command's output into systemProps
 * and builds the shared HTTP client. initialized turns true once the database pass ends, even if
 * some rows failed to load.
 */
package com.zx.a.identifier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.LogMessages;

public class SdkState {

    /**
     * Replaced in init by the pairs parsed from the command output, and left empty if the command
     * fails before producing any lines.
     */
    public static HashMap<String, String> systemProps = new HashMap<>();

    public static String appId;
    public static String channelName;
    public static String fallbackHost;
    public static String idfpKey;
    public static String secretSeed;
    public static String serverUrl;
    public static String configUrl;
    public static String packageName;
    public static Context appContext;
    public static String metaChannel;
    public static String apiKey;
    public static boolean optOut;
    public static int scanInterval;
    /**
     * userId, sessionId and deviceToken are restored from encrypted records 1, 16 and 0.
     */
    public static String userId;
    public static String sessionId;
    public static String deviceToken;
    public static String traceInfo;
    /**
     * Defaults to 1, is reset to 1 when the token is invalidated, and is overridden by record 14.
     */
    public static int pushMode = 1;
    public static String extraInfo;

    public static int sampleRate = 1;
    /**
     * Stays -1 until record 7 supplies a value, just as sampleRate stays 1 until record 20 and
     * lastSyncTime stays 0 until record 8.
     */
    public static int maxRetry = -1;
    public static long lastSyncTime = 0L;
    /**
     * The key and IV used for CBC decryption of stored records. Each is loaded from SecureStore,
     * or generated once in loadFromDatabase and persisted.
     */
    public static SecretKey encryptKey;
    public static IvParameterSpec encryptIv;
    public static JSONObject configObject = new JSONObject();
    /**
     * Raw text from record 19; parseRemoteConfig turns it into allowedKeys and blockedKeys.
     */
    public static String remoteConfigJson;
    public static volatile boolean initialized = false;

    /**
     * Backed by concurrent maps. A rebuild clears a set before refilling it, so a reader can see a
     * partial set during parseRemoteConfig.
     */
    public static final Set<String> allowedKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> blockedKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static String sdkAuthCode;

    public static String uploadUrl;

    public static String reportUrl;

    public static void init(Context context) throws Exception {
        appContext = context.getApplicationContext();
        packageName = appContext.getPackageName();

        // metaChannel is resolved only while empty. The manifest metadata value wins; otherwise an
        // HMAC of the package name is used. That fallback needs apiKey to be set, or init throws
        // IllegalStateException before anything else loads.
        if (TextUtils.isEmpty(metaChannel)) {
            String pkg = appContext.getPackageName();
            // This local packageName shadows the static field and holds the metadata value, not
            // the package name.
            String packageName = PackageManagerProvider.getPackageManager(appContext.getApplicationContext())
                    .getApplicationInfo(pkg, PackageManager.GET_META_DATA).
                    metaData.getString(StringDecoder.decodeString(""));
            if (TextUtils.isEmpty(packageName)) {
                if (TextUtils.isEmpty(apiKey)) {
                    throw new IllegalStateException(StringDecoder.decodeString(""));
                }
                packageName = signPayload(pkg);
            }
            metaChannel = packageName;
        }

        // Must run before the token check below, because it loads deviceToken from the store.
        loadFromDatabase(appContext);
        if (TextUtils.isEmpty(deviceToken)) {
            refreshDeviceToken();
        } else {
            // Builds the hash of device id plus model the same way refreshDeviceToken does, so the
            // second segment of a token made on this device matches it.
            String deviceCode = DeviceInfo.getDeviceId() + Build.MODEL;
            String hex = CryptoUtils.hashHex(deviceCode, StringDecoder.decodeString(""));
            String[] vTmp = deviceToken.split(StringDecoder.decodeString(""));
            if (vTmp.length >= 2) {
                // A mismatch means the device id or model now hashes differently from when the
                // token was built. The matched stored rows are then deleted, the identity-related
                // fields are reset and a new token is issued.
                if (!TextUtils.equals(hex, vTmp[1])) {
                    SecureStore sdkDB = Engine.EngineHolder.INSTANCE.store;
                    if (sdkDB.database == null) {
                        sdkDB.database = sdkDB.getWritableDb();
                    }
                    try {
                        sdkDB.database.delete(StringDecoder.decodeString(""), new StringBuilder()
                                .append(StringDecoder.decodeString(""))
                                .append("" + StringDecoder.decodeString("") + StringDecoder.decodeString("") +
                                        StringDecoder.decodeString("") + StringDecoder.decodeString("")
                                        + StringDecoder.decodeString("") + StringDecoder.decodeString("") +
                                        StringDecoder.decodeString("") + StringDecoder.decodeString("")
                                        + StringDecoder.decodeString("") + StringDecoder.decodeString("") +
                                        StringDecoder.decodeString("") + StringDecoder.decodeString("")
                                        + StringDecoder.decodeString("") + StringDecoder.decodeString("")
                                        + "").append(StringDecoder.decodeString("")).toString(), null);
                        deviceToken = "";
                        userId = "";
                        sessionId = "";
                        scanInterval = 0;
                        // Unlike the other reset fields, serverUrl falls back to a decoded default
                        // rather than an empty string.
                        serverUrl = StringDecoder.decodeString("");
                        optOut = false;

                        uploadUrl = "";
                        reportUrl = "";
                        configUrl = "";

                        sdkAuthCode = "";

                        pushMode = 1;
                        extraInfo = "";

                        Logger2.logVerbose(StringDecoder.decodeString(""));

                    } catch (Exception e) {
                        Logger2.logError(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(e.getMessage()).toString());
                    }
                    refreshDeviceToken();
                }
                DebugLog.logInfo(StringDecoder.decodeString(""));
            } else {
                // A token with fewer than two segments has no device-hash segment. It is rebuilt
                // by LogMessages.appendThreeFields from the old token, an empty string and the
                // current hash.
                DebugLog.logInfo(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(deviceToken).toString());
                deviceToken = LogMessages.appendThreeFields(new StringBuilder(), deviceToken, "", hex);
                Engine engine = Engine.EngineHolder.INSTANCE;
                SecureStore secureStore = engine.store;
                String deviceToken1 = SdkState.deviceToken;
                secureStore.getClass();
                if (!TextUtils.equals(deviceToken1, deviceToken)) {
                    deviceToken = deviceToken1;
                    engine.store.saveRecord(0, deviceToken1, true);
                }
                DebugLog.logInfo(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(deviceToken).toString());
            }
        }

        HashMap<String, String> hashMap = new HashMap<>();
        try {
            // Runs an external command and reads each output line as a key/value pair. Any failure
            // is logged, and the pairs read before it are still published to systemProps.
            Process process = Runtime.getRuntime().exec(StringDecoder.decodeString(""));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // The key is the trimmed text before the first separator. The value starts
                // split[0].length()+1 characters in, so exactly one character after the key is
                // skipped and later separators stay in the value. Lines that yield fewer than two
                // parts are skipped.
                String cleaned = readLine.replace(StringDecoder.decodeString(""), "").replace(StringDecoder.decodeString(""), "");
                String[] split = cleaned.split(StringDecoder.decodeString(""));
                if (split.length >= 2) {
                    hashMap.put(split[0].trim(), cleaned.substring(split[0].length() + 1).trim());
                }
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        SdkState.systemProps = hashMap;
        try {
            // Builds the shared client with the logging interceptor listed before the auth
            // interceptor. The SSL factory must be non-null; otherwise the failure is logged and
            // RequestInfoHelper.client is not replaced.
            ClientConfig.ClientConfigBuilder builder = new ClientConfig.ClientConfigBuilder();
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor(Logger2.LoggerHolder.INSTANCE.logWriter, 5);
            builder.interceptors.add(loggingInterceptor);
            AuthInterceptor authInterceptor = new AuthInterceptor();
            builder.interceptors.add(authInterceptor);
            SSLSocketFactory factory = RequestInfoHelper.c();
            if (factory == null) {
                throw new NullPointerException(StringDecoder.decodeString(""));
            }
            builder.sslSocketFactory = factory;
            ClientConfig clientConfig = new ClientConfig(builder);
            RequestInfoHelper.client = clientConfig;
        } catch (Throwable e) {
            Logger2.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a token from a random UUID with a decoded pattern removed, a decoded separator and
     * the hash of device id plus model. It updates deviceToken and persists the token as record 0
     * only when it differs from the current value.
     */
    public static void refreshDeviceToken() {
        String deviceCode = DeviceInfo.getDeviceId() + Build.MODEL;
        String hex = CryptoUtils.hashHex(deviceCode, StringDecoder.decodeString(""));
        String guid = java.util.UUID.randomUUID().toString().replaceAll(StringDecoder.decodeString(""), "");
        String oldToken = guid + StringDecoder.decodeString("") + hex;
        Engine engine = Engine.EngineHolder.INSTANCE;
        engine.store.getClass();
        if (!android.text.TextUtils.equals(oldToken, deviceToken)) {
            deviceToken = oldToken;
            engine.store.saveRecord(0, oldToken, true);
        }
        DebugLog.logInfo(StringDecoder.decodeString("") + oldToken);
    }

    /**
     * Rebuilds allowedKeys and blockedKeys from two arrays in remoteConfigJson. Each set is
     * cleared and refilled only when its array is present, so a config without one array keeps
     * that set's old entries. Null text returns at once, and malformed JSON is logged without
     * touching either set.
     */
    public static void parseRemoteConfig() {
        try {
            if (remoteConfigJson == null) {
                return;
            }

            JSONObject root = new JSONObject(remoteConfigJson);
            JSONArray allowed = root.optJSONArray(StringDecoder.decodeString(""));
            JSONArray blocked = root.optJSONArray(StringDecoder.decodeString(""));

            if (allowed != null) {
                allowedKeys.clear();
                for (int i = 0; i < allowed.length(); i++) {
                    allowedKeys.add(allowed.getString(i));
                }
            }
            if (blocked != null) {
                blockedKeys.clear();
                for (int i = 0; i < blocked.length(); i++) {
                    blockedKeys.add(blocked.getString(i));
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public static void loadFromDatabase(Context context) {
        appContext = context.getApplicationContext();
        SecureStore sdkDB = Engine.EngineHolder.INSTANCE.store;
        // On first run, 16 random bytes are generated, stored Base64-encoded as record 10 and used
        // as the IV. A non-null field skips both loading and generation.
        if (encryptIv == null && (encryptIv = sdkDB.loadIv()) == null) {
            byte[] iv = new SecureRandom().generateSeed(16);
            String value = android.util.Base64.encodeToString(iv, 0);
            sdkDB.saveRecord(10, "" + value, false);
            Logger2.logVerbose(StringDecoder.decodeString("") + value);
            encryptIv = new IvParameterSpec(iv);
        }
        // Same pattern for the 128-bit key, persisted through saveEncoded. If the algorithm is
        // unavailable, encryptKey stays null and only the exception is logged.
        if (encryptKey == null && (encryptKey = sdkDB.loadSecretKey()) == null) {
            try {
                String algorithm = StringDecoder.decodeString("");
                SecureRandom random = CryptoUtils.random;
                KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
                keyGen.init(128);
                sdkDB.saveEncoded((encryptKey = keyGen.generateKey()).getEncoded());
            } catch (NoSuchAlgorithmException e) {
                Logger2.logException(e);
                e.printStackTrace();
            }
        }

        sdkDB.getClass();
        Cursor cursor = null;
        try {
            if (sdkDB.database == null) {
                sdkDB.database = sdkDB.getReadableDb();
            }
            try {
                String[] columns = {StringDecoder.decodeString(""), StringDecoder.decodeString("")};
                // A failed query is logged and leaves cursor null, so the row loop is skipped.
                cursor = sdkDB.getReadableDb().query(StringDecoder.decodeString(""), columns,
                        null, null, null, null, null);
            } catch (Exception e) {
                Logger2.logError(StringDecoder.decodeString("") + e.toString());
            }
            while (cursor != null && cursor.moveToNext()) {
                int key = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                String value;
                try {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    // stored values of these keys are encrypted and Base64-encoded
                    if (!TextUtils.isEmpty(value) && key == 11 || key == 12 || key == 0 || key == 1 || key == 16
                            || key == 15 || key == 21 || key == 22 || key == 23 || key == 18 || key == 13 || key == 19) {
                        // Decryption needs encryptKey and encryptIv from above. A decode or
                        // decrypt failure logs the key and skips only this row.
                        byte[] bDatas = Base64.decode(value, Base64.DEFAULT);
                        byte[] bDatas2 = CryptoUtils.decryptCbc(StringDecoder.decodeString(""),
                                encryptKey, encryptIv, bDatas);
                        value = new String(bDatas2);
                    }
                } catch (Throwable e) {
                    Logger2.logError(StringDecoder.decodeString("")
                            + key + StringDecoder.decodeString("") + e.getMessage());
                    continue;
                }
                // Keys without a case, such as the IV record 10, are ignored. A number or JSON
                // parse failure here escapes to the outer catch, which ends the whole scan and
                // leaves later rows unloaded.
                switch (key) {
                    case 0:
                        deviceToken = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + deviceToken);
                        break;
                    case 1:
                        userId = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + userId);
                        break;
                    case 16:
                        sessionId = value;
                        break;
                    case 3:
                        scanInterval = Integer.parseInt(value);
                        Logger2.logVerbose(StringDecoder.decodeString("") + scanInterval);
                        break;
                    case 4:
                        serverUrl = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + serverUrl);
                        break;

                    case 6:
                        optOut = Boolean.parseBoolean(value);
                        Logger2.logVerbose(StringDecoder.decodeString("") + optOut);
                        break;
                    case 7:
                        maxRetry = Integer.parseInt(value);
                        Logger2.logVerbose(StringDecoder.decodeString("") + maxRetry);
                        break;
                    case 8:
                        lastSyncTime = Long.parseLong(value);
                        Logger2.logVerbose(StringDecoder.decodeString("") + lastSyncTime);
                        break;
                    case 11:
                        uploadUrl = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + uploadUrl);
                        break;
                    case 12:
                        reportUrl = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + reportUrl);
                        break;
                    case 15:
                        configUrl = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + configUrl);
                        break;
                    case 13:
                        sdkAuthCode = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + sdkAuthCode);
                        break;
                    case 14:
                        pushMode = Integer.parseInt(value);
                        break;
                    case 21:
                        extraInfo = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + extraInfo);
                        break;
                    case 20:
                        sampleRate = Integer.parseInt(value);
                        Logger2.logVerbose(StringDecoder.decodeString("") + sampleRate);
                        break;
                    case 18:
                        configObject = new JSONObject(value);
                        break;
                    case 19:
                        remoteConfigJson = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + remoteConfigJson);
                        // Keeps allowedKeys and blockedKeys in step with the text just loaded.
                        parseRemoteConfig();
                        break;
                    case 22:
                        traceInfo = value;
                        Logger2.logVerbose(StringDecoder.decodeString("") + traceInfo);
                        break;
                    case 23:

                        Logger2.logVerbose(StringDecoder.decodeString("") + value);
                        EventQueue eventQueue = EventQueue.EventQueueHolder.INSTANCE;
                        // The stored value is passed to the shared EventQueue's replaceEvents.
                        eventQueue.replaceEvents(value);
                        break;
                }
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            // The cursor is closed even after a failure, and initialized is set afterwards however
            // many rows loaded.
            if (cursor != null) {
                cursor.close();
            }
        }

        initialized = true;
    }

    /**
     * Serializes userId and sessionId under two decoded keys. A JSONException is logged, and the
     * returned text may then lack fields.
     */
    public static String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(""), userId);
            json.put(StringDecoder.decodeString(""), sessionId);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * Computes an HMAC of the UTF-8 payload with a fixed decoded key and algorithm, hex-encodes it
     * and keeps the first 32 hex characters, which are the first 16 bytes of the MAC. A shorter
     * MAC would make substring throw.
     */
    public static String signPayload(String payload) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(StringDecoder.decodeString(""));
        SecretKeySpec secretKey = new SecretKeySpec(
                StringDecoder.decodeString("").getBytes(StandardCharsets.UTF_8),
                StringDecoder.decodeString(""));

        mac.init(secretKey);
        byte[] rawHmac = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        String deviceSign = CryptoUtils.toHex(rawHmac).substring(0, 32);
        return deviceSign;
    }

    /**
     * Returns the first part only when the token splits into exactly two parts; a token of parts A
     * and B gives A. Null, empty, one-part and three-part tokens give an empty string.
     */
    public static String firstSegment(String deviceToken) {
        String cachedHash = "";
        if (!TextUtils.isEmpty(deviceToken)) {
            String[] parts = deviceToken.split(StringDecoder.decodeString(""));
            if (parts.length == 2) {
                cachedHash = parts[0];
            }
        }
        return cachedHash;
    }
}
