/*
 * Static helpers in groups: typed SharedPreferences writes and reads, MD5 digests as lowercase
 * hex, day boundaries, recursive deletion, asset drawables, the system HTTP proxy and reflection
 * calls. The log cache group works in sequence: newConfigInstance and initConfig describe a cache
 * folder, writeCacheFile adds one entry and trims the oldest past the count and byte limits, and
 * uploadCache later joins the oldest entries through the config's transform, posts them and
 * deletes what was sent. Device info strings and request signatures are built from Build fields,
 * DeviceIds and AppInfoUtil.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;

import app.map.core.AppInfoUtil;
import app.map.core.AppSettings;
import app.map.core.BaseRequest;
import app.map.core.CacheConfig;
import app.map.core.CipherUtil;
import app.map.core.DeviceIds;
import app.map.core.HttpRequestExecutor;
import app.map.core.ProjectionMath;
import app.map.core.StringUtil2;
import app.text.StringDecoder;

/**
 * Device, file, preference, digest and reflection helpers of the map and ad SDK code.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    // ---- preferences ----

    public static void putSharedPreference(Context context, String name, String key, Object value) {
        // apply updates memory at once and writes to disk in the background; the Commit variant
        // below writes to disk before returning.
        SharedPreferences.Editor editor = putValue(context, name, key, value);
        if (editor != null) {
            editor.apply();
        }
    }

    public static void putSharedPreferenceCommit(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = putValue(context, name, key, value);
        if (editor != null) {
            editor.commit();
        }
    }

    /**
     * Picks the editor call from the value's runtime type. null removes the key, and any unlisted
     * type is stored as its toString, so a Double 1.5 is saved as the string "1.5". A null context
     * yields null, and the callers then write nothing.
     */
    private static SharedPreferences.Editor putValue(Context context, String name, String key, Object value) {
        if (context == null) {
            return null;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        return editor;
    }

    /** The stored value, read with the type of the default; the default when there is none. */
    public static Object getSharedPreference(Context context, String name, String key, Object defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            // The default's type picks the getter, so the default must have the stored type; a
            // null default reads a String.
            if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            }
            return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String getSharedPreferenceString(Context context, String name, String key, String defaultValue) {
        // The cast holds because a String or null default always takes the getString branch.
        return (String) getSharedPreference(context, name, key, defaultValue);
    }

    // ---- digests ----

    public static byte[] digestString(String text) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so non-ASCII text digests according to that
        // charset.
        return MessageDigest.getInstance("MD5").digest(text.getBytes());
    }

    public static String digestHex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // An unavailable MD5 gives an empty string instead of throwing.
            return "";
        }
    }

    public static String digestStringHex(String text) {
        // A null text gives an empty string rather than a digest.
        return text == null ? "" : digestHex(text.getBytes());
    }

    /** The MD5 of a file's content, "" when it can't be read. */
    public static String fileMd5(String path) {
        // A missing path or a directory gives an empty string without opening anything.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        // Reads in 8 KB blocks so large files are never loaded whole; try-with-resources closes
        // the stream on every path.
        try (InputStream input = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops the sign bits the shift carries, so byte -1 becomes "ff" and
            // 10 becomes "0a"; forDigit yields lowercase.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    // ---- time, names and files ----

    /** Midnight (local time) of the day that holds the moment. */
    public static long getDayStartMillis(long millis) {
        // Calendar.getInstance uses the default time zone, so the result depends on it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String generateTimestampId() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        // Also succeeds when the file is already gone, so a path that never existed returns true;
        // the walk stops at the first child that cannot be removed.
        return file.delete() || !file.exists();
    }

    public static Drawable loadNinePatchDrawable(Context context, String assetName) {
        // Drawable.createFromStream decides the drawable type; a missing asset gives null.
        try (InputStream input = context.getAssets().open(assetName)) {
            return Drawable.createFromStream(input, assetName);
        } catch (IOException e) {
            return null;
        }
    }

    /** The HTTP proxy that the system names, null when there is none. */
    public static Proxy getSystemProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int port;
        try {
            // A missing or non-numeric port falls back to 80.
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        // The address is left unresolved, so the host name is looked up when a connection is made
        // rather than here.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    // ---- reflection ----

    public static Object invokeStaticMethod(Class<?> type, String name, Object[] args, Class<?>[] parameterTypes) throws Exception {
        // getDeclaredMethod sees only methods that class declares, not inherited ones, and
        // setAccessible lets private ones be called; null args or types mean a no-argument method.
        Method method = type.getDeclaredMethod(name, parameterTypes == null ? new Class<?>[0] : parameterTypes);
        method.setAccessible(true);
        // Exceptions thrown by the method arrive wrapped in InvocationTargetException and are
        // passed on.
        return method.invoke(null, args == null ? new Object[0] : args);
    }

    public static Object invokeStaticMethodByName(String className, String name, Object[] args, Class<?>[] parameterTypes) throws Exception {
        return invokeStaticMethod(Class.forName(className), name, args, parameterTypes);
    }

    /** Calls the target's public method of that name that takes as many arguments; null when that fails. */
    public static Object invokeMethodSafe(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        for (Method method : target.getClass().getMethods()) {
            // Matches by name and argument count only. If several overloads share that count,
            // whichever one getMethods lists first is called, and a type mismatch then yields
            // null.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (Exception e) {
                    // A null result can therefore mean a failure, no match, or a method that
                    // returned null or is void.
                    return null;
                }
            }
        }
        return null;
    }

    // ---- the map SDK's device info, request signature and log cache ----

    /** The device's make, model and system, as the map SDK's requests send them. */
    public static String getBasicDeviceInfo(Context context) {
        return ProjectionMath.joinStrings(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT), DeviceIds.getDeviceId(context));
    }

    /** The basic device info encrypted with the SDK's key and as Base64 text; "" when that fails. */
    public static String getEncryptedDeviceInfo(Context context) {
        String encrypted = CipherUtil.encryptString(getBasicDeviceInfo(context));
        // A failed encryption returns an empty string, so callers can always append the result.
        return encrypted == null ? "" : encrypted;
    }

    /** The head of a log entry: the device and the module (name and version) that writes it. */
    public static String getDeviceSummary(Context context, AppSettings settings) {
        // A null settings gives an empty name and version rather than failing.
        String name = settings == null ? "" : settings.getAppKey();
        String version = settings == null ? "" : settings.getVersion();
        return ProjectionMath.joinStrings(getBasicDeviceInfo(context), AppInfoUtil.getPackageName(context), name, version);
    }

    /** The signature of a request: the MD5 of its time stamp, its content and the app's API key. */
    public static String getCacheKey(Context context, String timestamp, String content) {
        return digestStringHex(ProjectionMath.joinStrings(timestamp, content, AppInfoUtil.getApiKey(context)));
    }

    /** The device fields of the SDK's binary requests; the SIM operator only with cell info, the ids only for the default version. */
    public static String[] collectDeviceInfo(Context context, boolean useCellInfo, boolean defaultVersion) {
        // Skipped fields become empty strings instead of being removed, so the array always has
        // eight entries in the same order.
        return new String[]{Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                String.valueOf(DeviceIds.getActiveNetworkTypeSafe(context)),
                useCellInfo ? DeviceIds.getSimOperatorName(context) : "",
                defaultVersion ? DeviceIds.getDeviceId(context) : "",
                AppInfoUtil.getPackageName(context), AppInfoUtil.getAppVersionInfo(context)};
    }

    /** The fields as length-prefixed UTF-8 texts (at most 255 bytes each). */
    public static byte[] encodeDeviceInfo(String[] fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String field : fields) {
            StringUtil2.writeString(out, field);
        }
        return out.toByteArray();
    }

    /** A fresh cache description, with the settings of the given one when there is one. */
    public static CacheConfig newConfigInstance(CacheConfig template) {
        // Fields are copied by reference: the encoder, transform and handler objects are shared
        // with the template.
        CacheConfig config = new CacheConfig();
        if (template != null) {
            config.dir = template.dir;
            config.name = template.name;
            config.maxCount = template.maxCount;
            config.maxSize = template.maxSize;
            config.encoder = template.encoder;
            config.transform = template.transform;
            config.handler = template.handler;
            config.expireMillis = template.expireMillis;
        }
        return config;
    }

    /** Points the cache at its folder (app files / folder / name) and sets how many entries and bytes it keeps. */
    public static void initConfig(Context context, CacheConfig config, String name, int maxCount, long maxSize, String folder) {
        config.name = name;
        config.maxCount = maxCount;
        config.maxSize = maxSize;
        // For example, folder "f" and name "f1" give <files dir>/f/f1; the directory is not
        // created here.
        config.dir = new File(new File(context.getFilesDir(), folder), name).getAbsolutePath();
    }

    /** The entries of a cache folder, oldest first. */
    public static File[] listCacheFiles(CacheConfig config) {
        // A missing directory or a failed listing gives an empty array, so callers can loop
        // without a null check.
        File[] files = config.dir == null ? null : new File(config.dir).listFiles();
        if (files == null) {
            return new File[0];
        }
        // Sorting by modification time puts the oldest entry at index 0, which trimming and upload
        // rely on.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return files;
    }

    /** Writes an entry (encoded by the cache's encoder) and drops the oldest ones past the cache's limits. */
    public static void writeCacheFile(String name, byte[] data, CacheConfig config) throws Exception {
        // No folder, an empty name or null data writes nothing.
        if (config.dir == null || TextUtils.isEmpty(name) || data == null) {
            return;
        }
        // With no encoder, the raw bytes are written.
        byte[] encoded = config.encoder != null ? config.encoder.transform(data) : data;
        File dir = new File(config.dir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Writing under an existing name replaces that entry.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(encoded);
        }
        File[] files = listCacheFiles(config);
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Drops the oldest entries while either limit is exceeded: with maxCount 3 and five
        // entries the two oldest go, and more go while the total bytes stay above maxSize.
        for (int i = 0; i < files.length && (files.length - i > config.maxCount || total > config.maxSize); i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /**
     * Uploads the cache when its handler lets it: drops the entries older than the cache's age limit, joins the
     * oldest ones (as many as the handler allows) through the cache's transform and posts the block to the log
     * server; the sent entries are deleted. Hands back how many were sent.
     */
    public static int uploadCache(CacheConfig config) {
        // No transform, or a handler that refuses, uploads nothing and keeps every entry.
        if (config.transform == null || (config.handler != null && !config.handler.canProceed())) {
            return 0;
        }
        File[] files = listCacheFiles(config);
        List<File> sent = new java.util.ArrayList<>();
        // Without a handler there is no limit on how many entries go into one block.
        int limit = config.handler != null ? config.handler.getLimit() : Integer.MAX_VALUE;
        try {
            for (File file : files) {
                // An expireMillis of 0 or less turns expiry off; expired entries are deleted
                // without being sent.
                if (config.expireMillis > 0 && System.currentTimeMillis() - file.lastModified() > config.expireMillis) {
                    file.delete();
                } else if (sent.size() < limit) {
                    byte[] data = new byte[(int) file.length()];
                    try (InputStream in = new FileInputStream(file)) {
                        int off = 0;
                        int n;
                        // Loops because read may return fewer bytes than asked for; it stops at
                        // the file length taken before reading.
                        while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                            off += n;
                        }
                    }
                    config.transform.writeChunk(data);
                    sent.add(file);
                }
            }
            // Nothing to send, or an empty block from finish, returns 0 and keeps the entries that
            // were read.
            if (sent.isEmpty()) {
                return 0;
            }
            byte[] body = config.transform.finish();
            if (body == null || body.length == 0) {
                return 0;
            }
            BaseRequest request = new BaseRequest(body, null);
            request.url = StringDecoder.decodeString("");
            // Posts the block to the decoded log URL; if this throws, the catch below sets the
            // handler's flag to false and keeps every entry for a later attempt.
            HttpRequestExecutor.requestWithFallback(request, false);
        } catch (Throwable th) {
            if (config.handler != null) {
                config.handler.setFlag(false);
            }
            return 0;
        }
        // Sent entries are deleted only after a send that did not throw.
        for (File file : sent) {
            file.delete();
        }
        if (config.handler != null) {
            // The handler learns how many entries were sent, and its flag is set to true.
            config.handler.dispatch(sent.size());
            config.handler.setFlag(true);
        }
        return sent.size();
    }
}
