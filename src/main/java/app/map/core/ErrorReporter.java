/*
 * Installs itself as the process-wide default uncaught exception handler and turns crashes and
 * explicitly reported errors into log uploads. init validates a configuration, records it by hash
 * code, creates the shared instance on first use and passes the configuration to dispatch, which
 * registers it with LocationStore on a single background thread. When an exception arrives,
 * handleException matches its stack trace against the patterns of each registered configuration to
 * choose the one to report under, or falls back to a built-in request chosen from the trace text,
 * and hands the result to LogManager.uploadLog. uncaughtException then restores the previous
 * handler and forwards the crash to it, and release shuts down the pools and undoes the handler
 * swap.
 */
package app.map.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.amap.api.mapcore.util.gi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 未捕获异常的采集上报
 */
public final class ErrorReporter extends CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Single-thread pool used by dispatch; getExecutor creates it lazily and rebuilds it after
     * release has shut it down.
     */
    public static ExecutorService sExecutor;
    public Context context;
    /**
     * Hash codes of configurations already seen by init; a repeated hash makes init return the
     * current instance without dispatching again.
     */
    public static Set<Integer> reportedHashes = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Weak reference, so holding the application context here does not keep it alive;
     * sendCachedReports prefers it over the instance.
     */
    public static WeakReference<Context> appContextRef;

    /**
     * Saves the current default handler so crashes can be passed on later. With no handler, this
     * object is installed and enabled is set true.
     */
    public ErrorReporter(Context context) {
        this.context = context;
        try {
            exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (exceptionHandler == null) {
                Thread.setDefaultUncaughtExceptionHandler(this);
                enabled = true;
            } else {
                String handlerTrace = exceptionHandler.toString();
                // An existing handler whose text does not start with the first decoded marker but
                // contains either of the other two is left in place with enabled false; any other
                // handler is replaced by this object.
                if (!handlerTrace.startsWith(StringDecoder.decodeString(""))
                        && (handlerTrace.indexOf(StringDecoder.decodeString("")) != -1 || handlerTrace.indexOf(StringDecoder.decodeString("")) != -1)) {
                    enabled = false;
                } else {
                    Thread.setDefaultUncaughtExceptionHandler(this);
                    enabled = true;
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 获取实例
     */
    public synchronized static ErrorReporter getInstance() {
        // Null until init runs and again after release.
        return (ErrorReporter) instance;
    }

    /**
     * 初始化
     */
    public synchronized static ErrorReporter init(final Context context, final AppSettings config)
            throws gi {
        // A null configuration or an empty key fails before any shared state changes.
        if (config == null) {
            throw new gi(StringDecoder.decodeString(""));
        }
        if (config.getKey() == null || "".equals(config.getKey())) {
            throw new gi(StringDecoder.decodeString(""));
        }
        try {
            if (!reportedHashes.add(config.hashCode())) {
                return (ErrorReporter) instance;
            }
            // Only the first init creates the handler; later distinct configurations reuse it with
            // enabled forced false, so their dispatch registers them without collecting logs
            // again.
            if (instance == null) {
                instance = new ErrorReporter(context);
            } else {
                instance.enabled = false;
            }
            instance.dispatch(config, instance.enabled);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return (ErrorReporter) instance;
    }

    public static void setAppContext(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Only the application context is kept, so an activity passed here is not retained; a
            // null context is ignored and any failure is swallowed.
            appContextRef = new WeakReference<>(context.getApplicationContext());
        } catch (Throwable ignored) {
        }
    }

    public static void reportImmediately(Context context, AppSettings config, String errorType,
                                         String message, String tag) {
        // Passes mode 1 to LogManager.logWithDetail, where reportDeferred passes 0 with otherwise
        // identical arguments.
        LogManager.logWithDetail(context, config, errorType, 1, message, tag);
    }


    /**
     * 记录自定义错误
     */
    public static void reportCustomError(AppSettings config, String e, String amapExceptionTpye,
                                         String amapLevel, String amapExceptionDetail, String excepitontype) {
        try {
            // Like the other static report methods, this does nothing before init or after release
            // and swallows every error.
            if (instance != null) {
                StringBuilder buffer = new StringBuilder();
                // The joined text goes in the tag position of writeLog, and a fixed decoded string
                // is passed as its message.
                buffer.append(StringDecoder.decodeString("")).append(e).append(StringDecoder.decodeString("")).append(amapExceptionTpye).append(StringDecoder.decodeString("")).append(amapLevel).append(StringDecoder.decodeString("")).append(amapExceptionDetail).append(StringDecoder.decodeString("")).append(excepitontype);
                instance.writeLog(config, buffer.toString(), StringDecoder.decodeString(""));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 记录自定义错误
     */
    public static void reportAmapException(AppSettings config, String e, gi
            amapException) {
        // The four values are read from the given object in the order c, d, e, b and passed
        // straight to reportCustomError.
        reportCustomError(config, e, amapException.c(), amapException.d(), amapException.e(), amapException.b());
    }

    /**
     * 记录自定义异常
     */
    public static void reportMessage(AppSettings config, String tag, String exceptionDetail) {
        try {
            if (instance != null) {
                // writeLog drops a null or empty message, so nothing is uploaded unless
                // exceptionDetail has text.
                instance.writeLog(config, tag, exceptionDetail);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 记录异常
     */
    public static void reportThrowable(Throwable throwable, String amapExceptionTpye,
                                       String amapLevel) {
        try {
            if (instance != null) {
                // Uses error type 1 and passes the caller's type and level into the tag, whereas
                // uncaughtException uses type 0 with neither.
                instance.handleException(throwable, 1, amapExceptionTpye, amapLevel);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void reportDeferred(Context context, AppSettings config, String errorType,
                                      String message, String tag) {
        LogManager.logWithDetail(context, config, errorType, 0, message, tag);
    }

    /**
     * 处理未捕获异常并交回原处理器
     */
    @Override
    public final void uncaughtException(Thread paramThread, Throwable paramThrowable) {
        // A null throwable is neither logged nor forwarded.
        if (paramThrowable == null) {
            return;
        }
        // Logging comes first because the previous handler may end the process.
        handleException(paramThrowable, 0, null, null);
        if (exceptionHandler != null) {
            try {
                // The previous handler is reinstalled before forwarding, so a later crash goes to
                // it directly instead of back into this object.
                Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
            } catch (Throwable ignored) {
            }
            exceptionHandler.uncaughtException(paramThread, paramThrowable);
        }
    }

    /**
     * 关闭线程池并还原默认异常处理器
     */
    public synchronized static void release() {
        try {
            if (sExecutor != null) {
                // shutdown lets already queued registrations finish; a later getExecutor call
                // builds a new pool.
                sExecutor.shutdown();
            }
            if (Charsets.pool != null && !Charsets.pool.isShutdown()) {
                Charsets.pool.shutdown();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        try {
            // The saved handler is reinstalled only while this instance is still the default, so a
            // handler installed later by other code is not overwritten.
            if (instance != null && Thread.getDefaultUncaughtExceptionHandler() == instance) {
                if (instance.exceptionHandler != null) {
                    Thread.setDefaultUncaughtExceptionHandler(instance.exceptionHandler);
                }
            }
            // With instance cleared, every static report method becomes a no-op until init runs
            // again.
            instance = null;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Threads are named from a decoded prefix and a counter starting at 1; run swallows any
     * Throwable so a failing task never reaches the uncaught handler, which may be this object.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        public final Thread newThread(final Runnable r) {
            final String suffix = StringDecoder.decodeString("");
            String name = LogMessages.appendNext(threadCount, new StringBuilder(suffix));
            return new Thread(r, name) {

                public final void run() {
                    try {
                        super.run();
                    } catch (Throwable ignored) {
                    }
                }
            };
        }
    };

    public static synchronized ExecutorService getExecutor() {
        try {
            if (sExecutor == null || sExecutor.isShutdown()) {
                // One core and one maximum thread with a queue of 256; once 256 tasks are waiting
                // behind the running one, submit throws RejectedExecutionException, which dispatch
                // ignores.
                sExecutor = new ThreadPoolExecutor(
                        1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        threadFactory
                );
            }
        } catch (Throwable ignored) {
        }

        // Can be null if building the pool threw, which is why dispatch checks it before use.
        return sExecutor;
    }

    public static void sendCachedReports() {
        // The stored application context is preferred; without it, flush schedules the upload with
        // the instance's own context.
        if (appContextRef != null && appContextRef.get() != null) {
            LocationStore.scheduleUpload(appContextRef.get());
            return;
        }

        CrashReporter logger = instance;
        if (logger != null) {
            logger.flush();
        }
    }

    @Override
    public final void writeLog(AppSettings config, String tag, String message) {
        // Uploads with error type 1, and only when LogManager.isModuleEnabled accepts the
        // configuration and the message has text.
        if (LogManager.isModuleEnabled(config) && message != null && !"".equals(message)) {
            LogManager.uploadLog(context, config, 1, message, tag);
        }
    }

    @Override
    public final void flush() {
        LocationStore.scheduleUpload(context);
    }


    @Override
    public final void handleException(Throwable throwable, int errorType, String CUSTOM_TPYE, String tag) {
        Context context = this.context;
        // The whole trace is split into lines below and matched line by line against each
        // configuration.
        String stacktrace = StringUtil2.stackTraceToString(throwable);
        // Configurations registered by dispatch; a null list is treated as empty so the loop
        // simply finds no match.
        List<AppSettings> collections = LocationStore.getListeners();
        if (collections == null) {
            collections = new ArrayList<AppSettings>();
        }
        AppSettings config = null;
        if (stacktrace != null && !"".equals(stacktrace)) {
            boolean shouldReport = false;
            Iterator<AppSettings> configIterator = collections.iterator();
            // The label lets a match inside the inner line loop end the search over all
            // configurations, leaving config at the matching one.
            label:
            while (configIterator.hasNext()) {
                config = configIterator.next();
                String[] packageArray = config.getPatterns();
                if (null != packageArray) {
                    try {
                        String[] stackLines = stacktrace.split("\n");
                        // a matching marker line skips this config
                        boolean stackMatch = false;
                        for (int i = 0, len = stackLines.length; i < len; i++) {
                            String element = stackLines[i].trim();
                            if (!TextUtils.isEmpty(element)) {
                                if (element.startsWith(
                                        StringDecoder.decodeString(""))
                                        && element.contains(
                                        StringDecoder.decodeString(""))) {
                                    stackMatch = true;
                                }
                            }
                            if (stackMatch) {
                                break;
                            }
                        }
                        // Without a marker line, the first trimmed line matching any of the
                        // configuration's patterns selects it; with two configurations where only
                        // the second matches, config ends as the second.
                        if (!stackMatch) {
                            for (String line : stackLines) {
                                boolean matched = LocationStore.matchesAnyPattern(packageArray, line.trim());
                                if (matched) {
                                    shouldReport = true;
                                    break label;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            // With no match, config is reset so the last one iterated is not used, and a built-in
            // request is picked from the trace text instead.
            if (!shouldReport) {
                config = null;
                boolean built = false;
                if (stacktrace.contains(StringDecoder.decodeString(""))) {
                    try {
                        config = StringUtil2.buildRequest();
                        built = true;
                    } catch (gi e) {
                        e.printStackTrace();
                    }
                }
                // Tried only when the first marker was absent or buildRequest threw; if no marker
                // is present, config stays null.
                if (!built && (stacktrace.contains(StringDecoder.decodeString("")) || stacktrace.contains(StringDecoder.decodeString("")) || stacktrace.contains(StringDecoder.decodeString("")))) {
                    try {
                        config = StringUtil2.buildExtendedRequest();
                        // Type 1 is set only on the extended request, not on the one from
                        // buildRequest.
                        config.type = 1;
                    } catch (gi e) {
                        e.printStackTrace();
                        config = null;
                    }
                }
            }
        } else {
            // An empty trace leaves no configuration to report under.
            config = null;
        }

        // Nothing is uploaded unless LogManager.isModuleEnabled accepts the chosen configuration,
        // which may be null at this point.
        if (LogManager.isModuleEnabled(config)) {
            // Newlines are replaced so the whole trace fits in the tag as a single line.
            String exceptionDetail = stacktrace.replaceAll("\n", StringDecoder.decodeString(""));
            String exceptionTpye = throwable.toString();
            // The exception's toString is sent as the message, so a throwable whose text is empty
            // is dropped.
            if (exceptionTpye == null || "".equals(exceptionTpye)) {
                return;
            }
            // The tag is built from the optional custom type, then the optional tag, then the
            // flattened trace.
            StringBuilder tagBuilder = new StringBuilder();
            if (CUSTOM_TPYE != null) {
                LogMessages.appendPrefix("", tagBuilder, CUSTOM_TPYE);
            }
            if (tag != null) {
                LogMessages.appendSuffix("", tagBuilder, tag, "");
            }
            tagBuilder.append(exceptionDetail);
            LogManager.uploadLog(context, config, errorType, exceptionTpye, tagBuilder.toString());
        }
    }


    @Override
    public final void dispatch(final AppSettings config, final boolean replaced) {
        try {
            // replaced is the instance's enabled flag as passed by init; the work runs on the pool
            // so init returns without waiting.
            ExecutorService executor = getExecutor();
            if (executor != null && !executor.isShutdown()) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Locking the main Looper object serializes registration with any
                            // other block that locks the same object.
                            synchronized (Looper.getMainLooper()) {
                                LocationStore.addListener(config);
                            }
                            if (replaced) {
                                // Pending logs are collected only when this object had taken over
                                // as the default handler.
                                LogManager.collectLogs(context);
                            }
                        } catch (Throwable ignored) {
                            ignored.printStackTrace();
                        }
                    }
                });
            }
        } catch (RejectedExecutionException th) {
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

}
