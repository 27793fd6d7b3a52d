/*
 * Collects device identifiers from several sources and caches each one in a public static field,
 * so a repeated call returns the cached value without looking it up again. The sources are
 * telephony, system and secure settings, an XML file, a file on storage, shared preferences, Wi-Fi
 * and network interfaces, manufacturer-specific services and a generated UUID. getDeviceId tries
 * these sources in a fixed order and returns the first non-empty value. Two of its sources can
 * finish on background threads: fetchAsyncId uses idProvider, and getServiceId uses reflection, a
 * content query or a bound service whose IdServiceConnection writes serviceId. Because of this, an
 * early call can return "" while a later call returns a filled field. Most failures are caught and
 * turned into "" or -1.
 */
package app.map.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import com.amap.api.mapcore.util.ir;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

// 设备标识收集工具
public final class DeviceIds {

    /**
     * Written by loadReflectedId and by IdServiceConnection.onServiceConnected, which runs on
     * another thread. The polling loop in bindIdService reads it, and getServiceId returns it once
     * it is non-empty.
     */
    public static String serviceId = ""; // 按厂商获取的ID
    /**
     * Filled either from the decrypted stored value or by the background task in fetchAsyncId.
     * Once it is non-empty, fetchAsyncId returns it without any further work.
     */
    public static String asyncId = ""; // 异步获取的ID
    public static String telephonyId = "";
    public static String secondaryTelephonyId = "";
    /**
     * Only cached on API levels below 26. On levels 26 to 28, getSerial returns the reflected
     * value without storing it here.
     */
    public static String serial = ""; // 硬件序列号
    public static String systemSettingId = "";
    public static String secureSettingId = "";
    public static String uuid = ""; // 自生成UUID
    public static String boundResult = "";
    public static String cachedHwAddress = "";
    public static String macAddress = ""; // Mac地址
    /**
     * Once true, getServiceId returns "" for the rest of the process. It is set by any vendor
     * lookup error, an unmatched manufacturer or an unsupported service type, and nothing in this
     * class clears it.
     */
    public static boolean failed = false; // 是否失败
    public static long timestamp;
    /**
     * Set before the background request is submitted and never cleared here. The process therefore
     * sends at most one remote ID request, even when that request fails.
     */
    public static volatile boolean lookupStarted = false; // 是否已启动异步ID获取
    /**
     * Cleared when no stored value is found or decryption fails. After that, readStoredMac returns
     * "" without reading storage or preferences again.
     */
    public static volatile boolean cacheReadable = true; // 存储的ID是否仍可读取
    public static String secondaryId;
    public static int lastNetworkType = -1;
    public static String cachedStorageId = "";

