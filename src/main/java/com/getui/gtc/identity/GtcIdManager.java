/*
 * Resolves the SDK's gtcId and the server host lists, then keeps the id in step with the server.
 * init reads optional manifest meta-data into the static host, channel, key and appId fields and
 * registers built-in server host lists. It then looks for an existing id in memory, in the
 * settings table and in an encrypted file on external storage. If there is none, it reuses or
 * creates a local device id and adopts it. fetchRemoteId then asks the server for its id, which
 * replaces gtcId, is sent to queued callbacks and is written back to the table and the file.
 */
package com.getui.gtc.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.network.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseStore;
import com.getui.gtc.storage.SdcardStore;
import com.getui.gtc.storage2.ConfigTable;
import com.getui.gtc.storage2.SdkSettings;
import com.getui.gtc.util.crypt.CryptoUtils;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * GTC ID 管理类
 */
public final class GtcIdManager {

    /**
     * Defaults to the package name. init may replace it with the first non-empty value among
     * several meta-data keys.
     */
    public static String appId = GtcProvider.context().getPackageName();
    public static String channelId = StringDecoder.decodeString("");
    public static String appKey = StringDecoder.decodeString("");

    /**
     * Holds callbacks registered before the server's id arrives. fetchRemoteId notifies them when
     * the id changes and then empties the list.
     */
    public static final List<GtcIdCallback> idCallbacks = new ArrayList<>();

    /**
     * Marked volatile so a value set by the asynchronous fetch result is seen by threads that call
     * registerCallback or read the field.
     */
    public static volatile String gtcId;

    /**
     * Raw host strings from meta-data. init splits each one into a list for ServerManager, or uses
     * a built-in string when the field is null.
     */
    public static String primaryHosts;
    public static String backupHosts;
    public static String fallbackHosts;

    /**
     * Locally created device id. It is kept in the table's pushToken slot so later starts reuse it
     * instead of creating another.
     */
    public static String generatedId;
    /**
     * Device id taken from the database, shared preferences or sdcard store, checked in that
     * order.
     */
    public static String cachedDeviceId;

