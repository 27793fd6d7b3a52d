/*
 * Static helpers for location-related storage and upload: a de-duplicated AppSettings listener
 * list guarded by the main Looper's monitor, string storage in one SharedPreferences file, file
 * paths under the app's files directory, a once-per-minute upload start on the ErrorReporter
 * executor, and matching of messages against patterns. All shared state lives in static fields, so
 * every caller in the process sees the same list and upload timestamp.
 */
package app.map.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class LocationStore {
    public static final String BASE_DIR = StringDecoder.decodeString("");
    public static final String ERROR_MESSAGE = StringDecoder.decodeString("");
    public static final String UPLOAD_TAG = StringDecoder.decodeString("");
    public static final String SDK_TAG = StringDecoder.decodeString("");
    public static final String KEY_PREFIX = StringDecoder.decodeString("");
    public static final String LOG_TAG = StringDecoder.decodeString("");
    public static final String ERROR_TAG;
    public static long lastUploadTime;
    public static Vector<AppSettings> listeners;

    static {
        // These decodes discard their results; only ERROR_TAG keeps one.
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        ERROR_TAG = StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        lastUploadTime = 0L;
        listeners = new Vector<>();
    }

    public static void addListener(AppSettings listener) {
        try {
            // Locks the same main Looper object as getListeners; null and already present
            // listeners, judged by contains, are ignored.
            synchronized (Looper.getMainLooper()) {
                if (listener == null) {
                    return;
                }
                if (listeners.contains(listener)) {
                    return;
                }
                listeners.add(listener);
            }
        } catch (Throwable th) {
        }
    }

    public static List<AppSettings> getListeners() {
        try {
            synchronized (Looper.getMainLooper()) {
                // Returns the live Vector, not a copy, so callers see later additions; the lock
                // covers only the read of the field.
                return listeners;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return listeners;
        }
    }

    @TargetApi(9)
    public static void putString(Context context, String key, String value) {
      // Mode 0 is the private mode, and all three preference helpers use the same decoded file
      // name; apply writes to disk asynchronously.
      SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decodeString(""), 0);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.apply();
    }

    public static String getString(Context context, String key) {
        // A missing key yields the empty string, not null.
        return context.getSharedPreferences(StringDecoder.decodeString(""), 0).getString(key, "");
    }

    public static void removeString(Context context, String key) {
      SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decodeString(""), 0);
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(key);
      editor.apply();
    }

    public static String getFilePath(Context context, String key) {
        return LogMessages.joinPath(new StringBuilder().append(context.getFilesDir().getAbsolutePath()), BASE_DIR, key);
    }

    /**
     * Stamps lastUploadTime before submitting, so the one-minute window starts even when no
     * executor is available.
     */
    public static void scheduleUpload(final Context appContext) {
        try {
            // Runs at most once per minute.
            if (System.currentTimeMillis() - lastUploadTime >= 60000) {
                lastUploadTime = System.currentTimeMillis();
                ExecutorService executor = ErrorReporter.getExecutor();
                if (executor != null && !executor.isShutdown()) {
                    executor.submit(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Snapshots LogManager.enabled into the request and clears it, so
                                // a set flag is consumed by a single upload.
                                FlagBinaryRequest request = new FlagBinaryRequest(LogManager.enabled);
                                LogManager.enabled = false;
                                // Sends the request first, then starts the primary and secondary
                                // LogManager work and queues the upload and init tasks with codes
                                // 3 and 2.
                                LogManager.sendRequest(appContext, request, UPLOAD_TAG);
                                LogManager.startPrimary(appContext);
                                LogManager.startSecondary(appContext);
                                ErrorReporter.getExecutor().submit(new LogUploader.UploadTask(appContext, 3, null));
                                ErrorReporter.getExecutor().submit(new InitHelper.InitTask(appContext, 2));
                            } catch (RejectedExecutionException e) {
                            } catch (Throwable th) {
                              ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            }
                        }
                    });
                }
            }
        } catch (Throwable th) {
          ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Returns true for the first pattern where the trimmed message starts and ends with decoded
     * markers, contains the pattern followed by a decoded suffix, and lacks a decoded excluded
     * text; null arguments or an empty array give false.
     */
    public static boolean matchesAnyPattern(String[] patterns, String message) {
        if (patterns == null || message == null) {
            return false;
        }
        try {
            for (String pattern : patterns) {
                String trimmedMessage = message.trim();
                if (trimmedMessage.startsWith(StringDecoder.decodeString("")) &&
                    trimmedMessage.contains(pattern + StringDecoder.decodeString("")) &&
                    trimmedMessage.endsWith(StringDecoder.decodeString("")) &&
                    !trimmedMessage.contains(StringDecoder.decodeString(""))) {
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }
}