    // ID请求提供者接口
    public interface IdProvider {}
    // ID请求提供者
    public static IdProvider idProvider;
    // 按厂商获取ID
    public static String loadReflectedId(Context context) {
        // Build.MANUFACTURER is compared case-insensitively against decoded names. This first
        // branch loads a class by name, creates it through its no-argument constructor and calls a
        // method that takes a Context. A non-null result becomes serviceId.
        if (StringUtil2.decodeKey(StringDecoder.decodeString("")).equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                Class<?> providerClass = Class.forName(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                Object provider = providerClass.newInstance();
                Method getter = providerClass.getMethod(StringUtil2.decodeKey(StringDecoder.decodeString("")), Context.class);
                Object value = getter.invoke(provider, context);
                if (value != null) {
                    serviceId = (String) value;
                }
            } catch (Throwable e) {
                // A reflection failure marks failed, so getServiceId stops trying for the rest of
                // the process.
                CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                failed = true;
            }
        } else if (StringUtil2.decodeKey(StringDecoder.decodeString("")).equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                // The second manufacturer branch queries a content URI and scans every row for a
                // column with a decoded name.
                Cursor cursor = context.getContentResolver().query(Uri.parse(StringUtil2.decodeKey(StringDecoder.decodeString(""))), null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int columnCount = cursor.getColumnCount();

                        for (int column = 0; column < columnCount; ++column) {
                            if (StringUtil2.decodeKey(StringDecoder.decodeString("")).equals(cursor.getColumnName(column))) {
                                serviceId = cursor.getString(column);
                                // This break leaves only the column loop, so the scan continues
                                // with the next row. With several matching rows, the last row's
                                // value is the one kept.
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                failed = true;
                CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        } else {
            // The remaining manufacturers map to service types 2, 4 and 5 in bindIdService. Each
            // of those calls blocks while it waits for the bound service to reply.
            if (StringUtil2.decodeKey(StringDecoder.decodeString("")).equalsIgnoreCase(Build.MANUFACTURER)) {
                return bindIdService(context, 2);
            }

            if (StringUtil2.decodeKey(StringDecoder.decodeString("")).equalsIgnoreCase(Build.MANUFACTURER)) {
                return bindIdService(context, 4);
            }

            // If neither of these two names matches either, no source is known for this device.
            // The lookup is marked failed and the current serviceId, normally "", is returned.
            if (!StringUtil2.decodeKey(StringDecoder.decodeString("")).equalsIgnoreCase(Build.MANUFACTURER) && !StringUtil2.decodeKey(StringDecoder.decodeString("")).equalsIgnoreCase(Build.MANUFACTURER)) {
                failed = true;
                return serviceId;
            }

            return bindIdService(context, 5);
        }

        // If the cursor was null or no column matched, serviceId keeps its earlier value.
        return serviceId;
    }


    public static int retryCount;


    /**
     * Returns the cached value, or else the decrypted stored value. Otherwise it starts one
     * background request and returns "" at once; that request's result only becomes visible
     * through asyncId on a later call.
     */
    public static String fetchAsyncId(Context context) {
        try {
            if (!TextUtils.isEmpty(asyncId)) {
                return asyncId;
            }
            if (context == null) {
                return "";
            }
            // If nothing is stored, readStoredMac also clears cacheReadable, so later calls skip
            // straight to the provider check.
            asyncId = readStoredMac(context);
            if (!TextUtils.isEmpty(asyncId)) {
                return asyncId;
            }
            if (idProvider == null) {
                return "";
            }
            if (lookupStarted) {
                return "";
            }
            // Set before submitting, so a call made while the request is in flight returns ""
            // instead of queueing a second request.
            lookupStarted = true;
            ErrorReporter.getExecutor().submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // idProvider is cast to IdProviders.Remote. If it is some other
                        // IdProvider, the ClassCastException is caught inside run and nothing is
                        // stored.
                        Map<String, String> params = ((IdProviders.Remote) idProvider).buildParams();
                        // The request is built from the system setting ID and the secondary
                        // telephony ID. An empty request ends the task without any network call.
                        String request = ((IdProviders.Remote) idProvider).buildRequest(DeviceIds.getSystemSettingId(context), "", "", DeviceIds.getSecondaryTelephonyIdSafe(context));
                        if (TextUtils.isEmpty(request)) {
                            return;
                        }
                        HttpRequestExecutor.getInstance();
                        ir httpRequest = new BaseRequest(request.getBytes(), params);
                        HttpPayload response = HttpRequestExecutor.requestWithFallback(httpRequest, httpRequest.isHttps());
                        // The response body is parsed by the provider, and only a non-empty result
                        // replaces asyncId. Errors inside the task are swallowed and lookupStarted
                        // stays true, so no retry happens.
                        String result = ((IdProviders.Remote) idProvider).parseResponse(context, new String(response.body));
                        if (!TextUtils.isEmpty(result)) {
                            DeviceIds.asyncId = result;
                        }
                    } catch (Throwable e) {
                    }

                }
            });
        } catch (Throwable e) {
        }

