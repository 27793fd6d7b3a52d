package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsParams;
import com.huawei.hms.framework.network.grs.cache.GrsSettings;
import com.huawei.hms.framework.network.grs.f.b;
import com.huawei.hms.framework.network.grs.local.model.a_2;
import com.huawei.hms.framework.network.grs.request.config.CachedConfigLoader;
import com.huawei.hms.framework.network.grs.request.info.CachedConfig;
import com.huawei.hms.framework.network.grs.request.info.RequestContext;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * The task to launch a GRS request.
 */
public class GrsQueryTask implements RequestListener {
    /**
     * The constant TAG.
     */
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * An ArrayList to store submit futures.
     */
    public final ArrayList<Future<GrsResponse>> futures = new ArrayList<>();

    /**
     * The final result to return.
     */
    public GrsResponse finalResult;

    /**
     * An ArrayList to store response.
     */
    public final ArrayList<GrsResponse> responses = new ArrayList<>();

    /**
     * Data for the report task.
     */
    public final JSONArray reportData = new JSONArray();

    /**
     * Request information of the task.
     */
    public final GrsBaseInfo baseInfo;

    /**
     * The information of the task.
     */
    public final RequestContext taskConfig;

    /**
     * The context of application.
     */
    public final Context context;

    /**
     * An ArrayList to store all splice urls.<br>
     * Each URL is a base URL followed by the formatted app name and the request parameters.
     */
    public final ArrayList<String> urls = new ArrayList<>();

    /**
     * An ArrayList to store all splice alternate-urls.<br>
     * Each URL is a base URL followed by the parameter suffix and the request parameters.
     */
    public final ArrayList<String> altUrls = new ArrayList<>();

    /**
     * The cached-data of the task.
     */
    public CachedConfig config;

    /**
     * The timeout in seconds for each single request.
     */
    public long timeoutSeconds = 1L;

    /**
     * Create a task to query the request.
     *
     * @param requestContext the information of the request
     * @param listener       handler of the successful response
     */
    public GrsQueryTask(RequestContext requestContext, GrsSettings listener) {
        this.taskConfig = requestContext;
        this.baseInfo = requestContext.getBaseInfo();
        this.context = requestContext.getContext();
        this.listener = listener;
        initUrls();
    }

    /**
     * Handler of the successful response.
     */
    public final GrsSettings listener;

    /**
     * Query response of a list of end-points.
     *
     * @param executor  executor service
     * @param urls      urls to query
     * @param appName   app name
     * @param grsParams grs params
     * @return the final response
     */
    private GrsResponse queryUrls(ExecutorService executor, ArrayList<String> urls, String appName,
        GrsParams grsParams) {
        GrsResponse finalResult = null;
        int defaultConfigIndex = 0;
        for (; defaultConfigIndex < urls.size(); defaultConfigIndex++) {
            boolean isFinish = false;
            String baseUrl = urls.get(defaultConfigIndex);
            if (!TextUtils.isEmpty(baseUrl)) {
                BaseRequestTask baseRequestTask = new BaseRequestTask(baseUrl, defaultConfigIndex,
                    this, context, appName, baseInfo, grsParams);
                Future<GrsResponse> future = executor.submit(baseRequestTask.toCallable());
                futures.add(future);

                try {
                    finalResult = future.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (finalResult != null && finalResult.isSuccess()) {
                        isFinish = true;
                        Logger.i(TAG, StringDecoder.decodeString(""));
                    }
                } catch (CancellationException ce) {
                    isFinish = true;
                    Logger.i(TAG, StringDecoder.decodeString(""));
                } catch (ExecutionException ee) {
                    Logger.w(TAG, StringDecoder.decodeString(""), ee);
                } catch (InterruptedException ie) {
                    isFinish = true;
                    Logger.w(TAG, StringDecoder.decodeString(""), ie);
                } catch (TimeoutException te) {
                    Logger.w(TAG, StringDecoder.decodeString(""));
                }
            }
            if (isFinish) {
                Logger.v(TAG, StringDecoder.decodeString(""));
                break;
            }
        }
        return collectResults(finalResult);
    }

