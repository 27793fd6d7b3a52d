package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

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
import java.util.Collections;
import java.util.List;

import app.text.StringDecoder;

/**
 * Device, file, preference, digest and reflection helpers of the map and ad SDK code.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    // ---- preferences ----

    public static void putSharedPreference(Context context, String name, String key, Object value) {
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
        return (String) getSharedPreference(context, name, key, defaultValue);
    }

    // ---- digests ----

    public static byte[] digestString(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(text.getBytes());
    }

    public static String digestHex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String digestStringHex(String text) {
        return text == null ? "" : digestHex(text.getBytes());
    }

    /** The MD5 of a file's content, "" when it can't be read. */
    public static String fileMd5(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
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
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    // ---- time, names and files ----

    /** Midnight (local time) of the day that holds the moment. */
    public static long getDayStartMillis(long millis) {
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

    /** The last part of a path or URL, null when there is none. */
    public static String extractFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? null : name;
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
        return file.delete() || !file.exists();
    }

    /** Removes the empty folders at and below the path. */
    public static void deleteEmptyDirectories(String path) throws IOException {
        File dir = new File(path).getCanonicalFile();
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteEmptyDirectories(child.getPath());
            }
        }
        children = dir.listFiles();
        if (children != null && children.length == 0) {
            dir.delete();
        }
    }

    /** Deletes the files in the app's files folder whose names contain the text. */
    public static void deleteFilesContaining(String text, Context context) {
        File[] files = context.getFilesDir().listFiles();
        if (TextUtils.isEmpty(text) || files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().contains(text)) {
                file.delete();
            }
        }
    }

    /** Writes the text to the log file in the app's files folder. */
    public static void writeLogFile(String text, Context context) throws IOException {
        try (FileOutputStream output = new FileOutputStream(new File(context.getFilesDir(), StringDecoder.decodeString("")))) {
            output.write(text.getBytes());
        }
    }

    public static Drawable loadNinePatchDrawable(Context context, String assetName) {
        try (InputStream input = context.getAssets().open(assetName)) {
            return Drawable.createFromStream(input, assetName);
        } catch (IOException e) {
            return null;
        }
    }

    public static void sortIntegers(List<Integer> values) {
        Collections.sort(values);
    }

    /** The HTTP proxy that the system names, null when there is none. */
    public static Proxy getSystemProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int port;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    // ---- reflection ----

    public static Object invokeStaticMethod(Class<?> type, String name, Object[] args, Class<?>[] parameterTypes) throws Exception {
        Method method = type.getDeclaredMethod(name, parameterTypes == null ? new Class<?>[0] : parameterTypes);
        method.setAccessible(true);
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
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