        // Reached both after a background lookup starts and after an outer exception. In either
        // case the caller gets "" and must call again later.
        return "";
    }

    // 读取存储的ID（外部存储或SharedPreferences）并解密
    public static String readStoredMac(Context context) {
        // A previous miss or decryption failure disables reading for the rest of the process.
        if (!cacheReadable) {
            return "";
        }
        String stored = null;
        String fromStorage = "";
        try {
            fromStorage = readIdFromStorage(context);
        } catch (Throwable e) {
        }
        try {
            // A value read from the storage file takes precedence. Shared preferences are read
            // only when the file gives nothing, using a key that is the hex digest of a decoded
            // name.
            if (!TextUtils.isEmpty(fromStorage)) {
                stored = fromStorage;
            } else {
                stored = context.getSharedPreferences(StringUtil2.decodeKey(StringDecoder.decodeString("")), 0)
                        .getString(DeviceUtils.digestStringHex(StringUtil2.decodeKey(StringDecoder.decodeString(""))), "");
            }
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(stored)) {
            // No stored text at all disables both storage sources for later calls.
            cacheReadable = false;
            return "";
        }
        try {
            // The stored text is decoded to bytes and decrypted with a key and an IV built from
            // decoded constants. Any failure here, such as an encoding or decrypt error, also
            // disables the cache.
            byte[] iv = StringUtil2.decodeKey(StringDecoder.decodeString("")).getBytes(StringDecoder.decodeString(""));
            byte[] encrypted = CipherUtils.decodeToBytes(stored);
            String key = StringUtil2.decodeKey(StringDecoder.decodeString(""));
            return new String(CipherUtils.decrypt(key.getBytes(StringDecoder.decodeString("")), encrypted, iv), StringDecoder.decodeString(""));
        } catch (Throwable e) {
            cacheReadable = false;
            return "";
        }
    }

    // 同步获取
    public static String getSecureSettingId(Context context) {
        // Caches the secure setting. If Settings returned null, the field holds null, which
        // TextUtils.isEmpty treats as empty, so the next call queries again.
        if (!TextUtils.isEmpty(secureSettingId)) {
            return secureSettingId;
        } else {
            try {
                secureSettingId = Settings.Secure.getString(context.getContentResolver(), StringUtil2.decodeKey(new String(ByteUtil.unscramble(13))));
                return secureSettingId == null ? "" : secureSettingId;
            } catch (Throwable e) {
                // Returns the field as it stands. This can be null if an earlier lookup stored
                // null.
                return secureSettingId;
            }
        }
    }

    // 从外部存储中的XML文件读取带标记属性的元素文本
    public static String readIdFromXmlFile(Context context) {
        InputStream inputStream = null;

        try {
            String result = "";
            // 检查权限
            if (!DeviceIds.hasPermission(context, StringDecoder.decodeString(""))
                    // 检查外部存储状态
                 || !StringDecoder.decodeString("").equals(Environment.getExternalStorageState())) {
                return result;
            }
            boolean flag = false;
            // The file path is the external storage root plus a decoded relative path.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decodeString("");
            File file = new File(path);
            XmlPullParser xmlpullparser = Xml.newPullParser();
            int eventType = xmlpullparser.getEventType();
            inputStream = new FileInputStream(file);
            xmlpullparser.setInput(inputStream, StringDecoder.decodeString(""));
            // Events 1, 2, 3 and 4 are XmlPullParser END_DOCUMENT, START_TAG, END_TAG and TEXT.
            // The loop runs until the end of the document.
            for (; 1 != eventType; eventType = xmlpullparser.next()) {
                switch (eventType) {
                    default:
                        break;

                    // A start tag with any attribute equal to either decoded value sets the flag.
                    // A later start tag without a match does not clear the flag.
                    case 2: // '\002'
                        if (xmlpullparser.getAttributeCount() > 0) {
                            int attributeCount = xmlpullparser.getAttributeCount();
                            for (int index = 0; index < attributeCount; index++) {
                                String attributeValue = xmlpullparser.getAttributeValue(index);
                                if (StringDecoder.decodeString("").equals(attributeValue) || StringDecoder.decodeString("").equals(attributeValue)) {
                                    flag = true;
                                }
                            }

                        }
                        break;

                    case 4: // '\004'
                        // The first text event after a matching start tag is returned, even if it
                        // is whitespace or belongs to a nested element. For example, in <a
                        // x="m">\n<b>v</b></a> the newline before <b> is returned.
                        if (flag) {
                            result = xmlpullparser.getText();
                            return result;
                        }
                        break;

                    case 3: // '\003'
                        // An end tag clears the flag, so text after the element closes is ignored.
                        flag = false;
                        break;
                }
            }

            return result;
        } catch (Throwable e) {
            return "";
        } finally {
            // The stream is closed in finally, covering the early return, the normal return and
            // the exception path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * 获得的序列号的方式
     */
    public static String getSerial(Context context) {
        // Android 10 及以上直接返回空
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and above this returns "" without any lookup.
            return "";
        }
        if (!TextUtils.isEmpty(serial)) {
            return serial;
        }
        // 检查权限
        if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
            return "";
        }

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 to 28 the serial comes from a reflected Build method and is returned
                // without being cached.
                return (String) StringUtil2.findMethod(Build.class, StringDecoder.decodeString("")).invoke(Build.class);
            }
            serial = Build.SERIAL;

        } catch (Throwable e) {
        }
        // A null Build.SERIAL is reported as "".
        return serial == null ? "" : serial;
    }

    // 通过反射从TelephonyManager获取标识
    public static String getTelephonyId(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                return "";
            }
            if (telephonyId != null && !"".equals(telephonyId)) {
                return telephonyId;
            }
            // 检查权限
            if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
                // Without the permission, the cached field is returned; it is empty here, because
                // a non-empty value returned earlier.
                return telephonyId;
            }

            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) {
                return "";
            }
            // A method is found by decoded name. On API 26 and above it is replaced by a second
            // lookup, and if neither is found no call is made.
            Method method = StringUtil2.findMethod(telephonyManager.getClass(), StringDecoder.decodeString(""));
            if (Build.VERSION.SDK_INT >= 26) {
                method = StringUtil2.findMethod(telephonyManager.getClass(), StringDecoder.decodeString(""));
            }
            if (method != null) {
                telephonyId = (String) method.invoke(telephonyManager);
            }
            // Normalised so the cache check above never sees null.
            if (telephonyId == null) {
                telephonyId = "";
            }
        } catch (Throwable e) {
        }
        return telephonyId;
    }

    public static String readIdFromStorage(Context context) {
        // The first part of a valid file must equal this hex digest of a decoded name.
        String expectedKey = DeviceUtils.digestStringHex(StringUtil2.decodeKey(StringDecoder.decodeString("")));
        String path = null;
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(StringDecoder.decodeString(""));
            Class<?> entryClass = Class.forName(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            // The storage volume list and two per-volume accessors are found by decoded names. One
            // accessor returns a path and the other returns a boolean flag.
            Method listMethod = storageManager.getClass().getMethod(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            Method pathMethod = entryClass.getMethod(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            Method flagMethod = entryClass.getMethod(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            Object entries = listMethod.invoke(storageManager);
            int count = Array.getLength(entries);
            for (int j = 0; j < count; j++) {
                Object entry = Array.get(entries, j);
                path = (String) pathMethod.invoke(entry);
                // 取第一个标志为false的条目
                if (!(Boolean) flagMethod.invoke(entry)) {
                    break;
                }
                // Cleared so that if no entry qualifies, path stays null and the method returns
                // "".
                path = null;
            }
        } catch (Throwable throwable) {
            path = null;
        }

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // 保存ID的目录
        path = LogMessages.createBuilder(path).append(File.separator).append(StringUtil2.decodeKey(StringDecoder.decodeString(""))).toString();

        File file = new File(path, StringUtil2.decodeKey(StringDecoder.decodeString("")));
        if (file.exists() && file.canRead()) {
            // A zero-length file is deleted, so it is not read again.
            if (file.length() == 0L) {
                file.delete();
                return "";
            }
            RandomAccessFile randomAccessFile = null;
            ByteArrayOutputStream outputStream = null;
            try {
                // The file is read in 1024-byte chunks until read returns -1. The bytes are then
                // decoded with a decoded charset name.
                randomAccessFile = new RandomAccessFile(file, StringDecoder.decodeString(""));
                int read = 0;
                byte[] buf = new byte[1024];
                outputStream = new ByteArrayOutputStream();
                do {
                    read = randomAccessFile.read(buf);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buf, 0, read);
                } while (true);
                String content;
                String[] parts;
                content = new String(outputStream.toByteArray(), StringDecoder.decodeString(""));
                // The content must contain a decoded separator and split into exactly two parts,
                // with the first part equal to expectedKey. For example, key+sep+id yields id.
                // Key+sep+id+sep+x gives three parts and is rejected. Key+sep gives one part,
                // because split drops trailing empty strings.
                if (!TextUtils.isEmpty(content) && content.contains(StringUtil2.decodeKey(StringDecoder.decodeString(""))) && (parts = content.split(StringUtil2.decodeKey(StringDecoder.decodeString("")))) != null && parts.length == 2 && TextUtils.equals(expectedKey, parts[0])) {
                    String storedId = parts[1];
                    try {
                        outputStream.close();
                    } catch (Throwable e) {
                    }
                    try {
                        randomAccessFile.close();
                    } catch (Throwable e) {
                    }
                    // Both streams are closed before the value is returned. The non-matching path
                    // and the exception path close them as well.
                    return storedId;
                }

                try {
                    outputStream.close();
                } catch (Throwable e) {
                }
                try {
                    randomAccessFile.close();
                } catch (Throwable e) {
                }
            } catch (Throwable throwable) {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Throwable e) {
                }
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (Throwable e) {
                }
            }
        }

        return "";
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService((StringDecoder.decodeString("")));
    }

    /**
     * Returns a TelephonyManager network type constant, or -1 when the permission or the manager
     * is missing.
     */
    public static int getNetworkType(Context context) {
        // 检查权限
        if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
            return -1;
        }

        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return -1;
        }
        return telephonyManager.getNetworkType();

    }

    /**
     * 通过反射从TelephonyManager获取另一个标识
     */
    public static String getSecondaryTelephonyId(Context context) throws InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        if (secondaryTelephonyId != null && !"".equals(secondaryTelephonyId)) {
            return secondaryTelephonyId;
        }
        // 检查权限
        if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
            // Without the permission, the current cached value is returned, which is empty at this
            // point.
            return secondaryTelephonyId;
        }

        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return "";
        }
        Method method = StringUtil2.findMethod(telephonyManager.getClass(), StringDecoder.decodeString(""));
        if (method != null) {
            secondaryTelephonyId = (String) method.invoke(telephonyManager);
        }
        // Normalised so the cache check never sees null after a lookup.
        secondaryTelephonyId = secondaryTelephonyId == null ? "" : secondaryTelephonyId;
        return secondaryTelephonyId;
    }

    /**
     * 反射失败不会抛到外面
     */
    public static String getSecondaryTelephonyIdSafe(Context context) {
        try {
            return getSecondaryTelephonyId(context);
        } catch (Throwable throwable) {
            return "";
        }
    }


    /**
     * sim卡使用的运营商
     */
    public static String getSimOperatorName(Context context) {
        // 检查权限
        if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
            // Returns null when the permission is missing but "" when the manager is missing, so
            // callers must handle both.
            return null;
        }
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return "";
        }

        String simOperName = telephonyManager.getSimOperatorName();
        // Falls back to the network operator name when the SIM operator name is empty.
        if (TextUtils.isEmpty(simOperName)) {
            simOperName = telephonyManager.getNetworkOperatorName();
        }
        return simOperName;
    }

    /**
     * 检查指定权限是否被授予
     *
     * @param permission 权限名称
     */
    public static boolean hasPermission(Context context, String permission) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. A null context counts as not
        // granted.
        return context == null ? false : context.checkCallingOrSelfPermission(permission) == 0;
    }

    /**
     * 生成uuid并保存
     */
    public static String getUuid(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        try {
            // A saved value is run through decodeKey. A new value is a random UUID with a decoded
            // substring removed, lowercased and prefixed by a decoded string.
            String storedUuid = PrefsUtil.getPrefString(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), "");
            if (TextUtils.isEmpty(storedUuid)) {
                uuid = new StringBuilder(StringDecoder.decodeString("")).append(UUID.randomUUID().toString().replace(StringDecoder.decodeString(""), "").toLowerCase()).toString();
                SharedPreferences.Editor editor = PrefsUtil.getPrefsEditor(context, StringDecoder.decodeString(""));
                String key = StringDecoder.decodeString("");
                // The saved form is the buildTag result, not the raw UUID. It is written only when
                // the editor exists and both the key and the value are non-empty.
                String value = StringUtil2.buildTag(uuid);
                if (editor != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        editor.putString(key, value);
                    } catch (Throwable throwable1) {
                        CrashReporter.report(throwable1, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }

                }
                // Called even when the put was skipped or failed. The in-memory uuid is used
                // either way.
                PrefsUtil.applyEditor(editor);
            } else {
                uuid = StringUtil2.decodeKey(storedUuid);
            }
        } catch (Throwable throwable) {
            return uuid;
        }
        return uuid;

    }


    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService((StringDecoder.decodeString("")));
    }

    /**
     * 获得当前网络链接方式
     */
    public static int getActiveNetworkType(Context context) {
        // Returns the ConnectivityManager type of the active network. It returns -1 for a null
        // context, a missing permission, a missing manager or no active network.
        if (context == null || !hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
            return -1;
        }
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return -1;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return -1;
        }
        return activeNetworkInfo.getType();

    }

    /**
     * Any runtime exception from the lookup becomes -1.
     */
    public static int getActiveNetworkTypeSafe(Context context) {
        try {
            return getActiveNetworkType(context);
        } catch (Throwable e) {
            return -1;
        }
    }

    public static String getSystemSettingId(Context context) {
        try {
            // A non-empty cached value is returned first. Otherwise the system setting is read,
            // but only with the permission.
            if (systemSettingId != null && !"".equals(systemSettingId)) {
                return systemSettingId;
            }

            // 检查权限
            if (hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
                systemSettingId = Settings.System.getString(context.getContentResolver(), StringDecoder.decodeString(""));
            }
            if (systemSettingId != null && !"".equals(systemSettingId)) {
                return systemSettingId;
            }
        } catch (Throwable e) {
        }
        try {
            // Falls back to the XML file. The field is overwritten even if the file gives "", so
            // the next call repeats both steps.
            systemSettingId = readIdFromXmlFile(context);
        } catch (Throwable e) {
        }

        return systemSettingId == null ? "" : systemSettingId;
    }

    /**
     * Looks for the first interface whose name matches a decoded name and formats its hardware
     * address. Each byte becomes two uppercase hex digits followed by a decoded separator.
     */
    public static String getInterfaceMac() {
        String s = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(StringDecoder.decodeString(""))) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A matching interface without a hardware address ends the search with "",
                    // even if other interfaces remain.
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF turns a negative byte into its unsigned value, so (byte)-1
                    // becomes 255 and prints as "FF".
                    String hex = Integer.toHexString(b & 0xFF).toUpperCase();
                    // 补足两位
                    if (hex.length() == 1) {
                        res1.append(StringDecoder.decodeString(""));
                    }
                    res1.append(hex);
                    res1.append(StringDecoder.decodeString(""));
                }
                if (res1.length() > 0) {
                    // Removes the separator appended after the last byte. Only one character is
                    // removed.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return s;
    }

    /**
     * 最多等待约1.5s
     */
    public static String bindIdService(final Context context, final int serviceType) {
        try {
            Intent intent = new Intent();
            int rvShouldDelayedTimes2 = 0;
            switch (serviceType) {
                case 1:
                default:
                    // Type 1 and any unknown type mark the lookup failed without binding.
                    failed = true;
                    return serviceId;
                case 2:
                    intent.setAction(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                    intent.setPackage(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                    break;

                case 4:
                    intent.setClassName(StringUtil2.decodeKey(StringDecoder.decodeString("")), StringUtil2.decodeKey(StringDecoder.decodeString("")));
                    break;

                case 5:
                    intent.setClassName(StringUtil2.decodeKey(StringDecoder.decodeString("")), StringUtil2.decodeKey(StringDecoder.decodeString("")));
                    intent.setAction(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                    break;
            }
            IdServiceConnection connection = new IdServiceConnection(context, serviceType);
            // Flag 1 is Context.BIND_AUTO_CREATE. If binding is refused, the current serviceId is
            // returned without unbinding.
            if (context.bindService(intent, connection, 1)) {
                int delayed = rvShouldDelayedTimes2;
                // The loop stops early as soon as the callback stores a non-empty serviceId.
                while (delayed < 100 && TextUtils.isEmpty(serviceId)) {
                    delayed++;
                    Thread.sleep(15L);
                }
                // Unbinds after the wait whether or not a reply arrived. A reply delivered later
                // can still set serviceId if the callback runs before the disconnect takes effect.
                context.unbindService(connection);
            }
            return serviceId;
        } catch (Throwable e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), String.valueOf(serviceType));
            failed = true;
            return serviceId;
        }
    }

    public static String getWifiMac(Context context) {
        try {
            // A non-empty cached address is returned. Without the permission, the cached value,
            // here empty, is returned.
            if (macAddress != null && !"".equals(macAddress)) {
                return macAddress;
            }
            if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
                return macAddress;
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecoder.decodeString(""));
            if (wifiManager == null) {
                return "";
            }
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            // If the Wi-Fi manager reports either of two decoded values, the address read from the
            // network interface is used instead.
            if (StringUtil2.decodeKey(StringDecoder.decodeString("")).equals(macAddress) || StringUtil2.decodeKey(StringDecoder.decodeString("")).equals(macAddress)) {
                macAddress = getInterfaceMac();
            }
        } catch (Throwable e) {
        }
        return macAddress;
    }

    /**
     * Returns the active network's type name, or "" for a missing permission, missing manager, no
     * active network or any exception.
     */
    public static String getActiveNetworkTypeName(Context context) {
        try {
            // 检查权限
            if (!hasPermission(context, StringUtil2.decodeKey(StringDecoder.decodeString("")))) {
                return "";
            }
            ConnectivityManager connectivityManager = getConnectivityManager(context);
            if (connectivityManager == null) {
                return "";
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "";
            }
            return activeNetworkInfo.getTypeName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取设备id，按以下顺序取第一个非空值：
     * <p>
     * TelephonyManager标识
     * <p>
     * 异步获取的ID
     * <p>
     * 系统设置中的ID
     * <p>
     * 按厂商获取的ID
     * <p>
     * 安全设置中的ID
     * <p>
     * 自己生成的uuid
     */
    public static String getDeviceId(Context context) {
        // The lookup order is fixed, but the result can change between calls. On the first call
        // fetchAsyncId and getServiceId may only start background work and return "", letting a
        // later source answer. Once asyncId or serviceId is filled, a later call returns that
        // value instead.
        String id = "";
        try {
            id = getTelephonyId(context);
            if (TextUtils.isEmpty(id)) {
                id = fetchAsyncId(context);
            }
            if (TextUtils.isEmpty(id)) {
                id = getSystemSettingId(context);
            }
            if (TextUtils.isEmpty(id)) {
                id = getServiceId(context);
            }
            if (TextUtils.isEmpty(id)) {
                id = getSecureSettingId(context);
            }
            if (TextUtils.isEmpty(id)) {
                id = getUuid(context);
            }
        } catch (Throwable ignored) {
        }
        return id;
    }


    public static String getServiceId(Context context) {
        try {
            // Once a vendor lookup has failed, this returns "" for the rest of the process.
            if (failed) {
                return "";
            }

            if (!TextUtils.isEmpty(serviceId)) {
                return serviceId;
            }
            // Off the main looper the lookup runs synchronously and may block for about 1.5 s in
            // bindIdService.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                return loadReflectedId(context);
            }
            // On the main looper the lookup is queued on the executor, and the current serviceId,
            // usually "", is returned at once.
            ErrorReporter.getExecutor().submit(new Runnable() {
                @Override
                public final void run() {
                    loadReflectedId(context);
                }
            });
        } catch (Throwable e) {
        }
        return serviceId;
    }



    /**
     * Receives the bound service and performs one Binder transaction. The returned string is
     * written to serviceId, which ends the wait in bindIdService.
     */
    public static final class IdServiceConnection implements ServiceConnection {
        public int serviceType;
        public Context context;
        /**
         * Static, so the signing digest is computed once per process and shared by every
         * connection instance.
         */
        public static String signatureHash;

        public IdServiceConnection(Context context, int serviceType) {
            this.context = context;
            this.serviceType = serviceType;
        }

        /**
         * 获取签名Hash
         */
        public final String getSignatureHash() {
            try {
                if (!TextUtils.isEmpty(signatureHash)) {
                    return signatureHash;
                }
                // Only the first signature of this package is hashed, using a digest algorithm
                // named by a decoded string.
                Signature[] signatures = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] sig = signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                byte[] digestBytes = md.digest(sig);
                StringBuffer hexDigestsb = new StringBuffer();
                for (int i = 0; i < digestBytes.length; i++) {
                    int digestInt = digestBytes[i] & 0xff;
                    // OR-ing with 0x100 always produces three hex digits, and substring drops the
                    // leading 1. For example, 0x0A becomes 0x10A, then "10a", then "0a".
                    String hex = Integer.toHexString(digestInt | 0x100).substring(1, 3);
                    hexDigestsb.append(hex);
                }
                String hexDigest = hexDigestsb.toString();
                // An empty digest is not cached, so a later call computes it again.
                if (!TextUtils.isEmpty(hexDigest)) {
                    signatureHash = hexDigest;
                }
                return hexDigest;
            } catch (Throwable e) {
            }
            return "";
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean allowTransact = false;
            try {
                // Each supported type writes its own interface token. Type 5 also sends the
                // package name, the signature hash and a decoded string, in that order. Any other
                // type skips the transaction.
                switch (serviceType) {
                    case 2:
                        data.writeInterfaceToken(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                        allowTransact = true;
                        break;
                    case 4:
                        data.writeInterfaceToken(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                        allowTransact = true;
                        break;
                    case 5:
                        data.writeInterfaceToken(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                        data.writeString(context.getPackageName());
                        data.writeString(getSignatureHash());
                        data.writeString(StringUtil2.decodeKey(StringDecoder.decodeString("")));
                        allowTransact = true;
                        break;
                    default:
                        allowTransact = false;
                        break;
                }
                if (allowTransact) {
                    // Transaction code 1 is sent with flags 0, which makes it synchronous.
                    // readException raises any exception the service reported before the reply
                    // string is read.
                    service.transact(1, data, reply, 0);
                    reply.readException();
                    serviceId = reply.readString();
                }
            } catch (Throwable e) {
                CrashReporter.report(e, StringDecoder.decodeString(""), String.valueOf(serviceType));
            } finally {
                // Both parcels are recycled in finally, whatever the outcome.
                reply.recycle();
                data.recycle();

            }

        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }


}
