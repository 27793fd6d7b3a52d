/*
 * Stand-in for the download library's component registry (not served): the app context, the thread pools, the
 * cache, the HTTP services and the handlers the host registered, which every part of the engine reaches from here.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.impls.ArrayRetryDelayCalculator;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.impls.DownloadCallbackManager;
import com.ss.android.socialbase.downloader.impls.DownloadServiceProxy;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;
import com.ss.android.socialbase.downloader.impls.OkHttpHeadService;
import com.ss.android.socialbase.downloader.impls.UrlHashIdGenerator;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitor;
import com.ss.android.socialbase.downloader.monitor2.EventReporter;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class DownloadManager {

    /** Maps an error the engine doesn't know to a download error, and tells whether retrying it may help. */
    public interface ErrorResolver {
        DownloadException resolve(Throwable error, String message);

        boolean isRetryable(Throwable error);
    }

    public static volatile Context appContext;
    public static final ExecutorService threadExecutor = Executors.newCachedThreadPool(named("download-thread"));
    public static final ExecutorService chunkExecutor = Executors.newCachedThreadPool(named("download-chunk"));
    public static final ExecutorService readExecutor = Executors.newCachedThreadPool(named("download-read"));
    public static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor(named("download-db"));
    public static volatile DownloadCache downloadCache;
    public static final DownloadIdGenerator idGenerator = new UrlHashIdGenerator();
    public static final IDownloadHttpService httpService = new OkHttpDownloadService();
    public static final HttpHeadService headService = new OkHttpHeadService();
    public static final DownloadServiceDelegate serviceDelegate = new DownloadServiceProxy();
    public static volatile OkHttpClient okHttpClient;
    public static volatile JSONObject globalSettings = new JSONObject();
    public static volatile EventReporter eventReporter;
    public static volatile ByteCodec resumeManager;
    public static final List<DownloadCompleteCallback> completeHandlers = new CopyOnWriteArrayList<>();

    /** No chunk strategy given: a download runs over one connection. */
    public static final ChunkStrategy defaultChunkStrategy = totalBytes -> 1;

    /** On a poor network a download keeps to one connection. */
    public static final ChunkAdjustCalculator defaultChunkAdjustCalculator =
            (chunkCount, quality) -> quality == NetworkQuality.POOR ? 1 : chunkCount;

    public static final ErrorResolver errorResolver = new ErrorResolver() {
        @Override
        public DownloadException resolve(Throwable error, String message) {
            return null;
        }

        @Override
        public boolean isRetryable(Throwable error) {
            return error instanceof SocketException || error instanceof InterruptedIOException;
        }
    };

    private DownloadManager() {
    }

    private static ThreadFactory named(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    // ---- context ----

    public static synchronized void init(Context context) {
        setAppContext(context);
    }

    public static void setAppContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    // ---- threads ----

    public static ExecutorService getThreadExecutor() {
        return threadExecutor;
    }

    public static ExecutorService getExecutor() {
        return threadExecutor;
    }

    public static ExecutorService getExecutorService() {
        return threadExecutor;
    }

    public static ExecutorService getChunkExecutor() {
        return chunkExecutor;
    }

    public static ExecutorService getReadExecutor() {
        return readExecutor;
    }

    public static ExecutorService getDbInitExecutor() {
        return dbExecutor;
    }

    public static void submitDbTask(Runnable task) {
        dbExecutor.execute(task);
    }

    public static void runAsync(Runnable task) {
        threadExecutor.execute(task);
    }

    // ---- records and tasks ----

    public static DownloadCache getDownloadCache() {
        if (downloadCache == null) {
            synchronized (DownloadManager.class) {
                if (downloadCache == null) {
                    downloadCache = new DownloadCacheImpl();
                }
            }
        }
        return downloadCache;
    }

    public static DownloadIdGenerator getIdGenerator() {
        return idGenerator;
    }

    public static int getDownloadId(String url, String savePath) {
        return idGenerator.generateId(url, savePath);
    }

    /** Another task writes the same file when it has this identity: the address and the target file. */
    public static int getTaskIdentity(DownloadInfo info) {
        String target = TextUtils.isEmpty(info.getName()) ? info.getSavePath()
                : new File(info.getSavePath(), info.getName()).getPath();
        return idGenerator.generateId(info.getUrl(), target);
    }

    public static DownloadCallbackManager getCallbackManager() {
        return DownloadCallbackManager.getInstance();
    }

    public static DownloadServiceDelegate getDownloadServiceDelegate() {
        return serviceDelegate;
    }

    /** The task registry (DownloadCallbackManager.isTaskDownloading) already knows which downloads run. */
    public static void markRunning(DownloadTask task, int type) {
    }

    public static void markFinished(DownloadTask task, int type) {
    }

    public static void setResumeManager(ByteCodec manager) {
        resumeManager = manager;
    }

    // ---- network ----

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloadManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        return getOkHttpClient().newBuilder();
    }

    public static int getBufferSize() {
        return 8192;
    }

    /** Opens a download connection; an error comes back as the download error it stands for. */
    public static HttpConnection createConnection(boolean needDefaultBackup, int maxBytes, String url, String host,
                                                  List<KeyValuePair> headers, int netLib, boolean monitor,
                                                  DownloadInfo info) throws BaseException {
        try {
            HttpConnection connection = httpService.downloadWithConnection(maxBytes, url, headers);
            if (connection == null) {
                throw new BaseException(1022, "");
            }
            return connection;
        } catch (BaseException e) {
            throw e;
        } catch (Throwable e) {
            DownloadUtils.throwAsDownloadException(e, "");
            return null;
        }
    }

    public static HttpConnection openConnection(boolean needDefaultBackup, int maxBytes, String url,
                                                List<KeyValuePair> headers) throws BaseException {
        return createConnection(needDefaultBackup, maxBytes, url, null, headers, 0, false, null);
    }

    public static HttpResponse2 createHeadConnection(String url, List<KeyValuePair> headers, int netLib,
                                                     boolean monitor, DownloadInfo info) throws Exception {
        return headService.executeHead(url, headers);
    }

    public static ErrorResolver getErrorResolver() {
        return errorResolver;
    }

    // ---- strategies ----

    public static ChunkStrategy getGlobalChunkStrategy() {
        return defaultChunkStrategy;
    }

    public static ChunkAdjustCalculator getGlobalChunkAdjustCalculator() {
        return defaultChunkAdjustCalculator;
    }

    public static RetryDelayCalculator getDefaultRetryDelayCalculator() {
        return new ArrayRetryDelayCalculator("");
    }

    // ---- what the host registers ----

    public static JSONObject getGlobalSettings() {
        return globalSettings;
    }

    public static EventReporter getEventReporter() {
        return eventReporter;
    }

    public static void setEventReporter(EventReporter reporter) {
        eventReporter = reporter;
    }

    /** The host's monitor sink; this program's host registers none. */
    public static DownloadMonitor getDownloadMonitor() {
        return null;
    }

    /** The host app's version and device id; this program's host gives none. */
    public static DownloadEnvInfo getEnvInfo() {
        return null;
    }

    /** The host's listener for resumed tasks; this program's host registers none. */
    public static DownloadStatusChangeListener getDownloadStatusChangeListener() {
        return null;
    }

    public static List<DownloadCompleteCallback> getDownloadEventListeners() {
        return completeHandlers;
    }

    public static void addDownloadCompleteHandler(DownloadCompleteCallback handler) {
        if (handler != null && !completeHandlers.contains(handler)) {
            completeHandlers.add(handler);
        }
    }

    // ---- services this program has ----

    public static boolean isNotificationServiceEnabled() {
        return true;
    }

    public static boolean isHandlerServiceEnabled() {
        return true;
    }

    public static boolean isIndependentProcessEnabled() {
        return false;
    }

    public static boolean isNotStickyEnabled() {
        return false;
    }

    public static boolean useNotStickyService() {
        return false;
    }
}
