/*
 * Static helpers that turn query strings and URLs into Bundles or JSONObjects, copy files, load
 * assets, hash and hex-encode data, check package versions and signatures, launch activities with
 * fallbacks, and test the network, storage and screen size. Most methods catch their own
 * exceptions, log through Logger2, and return null, false, an empty container or the input
 * unchanged. The static version fields are shared state: loadVersionInfo writes them and
 * getVersionPrefix reads them. copyFileTo builds on createFileWithParents and copyFile, and
 * parseUrlToBundle and parseUrlToJson build on the two query parsers.
 */
package app.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.LogMessages;
import app.logging.Logger2;

public class AppUtils {
    /**
     * loadVersionInfo fills appVersionName and appVersionPrefix for whichever package it is given.
     * They start empty and keep their last values when a lookup fails.
     */
    public static String appVersionName = "";
    public static String appVersionPrefix = "";
    public static String buildNumber = "";

    static {
        StringDecoder.decodeString("");
    }

    /**
     * Splits the query into parameters, splits each parameter into key and value, and URL-decodes
     * both. A parameter that splits into any number of parts other than two is skipped. A null
     * query gives an empty Bundle, but any exception while parsing gives null, so callers such as
     * parseUrlToBundle must check for null.
     */
    public static Bundle parseQueryToBundle(String query) {
        Bundle bundle = new Bundle();
        if (query != null) try {
            for (String param : query.split(StringDecoder.decodeString(""))) {
                String[] pair = param.split(StringDecoder.decodeString(""));
                if (pair.length == 2) {
                    bundle.putString(URLDecoder.decode(pair[0]), URLDecoder.decode(pair[1]));
                }
            }
        } catch (Exception e) {
            bundle = null;
        }
        return bundle;
    }

    /**
     * Returns the first of the app-specific external directories for the type, which is the one
     * getExternalFilesDir would return. It returns null for a null context or when the platform
     * gives no directories.
     */
    public static File getExternalFilesDir(Context context, String type) {
        if (context == null) return null;
        File[] dirs = context.getExternalFilesDirs(type);
        return (dirs != null && dirs.length > 0) ? dirs[0] : null;
    }

    /**
     * This is a substring test, not a prefix test: it is true whenever the cache directory path
     * appears anywhere in the path. getAppDirPath creates that directory as a side effect.
     */
    public static boolean isPathInAppDir(String path) {
        String appDir = getAppDirPath();
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(appDir) && path.contains(appDir);
    }

