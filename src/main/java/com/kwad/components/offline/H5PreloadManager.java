/*
 * Serves WebView requests from offline H5 packages preloaded according to the SDK config. init
 * runs once when preloading is enabled: it loads the on-disk cache index into preloadItems in the
 * background, and it triggers a refresh on every config load and whenever the network comes up on
 * Wi-Fi or mobile. A refresh parses config entries, deletes cached packages no longer listed, and
 * downloads the remaining eligible ones; only a skipped download that passes CacheValidator is
 * added to the index and saved. interceptRequest resolves a URL through its query value to one
 * package, or else tries each reported package, and reports load timing and failures.
 */
package com.kwad.components.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.core.crash.CrashReporter;
import com.kwad.components.core.request.SdkConfigManager;
import com.kwad.components.offline.download.CacheValidator;
import com.kwad.components.offline.download.OfflinePackageDownloader;
import com.kwad.components.offline.storage.HybridLoadReporter;
import com.kwad.components.offline.storage.OfflineFiles;
import com.kwad.sdk.core.JsCallback;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.NetworkMonitor;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.report.kwai.AdResult;
import com.kwad.sdk.report.kwai.ReportInfo;
import com.kwad.sdk.utils.EqualityUtils;
import com.kwad.sdk.utils.FileStreamUtils;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.TaskExecutor;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5PreloadManager {

    /**
     * Double-checked singleton; volatile, so a thread that sees a non-null instance sees it fully
     * constructed.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile H5PreloadManager instance;

    /**
     * Holds the adId of each package whose download has started and not yet finished or been
     * skipped; preloadItem ignores an adId already present.
     */
    public final List<String> downloadingUrls;

    public final NetworkMonitor.NetworkStateListener networkListener;

    /**
     * Cache index of packages on disk. Its monitor also guards the index file reads and writes and
     * the rebuilds of preloadedAdIds.
     */
    public final List<ReportInfo> preloadItems;

    /**
     * adIds that matchCachedResponse tries in order. It is rebuilt from items whose reported flag
     * is set after each index read or write, and interceptAndRecord appends to it, so it can hold
     * repeats or ids with no cached item.
     */
    public final List<String> preloadedAdIds;

    public Context context;

    /**
     * Set once by init; until then interceptRequest returns null for every URL.
     */
    public volatile boolean started;

    /**
     * Wall-clock time init ran, exposed through getStartTimeMillis.
     */
    public long startTimeMillis;

    /**
     * Linear search of the index by adId; an empty adId or an empty index gives null, and the
     * first match wins.
     */
    private ReportInfo findCachedItem(String adId) {
        synchronized (this.preloadItems) {
            if (TextUtils.isEmpty(adId)) {
                return null;
            }
            if (this.preloadItems.size() <= 0) {
                return null;
            }
            for (ReportInfo item : this.preloadItems) {
                if (TextUtils.equals(adId, item.adId)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Parses the whole config again on every call, which also refills the config items' fields
     * through fillItem.
     */
    private ReportInfo findConfigItem(String adId) {
        List<ReportInfo> parseConfigItems = parseConfigItems();
        if (parseConfigItems == null || parseConfigItems.isEmpty()) {
            return null;
        }
        for (ReportInfo item : parseConfigItems) {
            if (EqualityUtils.isEqual(adId, item.adId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Replaces the in-memory index with the parsed file contents, then rebuilds preloadedAdIds
     * from the reported items either way.
     */
    private void readCacheFile(Context context) {
        synchronized (this.preloadItems) {
            List<ReportInfo> list = null;
            FileInputStream fileInputStream = null;
            try {
                File cacheIndexFile = OfflineFiles.getCacheIndexFile(context);
                if (FileStreamUtils.isFileExists(cacheIndexFile)) {
                    fileInputStream = new FileInputStream(cacheIndexFile);
                    // The callback supplies a fresh ReportInfo for each array element to be filled
                    // from JSON.
                    list = JsonUtils.parseJsonArray(StreamUtils.readString(new InputStreamReader(fileInputStream)), new JsCallback() {
                        public static ReportInfo createItem() {
                            return new ReportInfo();
                        }

                        @Override // com.kwad.sdk.core.JsCallback
                        public final JsonModel createInstance() {
                            return createItem();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeQuietly(fileInputStream);
            }
            // A missing or unreadable file leaves list null, so the current in-memory index is
            // kept rather than cleared.
            if (list != null) {
                this.preloadItems.clear();
                this.preloadItems.addAll(list);
            }
            this.preloadedAdIds.clear();
            for (ReportInfo item : this.preloadItems) {
                if (item.reported) {
                    this.preloadedAdIds.add(item.adId);
                }
            }
        }
    }

    /**
     * Flattens each h5PreloadConfigs entry's items into one list, filling each from its parent and
     * keeping only those isValid accepts. It returns null with no config or no preload list, and
     * an empty list when nothing is valid.
     */
    @Nullable
    private List<ReportInfo> parseConfigItems() {
        SdkConfigData cachedConfig = SdkConfig2.getSdkConfigData();
        if (cachedConfig == null) {
            return null;
        }
        List<AdResult> list = cachedConfig.h5PreloadConfigs;
        if (list == null) {
            return null;
        }
        ArrayList<ReportInfo> arrayList = new ArrayList<>();
        for (AdResult adResult : list) {
            for (ReportInfo reportInfo : adResult.items) {
                fillItem(reportInfo, adResult);
                if (reportInfo.isValid()) {
                    arrayList.add(reportInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * Changes the config objects in place: adId takes the parent's name, and when sessionId has a
     * non-empty last segment, pageUrl becomes that segment and actionUrl becomes
     * OfflineFiles.getChildPath of the context and that segment.
     */
    private void fillItem(ReportInfo reportInfo, AdResult adResult) {
        reportInfo.adId = adResult.name;
        if (!TextUtils.isEmpty(reportInfo.sessionId)) {
            String splitExtension = OfflineFiles.getLastSegmentName(reportInfo.sessionId);
            if (!TextUtils.isEmpty(splitExtension)) {
                reportInfo.pageUrl = splitExtension;
                reportInfo.actionUrl = OfflineFiles.getChildPath(this.context, splitExtension);
            }
        }
    }

    /**
     * Reloads the index from disk first, so the comparison uses the persisted state, then saves
     * the pruned index. The caller's list is changed as well.
     */
    private void pruneStaleItems(List<ReportInfo> list) {
        synchronized (this.preloadItems) {
            readCacheFile(this.context);
            for (ReportInfo reportInfo : this.preloadItems) {
                // Matching uses ReportInfo equality. Removing the match means refreshPreloads
                // downloads only uncached config items: config A,B against cache B,C deletes C's
                // file, keeps B, and leaves only A to download.
                if (list.contains(reportInfo)) {
                    list.remove(reportInfo);
                } else {
                    FileStreamUtils.deleteFile(new File(reportInfo.actionUrl));
                    // Removing inside the loop does not throw, because the CopyOnWriteArrayList
                    // iterator walks a snapshot.
                    this.preloadItems.remove(reportInfo);
                }
            }
            saveCacheFile(this.context);
        }
    }

    /**
     * Overwrites the index file with the whole list as a JSON array, then rebuilds preloadedAdIds
     * from the reported items even if the write failed.
     */
    private void saveCacheFile(Context context) {
        FileOutputStream fileOutputStream = null;
        synchronized (this.preloadItems) {
            try {
                File cacheIndexFile = OfflineFiles.getCacheIndexFile(context);
                String json = JsonUtils.toJsonArray(this.preloadItems).toString();
                fileOutputStream = new FileOutputStream(cacheIndexFile);
                fileOutputStream.write(json.getBytes());
            } catch (Exception unused) {
                KsLogger.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } finally {
                CloseUtils.closeQuietly(fileOutputStream);
            }
            this.preloadedAdIds.clear();
            for (ReportInfo reportInfo : this.preloadItems) {
                if (reportInfo.reported) {
                    this.preloadedAdIds.add(reportInfo.adId);
                }
            }
        }
    }

    /**
     * The in-flight check uses adId; the adId is recorded only when the downloader calls onStart.
     */
    private void preloadItem(@NonNull ReportInfo reportInfo) {
        if (this.downloadingUrls.contains(reportInfo.adId)) {
            return;
        }
        // onFinish only clears the in-flight mark; onSkip is the one callback that adds a package
        // to the index.
        OfflinePackageDownloader.startDownload(this.context, reportInfo, new OfflinePackageDownloader.DownloadCallback() {
            @Override
            public final void onFinish(ReportInfo reportInfo2) {
                KsLogger.debug(StringDecoder.decodeString(""),
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(reportInfo2.toString()).toString());
                H5PreloadManager.this.downloadingUrls.remove(reportInfo2.adId);
            }

            @Override
            public final void onStart(ReportInfo reportInfo2) {
                H5PreloadManager.this.downloadingUrls.add(reportInfo2.adId);
                KsLogger.debug(StringDecoder.decodeString(""),
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(reportInfo2.toString()).toString());
            }

            @Override
            public final void onSkip(ReportInfo reportInfo2) {
                KsLogger.debug(StringDecoder.decodeString(""),
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(reportInfo2.toString()).toString());
                // Only a package that passes CacheValidator is indexed, persisted and reported
                // with state 4; in every case the in-flight mark is then cleared.
                if (CacheValidator.isCacheValid(H5PreloadManager.this.context, reportInfo2)) {
                    KsLogger.debug(StringDecoder.decodeString(""),
                            new StringBuilder(StringDecoder.decodeString(""))
                                    .append(reportInfo2.toString()).toString());
                    H5PreloadManager.this.preloadItems.add(reportInfo2);
                    H5PreloadManager.this.saveCacheFile(H5PreloadManager.this.context);
                    HybridLoadReporter.reportHybridState(reportInfo2, 4);
                }
                H5PreloadManager.this.downloadingUrls.remove(reportInfo2.adId);
            }
        });
    }

    /**
     * A null return lets the WebView load the URL normally. When OfflineFiles.getQueryValue yields
     * a non-empty value, it is used as the adId for a single package, with resource timing marked
     * before and after the load; otherwise each reported package is tried.
     */
    @Nullable
    public final WebResourceResponse interceptRequest(String url, String resourceKey) {
        if (!this.started) {
            return null;
        }
        String queryValue = OfflineFiles.getQueryValue(url);
        if (!TextUtils.isEmpty(queryValue)) {
            HybridLoadReporter.markResourceTime(resourceKey, queryValue, url);
            WebResourceResponse interceptAndRecord = interceptAndRecord(queryValue, url);
            HybridLoadReporter.markResourceLoad(resourceKey, queryValue, url);
            return interceptAndRecord;
        }
        return matchCachedResponse(url);
    }

    /**
     * The adId is appended to preloadedAdIds before loading, so later URLs without the query value
     * also try this package. The result is reported as 1 or 0 with the elapsed milliseconds and,
     * on a miss, the reason loadResponse left in reportData; a throwable is reported as 0 with its
     * stack trace and yields null.
     */
    private WebResourceResponse interceptAndRecord(String adId, String url) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            HybridLoadReporter.ReportData reportData = new HybridLoadReporter.ReportData();
            this.preloadedAdIds.add(adId);
            WebResourceResponse loadResponse = loadResponse(adId, url, reportData, false);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            int i = 0;
            String failReason = "";
            if (loadResponse != null) {
                KsLogger.debug(StringDecoder.decodeString(""),
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(currentTimeMillis2).append(StringDecoder.decodeString(""))
                                .append(url).toString()
                );
                i = 1;
            } else {
                KsLogger.debug(StringDecoder.decodeString(""),
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(reportData.payload).append(StringDecoder.decodeString(""))
                                .append(url).toString()
                );
                failReason = reportData.payload;
            }
            HybridLoadReporter.reportHybridLoad(url, adId, i, failReason, currentTimeMillis2);
            return loadResponse;
        } catch (Throwable th) {
            KsLogger.printStackTrace(th);
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            HybridLoadReporter.reportHybridLoad(url, adId, 0,
                    new StringBuilder(StringDecoder.decodeString(""))
                            .append(Log.getStackTraceString(th)).toString(),
                    currentTimeMillis3);
            return null;
        }
    }

    /**
     * Cache first: a cached item goes to HybridResourceInterceptor. On a miss with a matching
     * config entry, a background preload starts but this request still returns null, so the
     * package can only serve later requests; with no entry, the reason is left in reportData.
     */
    private WebResourceResponse loadResponse(@NonNull String adId, String url, HybridLoadReporter.ReportData reportData, boolean isMainFrame) {
        ReportInfo findCachedItem = findCachedItem(adId);
        if (findCachedItem == null) {
            ReportInfo findConfigItem = findConfigItem(adId);
            if (findConfigItem == null) {
                reportData.payload = StringDecoder.decodeString("");
                return null;
            }
            reportData.payload = new StringBuilder(StringDecoder.decodeString(""))
                    .append(findConfigItem.eventType).toString();
            preloadAsync(findConfigItem);
            return null;
        }
        return HybridResourceInterceptor.interceptRequest(this.context, url, findCachedItem, reportData, isMainFrame);
    }

    /**
     * Tries each reported adId while holding the index lock and returns the first non-null
     * response, passing true for isMainFrame; the shared reportData ends with the last attempt's
     * reason.
     */
    private WebResourceResponse matchCachedResponse(String url) {
        try {
            HybridLoadReporter.ReportData reportData = new HybridLoadReporter.ReportData();
            synchronized (this.preloadItems) {
                for (String adId : this.preloadedAdIds) {
                    WebResourceResponse loadResponse = loadResponse(adId, url, reportData, true);
                    if (loadResponse != null) {
                        return loadResponse;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the download from a TaskExecutor task instead of the calling thread.
     */
    private void preloadAsync(@NonNull ReportInfo reportInfo) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                H5PreloadManager.this.preloadItem(reportInfo);
            }
        });
    }


    /**
     * Copy-on-write lists let the download callbacks and request lookups read and change them
     * without taking the preloadItems lock.
     */
    public H5PreloadManager() {
        this.started = false;
        this.preloadItems = new CopyOnWriteArrayList();
        this.preloadedAdIds = new CopyOnWriteArrayList();
        this.downloadingUrls = new CopyOnWriteArrayList();
        this.networkListener = new NetworkMonitor.NetworkStateListener() {
            @Override
            public final void onNetworkStateChange(NetworkMonitor.NetworkState networkState) {
                // Only Wi-Fi and mobile states trigger a refresh; every other state is ignored.
                if (networkState == NetworkMonitor.NetworkState.NETWORK_WIFI || networkState == NetworkMonitor.NetworkState.NETWORK_MOBILE) {
                    H5PreloadManager.this.refreshPreloads();
                }
            }
        };
    }

    public static H5PreloadManager getInstance() {
        if (instance == null) {
            synchronized (H5PreloadManager.class) {
                if (instance == null) {
                    instance = new H5PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when preloading is disabled, already started, or given a null context. started
     * is set before the background read, so early requests can meet an empty index until
     * readCacheFile finishes.
     */
    public final void init(Context context) {
        if (!SdkConfig2.isH5PreloadEnabled()) {
            return;
        }
        if (this.started || context == null) {
            return;
        }
        this.startTimeMillis = System.currentTimeMillis();
        this.started = true;
        this.context = context;
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    H5PreloadManager.this.readCacheFile(context);
                } catch (Throwable th) {
                    CrashReporter.reportException(th);
                }
            }
        });
        SdkConfigManager.addListener(new SdkConfigManager.ConfigListener() {
            @Override
            public final void onInitialized() {
            }

            @Override
            public final void onConfigLoaded(@NonNull SdkConfigData sdkConfigData) {
                H5PreloadManager.this.refreshPreloads();
            }
        });
        NetworkMonitor.getInstance().registerListener(this.context, this.networkListener);
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    /**
     * Checks the enable flag on each call, then runs on a TaskExecutor task: parse config, prune
     * the index against it, download what remains, and send any error to CrashReporter. A null or
     * empty config list skips pruning, so the cache is left untouched.
     */
    public final void refreshPreloads() {
        if (!SdkConfig2.isH5PreloadEnabled()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    List<ReportInfo> parseConfigItems = parseConfigItems();
                    if (parseConfigItems != null && !parseConfigItems.isEmpty()) {
                        pruneStaleItems(parseConfigItems);
                        for (ReportInfo reportInfo : parseConfigItems) {
                            // After pruning, the list holds only uncached items. A sourceType 1
                            // item downloads when eventType is 1, or when it is 2 and the screen
                            // is on; any other combination is skipped. preloadItem is called
                            // directly here because this already runs in the background.
                            if (reportInfo.sourceType == 1 && (reportInfo.eventType == 1 || (reportInfo.eventType == 2 && ScreenUtils.isScreenOn(context)))) {
                                preloadItem(reportInfo);
                            }
                        }
                    }
                } catch (Throwable th) {
                    CrashReporter.reportException(th);
                }
            }
        });
    }
}