    private GrsResponse collectResults(GrsResponse finalResult) {
        int len = futures.size();
        for (int i = 0; i < len && (finalResult == null || !finalResult.isSuccess()); i++) {
            try {
                Future<GrsResponse> future = futures.get(i);

                // wait up to 40 seconds for each remaining task
                finalResult = future.get(4 * 10 * 1000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException ce) {
                Logger.i(TAG, StringDecoder.decodeString(""));
            } catch (ExecutionException ee) {
                Logger.w(TAG, StringDecoder.decodeString(""), ee);
            } catch (InterruptedException ie) {
                Logger.w(TAG, StringDecoder.decodeString(""), ie);
            } catch (TimeoutException te) {
                Logger.w(TAG, StringDecoder.decodeString(""));
                if (!futures.get(i).isCancelled()) {
                    futures.get(i).cancel(true);
                }
            }
        }
        return finalResult;
    }

    /**
     * Query the server with the alternate urls first, then with the normal urls on 404 or 401.
     *
     * @param executor  executor service
     * @param appName   app name
     * @param grsParams grs parameters
     * @return the GrsResponse
     */
    private GrsResponse queryServers(ExecutorService executor, String appName,
        GrsParams grsParams) {
        GrsResponse finalResult;
        long timeBegin = SystemClock.elapsedRealtime();
        finalResult = queryUrls(executor, this.altUrls, appName, grsParams);
        int code = finalResult == null ? 0 : finalResult.getResponseCode();
        Logger.v(TAG, StringDecoder.decodeString(""), code);
        if (code == 404 || code == 401) {
            String cachedAppName = getCachedAppName();
            if (TextUtils.isEmpty(cachedAppName) && TextUtils.isEmpty(baseInfo.getAppName())) {
                Logger.i(TAG, StringDecoder.decodeString(""));
                return null;
            }
            futures.clear();
            Logger.i(TAG, StringDecoder.decodeString(""));
            finalResult = queryUrls(executor, this.urls, appName, grsParams);
        }
        long delta = SystemClock.elapsedRealtime() - timeBegin;
        GrsReportUtil.reportResponses(new ArrayList<>(responses), delta, reportData, context);
        return finalResult;
    }

    /**
     * The query task is submitted to the thread pool for task processing.
     */
    class QueryTask implements Callable<GrsResponse> {
        private final ExecutorService executor;
        private final String appName;
        private final GrsParams reportParams;

        QueryTask(ExecutorService executor, String appName, GrsParams reportParams) {
            this.executor = executor;
            this.appName = appName;
            this.reportParams = reportParams;
        }

        @Override
        public GrsResponse call() {
            return queryServers(executor, appName, reportParams);
        }
    }

    /**
     * Initializes all normal and all alternate URLs.
     */
    private void initUrls() {
        CachedConfig localConfig = CachedConfigLoader.loadCachedConfig(context);
        if (localConfig == null) {
            Logger.w(TAG, StringDecoder.decodeString(""));
            return;
        }
        setConfig(localConfig);
        List<String> urls = localConfig.getUrls();
        if (urls == null || urls.size() <= 0) {
            Logger.v(TAG, StringDecoder.decodeString(""));
            return;
        }
        if (urls.size() > 10) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        String appNameFormat = localConfig.getAppNameFormat();
        String paramSuffix = localConfig.getParamSuffix();
        if (urls.size() > 0) {
            for (String urlItem : urls) {
                if (!urlItem.startsWith(StringDecoder.decodeString(""))) {
                    Logger.w(TAG, StringDecoder.decodeString(""));
                    continue;
                }
                StringBuilder urlsSplice = LogMessages.newBuilder(urlItem);
                urlsSplice.append(String.format(Locale.ROOT, appNameFormat,
                    TextUtils.isEmpty(getCachedAppName()) ? baseInfo.getAppName()
                        : getCachedAppName()));
                String paramsSplice = baseInfo.getGrsReqParamJoint(false, false,
                    StringDecoder.decodeString(""), context);
                if (!TextUtils.isEmpty(paramsSplice)) {
                    LogMessages.appendParams("", urlsSplice, paramsSplice);
                }

                this.urls.add(urlsSplice.toString());

                StringBuilder altUrlsSplice = new StringBuilder(urlItem);
                altUrlsSplice.append(paramSuffix);
                paramsSplice = baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(),
                    context);
                if (!TextUtils.isEmpty(paramsSplice)) {
                    LogMessages.appendParams("", altUrlsSplice, paramsSplice);
                }
                this.altUrls.add(altUrlsSplice.toString());
            }
        }
        Logger.v(TAG, StringDecoder.decodeString(""), this.urls, this.altUrls);
    }

