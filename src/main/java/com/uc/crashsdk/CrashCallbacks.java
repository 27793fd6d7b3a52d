/*
 * Keeps one optional ICrashClient and four capped lists of Bundle callbacks, and passes
 * crash-related events on to both. Each add method creates its list lazily with double-checked
 * locking on a shared lock, then appends while holding the list's own monitor. The notify methods
 * call the client first and then each registered callback with a fresh Bundle, logging any
 * exception so the remaining callbacks still run. Log events go to one of two lists depending on
 * whether they came from this process or another.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import app.text.StringDecoder;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.FileUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CrashCallbacks {
    public static ICrashClient client = null;
    /**
     * Volatile so the double-checked creation in the add methods hands other threads a fully built
     * list.
     */
    public static volatile List<ValueCallback<Bundle>> clientLogCallbacks = null;
    public static volatile List<ValueCallback<Bundle>> logCallbacks = null;
    /**
     * Guards only the lazy creation of the four lists; adding and iterating lock the list itself.
     */
    public static final Object lock = new Object();
    /**
     * Cap on each list; with the default 3, a fourth add to the same list returns false and stores
     * nothing.
     */
    public static int maxCallbacks = 3;
    public static volatile List<ValueCallback<Bundle>> restartCallbacks = null;
    public static volatile List<ValueCallback<Bundle>> statsCallbacks = null;

    public static void setClient(ICrashClient iCrashClient) {
        client = iCrashClient;
    }

    /**
     * Returns false once the list holds maxCallbacks entries. Duplicates are not checked, so one
     * callback can fill more than one slot.
     */
    public static boolean addLogCallback(ValueCallback<Bundle> valueCallback) {
        if (logCallbacks == null) {
            synchronized (lock) {
                // Rechecked inside the lock so two threads that both saw null create only one
                // list.
                if (logCallbacks == null) {
                    logCallbacks = new ArrayList();
                }
            }
        }
        // Locking the list keeps an add from overlapping a notify loop that iterates it.
        synchronized (logCallbacks) {
            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same pattern as addLogCallback, for logs produced by other processes.
     */
    public static boolean addClientLogCallback(ValueCallback<Bundle> valueCallback) {
        if (clientLogCallbacks == null) {
            synchronized (lock) {
                if (clientLogCallbacks == null) {
                    clientLogCallbacks = new ArrayList();
                }
            }
        }
        synchronized (clientLogCallbacks) {
            if (clientLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            clientLogCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same pattern as addLogCallback, for restart notifications.
     */
    public static boolean addRestartCallback(ValueCallback<Bundle> valueCallback) {
        if (restartCallbacks == null) {
            synchronized (lock) {
                if (restartCallbacks == null) {
                    restartCallbacks = new ArrayList();
                }
            }
        }
        synchronized (restartCallbacks) {
            if (restartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            restartCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same pattern as addLogCallback, for crash statistics.
     */
    public static boolean addStatsCallback(ValueCallback<Bundle> valueCallback) {
        if (statsCallbacks == null) {
            synchronized (lock) {
                if (statsCallbacks == null) {
                    statsCallbacks = new ArrayList();
                }
            }
        }
        synchronized (statsCallbacks) {
            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(valueCallback);
            return true;
        }
    }

    public static void notifyLogGenerated(String logPath, String processName, String logType) {
        // A blank path is logged as an exception and no one is notified.
        if (FileUtil2.isBlank(logPath)) {
            CrashLog.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
            return;
        }
        // The log counts as this process's own when processName matches
        // CrashInfo.getProcessName(); otherwise the client receives the process name and the
        // other-process list is used.
        boolean equals = CrashInfo.getProcessName().equals(processName);
        if (client != null) {
            try {
                File file = new File(logPath);
                if (equals) {
                    client.onLogGenerated(file, logType);
                } else {
                    client.onClientProcessLogGenerated(processName, file, logType);
                }
            } catch (Throwable th) {
                // A client failure is only logged, so the callbacks below still run.
                FileUtil2.logQuietly(th);
            }
        }
        List list = equals ? logCallbacks : clientLogCallbacks;
        if (list != null) {
            synchronized (list) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ValueCallback valueCallback = (ValueCallback) it.next();
                    try {
                        // A new Bundle per callback keeps one listener's changes from reaching the
                        // next.
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decodeString(""), logPath);
                        // Only logs from another process carry the process name entry.
                        if (!equals) {
                            bundle.putString(StringDecoder.decodeString(""), processName);
                        }
                        bundle.putString(StringDecoder.decodeString(""), logType);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable th2) {
                        FileUtil2.logQuietly(th2);
                    }
                }
            }
        }
    }

    /**
     * Lets the client replace the file before upload; with no client, or if the client throws, the
     * original file is returned.
     */
    public static File filterUploadLog(File file) {
        if (client == null) {
            return file;
        }
        try {
            return client.onBeforeUploadLog(file);
        } catch (Throwable th) {
            FileUtil2.logQuietly(th);
            return file;
        }
    }

    /**
     * isJava goes unchanged to the client and into each restart callback's Bundle.
     */
    public static void notifyCrashRestarting(boolean isJava) {
        if (client != null) {
            try {
                client.onCrashRestarting(isJava);
            } catch (Throwable th) {
                FileUtil2.logQuietly(th);
            }
        }
        if (restartCallbacks != null) {
            synchronized (restartCallbacks) {
                Iterator it = restartCallbacks.iterator();
                while (it.hasNext()) {
                    ValueCallback valueCallback = (ValueCallback) it.next();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(StringDecoder.decodeString(""), isJava);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable th2) {
                        FileUtil2.logQuietly(th2);
                    }
                }
            }
        }
    }

    public static void notifyAddCrashStats(String processName, int key, int count) {
        if (client != null) {
            // This call has no try/catch, so an exception from the client reaches the caller
            // before any stats callback runs.
            client.onAddCrashStats(processName, key, count);
        }
        if (statsCallbacks != null) {
            synchronized (statsCallbacks) {
                Iterator it = statsCallbacks.iterator();
                while (it.hasNext()) {
                    ValueCallback valueCallback = (ValueCallback) it.next();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decodeString(""), processName);
                        bundle.putInt(StringDecoder.decodeString(""), key);
                        bundle.putInt(StringDecoder.decodeString(""), count);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable th) {
                        FileUtil2.logQuietly(th);
                    }
                }
            }
        }
    }

    /**
     * Returns the client's answer for the category, or an empty string when no client is set.
     */
    public static String getCallbackInfo(String category, boolean isJava) {
        if (client != null) {
            return client.onGetCallbackInfo(category, isJava);
        }
        return "";
    }
}