    /**
     * Replaces dst with the bytes of src. It deletes an existing dst, creates missing parent
     * directories, then streams the data in chunks of 102400 bytes. It returns true only when
     * every chunk has been written. An IOException or OutOfMemoryError is logged and gives false,
     * and a partly written dst stays on disk.
     */
    public static boolean copyFile(File src, File dst) {
        FileOutputStream fileOutputStream = null;
        BufferedInputStream in = null;
        boolean ok = false;

        try {
            // The results of delete and mkdirs are not checked; if either fails, opening the
            // output stream throws and the method returns false.
            if (dst.exists()) {
                dst.delete();
            }
            if (dst.getParentFile() != null && !dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
            }
            fileOutputStream = new FileOutputStream(dst);
            in = new BufferedInputStream(new FileInputStream(src));
            byte[] data = new byte[102400];
            while (true) {
                int read = in.read(data);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(data, 0, read);
                fileOutputStream.flush();
            }
            ok = true;
        } catch (IOException e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        } catch (OutOfMemoryError e2) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e2);
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close. Close errors are logged but do not change the returned value.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e3);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e4);
                }
            }
        }
        return ok;
    }

    /**
     * Opens the asset by path and decodes it into a Drawable named after that path. A null context
     * is logged and returns null. A failed open is logged as a warning and also leaves the result
     * null.
     */
    public static Drawable loadAssetDrawable(String assetPath, Context context) {
        if (context == null) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }
        AssetManager assetManager = context.getAssets();
        Drawable drawable = null;
        InputStream inputStream = null;
        try {
            try {
                inputStream = assetManager.open(assetPath);
                drawable = Drawable.createFromStream(inputStream, assetPath);
            } catch (IOException e) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
            }
            // The finally block closes the stream after the drawable has been decoded, whether or
            // not decoding worked.
            return drawable;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e2) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e2.getMessage());
            }
        }
    }

    /**
     * Replaces one fixed substring throughout the input, then parses the text as a URL. It merges
     * the query parameters and then the fragment parameters into one JSONObject; because put
     * replaces, a fragment key overwrites a query key of the same name. A malformed URL gives an
     * empty object, and value must not be null.
     */
    public static JSONObject parseUrlToJson(String value) {
        String value2 = value.replace(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        try {
            URL url = new URL(value2);
            JSONObject json = parseQueryIntoJson(null, url.getQuery());
            parseQueryIntoJson(json, url.getRef());
            return json;
        } catch (MalformedURLException e) {
            return new JSONObject();
        }
    }

    /**
     * Digests the bytes from toUtf8Bytes and writes each digest byte as two lowercase hex digits,
     * high nibble first. For example, byte 0x3C has high nibble 3, giving 48+3 = '3', and low
     * nibble 12, giving 97+2 = 'c', so the output is "3c". If the algorithm is unavailable, the
     * warning is logged and the input comes back unchanged.
     */
    public static String hashString(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(""));
            digest.update(toUtf8Bytes(value));
            byte[] hash = digest.digest();
            if (hash != null) {
                StringBuilder result = new StringBuilder();
                for (byte b : hash) {
                    // The byte is sign-extended to an int before the shift, so the & 15 is what
                    // keeps only the byte's own high four bits. For example, (byte)0xF0 becomes
                    // 0xFFFFFFF0, >>> 4 gives 0x0FFFFFFF, and & 15 gives 15.
                    int highNibble = (b >>> 4) & 15;
                    result.append((char) (highNibble < 10 ? highNibble + 48 : (highNibble - 10) + 97));
                    int lowNibble = b & 15;
                    result.append((char) (lowNibble < 10 ? lowNibble + 48 : (lowNibble - 10) + 97));
                }
                value = result.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        }
        return value;
    }

    /**
     * Delegates to copyFileTo and logs whether the copy succeeded before returning that same
     * result.
     */
    public static boolean copyFileAndLog(Context context, String src, String dst) {
        boolean copied = copyFileTo(src, dst);
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + copied);
        return copied;
    }

    /**
     * Starts an explicit activity in the named package and class, with the message parsed as the
     * data Uri. NEW_TASK lets a non-activity context start it, and NO_HISTORY keeps the launched
     * activity off the back stack once the user leaves it. If the component cannot be started,
     * startActivity throws; launchWithRetry relies on that to move to its next target.
     */
    public static void launchComponentActivity(Context context, String packageName, String className, String message) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.setAction(StringDecoder.decodeString(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(message));
        context.startActivity(intent);
    }

    /**
     * The label comes from the package manager for this app's own ApplicationInfo. The result is
     * null only for a null context or a null label.
     */
    public static final String getAppLabel(Context context) {
        CharSequence label;
        if (context != null && (label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo())) != null) {
            return label.toString();
        }
        return null;
    }

    /**
     * True when the text starts with either of two fixed prefixes; a null text gives false.
     */
    public static final boolean startsWithKnownPrefix(String text) {
        if (text == null) return false;
        return text.startsWith(StringDecoder.decodeString("")) ||
               text.startsWith(StringDecoder.decodeString(""));
    }

    /**
     * Checks an installed package named by a fixed string. It loads the package with flag 64, the
     * value of PackageManager.GET_SIGNATURES, so that signatures is filled in. It rejects a
     * version lower than a fixed minimum or starting with a fixed prefix. It then digests the
     * first signature, converts the digest to hex and compares it with a fixed expected string. A
     * missing package, null signatures or an unavailable algorithm all give false.
     */
    public static boolean verifySignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                StringDecoder.decodeString(""), 64);
            String versionName = packageInfo.versionName;
            // compareVersions is read as negative when versionName is lower than the fixed
            // minimum. Failing either test returns false before any signature work is done.
            if (app.util2.AppUtils.compareVersions(versionName, StringDecoder.decodeString("")) < 0 ||
                versionName.startsWith(StringDecoder.decodeString(""))) {
                return false;
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null) {
                try {
                    MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(""));
                    // Only the first signature is digested; any further signatures are ignored.
                    digest.update(signatures[0].toByteArray());
                    String sig = toHexString(digest.digest());
                    digest.reset();
                    StringDecoder.decodeString("");
                    String expected = StringDecoder.decodeString("");
                    if (sig.equals(expected)) {
                        return true;
                    }
                } catch (NoSuchAlgorithmException e) {
                    Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * XORs each byte of the text, taken in the platform default charset, with the key characters
     * in turn, cycling through the key. For example, with a four-character key, byte 5 uses key
     * character 1 because 5 % 4 = 1. The result is Base64-encoded with flags 3, which is
     * NO_PADDING | NO_WRAP. If the XOR step throws, the error is logged and the original bytes are
     * encoded instead.
     */
    public static String xorBase64Encode(String text) {
        byte[] data = text.getBytes();
        String key = StringDecoder.decodeString("");
        if (data != null) try {
            char[] keyChars = key.toCharArray();
            byte[] encrypted = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                encrypted[i] = (byte) (data[i] ^ keyChars[i % keyChars.length]);
            }
            data = encrypted;
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return Base64.encodeToString(data, 3);
    }

    /**
     * Returns the longest leading part of value whose encoded size, in a fixed charset, fits
     * within length bytes. Values that already fit come back whole, and null or empty values give
     * an empty string. Characters are measured one at a time: with length 5 and three characters
     * of 2 bytes each, the running total goes 2, 4, 6, and the result is the first two characters.
     * An encoding error logs and returns value unchanged.
     */
    public static final String truncateToBytes(String value, int length, String prefix, String suffix) {
        if (TextUtils.isEmpty(value)) return "";
        String charset = StringDecoder.decodeString("");
        if (!TextUtils.isEmpty(null)) {
            charset = null;
        }
        try {
            byte[] bytes = value.getBytes(charset);
            if (bytes.length <= length) return value;

            int currentLength = 0;
            for (int i = 0; i < value.length(); i++) {
                currentLength += value.substring(i, i + 1).getBytes(charset).length;
                if (currentLength > length) {
                    value = value.substring(0, i);
                    if (!TextUtils.isEmpty(null)) {
                        value = value + null;
                    }
                    return value;
                }
            }
            return value;
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
            return value;
        }
    }

    /**
     * Bundle counterpart of parseUrlToJson. Query parameters go in first, then fragment parameters
     * are copied over them with putAll, so the fragment wins on a duplicate key. If either part
     * fails to parse, parseQueryToBundle returns null and only that part is left out. A malformed
     * URL gives an empty Bundle.
     */
    public static Bundle parseUrlToBundle(String value) {
        String value2 = value.replace(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        try {
            URL url = new URL(value2);
            Bundle bundle = parseQueryToBundle(url.getQuery());
            if (bundle == null) {
                bundle = new Bundle();
            }
            Bundle refBundle = parseQueryToBundle(url.getRef());
            if (refBundle != null) {
                bundle.putAll(refBundle);
            }
            return bundle;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }

    /**
     * Stores the twelve arguments under twelve fixed keys in argument order, plus one more fixed
     * key with a fixed value. Null arguments are stored as null entries.
     */
    public static Bundle buildBundle(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decodeString(""), arg1);
        bundle.putString(StringDecoder.decodeString(""), arg2);
        bundle.putString(StringDecoder.decodeString(""), arg3);
        bundle.putString(StringDecoder.decodeString(""), arg4);
        bundle.putString(StringDecoder.decodeString(""), arg5);
        bundle.putString(StringDecoder.decodeString(""), arg6);
        bundle.putString(StringDecoder.decodeString(""), arg7);
        bundle.putString(StringDecoder.decodeString(""), arg8);
        bundle.putString(StringDecoder.decodeString(""), arg9);
        bundle.putString(StringDecoder.decodeString(""), arg10);
        bundle.putString(StringDecoder.decodeString(""), arg11);
        bundle.putString(StringDecoder.decodeString(""), arg12);
        bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return bundle;
    }

    /**
     * Writes each byte as its unsigned value in base 16. & 0xFF maps negative bytes to 128–255, so
     * (byte)-1 becomes 255 and then "ff". A single-digit result, such as "a" for 10, goes through
     * appendDecodedText before it is appended. Null input gives null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toString(data[i] & 0xFF, 16);
            if (hex.length() == 1) {
                hex = LogMessages.appendDecodedText("", new StringBuilder(), hex);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Refreshes the shared version fields for the package and returns the prefix. If the lookup
     * fails, it returns whatever prefix an earlier call left, which starts out empty.
     */
    public static String getVersionPrefix(Context context, String packageName) {
        if (context == null) return "";
        loadVersionInfo(context, packageName);
        return appVersionPrefix;
    }

    /**
     * Encodes with a charset named by a fixed string. An unsupported charset is logged and gives
     * an empty array, in which case hashString digests zero bytes.
     */
    public static byte[] toUtf8Bytes(String value) {
        try {
            byte[] bytes = value.getBytes(StringDecoder.decodeString(""));
            return bytes;
        } catch (UnsupportedEncodingException e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            return new byte[0];
        }
    }

    /**
     * Checks one fixed permission for this app's own package, using the context from
     * app.util2.AppUtils. It returns false when that context is null.
     */
    public static boolean hasPermission() {
        Context context = app.util2.AppUtils.getAppContext();
        return context != null && context.getPackageManager().checkPermission(
            StringDecoder.decodeString(""), context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Chooses a target from the result of verifySignature and starts it with data. If that start
     * throws, it tries further fixed targets in order: three more when verified, two more
     * otherwise. It returns false only when every attempt has thrown. If verifySignature itself
     * throws, verified stays false and the unverified fallbacks are used.
     */
    public static boolean launchWithRetry(Context context, String data) {
        boolean verified = false;
        try {
            verified = verifySignature(context);
            if (verified) {
                launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
            } else {
                launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
            }
        } catch (Exception e) {
            if (verified) {
                try {
                    launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
                } catch (Exception e1) {
                    try {
                        launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
                    } catch (Exception e2) {
                        try {
                            launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
                        } catch (Exception e3) {
                            return false;
                        }
                    }
                }
            } else {
                try {
                    launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
                } catch (Exception e4) {
                    try {
                        launchComponentActivity(context, StringDecoder.decodeString(""), StringDecoder.decodeString(""), data);
                    } catch (Exception e5) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Leans toward true. A null context, a missing permission on API 23 and later, no connectivity
     * service, or an empty network list all count as available. It returns false only when
     * networks are listed and none of them is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return true;
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(
            StringDecoder.decodeString("")) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
            StringDecoder.decodeString(""));
        if (cm == null) return true;

        NetworkInfo[] allNetworks = cm.getAllNetworkInfo();
        if (allNetworks.length == 0) return true;

        for (NetworkInfo info : allNetworks) {
            if (info.isConnectedOrConnecting()) return true;
        }
        return false;
    }

    /**
     * Takes the file from app.util2.AppUtils.getCacheFile(null), creates its directories if
     * absent, and returns its path string. It returns null when there is no file. A failed mkdirs
     * still returns the path.
     */
    public static String getAppDirPath() {
        String path = null;
        File file = app.util2.AppUtils.getCacheFile(null);
        if (file != null) {
            if (!file.exists()) file.mkdirs();
            path = file.toString();
        }
        return path;
    }

    /**
     * True when the external storage state equals one fixed state string; the directory is read
     * only to turn that match into a non-null check.
     */
    public static boolean isExternalStorageAvailable() {
        File path = null;
        if (Environment.getExternalStorageState().equals(StringDecoder.decodeString(""))) {
            path = Environment.getExternalStorageDirectory();
        }
        return path != null;
    }

    /**
     * The flag starts true unless the screen is large and a first fixed package is installed. It
     * is then cleared if either of two other fixed packages is installed. Only when it survives
     * all three steps does the result depend on compareInstalledVersion being negative. For
     * example, a 5-inch phone with none of the other packages keeps true, and the answer comes
     * from the version comparison.
     */
    public static boolean shouldUseFallback(Context context, String version) {
        boolean fallback = isLargeScreen(context);
        if (!fallback || app.util2.AppUtils.getPackageVersion(context, StringDecoder.decodeString("")) == null) {
            fallback = true;
        } else {
            fallback = false;
        }
        if (fallback && app.util2.AppUtils.getPackageVersion(context, StringDecoder.decodeString("")) != null) {
            fallback = false;
        }
        if (fallback && app.util2.AppUtils.getPackageVersion(context, StringDecoder.decodeString("")) != null) {
            fallback = false;
        }
        if (fallback) {
            return app.util2.AppUtils.compareInstalledVersion(context, version) < 0;
        }
        return fallback;
    }

    /**
     * Returns false without touching the destination when the source does not exist. Otherwise it
     * prepares the destination with createFileWithParents and copies with copyFile. An IOException
     * while creating the destination is logged with both paths and gives false.
     */
    public static boolean copyFileTo(String source, String destination) {
        File sourceFile = new File(source);
        if (sourceFile.exists()) {
            try {
                return copyFile(sourceFile, createFileWithParents(destination));
            } catch (IOException e) {
                Logger2.getInstance().log(2, StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + source + StringDecoder.decodeString("") + destination + " ", e);
            }
        }
        return false;
    }

    /**
     * Estimates the diagonal in inches by dividing pixels by the physical dpi on each axis. For
     * example, 1080 x 2400 px at 400 dpi gives 2.7 and 6.0 inches, a diagonal of about 6.58, which
     * counts as large. Any failure leaves the size at 0 and gives false.
     */
    public static boolean isLargeScreen(Context context) {
        double screenSize = 0.0d;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            double widthInches = dm.widthPixels / dm.xdpi;
            double heightInches = dm.heightPixels / dm.ydpi;
            screenSize = Math.sqrt(Math.pow(widthInches, 2.0d) + Math.pow(heightInches, 2.0d));
        } catch (Throwable th) {
        }
        return screenSize > 6.5d;
    }

    /**
     * Rewrites the text in fixed steps before parsing. There are two exact-match substitutions,
     * then a first-occurrence replacement followed by trim, then a case that rebuilds the text
     * from the character second from the end, placed between two fixed strings. The final text
     * must be a valid JSON object, otherwise the JSONException goes to the caller.
     */
    public static JSONObject parseJson(String json) throws JSONException {
        String text = json;
        if (text.equals(StringDecoder.decodeString(""))) {
            text = StringDecoder.decodeString("");
        }
        if (text.equals(StringDecoder.decodeString(""))) {
            text = StringDecoder.decodeString("");
        }
        if (text.contains(StringDecoder.decodeString(""))) {
            text = text.replaceFirst(StringDecoder.decodeString(""), StringDecoder.decodeString("")).trim();
        }
        String formattedJson = text;
        if (formattedJson.contains(StringDecoder.decodeString(""))) {
            formattedJson = StringDecoder.decodeString("")
                + formattedJson.charAt(formattedJson.length() - 2)
                + StringDecoder.decodeString("");
        }
        return new JSONObject(formattedJson);
    }

    /**
     * Stores the package's versionName, and everything before its last dot as the prefix, so
     * "3.2.1" gives "3.2". With no dot, lastIndexOf returns -1 and substring throws. That is
     * logged, and appVersionName keeps the new name while the prefix keeps its earlier value.
     */
    public static void loadVersionInfo(Context context, String packageName) {
        if (context == null) return;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersionName = packageInfo.versionName;
            appVersionPrefix = appVersionName.substring(0, appVersionName.lastIndexOf('.'));
            appVersionName.substring(appVersionName.lastIndexOf('.') + 1, appVersionName.length());
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        } catch (Exception e2) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e2.getMessage());
        }
    }

    /**
     * Creates an empty file at the path if none exists, making missing parent directories first.
     * If those directories cannot be made, it only logs and still returns the File, which may not
     * exist on disk. createNewFile can throw IOException, which is passed to the caller.
     */
    public static File createFileWithParents(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                if (file.getParentFile().mkdirs()) {
                    file.createNewFile();
                } else {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + path);
                }
            } else {
                file.createNewFile();
            }
        }
        return file;
    }

    /**
     * Adds each parameter of the query to the given object, or to a new one when json is null, and
     * returns that object. Parameters that do not split into exactly two parts are skipped.
     * Because put replaces, a later duplicate key overwrites an earlier one.
     */
    public static JSONObject parseQueryIntoJson(JSONObject json, String query) {
        if (json == null) {
            json = new JSONObject();
        }
        if (query != null) {
            for (String param : query.split(StringDecoder.decodeString(""))) {
                String[] pair = param.split(StringDecoder.decodeString(""));
                if (pair.length == 2) {
                    // If decoding fails partway, the pair keeps whatever text it holds at that
                    // point and is still stored.
                    try {
                        pair[0] = URLDecoder.decode(pair[0]);
                        pair[1] = URLDecoder.decode(pair[1]);
                    } catch (Exception e) {
                    }
                    try {
                        json.put(pair[0], pair[1]);
                    } catch (JSONException e2) {
                        Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e2.getMessage());
                    }
                }
            }
        }
        return json;
    }
}