    /**
     * Gets app name of cache request.
     *
     * @return The cached AppName.
     */
    private String getCachedAppName() {
        String cachedAppName = "";
        b grsCache = b.a(context.getPackageName(), baseInfo);
        a_2 cachedAppInfo = null;
        if (grsCache != null) {
            cachedAppInfo = grsCache.a();
        }
        if (cachedAppInfo != null) {
            cachedAppName = cachedAppInfo.getAppName();
            Logger.v(TAG, StringDecoder.decodeString(""), cachedAppName);
        }
        return cachedAppName;
    }

    /**
     * The request is called back by this method.
     *
     * @param response A response from the request.
     */
    @Override
    public synchronized void onResponse(GrsResponse response) {
        responses.add(response);
        if (this.finalResult != null && this.finalResult.isSuccess()) {
            Logger.v(TAG, StringDecoder.decodeString(""));
        } else if (response.isServiceUnavailable()) {
            Logger.i(TAG, StringDecoder.decodeString(""));
            com.huawei.hms.framework.network.grs.helper.GrsCache.putEntry(
                baseInfo.getGrsParasKey(false, true, context),
                new com.huawei.hms.framework.network.grs.helper.GrsCache.CacheEntry(
                    response.getMaxAge(), SystemClock.elapsedRealtime()));
        } else if (!response.isSuccess()) {
            Logger.v(TAG, StringDecoder.decodeString(""));
        } else {
            finalResult = response;
            listener.save(baseInfo, response, context, taskConfig);
            for (int i = 0; i < futures.size(); i++) {
                if (!urls.get(i).equals(response.getUrl()) && !this.altUrls.get(i)
                    .equals(response.getUrl())) {
                    if (!futures.get(i).isCancelled()) {
                        Logger.i(TAG, StringDecoder.decodeString(""));
                        futures.get(i).cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Gets the config of cached-data.
     *
     * @return The config of cached-data.
     */
    public CachedConfig getConfig() {
        return config;
    }

    /**
     * Sets the config of cached-data.
     *
     * @param localConfig The config of cached-data.
     */
    public void setConfig(CachedConfig localConfig) {
        this.config = localConfig;
    }

    /**
     * Gets a response of the request.
     *
     * @param executor    Thread-pool to create thread.
     * @param appName     The name of the service.
     * @param grsParams   grs parameters
     * @return the response, or null on failure.
     */
    public GrsResponse query(ExecutorService executor, String appName, GrsParams grsParams) {
        GrsResponse finalResponse = null;

        if (this.urls == null || this.altUrls == null) {
            return null;
        }
        try {
            CachedConfig localCachedConfig = getConfig();
            int timeoutSeconds = localCachedConfig != null ? localCachedConfig.getTimeout() : 10;
            Future<GrsResponse> future = executor.submit(
                new QueryTask(executor, appName, grsParams));
            finalResponse = future.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException ce) {
            Logger.i(TAG, StringDecoder.decodeString(""));
        } catch (ExecutionException ee) {
            Logger.w(TAG, StringDecoder.decodeString(""), ee);
        } catch (InterruptedException ie) {
            Logger.w(TAG, StringDecoder.decodeString(""), ie);
        } catch (TimeoutException te) {
            Logger.w(TAG, StringDecoder.decodeString(""));
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder.decodeString(""), e);
        }
        return finalResponse;
    }
}