    /**
     * Call during start-up. A second call keeps an existing gtcId and only repeats the meta-data
     * and host setup and the config server update.
     */
    public static void init() {
        try {
            Context context = GtcProvider.context();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data every field keeps its default. Any exception, including a missing
            // package, is logged and init goes on to the host setup.
            if (ai.metaData != null) {
                String data = null;
                data = ai.metaData.getString(StringDecoder.decodeString(""));
                // Each value replaces its field only when non-empty, so an empty meta-data entry
                // keeps the default.
                if (!TextUtils.isEmpty(data)) {
                    primaryHosts = data;
                }
                data = ai.metaData.getString(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(data)) {
                    backupHosts = data;
                }
                data = ai.metaData.getString(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(data)) {
                    fallbackHosts = data;
                }
                data = ai.metaData.getString(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(data)) {
                    channelId = data;
                }
                data = ai.metaData.getString(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(data)) {
                    appKey = data;
                }
                // The nested lookups try nine keys in order and take the first non-empty one as
                // appId. For example, if only the third key holds a value, the first two checks
                // fail and appId takes the third value. If none holds one, appId stays the package
                // name.
                data = ai.metaData.getString(StringDecoder.decodeString(""));
                if (TextUtils.isEmpty(data)) {
                    data = ai.metaData.getString(StringDecoder.decodeString(""));
                    if (TextUtils.isEmpty(data)) {
                        data = ai.metaData.getString(StringDecoder.decodeString(""));
                        if (TextUtils.isEmpty(data)) {
                            data = ai.metaData.getString(StringDecoder.decodeString(""));
                            if (TextUtils.isEmpty(data)) {
                                data = ai.metaData.getString(StringDecoder.decodeString(""));
                                if (TextUtils.isEmpty(data)) {
                                    data = ai.metaData.getString(StringDecoder.decodeString(""));
                                    if (TextUtils.isEmpty(data)) {
                                        data = ai.metaData.getString(StringDecoder.decodeString(""));
                                        if (TextUtils.isEmpty(data)) {
                                            data = ai.metaData.getString(StringDecoder.decodeString(""));
                                            if (TextUtils.isEmpty(data)) {
                                                data = ai.metaData.getString(StringDecoder.decodeString(""));
                                                if (!TextUtils.isEmpty(data)) {
                                                    appId = data;
                                                }
                                            } else {
                                                appId = data;
                                            }
                                        } else {
                                            appId = data;
                                        }
                                    } else {
                                        appId = data;
                                    }
                                } else {
                                    appId = data;
                                }
                            } else {
                                appId = data;
                            }
                        } else {
                            appId = data;
                        }
                    } else {
                        appId = data;
                    }
                } else {
                    appId = data;
                }
            }
        } catch (Throwable e) {
            // A failure here does not stop init; later steps work with whichever fields were
            // already set.
            AppLog.error(e);
        }

        // 未配置时使用内置默认值
        HashMap<String, List<String>> gtcHttpHostMap = new HashMap<>();
        String[] primary = new String[0];
        try {
            // If primaryHosts was never set, split throws NullPointerException and the catch
            // splits a built-in string instead. The finally block then stores whichever array
            // resulted under this list's map key.
            primary = primaryHosts.split(StringDecoder.decodeString(""));
        } catch (Throwable e) {
            primary = StringDecoder.decodeString("").split(StringDecoder.decodeString(""));
        } finally {
            gtcHttpHostMap.put(StringDecoder.decodeString(""), Arrays.asList(primary));
        }
        String[] fallback = new String[0];
        try {
            // Follows the same pattern as the primary list, using the fallback field and its own
            // map key.
            fallback = fallbackHosts.split(StringDecoder.decodeString(""));
        } catch (Throwable e) {
            fallback = StringDecoder.decodeString("").split(StringDecoder.decodeString(""));
        } finally {
            gtcHttpHostMap.put(StringDecoder.decodeString(""), Arrays.asList(fallback));
        }
        String[] backup = new String[0];
        try {
            backup = backupHosts.split(StringDecoder.decodeString(""));
        } catch (Throwable e) {
            backup = StringDecoder.decodeString("").split(StringDecoder.decodeString(""));
        } finally {
            gtcHttpHostMap.put(StringDecoder.decodeString(""), Arrays.asList(backup));
        }
        // The map is handed over only after all three entries are present.
        ServerManager.addBuildInServerMap(gtcHttpHostMap);

        // Lookup order is the value already in memory, then the table's baseUrl slot, then the
        // encrypted file. If any of these yields an id, no network request is made.
        if (TextUtils.isEmpty(gtcId)) {
            gtcId = SdkSettings.CacheManager.getInstance().configTable.baseUrl;
            if (TextUtils.isEmpty(gtcId)) {
                gtcId = readIdFromFile();
            }
        }

        if (TextUtils.isEmpty(gtcId)) {
            // generatedId may already be set by an earlier init call. Otherwise it comes from the
            // table's pushToken slot.
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = SdkSettings.CacheManager.getInstance().configTable.pushToken;
            }

            String id;
            if (TextUtils.isEmpty(generatedId)) {
                // The three stores are read only while cachedDeviceId is empty, so a value once
                // found is not read again.
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    Context context = GtcProvider.context();
                    cachedDeviceId = DatabaseStore.readFromDatabase(context);

                    if (TextUtils.isEmpty(cachedDeviceId)) {
                        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
                        cachedDeviceId = sp.getString(StringDecoder.decodeString(""), null);
                    }

                    if (TextUtils.isEmpty(cachedDeviceId)) {
                        cachedDeviceId = SdcardStore.readFromSdcard(context);
                    }
                }

                if (!TextUtils.isEmpty(cachedDeviceId)) {
                    id = cachedDeviceId;
                } else {
                    // A new id is a prefix, then the hash from CryptoUtils.md5 of a random UUID,
                    // the current time and the package name, then the hex code of the hash's last
                    // character. For example, a final character 'a' (0x61) appends "61".
                    StringBuilder devid = new StringBuilder();
                    devid.append(StringDecoder.decodeString(""));
                    long time = System.currentTimeMillis();
                    String name = GtcProvider.context().getPackageName();
                    String key = UUID.randomUUID().toString() + StringDecoder.decodeString("") + time
                            + StringDecoder.decodeString("") + name;
                    String hash = CryptoUtils.md5(key);
                    devid.append(hash);
                    char tailNum = hash.charAt(hash.length() - 1);
                    if (tailNum < 0x10) {
                        devid.append(StringDecoder.decodeString(""));
                    }
                    devid.append(Integer.toHexString(tailNum));

                    generatedId = devid.toString();
                    ConfigTable table = SdkSettings.CacheManager.getInstance().configTable;
                    String newId = generatedId;
                    // pushToken in memory is updated only if saving to slot 9 succeeds.
                    // generatedId is used either way.
                    if (table.saveString(9, newId)) {
                        table.pushToken = newId;
                    }
                    id = generatedId;
                }
            } else {
                id = generatedId;
            }

