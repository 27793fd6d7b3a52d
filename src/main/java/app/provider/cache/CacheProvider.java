/*
 * Reads id strings from a content provider on a background thread, blocking the caller until each
 * result arrives. getInstance creates the singleton and, the first time the resolver is missing,
 * starts a HandlerThread with a ProviderResultHandler and sets supported from a reflected lookup.
 * queryProvider posts a message and waits up to two seconds on lock for the handler to fill
 * pendingResult. It then moves that value into the field for its type. refresh registers
 * ProviderObservers whose change callbacks call queryProvider again. All state is static and
 * shared across threads.
 */
package app.provider.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.lang.reflect.Method;

public class CacheProvider {

    public static final String TAG = StringDecoder.decodeString("");

    public static final String PACKAGE;
    public static final String KEY_VALUE;
    public static final String KEY_TYPE;
    /**
     * Must equal the literal 11 that ProviderResultHandler checks.
     */
    private static final int MSG_QUERY_PROVIDER = 11;

    static {
        StringDecoder.decodeString("");
        PACKAGE = StringDecoder.decodeString("");
        KEY_VALUE = StringDecoder.decodeString("");
        KEY_TYPE = StringDecoder.decodeString("");
        LogMessages.touchDecodedThree("", "", "");
    }

    public static Context appContext;
    public static boolean supported = false;
    public static ProviderObserver observerPrimary = null;
    public static ProviderObserver observerSecondary = null;
    public static ProviderObserver observerTertiary = null;
    /**
     * Shared with ProviderResultHandler: queryProvider waits on it, and the handler notifies it
     * after storing pendingResult.
     */
    public static Object lock = new Object();
    public static HandlerThread workerThread = null;
    public static Handler workerHandler = null;
    /**
     * Handed from the worker thread to the waiting caller, and cleared once copied for types 0, 1,
     * 2 and 4.
     */
    public static String pendingResult = null;
    public static String cachedResult = null;
    public static String tertiaryId = null;
    public static String secondaryId = null;

    public volatile static CacheProvider instance = null;
    public volatile static ProviderContext resolver = null;

    public static CacheProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheProvider.class) {
                appContext = context.getApplicationContext();
                instance = new CacheProvider();
            }
        }

        // This worker setup runs whenever resolver is null, so supported is only meaningful after
        // the first getInstance call.
        if (resolver == null) {
            synchronized (CacheProvider.class) {
                appContext = context.getApplicationContext();
                workerThread = new HandlerThread(StringDecoder.decodeString(""));
                workerThread.start();
                workerHandler = new ProviderResultHandler(workerThread.getLooper());
                resolver = new ProviderContext(appContext);
                checkSupport();
            }
        }

        return instance;
    }

    /**
     * Reflectively invokes a method taking two Strings, passing PACKAGE and a second string.
     * supported becomes true only when the result equals expected. On any reflection failure, the
     * fallback value is compared instead.
     */
    public static void checkSupport() {
        String expected = StringDecoder.decodeString("");
        String packageName = PACKAGE;
        String fallbackValue = StringDecoder.decodeString("");

        String systemProperties = fallbackValue;
        Class<?> cls;
        try {
            try {
                cls = Class.forName(StringDecoder.decodeString(""));
                Method method = cls.getMethod(StringDecoder.decodeString(""), String.class, String.class);
                systemProperties = (String) method.invoke(cls, packageName, StringDecoder.decodeString(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        supported = expected.equals(systemProperties);
    }

    /** Watches the provider's id of the type (0, 1 with a key, 2 with a key) and queries it again when it changes. */
    public static void refresh(Context context, int type, String key) {
        // The observer captures the current instance. If refresh runs before getInstance, that
        // instance is null, and onChange never queries.
        ProviderObserver observer = new ProviderObserver(instance, type, key);
        // Type 1 is stored in observerTertiary and type 2 in observerSecondary, and both append
        // key to the URI. Any other type registers nothing.
        if (type == 0) {
            observerPrimary = observer;
            context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decodeString("")), false, observer);
        } else if (type == 1) {
            observerTertiary = observer;
            context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decodeString("") + key), false, observer);
        } else if (type == 2) {
            observerSecondary = observer;
            context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decodeString("") + key), false, observer);
        }
    }

    public void queryProvider(int type, String param) {
        // lock is held from before sendMessage until wait releases it. The handler must take lock
        // to notify, so it cannot notify before this thread is waiting, and no notification is
        // lost. Concurrent queries also run one at a time.
        synchronized (lock) {
            Message message = workerHandler.obtainMessage();
            message.what = MSG_QUERY_PROVIDER;
            Bundle data = new Bundle();
            data.putInt(KEY_TYPE, type);
            // Only types 1 and 2 carry a parameter; for other types the handler reads a null
            // value.
            if (type == 1 || type == 2) {
                data.putString(KEY_VALUE, param);
            }
            message.setData(data);
            workerHandler.sendMessage(message);
            long startTime = SystemClock.uptimeMillis();
            try {
                // Returns after at most 2000 ms, or earlier on notify, interruption or a spurious
                // wakeup.
                lock.wait(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Elapsed time decides whether the result is used. A notify after 150 ms gives 150 <
            // 2000, so the result is stored. A timeout gives at least 2000, so pendingResult is
            // left untouched.
            long elapsedTime = SystemClock.uptimeMillis() - startTime;
            if (elapsedTime < 2000L) {
                // Type 0 overwrites cachedResult even with null. Types 1 and 2 keep their previous
                // id when no result arrived. Type 4 discards the result, and any other type leaves
                // pendingResult as is.
                switch (type) {
                    case 0:
                        if (pendingResult != null) {
                            cachedResult = pendingResult;
                            pendingResult = null;
                            break;
                        } else {
                            cachedResult = null;
                            break;
                        }
                    case 1:
                        if (pendingResult != null) {
                            tertiaryId = pendingResult;
                            pendingResult = null;
                            break;
                        } else {
                            StringDecoder.decodeString("");
                            break;
                        }
                    case 2:
                        if (pendingResult != null) {
                            secondaryId = pendingResult;
                            pendingResult = null;
                            break;
                        } else {
                            StringDecoder.decodeString("");
                            pendingResult = null;
                            break;
                        }
                    case 4:
                        pendingResult = null;
                        break;
                }
            } else {
                StringDecoder.decodeString("");
            }
        }
    }

}
