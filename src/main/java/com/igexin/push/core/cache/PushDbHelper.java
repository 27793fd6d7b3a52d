/*
 * Keeps the push client's state as key/value rows in one SQLite table and mirrors each row in a
 * static PushConfig field. onLoad first loads the secret key, then reads every row, decrypting
 * blob-valued keys with that key, and afterwards fills missing identifiers from cache files or
 * fresh generation and writes them back. Most setters change the PushConfig field at once and
 * queue a BaseDbTask through RequestManager2 that writes the row later on the task's own database,
 * so memory is ahead of disk until the task runs. Plain values go through putStringValue2 and
 * encrypted values through putBytesValue, both using replace.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.crypto.Rc4Codec;
import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.push.connection.JsCallback;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.db.BaseDbTask;
import com.igexin.push.e.task.NetworkStatusTask;
import com.igexin.push.e.task.WeeklyCheckTask;
import com.igexin.push.util.CacheFileUtil;
import com.igexin.push.util.CryptoUtils2;
import com.igexin.push.util.DeviceInfo2;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Single shared helper reached through getInstance; its instance methods mostly pair an in-memory
 * PushConfig update with a queued database write, while the static helpers read and write rows on
 * a database handed to them.
 */
public class PushDbHelper implements DatabaseHook {

    /**
     * Set by loadStoredValues and checked at the end of onLoad, which clears it and rewrites the
     * secret key, session id, account id and the id strings it finds non-empty.
     */
    public boolean needsFlush;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile PushDbHelper instance = null;

    /**
     * Row keys of the table. Keys 1, 14, 20, 22, 23, 25, 30, 31, 49, 50 and 61 hold encrypted
     * blobs that onLoad decrypts; every other key holds plain text parsed according to its
     * PushConfig field.
     */
    public static final int KEY_SESSION_ID = 1;
    public static final int KEY_CLIENT_ID = 2;
    public static final int KEY_REGISTER_ID = 3;
    public static final int KEY_SERVICE_ENABLED = 4;
    public static final int KEY_OFFSET = 6;
    public static final int KEY_COUNT = 8;
    public static final int KEY_TIMEOUT = 11;
    public static final int KEY_SESSION_TIMESTAMP = 12;
    public static final int KEY_APP_VALUE = 13;
    public static final int KEY_INSTALL_ID = 14;
    public static final int KEY_LOG_ENABLED = 15;
    public static final int KEY_CHECK_TIME = 16;
    public static final int KEY_NAME = 17;
    public static final int KEY_INT_VALUE = 18;
    public static final int KEY_ACCOUNT_ID = 20;
    public static final int KEY_TOKEN_TIMESTAMP = 21;
    public static final int KEY_VERSION_INFO = 22;
    public static final int KEY_ALT_VERSION_INFO = 23;
    public static final int KEY_SECRET_KEY = 25;
    public static final int KEY_PACKAGE_INFO = 30;
    public static final int KEY_ALT_PACKAGE_INFO = 31;
    public static final int KEY_SERVICE_VERSION = 32;
    public static final int KEY_REPORT_FLAG = 40;
    public static final int KEY_APP_ID = 46;
    public static final int KEY_SETTING_INT = 47;
    public static final int KEY_SECONDARY_TOKEN = 48;
    public static final int KEY_DEVICE_INFO = 49;
    public static final int KEY_ALT_DEVICE_INFO = 50;
    public static final int KEY_SECONDARY_ID = 51;
    public static final int KEY_PRIMARY_EXTRA = 53;
    public static final int KEY_SECONDARY_EXTRA = 54;
    public static final int KEY_COUNTER = 60;
    public static final int KEY_SIGNATURE = 61;
    public static final int KEY_BLOCK_TIME = 63;