            // The local id is used at once, so gtcId is non-empty from here until the server's
            // answer arrives and may replace it.
            gtcId = id;
            fetchRemoteId(id);
        }

        // Runs on every path, after the host map and any id have been set.
        ServerManager.updateConfigServerMap();

        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    /**
     * Delivers the current gtcId at once, which is null if init has not run. The callback is then
     * queued so it also hears a changed id from fetchRemoteId. A null callback is ignored.
     */
    public static void registerCallback(GtcIdCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onSuccess(gtcId);
            idCallbacks.add(callback);
        }
    }

    /**
     * Writes the id encrypted with CryptoUtils, creating the file if it is missing and otherwise
     * overwriting it. Returns silently without permission, and logs instead of throwing on
     * failure.
     */
    public static void saveIdToFile(String gtcId) {
        if (!hasStoragePermission(false)) {
            return;
        }

        FileOutputStream fos = null;
        ReentrantReadWriteLock.WriteLock lock = new ReentrantReadWriteLock().writeLock();

        try {
            // tryLock does not wait; if it fails, nothing is written.
            if (lock.tryLock()) {
                File file = new File(getIdFilePath());
                if (!file.exists()) {
                    // If the file cannot be created, nothing is written and no error is reported.
                    if (file.createNewFile()) {
                        fos = new FileOutputStream(file);
                        fos.write(CryptoUtils.encrypt(gtcId.getBytes(StringDecoder.decodeString(""))));
                    }
                } else {
                    fos = new FileOutputStream(file);
                    fos.write(CryptoUtils.encrypt(gtcId.getBytes(StringDecoder.decodeString(""))));
                }
            }
        } catch (Throwable e) {
            AppLog.fileLogError(e);
        } finally {
            // The stream is closed whether or not the write succeeded.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    AppLog.fileLogError(e);
                }
            }
            lock.unlock();
        }
    }

    /**
     * Android 11 及以上检查所有文件访问权限，否则检查指定权限
     */
    public static boolean hasStoragePermission(boolean write) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            } else {
                // The flag picks which of two permission names is checked. It has no effect on
                // Android 11 and above.
                String permission = StringDecoder.decodeString(write ? "" : "");
                return CommonUtil.hasPermission(GtcProvider.context(), permission, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static List getIdCallbacks() {
        return idCallbacks;
    }

    /**
     * Sends the local id to ConfigFetcher and handles the answer later in the callback. The id
     * passed in is kept so it can be compared with the answer.
     */
    public static void fetchRemoteId(final String remoteId) {
        ConfigFetcher.requestConfigAsync(remoteId, new ConfigFetcher.ResultCallback() {
            @Override
            public final void onResult(String s) {
                // The answer replaces gtcId even when it equals the local id.
                gtcId = s;
                // Callbacks are notified only when the id changed, since registerCallback already
                // gave them the old value. An exception from one callback stops the loop and is
                // logged.
                if (!TextUtils.equals(remoteId, s)) {
                    try {
                        StringDecoder.decodeString("");
                        StringDecoder.decodeString("");

                        // Notify all registered callbacks
                        for (GtcIdCallback cb : (List<GtcIdCallback>) getIdCallbacks()) {
                            cb.onSuccess(gtcId);
                        }
                    } catch (Throwable e) {
                        AppLog.warn(e);
                    }
                }
                // The list is cleared in both cases, so each queued callback hears at most one
                // change.
                getIdCallbacks().clear();

                ConfigTable table = SdkSettings.CacheManager.getInstance().configTable;
                String id = gtcId;
                // The answer goes to slot 4, which init reads back as baseUrl on the next start,
                // and to the file. Later starts therefore find an id and skip the request.
                if (table.saveString(4, id)) {
                    table.baseUrl = id;
                }
                saveIdToFile(gtcId);
            }
        });
    }

    /**
     * Returns null when permission is missing, the file is absent, or reading or decrypting fails.
     */
    public static String readIdFromFile() {
        if (!hasStoragePermission(true)) {
            return null;
        }

        String gtcIdFromFile = null;
        File file = new File(getIdFilePath());
        if (file.exists()) {
            byte[] buffer = new byte[1024]; // 1K buffer
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;

            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream();

                int len;
                // Reads in 1 KB chunks until end of stream, so a file of any length is collected
                // whole before decryption.
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }

                byte[] bytes = bos.toByteArray();
                byte[] decrypt = CryptoUtils.decrypt(bytes);

                // Decodes the bytes with the same decoded charset name that saveIdToFile uses to
                // encode them.
                gtcIdFromFile = new String(decrypt, StringDecoder.decodeString(""));
            } catch (Exception e) {
                AppLog.fileLogError(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        AppLog.fileLogError(e);
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        AppLog.fileLogError(e);
                    }
                }
            }
        }
        return gtcIdFromFile;
    }

    /**
     * Builds a directory under the sdcard root, creating it if missing, and names the file from
     * the package name plus a suffix. Returns null when there is no context.
     */
    public static String getIdFilePath() {
        Context ctx = GtcProvider.context();
        if (ctx != null) {
            File dir = new File(GtcProvider.getSdcardPath() + StringDecoder.decodeString(""));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath() + File.separator + ctx.getPackageName() + StringDecoder.decodeString("");
        }
        return null;
    }
}