    /**
     * Prefix placed in front of this class's log lines.
     */
    public static final String TAG = "com.igexin.push.core.e.f";

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the instance exists,
     * and the second test inside the lock stops two racing threads from each building one.
     */
    public static PushDbHelper getInstance() {

        if (instance == null) {
            synchronized (PushDbHelper.class) {
                if (instance == null) {
                    instance = new PushDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds PushConfig.registerId from the hardware id, or from a generated id when the hardware
     * id is empty or at most 8 characters long, then appends the current time in milliseconds.
     */
    public static void generateDeviceId() {
        String generateId = PushConfig.hardwareId;
        // A hardware id of 9 or more characters is used unchanged; shorter or empty ones are
        // replaced by one of the two branches below.
        if (TextUtils.isEmpty(generateId) || generateId.length() <= 8) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    // On API 26 and above the id is a hash of 15 random digits, the device seed
                    // and a random UUID, so two calls give different ids.
                    String temp = generateRandomDigits() + PushConfig.deviceSeed + UUID.randomUUID();
                    generateId = StringDecoder.decodeString("") + PreferenceUtils.hash(temp);
                } catch (Throwable e) {
                    LogFacade.writeFile(LogMessages.formatError(LogMessages.createLogBuilder(LogTags.context), TAG, "", e), new Object[0]);
                    // If hashing fails, a bare string of 15 random digits is used instead so
                    // registerId still gets a value.
                    generateId = StringDecoder.decodeString("") + generateRandomDigits();
                }
            } else {
                generateId = StringDecoder.decodeString("") + DeviceInfo2.getDimStringQ();
            }
        }

        // The timestamp suffix makes ids generated from the same hardware id differ between calls.
        PushConfig.registerId = StringDecoder.decodeString("") + generateId + StringDecoder.decodeString("") + System.currentTimeMillis();

        if (PushConfig.registerId.length() >= 64) { // keep the id below 64 characters
            try {
                // Cuts from the end, so the timestamp digits go first; a 70-character id becomes
                // 62 characters.
                PushConfig.registerId = PushConfig.registerId.substring(0, 62);
            } catch (Throwable e) {
                LogFacade.writeFile(LogMessages.formatError(LogMessages.createLogBuilder(LogTags.context), TAG, "", e), new Object[0]);
            }
        }
    }

    /**
     * Does nothing; this hook creates no tables or rows.
     */
    @Override
    public void onCreate(SQLiteDatabase dba) {
    }

    /**
     * Restores PushConfig from every stored row, then repairs missing or invalid identifiers from
     * cache files or fresh values and persists the repairs with the synchronous put helpers on the
     * given database.
     */
    @Override
    public void onLoad(SQLiteDatabase dba) {

        LogFacade.getInstance(LogTags.context);
        // Must run before the loop, because blob rows below are decrypted with
        // PushConfig.secretKey, which this call sets.
        loadSecretKey(dba);

        Cursor cursor = null;

        try {

            // Reads all rows with two columns; column 0 is the integer key and column 1 the stored
            // value, as used by getInt(0) and getBlob/getString(1).
            cursor = dba.query(
                    StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")}, null,
                    null, null, null, StringDecoder.decodeString(""));

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    byte[] value = null;
                    String str = null;
                    int key = cursor.getInt(0);

                    // Each row is read in its own try so a row whose value cannot be fetched is
                    // logged and skipped without stopping the rest of the load.
                    try {
                        // these keys are stored as encrypted blobs
                        if (key == KEY_SESSION_ID || key == KEY_INSTALL_ID || key == KEY_ACCOUNT_ID || key == KEY_SECRET_KEY
                                || key == KEY_VERSION_INFO || key == KEY_ALT_VERSION_INFO || key == KEY_ALT_PACKAGE_INFO
                                || key == KEY_PACKAGE_INFO || key == KEY_DEVICE_INFO || key == KEY_ALT_DEVICE_INFO
                                || key == KEY_SIGNATURE) {
                            // Encrypted keys are read as bytes and decrypted with the loaded
                            // secret key; a null blob stays null and the row is skipped below.
                            value = cursor.getBlob(1);
                            if (value != null) {
                                value = Rc4Codec.crypt(value, PushConfig.secretKey);
                            }
                        } else {
                            str = cursor.getString(1);
                        }
                    } catch (Throwable t) {
                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + t.toString(), new Object[0]);
                        continue;
                    }

                    // A row with no value leaves the matching PushConfig field as it was.
                    if (value == null && str == null) {
                        continue;
                    }

                    if (key == KEY_SESSION_ID) {
                        // Decrypted bytes become a decimal string; the marker or any unparsable
                        // text gives session id 0, which the recovery step after the loop treats
                        // as missing.
                        str = new String(value);

                        LogFacade.getInstance(LogTags.context);

                        try {
                            PushConfig.sessionId = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        } catch (Exception e) {
                            LogFacade.getInstance(LogTags.context);
                            PushConfig.sessionId = 0;
                        }

                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_SERVICE_ENABLED) {

                        // The marker value means enabled; otherwise Boolean.parseBoolean gives
                        // true only for "true" in any case, so any other text disables the
                        // service.
                        if (str.equals(StringDecoder.decodeString(""))) {
                            PushConfig.serviceEnabled = true;
                        } else {
                            PushConfig.serviceEnabled = Boolean.parseBoolean(str);
                        }
                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_COUNT) {
                        // Long.parseLong throws on non-numeric text; that is not caught per row,
                        // so it ends the loop at the outer catch and later rows are not read. The
                        // same holds for every numeric key below except the session id.
                        PushConfig.countValue = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_CLIENT_ID) {
                        // The marker string is stored for an unset id and is mapped back to null
                        // in memory.
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.clientId = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_REGISTER_ID) {
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.registerId = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_SESSION_TIMESTAMP) {
                        PushConfig.sessionTimestamp = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_APP_VALUE) {
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.appValue = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_LOG_ENABLED) {
                        if (!str.equals(StringDecoder.decodeString(""))) {
                            PushConfig.logEnabled = Boolean.parseBoolean(str);
                            LogFacade.getInstance(LogTags.context);

                        }
                    } else if (key == KEY_CHECK_TIME) {
                        PushConfig.checkTime = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_NAME) {
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.nameValue = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_INT_VALUE) {
                        PushConfig.intValue = str.equals(StringDecoder.decodeString("")) ? 0 : Integer.parseInt(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_ACCOUNT_ID) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        // Both the last-known and current account ids get the stored value so
                        // later comparisons start equal.
                        PushConfig.lastAccountId = str;
                        PushConfig.accountId = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_TOKEN_TIMESTAMP) {
                        PushConfig.tokenTimestamp = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_OFFSET) {
                        PushConfig.offsetValue = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_VERSION_INFO) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.versionInfo = str;
                        LogFacade.getInstance(LogTags.context);

                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + PushConfig.versionInfo, new Object[0]);
                    } else if (key == KEY_ALT_VERSION_INFO) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.altVersionInfo = str;
                        LogFacade.getInstance(LogTags.context);

                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + PushConfig.altVersionInfo, new Object[0]);
                    } else if (key == KEY_PACKAGE_INFO) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.packageInfo = str;
                        LogFacade.getInstance(LogTags.context);

                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + PushConfig.packageInfo, new Object[0]);
                    } else if (key == KEY_ALT_PACKAGE_INFO) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.altPackageInfo = str;
                        LogFacade.getInstance(LogTags.context);

                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + PushConfig.altPackageInfo, new Object[0]);
                    } else if (key == KEY_SERVICE_VERSION) {
                        PushConfig.serviceVersion = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_REPORT_FLAG) {
                        // Enabled only when the text is not the marker and parses as true;
                        // enabling also starts the weekly check task at load time.
                        boolean enabled = !str.equals(StringDecoder.decodeString("")) && Boolean.parseBoolean(str);
                        JsCallback.Settings.getInstance().reportEnabled = enabled;
                        LogFacade.getInstance(LogTags.context);
                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(enabled)), new Object[0]);
                        if (enabled) {
                            WeeklyCheckTask.getInstance().start();
                        }
                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_DEVICE_INFO) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.deviceInfo = str;
                        LogFacade.getInstance(LogTags.context);

                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + PushConfig.deviceInfo, new Object[0]);
                    } else if (key == KEY_TIMEOUT) {
                        PushConfig.timeoutValue = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_APP_ID) {
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.appId = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_SETTING_INT) {
                        PushConfig.settingInt = str.equals(StringDecoder.decodeString("")) ? 0 : Integer.parseInt(str);
                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_SECONDARY_ID) {
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.secondaryId = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_SECONDARY_TOKEN) {

                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.secondaryToken = str;
                        LogFacade.getInstance(LogTags.context);
                    } else if (key == KEY_ALT_DEVICE_INFO) {

                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.altDeviceInfo = str;
                        LogFacade.getInstance(LogTags.context);

                        LogFacade.getInstance(LogTags.context);
                        LogFacade.writeFile(TAG + StringDecoder.decodeString("") + PushConfig.altDeviceInfo, new Object[0]);
                    } else if (key == KEY_PRIMARY_EXTRA) {
                        PushConfig.primaryExtra = str.equals(StringDecoder.decodeString("")) ? null : str;

                    } else if (key == KEY_SECONDARY_EXTRA) {
                        PushConfig.secondaryExtra = str.equals(StringDecoder.decodeString("")) ? null : str;

                    } else if (key == KEY_COUNTER) {
                        PushConfig.counterValue = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_SIGNATURE) {
                        str = new String(value);
                        str = str.equals(StringDecoder.decodeString("")) ? null : str;
                        PushConfig.signature = str;
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_BLOCK_TIME) {
                        PushConfig.blockTime = StringDecoder.decodeString("").equals(str) ? 0 : Long.parseLong(str);
                        LogFacade.getInstance(LogTags.context);

                    } else if (key == KEY_INSTALL_ID) {
                        // Stored as decrypted text without a marker test here; an empty or marker
                        // install id is replaced after the loop.
                        PushConfig.installId = new String(value);
                        LogFacade.getInstance(LogTags.context);

                    }

                }
            }
        } catch (Exception e) {
            LogFacade.getInstance(LogTags.context);
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        // With no usable session id in the table, the value kept in the cache file is used and
        // written back encrypted so the next load finds it in the database.
        if (PushConfig.sessionId == 0) {
            long timestamp = CacheFileUtil.loadStoredLong();
            if (timestamp != 0) {
                PushConfig.sessionId = timestamp;
                putBytesValue(dba, KEY_SESSION_ID,
                        CryptoUtils2.encryptPayload(
                                String.valueOf(timestamp).getBytes()));
            }
        }

        String acc = null;
        // Same recovery for the account id, taken from the token field of the cache file and
        // stored under both account fields.
        if (PushConfig.accountId == null) {
            acc = CacheFileUtil.readTokenField();
            if (acc != null) {
                PushConfig.lastAccountId = acc;
                PushConfig.accountId = acc;
                putBytesValue(dba, KEY_ACCOUNT_ID,
                        CryptoUtils2.encryptPayload(
                                PushConfig.accountId.getBytes()));
            }
        }

        // If only a session id exists, the account is derived from a hash of it: the hash becomes
        // lastAccountId, applySessionId receives the session id, and the account id then present
        // is written encrypted.
        if (PushConfig.accountId == null && PushConfig.sessionId != 0) {
            acc = PreferenceUtils.hash(String.valueOf(PushConfig.sessionId));
            PushConfig.lastAccountId = acc;
            PushConfig.applySessionId(PushConfig.sessionId);
            putBytesValue(dba, KEY_ACCOUNT_ID,
                    CryptoUtils2.encryptPayload(
                            PushConfig.accountId.getBytes()));
        }

        // An account id equal to the marker, or one that fails the pattern, is rebuilt through
        // setSessionId when a session id exists, which queues the session and account writes and
        // then saves the xor-encoded cache info; without a session id both are reset to their
        // empty state.
        if (StringDecoder.decodeString("").equals(PushConfig.accountId)
                || (PushConfig.accountId != null && !PushConfig.accountId.matches(StringDecoder.decodeString("")))) {
            if (PushConfig.sessionId != 0) {
                getInstance().setSessionId(PushConfig.sessionId);
                PushConfig.lastAccountId = PushConfig.accountId;
                CacheFileUtil.saveXorEncodedInfo();
            } else {
                PushConfig.lastAccountId = null;
                PushConfig.accountId = StringDecoder.decodeString("");
                PushConfig.sessionId = 0;
            }
        }

        // An empty or marker install id is replaced with a new id from PreferenceUtils.newId and
        // stored encrypted, so a device keeps one install id after first load.
        if (TextUtils.isEmpty(PushConfig.installId)
                || StringDecoder.decodeString("").equals(PushConfig.installId)) {
            PushConfig.installId = PreferenceUtils.newId();
            putBytesValue(dba, KEY_INSTALL_ID,
                    CryptoUtils2.encryptPayload(
                            PushConfig.installId.getBytes()));
        }
        // fall back to the id kept in the cache file
        String deviceIdFromFile = CacheFileUtil.readStoredContent();
        if (PushConfig.clientId == null) {
            if (deviceIdFromFile != null && deviceIdFromFile.length() > 5) {
                PushConfig.clientId = deviceIdFromFile;
                putStringValue2(dba, KEY_CLIENT_ID, deviceIdFromFile);
            }
        }
        // A register id is generated only when none was stored, then written as plain text.
        if (PushConfig.registerId == null) {
            generateDeviceId();
            putStringValue2(dba, KEY_REGISTER_ID, PushConfig.registerId);
            LogFacade.getInstance(LogTags.context);
        }

        // Applies a pending app id change kept in a JSON file: a new value different from the
        // current app id replaces it, may clear the secondary token first, is queued for storage,
        // and the file is reset to an empty object so the change is applied once.
        ErrorResolver errorResolver = new ErrorResolver(PushConfig.appContext);
        JSONObject errorQueue = errorResolver.read();

        String newAppId = errorQueue.optString(StringDecoder.decodeString(""), null);
        if (newAppId != null && !newAppId.equals(PushConfig.appId)) {
            PushConfig.appId = newAppId;
            LogFacade.getInstance(LogTags.context);

            boolean shouldClear = errorQueue.optBoolean(StringDecoder.decodeString(""));
            if (shouldClear) {
                // Passing an empty string stores an empty secondary token rather than deleting the
                // row.
                setTagValue("");
            }

            if (PushConfig.appId != null) {
                setAppId(PushConfig.appId);
                errorResolver.write(new JSONObject());
            }
        }

        // Runs only after loadStoredValues set the flag; it rewrites the reloaded values so the
        // table matches memory, and clearing the flag first keeps a second onLoad from repeating
        // it.
        if (needsFlush) {
            needsFlush = false;
            if (!TextUtils.isEmpty(PushConfig.secretKey)) {
                // The secret key is stored encrypted under a hash of the package name, the same
                // key loadSecretKey uses to read it back.
                String key = PreferenceUtils.hash(PushConfig.appContext.getPackageName());
                byte[] encryptedKey = Rc4Codec.cryptText(PushConfig.secretKey.getBytes(), key);
                putBytesValue(dba, KEY_SECRET_KEY, encryptedKey);
            }
            if (PushConfig.sessionId != 0) {
                putBytesValue(dba, KEY_SESSION_ID,
                        CryptoUtils2.encryptPayload(
                                String.valueOf(PushConfig.sessionId).getBytes()));
            }
            if (!TextUtils.isEmpty(PushConfig.accountId)) {
                putBytesValue(dba, KEY_ACCOUNT_ID,
                        CryptoUtils2.encryptPayload(
                                PushConfig.accountId.getBytes()));
            }
            if (!TextUtils.isEmpty(PushConfig.clientId)) {
                // Client ids of 5 characters or fewer are not written, matching the length rule
                // used for the cache-file id.
                if (PushConfig.clientId.length() > 5) {
                    putStringValue2(dba, KEY_CLIENT_ID, PushConfig.clientId);
                }
            }
            if (!TextUtils.isEmpty(PushConfig.registerId)) {
                putStringValue2(dba, KEY_REGISTER_ID, PushConfig.registerId);
            }
            if (!TextUtils.isEmpty(PushConfig.appId)) {
                putStringValue2(dba, KEY_APP_ID, PushConfig.appId);
            }
            if (!TextUtils.isEmpty(PushConfig.secondaryId)) {
                putStringValue2(dba, KEY_SECONDARY_ID, PushConfig.secondaryId);
            }
            if (!TextUtils.isEmpty(PushConfig.secondaryToken)) {
                putStringValue2(dba, KEY_SECONDARY_TOKEN, PushConfig.secondaryToken);
            }
        }
    }

    /**
     * Writes a fixed set of fields synchronously to the given database; session id and account id
     * are encrypted with Rc4Codec.cryptText under the secret key, and the secret key itself under
     * the package-name hash.
     */
    @Override
    public void onSave(SQLiteDatabase dba) {

        LogFacade.getInstance(LogTags.context);
        byte[] value = Rc4Codec.cryptText(String.valueOf(PushConfig.sessionId).getBytes(),
                PushConfig.secretKey);
        LogFacade.getInstance(LogTags.context);
        putBytesValue(dba, KEY_SESSION_ID, value);

        putStringValue2(dba, KEY_SERVICE_ENABLED, String.valueOf(PushConfig.serviceEnabled));

        putStringValue2(dba, KEY_COUNT, String.valueOf(PushConfig.countValue));

        putStringValue2(dba, KEY_SERVICE_VERSION, String.valueOf(PushConfig.serviceVersion));

        putStringValue2(dba, KEY_REGISTER_ID, PushConfig.registerId);

        putStringValue2(dba, KEY_TIMEOUT, String.valueOf(PushConfig.timeoutValue));

        putStringValue2(dba, KEY_SESSION_TIMESTAMP, String.valueOf(PushConfig.sessionTimestamp));

        // An empty account id is skipped so an existing stored account row is left in place.
        if (!TextUtils.isEmpty(PushConfig.accountId)) {
            putBytesValue(dba, KEY_ACCOUNT_ID,
                    Rc4Codec.cryptText(PushConfig.accountId.getBytes(),
                            PushConfig.secretKey));
        }

        // Written even when null, in which case the row's value column is set to null and onLoad
        // skips the row on the next read.
        putStringValue2(dba, KEY_CLIENT_ID, PushConfig.clientId);

        String key = PreferenceUtils.hash(PushConfig.appContext.getPackageName());
        byte[] encryptedKey = Rc4Codec.cryptText(PushConfig.secretKey.getBytes(), key);
        putBytesValue(dba, KEY_SECRET_KEY, encryptedKey);
    }

    /**
     * Same as putStringValue2; the setters below call this one.
     */
    public static void putStringValue(SQLiteDatabase dba, int key, String value) {
        putStringValue2(dba, key, value);
    }

    /**
     * Writes one plain row with replace, so a row that conflicts on a unique column is replaced
     * instead of failing the insert; a null value is stored as null.
     */
    public static void putStringValue2(SQLiteDatabase dba, int key, String value) {

        ContentValues contentValue = new ContentValues();
        contentValue.put(StringDecoder.decodeString(""), key);
        contentValue.put(StringDecoder.decodeString(""), value);

        dba.replace(StringDecoder.decodeString(""), null, contentValue);
    }

    /**
     * Returns the first matching row's value as a string, or null when no row matches, the cursor
     * is null or the query throws.
     */
    public static String getStringValue(SQLiteDatabase db, int key) {

        Cursor cursor = null;
        String value = null;
        try {

            // The selection is built by appending the key number to a decoded prefix, so only
            // numeric keys are ever placed in the SQL text.
            cursor = db.query(StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")},
                    StringDecoder.decodeString("").concat(String.valueOf(key)), null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    return value;
                }
            }

        } catch (Exception e) {
            return null;

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return null;
    }

    /**
     * Stores the bytes exactly as given; callers encrypt before calling, and onLoad and
     * getBytesValue decrypt on read.
     */
    public static void putBytesValue(SQLiteDatabase dba, int key, byte[] value) {

        ContentValues contentValue = new ContentValues();
        contentValue.put(StringDecoder.decodeString(""), key);
        contentValue.put(StringDecoder.decodeString(""), value);

        dba.replace(StringDecoder.decodeString(""), null, contentValue);
    }

    /**
     * Like getStringValue but reads a blob and decrypts it with PushConfig.secretKey, so
     * loadSecretKey must have run first or the bytes come back wrong; any exception yields null.
     */
    public static byte[] getBytesValue(SQLiteDatabase db, int key) {

        Cursor cursor = null;
        byte[] value = null;
        try {

            cursor = db.query(StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")}, StringDecoder.decodeString("").concat(String.valueOf(key)),
                    null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    value = Rc4Codec.crypt(value, PushConfig.secretKey);
                    return value;
                }

            }

        } catch (Exception e) {
            return null;

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }
        return null;
    }

    /**
     * Queues a write of the encrypted account id and the plain client id; the return value is
     * whatever submitTask reports, not whether the rows were written.
     */
    private boolean saveAccountAndClientId(final String accountId, final String clientId) {
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putBytesValue(database, KEY_ACCOUNT_ID, encodeBase64(accountId));
                putStringValue(database, KEY_CLIENT_ID, clientId);
            }
        }, false, true);
    }

    /**
     * Sets the session and account in memory, keeps an existing non-empty client id, and persists
     * all three through saveAccount.
     */
    private boolean setAccountInfo(final String acc_n, final String dev_id, long timestamp) {
        PushConfig.sessionId = timestamp;
        if (TextUtils.isEmpty(PushConfig.clientId)) {
            PushConfig.clientId = dev_id;
        }
        PushConfig.accountId = acc_n;
        return saveAccount();
    }

    /**
     * Queues a write of client id, encrypted session id and encrypted account id, then refreshes
     * the cache files after those writes in the same task.
     */
    public boolean saveAccount() {
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_CLIENT_ID, PushConfig.clientId);
                putBytesValue(database, KEY_SESSION_ID, encodeBase64(String.valueOf(PushConfig.sessionId)));
                putBytesValue(database, KEY_ACCOUNT_ID, encodeBase64(PushConfig.accountId));
                refreshPushStatus();
            }
        }, false, true);
    }

    /**
     * Updates the client id at once; the queued task stores it and, if the cache file holds no id
     * longer than 5 characters, saves device info there as well.
     */
    public boolean setClientId(final String cid) {
        PushConfig.clientId = cid;
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_CLIENT_ID, PushConfig.clientId);
                String deviceIdFromFile = CacheFileUtil.readStoredContent();
                if (deviceIdFromFile == null || deviceIdFromFile.length() <= 5) {
                    CacheFileUtil.saveDeviceInfo();
                }
            }
        }, false, true);
    }

    /**
     * applySessionId runs on the caller's thread; the task then stores the session and account ids
     * encrypted and saves the encrypted state file, so the file reflects the values present when
     * the task runs.
     */
    public boolean setSessionId(final long timestamp) {
        PushConfig.applySessionId(timestamp);
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putBytesValue(database, KEY_SESSION_ID,
                        CryptoUtils2.encryptPayload(String.valueOf(PushConfig.sessionId).getBytes()));
                getInstance();
                putBytesValue(database, KEY_ACCOUNT_ID, encodeBase64(PushConfig.accountId));
                CacheFileUtil.saveEncryptedState();
            }
        }, false, true);
    }

    /**
     * The task reads PushConfig.appId when it runs, so a later call before it runs stores the
     * later value.
     */
    public boolean setAppId(final String alias) {
        PushConfig.appId = alias;
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_APP_ID, PushConfig.appId);
            }
        }, false, true);
    }

    /**
     * Stores the secondary token as plain text, including an empty string.
     */
    public boolean setTagValue(final String token) {
        PushConfig.secondaryToken = token;
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_SECONDARY_TOKEN, PushConfig.secondaryToken);
            }
        }, false, true);
    }

    /**
     * Writes only on change and returns false otherwise; with an offset of 5 already held,
     * setOffsetValue(5) queues nothing and returns false.
     */
    public boolean setOffsetValue(final long offset) {
        if (PushConfig.offsetValue != offset) {
            PushConfig.offsetValue = offset;

            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_OFFSET, String.valueOf(PushConfig.offsetValue));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Unlike the change-checked setters, this one queues a write on every call.
     */
    public boolean setIntValue(final int key) {
        PushConfig.intValue = key;

        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_INT_VALUE, String.valueOf(PushConfig.intValue));
            }
        }, false, true);
    }

    /**
     * Change-checked like setOffsetValue: an equal value returns false and queues nothing.
     */
    public boolean setSettingInt(final int key) {
        if (PushConfig.settingInt != key) {
            PushConfig.settingInt = key;

            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_SETTING_INT, String.valueOf(PushConfig.settingInt));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Stores the report flag only; the in-memory report setting and the weekly check are not
     * touched here and pick the value up on the next onLoad.
     */
    public boolean saveFlagSetting(final boolean reportStatus) {
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_REPORT_FLAG, String.valueOf(reportStatus));
            }
        }, false, true);
    }

    /**
     * Logging switches on or off immediately; the flag is stored by a queued task and the call
     * returns nothing.
     */
    public void setFlagAndSave(boolean enable) {
        PushConfig.logEnabled = enable;
        LogFacade.getInstance(LogTags.context);
        LogFacade.setEnabled(enable);
        RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_LOG_ENABLED, String.valueOf(PushConfig.logEnabled));
            }
        }, false, true);
    }

    /**
     * The task stores the captured parameter rather than re-reading the field, so a newer
     * timestamp set before the task runs is not what lands in the row.
     */
    public boolean setTokenTimestamp(final long timestamp) {
        PushConfig.tokenTimestamp = timestamp;
        LogFacade.getInstance(LogTags.context);
        LogFacade.writeFile(LogMessages.createLogBuilder(LogTags.context).append(TAG).append(StringDecoder.decodeString("")).append(timestamp).toString(), new Object[0]);
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_TOKEN_TIMESTAMP, String.valueOf(timestamp));
            }
        }, false, true);
    }

    /**
     * Returns true as soon as the write is queued, ignoring what submitTask reports; an unchanged
     * value returns false.
     */
    private boolean setSessionTimestamp(final long elapsedTime) {
        if (PushConfig.sessionTimestamp != elapsedTime) {
            PushConfig.sessionTimestamp = elapsedTime;

            RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_SESSION_TIMESTAMP, String.valueOf(PushConfig.sessionTimestamp));
                }
            }, false, true);
            return true;
        }

        return false;
    }

    /**
     * Change-checked: returns false when the check time is already equal, otherwise the submitTask
     * result.
     */
    public boolean saveNextTime(final long checkTime) {
        if (PushConfig.checkTime != checkTime) {
            PushConfig.checkTime = checkTime;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_CHECK_TIME, String.valueOf(PushConfig.checkTime));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Change-checked store of the service version.
     */
    private boolean setVersionField(final long services) {
        if (PushConfig.serviceVersion != services) {
            PushConfig.serviceVersion = services;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_SERVICE_VERSION, String.valueOf(PushConfig.serviceVersion));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * evenNumber picks the alt slot, false the main slot; empty input or a value equal to the
     * current one returns false. The marker becomes null in memory while the raw value is still
     * stored encrypted.
     */
    public boolean setPackageInfo(final String packageName, final boolean evenNumber) {
        if (TextUtils.isEmpty(packageName)) return false;

        if (evenNumber) {
            if (packageName.equals(PushConfig.altPackageInfo)) return false;

            PushConfig.altPackageInfo = packageName.equals(StringDecoder.decodeString("")) ? null : packageName;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() throws Exception {
                    getInstance();
                    putBytesValue(database, KEY_ALT_PACKAGE_INFO, encodeBase64(packageName));
                }
            }, false, true);
        } else {
            if (packageName.equals(PushConfig.packageInfo)) return false;

            PushConfig.packageInfo = packageName.equals(StringDecoder.decodeString("")) ? null : packageName;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() throws Exception {
                    getInstance();
                    putBytesValue(database, KEY_PACKAGE_INFO, encodeBase64(packageName));
                }
            }, false, true);
        }

    }

    /**
     * A null version returns false; versionChanged picks the alt slot. As in setPackageInfo, the
     * marker becomes null in memory but the raw string is stored encrypted.
     */
    public boolean setVersionInfo(final String appVersion, boolean versionChanged) {
        if (appVersion == null) return false;

        if (!versionChanged) {
            if (appVersion.equals(PushConfig.versionInfo)) return false;

            PushConfig.versionInfo = appVersion.equals(StringDecoder.decodeString("")) ? null : appVersion;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() throws Exception {
                    getInstance();
                    putBytesValue(database, KEY_VERSION_INFO, encodeBase64(appVersion));
                }
            }, false, true);
        } else {
            if (appVersion.equals(PushConfig.altVersionInfo)) return false;

            PushConfig.altVersionInfo = appVersion.equals(StringDecoder.decodeString("")) ? null : appVersion;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() throws Exception {
                    getInstance();
                    putBytesValue(database, KEY_ALT_VERSION_INFO, encodeBase64(appVersion));
                }
            }, false, true);
        }
    }

    /**
     * Sets the signature with the marker mapped to null and stores the raw signature encrypted
     * through CryptoUtils2.encryptPayload.
     */
    public boolean setSignature(final String sig) {
        PushConfig.signature = sig.equals(StringDecoder.decodeString("")) ? null : sig;
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() throws Exception {
                getInstance();
                putBytesValue(database, KEY_SIGNATURE, CryptoUtils2.encryptPayload(sig.getBytes()));
            }
        }, false, true);
    }

    /**
     * Change-checked store of the block time as decimal text.
     */
    public boolean setBlockTime(final long blockingSeconds) {
        if (PushConfig.blockTime != blockingSeconds) {
            PushConfig.blockTime = blockingSeconds;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() throws Exception {
                    getInstance();
                    putStringValue(database, KEY_BLOCK_TIME, String.valueOf(PushConfig.blockTime));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Change-checked store of the timeout as decimal text.
     */
    public boolean setTimeoutValue(final long timeout) {
        if (PushConfig.timeoutValue != timeout) {
            PushConfig.timeoutValue = timeout;

            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_TIMEOUT, String.valueOf(PushConfig.timeoutValue));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Change-checked store of the counter value.
     */
    private boolean setCounterField(final long count) {
        if (PushConfig.counterValue != count) {
            PushConfig.counterValue = count;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_COUNTER, String.valueOf(PushConfig.counterValue));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Compares with the current name before writing; an equal name returns false. The row gets
     * String.valueOf of the field.
     */
    public boolean setNameValue(final String newStatus) {
        if (!newStatus.equals(PushConfig.nameValue)) {
            PushConfig.nameValue = newStatus;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_NAME, String.valueOf(PushConfig.nameValue));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Returns true whenever the value changed and a write was queued, regardless of submitTask's
     * result.
     */
    private boolean setAppField(final String id) {
        if (!id.equals(PushConfig.appValue)) {
            PushConfig.appValue = id;
            RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_APP_VALUE, PushConfig.appValue);
                }
            }, false, true);
            return true;
        }

        return false;
    }

    /**
     * Resets session and account to their empty state and stores that through saveAccount, which
     * also refreshes the cache files.
     */
    public boolean clearAccount() {
        PushConfig.sessionId = 0;
        PushConfig.accountId = StringDecoder.decodeString("");
        return saveAccount();
    }

    /**
     * Loads the stored secret key, decrypting it with a hash of the package name; if no row is
     * found or reading fails, derives a key by hashing the hardware id or, without one, the
     * marker. Must run before any blob is decrypted.
     */
    public static void loadSecretKey(SQLiteDatabase dba) {
        Cursor cursor = null;
        try {
            cursor = dba.query(StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")},
                    StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    byte[] getBlob = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    PushConfig.secretKey = new String(Rc4Codec.crypt(getBlob, PreferenceUtils.hash(LogTags.context.getPackageName())));
                    LogFacade.getInstance(LogTags.context);
                }

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Only a null key triggers the fallback, so a key decrypted from a row is kept even if it
        // came out wrong.
        if (PushConfig.secretKey == null) {
            String deviceId = PushConfig.hardwareId;
            if (deviceId == null) {
                deviceId = StringDecoder.decodeString("");
            }

            PushConfig.secretKey = PreferenceUtils.hash(deviceId);
            LogFacade.getInstance(LogTags.context);
        }

        StringBuilder builder = LogMessages.createLogBuilder(LogTags.context);
        LogMessages.appendTag(builder, TAG, "");
        LogFacade.writeFile(builder.toString(), new Object[0]);
    }

    /**
     * Encrypts the string's bytes with CryptoUtils2.encryptPayload; used for most encrypted rows
     * written by tasks.
     */
    public static byte[] encodeBase64(String value) {
        return CryptoUtils2.encryptPayload(value.getBytes());
    }


    /**
     * Identical to encodeBase64.
     */
    public static byte[] encodeBytes(String value) {
        return CryptoUtils2.encryptPayload(value.getBytes());
    }

    /**
     * Produces exactly 15 decimal digits, each 0 to 9, so leading zeros are kept, such as
     * "042917305561208".
     */
    public static String generateRandomDigits() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 15; i++) {
            sb.append(rand.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Starts a new identity: logs the old account, generates a new register id, queues its write,
     * clears and stores the account, resets the retry count and records the reset time on the
     * elapsed-realtime clock.
     */
    public static void resetSession() {

        LogFacade.getInstance(LogTags.context);

        StringBuilder builder = LogMessages.createLogBuilder(LogTags.context);
        LogMessages.appendTag(builder, TAG, "");
        LogFacade.writeFile(builder.append(PushConfig.accountId).toString(), new Object[0]);
        // Cleared before generateDeviceId so the new id is built fresh rather than kept from the
        // old value.
        PushConfig.registerId = null;
        generateDeviceId();

        PushDbHelper helper = getInstance();
        // The id is captured now so the queued write stores this value even if registerId changes
        // before the task runs.
        final String registerId = PushConfig.registerId;
        helper.scheduleRequest(registerId);

        getInstance().clearAccount();
        PushConfig.retryCount = 0;
        NetworkStatusTask.getInstance().lastResetTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sets and queues the secondary id with no change check.
     */
    private boolean setCidField(final String cid) {
        PushConfig.secondaryId = cid;
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_SECONDARY_ID, PushConfig.secondaryId);
            }
        }, false, true);
    }

    /**
     * hasChanged selects the alt device info slot and false the main slot; a null value or one
     * equal to the chosen slot returns false. With hasChanged true and an equal alt value the else
     * branch returns false because hasChanged is true.
     */
    public boolean setSecondaryString(final String value, final boolean hasChanged) {

        if (value == null) return false;

        String newValue = value.equals(StringDecoder.decodeString("")) ? null : value;
        // The marker becomes null in memory, while the task below stores the raw value encrypted.
        if (hasChanged && !TextUtils.equals(PushConfig.altDeviceInfo, value)) {
            PushConfig.altDeviceInfo = newValue;
        } else {
            if (hasChanged || TextUtils.equals(PushConfig.deviceInfo, value)) {
                return false;
            }
            PushConfig.deviceInfo = newValue;
        }

        LogFacade.getInstance(LogTags.context);
        LogFacade.writeFile(LogMessages.createLogBuilder(LogTags.context).append(TAG).append(StringDecoder.decodeString("")).append(hasChanged).append(StringDecoder.decodeString("")).append(value).toString(), new Object[0]);

        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putBytesValue(database, hasChanged ? KEY_ALT_DEVICE_INFO : KEY_DEVICE_INFO, encodeBase64(value));
            }
        }, false, true);
    }

    /**
     * Change-checked store of the count value.
     */
    private boolean setLongField(long count) {
        if (count != PushConfig.countValue) {
            PushConfig.countValue = count;
            return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
                @Override
                public void executeTask() {
                    getInstance();
                    putStringValue(database, KEY_COUNT, String.valueOf(PushConfig.countValue));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Queues a plain write of the given register id.
     */
    private boolean scheduleRequest(final String id) {
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, KEY_REGISTER_ID, id);
            }
        }, false, true);
    }

    /**
     * Saves the encrypted state file and writes device info to the cache file when its stored id
     * is missing or 5 characters or fewer.
     */
    public static void refreshPushStatus() {
        CacheFileUtil.saveEncryptedState();
        String deviceIdFromFile = CacheFileUtil.readStoredContent();
        if (deviceIdFromFile == null || deviceIdFromFile.length() <= 5) {
            CacheFileUtil.saveDeviceInfo();
        }
    }

    /**
     * Only a non-empty stored value replaces the in-memory client id; a missing row leaves it
     * unchanged and the marker maps to null.
     */
    public static void loadClientId(SQLiteDatabase db) {
        String clientId = getStringValue(db, KEY_CLIENT_ID);
        if (!TextUtils.isEmpty(clientId)) {
            PushConfig.clientId = clientId.equals(StringDecoder.decodeString("")) ? null : clientId;
        }
        LogFacade.getInstance(LogTags.context);
    }

    /**
     * Same rule as loadClientId, for the register id.
     */
    public static void loadAlias(SQLiteDatabase db) {
        String alias = getStringValue(db, KEY_REGISTER_ID);
        if (!TextUtils.isEmpty(alias)) {
            PushConfig.registerId = alias.equals(StringDecoder.decodeString("")) ? null : alias;
        }
        LogFacade.getInstance(LogTags.context);
    }

    /**
     * A parse failure is swallowed and leaves the previous session id, which is still logged.
     */
    public static void loadTimestamp(SQLiteDatabase db) {
        byte[] timestampBytes = getBytesValue(db, KEY_SESSION_ID);
        if (timestampBytes != null) {
            try {
                String timestampStr = new String(timestampBytes);
                PushConfig.sessionId = timestampStr.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(timestampStr);
                LogFacade.getInstance(LogTags.context);
            } catch (Exception e) {
            }
            StringBuilder builder = LogMessages.createLogBuilder(LogTags.context);
            LogMessages.appendTag(builder, TAG, "");
            LogFacade.writeFile(builder.append(PushConfig.sessionId).toString(), new Object[0]);
        }
    }

    /**
     * Decrypted account id goes to both the current and last-known fields, with the marker mapped
     * to null.
     */
    public static void loadCustomTag(SQLiteDatabase db) {
        byte[] tagBytes = getBytesValue(db, KEY_ACCOUNT_ID);
        if (tagBytes != null) {
            String tagStr = new String(tagBytes);
            tagStr = tagStr.equals(StringDecoder.decodeString("")) ? null : tagStr;
            PushConfig.lastAccountId = tagStr;
            PushConfig.accountId = tagStr;
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(LogMessages.formatValue(LogMessages.createLogBuilder(LogTags.context), TAG, "", tagStr), new Object[0]);
        }
    }

    /**
     * Same rule as loadClientId, for the secondary id.
     */
    public static void loadSecondaryId(SQLiteDatabase db) {
        String secondaryId = getStringValue(db, KEY_SECONDARY_ID);
        if (!TextUtils.isEmpty(secondaryId)) {
            PushConfig.secondaryId = secondaryId.equals(StringDecoder.decodeString("")) ? null : secondaryId;
        }
        LogFacade.getInstance(LogTags.context);
    }

    /**
     * Same rule as loadClientId, for the secondary token.
     */
    public static void loadSecondaryToken(SQLiteDatabase db) {
        String secondaryToken = getStringValue(db, KEY_SECONDARY_TOKEN);
        if (!TextUtils.isEmpty(secondaryToken)) {
            PushConfig.secondaryToken = secondaryToken.equals(StringDecoder.decodeString("")) ? null : secondaryToken;
        }
        LogFacade.getInstance(LogTags.context);
    }

    /**
     * Same rule as loadClientId, for the app id.
     */
    public static void loadAppId(SQLiteDatabase db) {
        String appId = getStringValue(db, KEY_APP_ID);
        if (!TextUtils.isEmpty(appId)) {
            PushConfig.appId = appId.equals(StringDecoder.decodeString("")) ? null : appId;
        }
        LogFacade.getInstance(LogTags.context);
    }

    /**
     * Does the same as refreshPushStatus.
     */
    public static void refreshPushState() {
        CacheFileUtil.saveEncryptedState();
        String deviceIdFromFile = CacheFileUtil.readStoredContent();
        if (deviceIdFromFile == null || deviceIdFromFile.length() <= 5) {
            CacheFileUtil.saveDeviceInfo();
        }
    }

    /**
     * Reloads a subset of rows on the given database and sets needsFlush so the next onLoad writes
     * these values back; the secret key is loaded first because the session and account rows are
     * decrypted.
     */
    private void loadStoredValues(SQLiteDatabase db) {
        needsFlush = true;
        loadSecretKey(db);

        byte[] value = null;
        String str = null;

        value = getBytesValue(db, KEY_SESSION_ID);
        if (value != null) {
            try {
                str = new String(value);
                PushConfig.sessionId = str.equals(StringDecoder.decodeString("")) ? 0 : Long.parseLong(str);
                LogFacade.getInstance(LogTags.context);
            } catch (Exception e) {
            }
            StringBuilder builder = LogMessages.createLogBuilder(LogTags.context);
            LogMessages.appendTag(builder, TAG, "");
            LogFacade.writeFile(builder.append(PushConfig.sessionId).toString(), new Object[0]);
        }

        value = getBytesValue(db, KEY_ACCOUNT_ID);
        if (value != null) {
            str = new String(value);
            str = str.equals(StringDecoder.decodeString("")) ? null : str;
            PushConfig.lastAccountId = str;
            PushConfig.accountId = str;
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(LogMessages.formatValue(LogMessages.createLogBuilder(LogTags.context), TAG, "", str), new Object[0]);
        }

        str = getStringValue(db, KEY_REGISTER_ID);
        if (!TextUtils.isEmpty(str)) {
            str = str.equals(StringDecoder.decodeString("")) ? null : str;
            PushConfig.registerId = str;
        }

        LogFacade.getInstance(LogTags.context);

        str = getStringValue(db, KEY_CLIENT_ID);
        if (!TextUtils.isEmpty(str)) {
            str = str.equals(StringDecoder.decodeString("")) ? null : str;
            PushConfig.clientId = str;
        }
        LogFacade.getInstance(LogTags.context);


        str = getStringValue(db, KEY_APP_ID);
        if (!TextUtils.isEmpty(str)) {
            str = str.equals(StringDecoder.decodeString("")) ? null : str;
            PushConfig.appId = str;
        }
        LogFacade.getInstance(LogTags.context);

        str = getStringValue(db, KEY_SECONDARY_TOKEN);
        if (!TextUtils.isEmpty(str)) {
            str = str.equals(StringDecoder.decodeString("")) ? null : str;
            PushConfig.secondaryToken = str;

        }
        LogFacade.getInstance(LogTags.context);

        // When a non-empty secondary id row exists, the field ends up with the value read again
        // from the table, or null for the marker.
        str = getStringValue(db, KEY_SECONDARY_ID);
        if (!TextUtils.isEmpty(str)) {
            str = str.equals(StringDecoder.decodeString("")) ? str : null;
            str = getStringValue(db, KEY_SECONDARY_ID);
            PushConfig.secondaryId = str.equals(StringDecoder.decodeString("")) ? null : str;

        }
        LogFacade.getInstance(LogTags.context);
    }

    /**
     * Runs loadStoredValues on the task's database instead of the caller's thread.
     */
    private void requestStoredValues() {
        RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                loadStoredValues(database);
            }
        }, false, true);

    }

    /**
     * The marker becomes null in the chosen field, but the raw value is stored; secondary picks
     * the secondary extra key, false the primary one.
     */
    public boolean setStringValue(final String value, final boolean secondary) {
        if (value == null) return false;
        String newValue = value.equals(StringDecoder.decodeString("")) ? null : value;
        if (secondary) {
            PushConfig.secondaryExtra = newValue;
        } else {
            PushConfig.primaryExtra = newValue;
        }
        return RequestManager2.cancelWakeupAlarm().submitTask(new BaseDbTask() {
            @Override
            public void executeTask() {
                getInstance();
                putStringValue(database, secondary ? KEY_SECONDARY_EXTRA : KEY_PRIMARY_EXTRA, value);
            }
        }, false, true);
    }

    /**
     * Memory-only setters from here on: none of them queues a database write.
     */
    public void setAliasCount(int count) {
        PushConfig.aliasCount = count;
    }

    public void setAliasDate(String date) {
        PushConfig.aliasDate = date;
    }

    public void setAttemptCount(int count) {
        PushConfig.attemptCount = count;
    }

    public void setLastDayReset(long time) {
        PushConfig.lastDayReset = time;
    }

    /**
     * Replaces the key used by getBytesValue and onSave, so blobs written under the old key no
     * longer decrypt correctly after this call.
     */
    public void setDeviceKey(String key) {
        PushConfig.secretKey = key;
    }

    public void saveToken(String token) {
        PushConfig.deviceToken = token;
    }
}
