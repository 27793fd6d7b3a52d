/*
 * Collects two kinds of reports, events and timing records, in memory and sends them in batches.
 * queueReport and reportTimingDetailed first decide by random sampling whether to record at all.
 * Each then builds a BundleMap on its serial executor and appends it to eventReports or
 * timingReports. It then either flushes at once, when shouldFlush says the batch is big enough or
 * the caller asked to fire immediately, or it schedules a delayed handler message: 1001 for
 * events, 1000 for timing. The handler thread turns those messages into flushEventReports and
 * flushTimingReports. These merge items saved in ReportStore, POST the batch with retries, save
 * the batch on failure and clear the in-memory list. Each event upload also records a timing
 * report of its own request.
 */
package app.report;

import android.content.Context;
import com.tencent.open.data.BundleMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.logging.Logger2;
import app.support.AsyncExecutor;
import app.support.ConfigCache;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报管理
 *
 */
public class ReportManager {
    /**
     * Bound to handlerThread's looper. It stays null if the thread is not alive or has no looper,
     * and the report runnables call it assuming it is set.
     */
    public Handler handler;
    public HandlerThread handlerThread = null;
    public static ReportManager instance;
    /**
     * Shared by every isSampled call.
     */
    public Random random = new Random();

    /**
     * Each list is appended, read and cleared only by tasks on its own executor below, so a flush
     * never runs at the same time as an add to the same list.
     */
    public List<Serializable> eventReports = Collections.synchronizedList(new ArrayList<Serializable>());
    public List<Serializable> timingReports = Collections.synchronizedList(new ArrayList<Serializable>());

    /**
     * Separate serial executors, so an event upload does not delay timing records, and the other
     * way round.
     */
    public Executor eventExecutor = AsyncExecutor.newSerialExecutor();
    public Executor timingExecutor = AsyncExecutor.newSerialExecutor();

    public ReportManager() {
        if (this.handlerThread == null) {
            // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
            this.handlerThread = new HandlerThread(StringDecoder.decodeString(""), 10);
            this.handlerThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        if ((this.handlerThread.isAlive()) && (this.handlerThread.getLooper() != null)) {
            this.handler = new Handler(this.handlerThread.getLooper()) {
                public void handleMessage(Message msg) {
                    // Messages 1000 (timing) and 1001 (events) only trigger a flush. The flush
                    // itself moves onto the matching executor.
                    switch (msg.what) {
                        case 1000:
                            ReportManager.this.flushTimingReports();
                            break;
                        case 1001:
                            ReportManager.this.flushEventReports();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Returns a rate out of 100. isSampled compares random.nextInt(100) with it, so 10 keeps about
     * one call in ten and 100 keeps every call. reportTimingDetailed sends 100 divided by it. An
     * id of 0 reads one config key with a default of 10, and any other id reads another key with a
     * default of 100. Because a stored 0 is replaced by the default, this never returns zero.
     */
    public int getSampleRate(int iFilterID) {

        int nSampleRate = 0;

        if (iFilterID == 0) {
            ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
            nSampleRate = ch.getInt(StringDecoder.decodeString(""));
            if (nSampleRate == 0) {
                nSampleRate = 10;
            }
        } else {
            ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
            nSampleRate = ch.getInt(StringDecoder.decodeString(""));
            if (nSampleRate == 0) {
                nSampleRate = 100;
            }
        }
        return nSampleRate;
    }

    public void flushEventReports() {
        // Offline, nothing is scheduled. Items stay in eventReports until a later queueReport or
        // handler message flushes them.
        if (!app.support.AppUtils.isNetworkAvailable(AppUtils.getAppContext())) {
            return;
        }
        this.eventExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // buildEventParams merges saved events into eventReports and returns null when
                    // there is nothing to send.
                    Map params = ReportManager.this.buildEventParams();
                    if (params == null) {
                        return;
                    }

                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("")+ params.toString());

                    boolean bSuccess = false;
                    int nTryCount = 0;
                    // There is no default here. A limit of 0 allows one attempt, because nTryCount
                    // = 1 already satisfies 1 >= 0.
                    int nMaxRetry = AppUtils.getMaxConnections();
                    int nErrorCode = 0;
                    // Reset each time a timeout is caught, so the timing report measures from the
                    // latest timeout rather than from the first attempt.
                    long lStartTime = SystemClock.elapsedRealtime();
                    long lRequestSize = 0L;
                    long lResponseSize = 0L;
                    do {
                        nTryCount++;
                        try {
                            HttpResponse2 response = HttpClient.getInstance().httpPost(StringDecoder.decodeString(""), params);
                            int nStatusCode = response.statusCode;
                            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("")+nStatusCode);
                            JSONObject jsonObj = app.support.AppUtils.parseJson(response.readBody());
                            int retCode = -4;
                            lRequestSize = response.requestLength;
                            lResponseSize = response.bodyLength;
                            // A non-200 status ends the loop at once with the status as the error
                            // code and no retry.
                            if (response.statusCode != 200) {
                                nErrorCode = response.statusCode;
                                break;
                            } else {
                                try {
                                    // A 200 response whose result field cannot be read keeps
                                    // retCode at -4.
                                    retCode = jsonObj.getInt(StringDecoder.decodeString(""));
                                } catch (JSONException e) {
                                    retCode = -4;
                                }
                            }
                            //如果ret==0或返回内容长度不为0，即可认为请求成功
                            if ((retCode == 0) || (lResponseSize != 0)) {
                                bSuccess = true;
                                break;
                            }
                        } catch (SocketTimeoutException e) {
                            lResponseSize = 0L;
                            lStartTime = SystemClock.elapsedRealtime();
                            nErrorCode = -8;
                            lRequestSize = 0L;
                        } catch (JSONException e) {
                            lResponseSize = 0L;
                            lRequestSize = 0L;
                            nErrorCode = -4;
                        } catch (IOException e) {
                            lResponseSize = 0L;
                            nErrorCode = AppUtils.mapIoExceptionCode(e);
                            lRequestSize = 0L;
                        } catch (Exception e) {
                            lResponseSize = 0L;
                            nTryCount = nMaxRetry;
                            lRequestSize = 0L;
                            nErrorCode = -6;
                        }
                        if (nTryCount >= nMaxRetry) {
                            break;
                        }
                    } while (1 != 0);
                    // The upload is reported as a timing record with fireImmedi false, so it is
                    // still sampled on nErrorCode. paramsStr is null here.
                    ReportManager.this.reportTimingDetailed(StringDecoder.decodeString(""), lStartTime, lRequestSize, lResponseSize, nErrorCode, null, false);
                    if (bSuccess) {
                        // On success the saved events are cleared, because buildEventParams merged
                        // them into the batch that was just sent.
                        ReportStore.getInstance().clear(StringDecoder.decodeString(""));
                    } else {
                        // On failure the whole in-memory list, including the items loaded from the
                        // store, is saved before it is cleared.
                        ReportStore.getInstance().save(StringDecoder.decodeString(""), ReportManager.this.eventReports);
                    }
                    // The list is cleared in both cases. After a failure, unsent items survive
                    // only in ReportStore.
                    ReportManager.this.eventReports.clear();
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + bSuccess + StringDecoder.decodeString("") + nErrorCode);
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                }
            }
        });
    }

    public void flushTimingReports() {
        if (!app.support.AppUtils.isNetworkAvailable(AppUtils.getAppContext())) {
            return;
        }
        this.timingExecutor.execute(new Runnable() {
            public void run() {
                try {
                    Map params = ReportManager.this.buildTimingParams();
                    // A null or empty map returns without sending and leaves timingReports as it
                    // is.
                    if ((params == null) || (params.isEmpty())) {
                        return;
                    }
                    ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
                    // The retry limit comes from config. A stored 0 falls back to 3.
                    int nMaxRetry = ch.getInt(StringDecoder.decodeString(""));
                    if (nMaxRetry == 0) {
                        nMaxRetry = 3;
                    }
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("")+nMaxRetry);
                    // 仅在超时时重试
                    boolean bSuccess = false;
                    int nTryCount = 0;

                    // Every path leaves through the break at the bottom, except a timeout with
                    // attempts left, which continues. With a limit of 3 and three timeouts,
                    // attempts 1 and 2 continue and attempt 3 reaches the break.
                    do {
                        nTryCount++;
                        try {

                            HttpResponse2 response = HttpClient.getInstance().httpPost(StringDecoder.decodeString(""), params);
                            int nStatusCode = response.statusCode;
                            Logger2.info(StringDecoder.decodeString(""), "" + StringDecoder.decodeString("")+ nStatusCode);

                            // Only status 200 counts. Any other response ends the loop with
                            // bSuccess false and no retry.
                            if (nStatusCode == 200) {
                                // Saved timing items are cleared as soon as a 200 arrives, because
                                // they were merged into this batch.
                                ReportStore.getInstance().clear(StringDecoder.decodeString(""));
                                bSuccess = true;
                            } 
                        } catch (SocketTimeoutException e) {
                            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                            if (nTryCount < nMaxRetry) {
                                continue;
                            }
                        } catch (Exception e) {
                            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                        }
                        break;
                    } while (1 != 0);

                    if(!bSuccess){
                        ReportStore.getInstance().save(StringDecoder.decodeString(""), ReportManager.this.timingReports);
                    }
                    
                    // The list is cleared whatever the result. Unsent items survive only through
                    // the save above.
                    ReportManager.this.timingReports.clear();
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                }
            }
        });
    }

    public void reportTiming(String serviceName, long beginTime, long reqSize, long rspSize, int nRetCode) {
        // Shortcut with an empty paramsStr that never forces a flush.
        reportTimingDetailed(serviceName, beginTime, reqSize, rspSize, nRetCode, "", false);
    }

    public void reportTimingDetailed(final String serviceName, final long begin, final long reqSize, final long rspSize, final int nRetCode, final String paramsStr, final boolean fireImmedi) {
        Logger2.verbose(StringDecoder.decodeString(""), 
        		StringDecoder.decodeString("")+serviceName+
        		StringDecoder.decodeString("")+begin+
        		StringDecoder.decodeString("")+reqSize+
        		StringDecoder.decodeString("")+rspSize+
        		StringDecoder.decodeString("")+nRetCode+
        		StringDecoder.decodeString("")+paramsStr);

        // Sampling is keyed on the return code as text. fireImmedi bypasses sampling.
        if (this.isSampled(StringDecoder.decodeString(""), "" + nRetCode) || (fireImmedi)) {
            this.timingExecutor.execute(new Runnable() {
                public void run() {
                    try {

                        // begin must come from SystemClock.elapsedRealtime. For example, a begin
                        // of 5000 and a current time of 5350 give a cost of 350 ms.
                        long cost = SystemClock.elapsedRealtime() - begin;

                        Bundle params = new Bundle();
                        String network = NetworkUtil2.getNetworkType(AppUtils.getAppContext());
                        params.putString(StringDecoder.decodeString(""), network);
                        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        params.putString(StringDecoder.decodeString(""), serviceName);
                        params.putString(StringDecoder.decodeString(""), paramsStr);
                        String status = new StringBuilder().append(StringDecoder.decodeString(""))
                                        .append(network).append('&')
                                        .append(StringDecoder.decodeString(""))
                                        .append(Environment.getExternalStorageState().equals(StringDecoder.decodeString("")) ? 1 : 0)
                                        .append('&').append(StringDecoder.decodeString(""))
                                        .append(NetworkUtil2.getNetworkTypeName(AppUtils.getAppContext())).toString();

                        params.putString(StringDecoder.decodeString(""), status);

                        // 报表级别，独立的采样率
                        int sample_rate = 100 / getSampleRate(nRetCode);
                        if (sample_rate > 0) {
                            if (sample_rate > 100) {
                                sample_rate = 100;
                            }
                        } else {
                            sample_rate = 1;
                        }

                        params.putString(StringDecoder.decodeString(""), "" + sample_rate);
                        params.putString(StringDecoder.decodeString(""), "" + reqSize);
                        params.putString(StringDecoder.decodeString(""), "" + nRetCode);
                        params.putString(StringDecoder.decodeString(""), "" + rspSize);
                        params.putString(StringDecoder.decodeString(""), "" + cost);
                        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        
                        BundleMap item = new BundleMap(params);

                        ReportManager.this.timingReports.add(item);
                        // 判断是否缓存数据达到一定大小
                        int size = ReportManager.this.timingReports.size();

                        // The delay, in milliseconds, before the scheduled flush. A stored 0 falls
                        // back to 10000, which is ten seconds.
                        ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
                        int max = ch.getInt(StringDecoder.decodeString(""));
                        if (max == 0) {
                            max = 10000;
                        }

                        // A flush is queued now, so any delayed flush message still waiting is
                        // removed.
                        if ((ReportManager.this.shouldFlush(StringDecoder.decodeString(""), size)) || (fireImmedi)) {
                            ReportManager.this.flushTimingReports();
                            ReportManager.this.handler.removeMessages(1000);
                        } else {
                            // 设置消息，在延迟时间结束后，刷新并发送报表
                            if (!ReportManager.this.handler.hasMessages(1000)) {
                                Message msg = Message.obtain();
                                msg.what = 1000;
                                ReportManager.this.handler.sendMessageDelayed(msg, max);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    }
                }

            });
        }
    }

    /**
     * params must be non-null, because the log line below calls toString on it before the later
     * null check.
     */
    public void queueReport(final Bundle params, final String reportType, final boolean fireImmediately) {

        Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString("")+params.toString());
        // reportType is passed as isSampled's second argument. fireImmediately bypasses sampling.
        if ((isSampled(StringDecoder.decodeString(""), reportType)) || (fireImmediately)) {

            this.eventExecutor.execute(new Runnable() {
                public void run() {
                    String hostVersion = "";
                    Bundle paramsTmp;
                    try {

                        String logVer = app.support.AppUtils.xorBase64Encode("");
                        String sdkVer = app.support.AppUtils.xorBase64Encode("");
                        String appId  = app.support.AppUtils.xorBase64Encode("");
                        String mta_ver= app.support.AppUtils.xorBase64Encode("");
                        
                        paramsTmp = new Bundle();

                        //基本参数
                        paramsTmp.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        paramsTmp.putString(StringDecoder.decodeString(""), logVer);
                        paramsTmp.putString(StringDecoder.decodeString(""), sdkVer);
                        paramsTmp.putString(StringDecoder.decodeString(""), mta_ver);
                        paramsTmp.putString(StringDecoder.decodeString(""), appId);
                        paramsTmp.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        paramsTmp.putString(StringDecoder.decodeString(""), Build.VERSION.RELEASE);
                        paramsTmp.putString(StringDecoder.decodeString(""), "");
                        paramsTmp.putString(StringDecoder.decodeString(""), NetworkUtil2.getNetworkType(AppUtils.getAppContext()));
                        paramsTmp.putString(StringDecoder.decodeString(""), Locale.getDefault().getLanguage());
                        paramsTmp.putString(StringDecoder.decodeString(""), DeviceInfo.getScreenSize(AppUtils.getAppContext()));
                        paramsTmp.putString(StringDecoder.decodeString(""), "");
                        paramsTmp.putString(StringDecoder.decodeString(""), Build.MODEL);
                        paramsTmp.putString(StringDecoder.decodeString(""), TimeZone.getDefault().getID());
                        paramsTmp.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        paramsTmp.putString(StringDecoder.decodeString(""), app.support.AppUtils.getVersionPrefix(AppUtils.getAppContext(), StringDecoder.decodeString("")));

                        String cachedInfo;
                        // Without an app context, the cached version field is sent as an empty
                        // string.
                        Context context = AppUtils.getAppContext();
                        if (context == null) {
                            cachedInfo = "";
                        } else {
                            // loadVersionInfo must run first, because it fills the static
                            // appVersionName read on the next line.
                            app.support.AppUtils.loadVersionInfo(context, StringDecoder.decodeString(""));
                            cachedInfo = app.support.AppUtils.appVersionName;
                        }
                        paramsTmp.putString(StringDecoder.decodeString(""), cachedInfo);

                        Context hostContext = AppUtils.getAppContext();
                        String pkgName = AppUtils.getPackageNameSafe();
                        if (hostContext != null) {
                            // Also stored in the static appVersionPrefix for other readers.
                            hostVersion = app.support.AppUtils.getVersionPrefix(hostContext, pkgName);
                            app.support.AppUtils.appVersionPrefix = hostVersion;
                        }
                        paramsTmp.putString(StringDecoder.decodeString(""), hostVersion);
                        paramsTmp.putString(StringDecoder.decodeString(""), AppUtils.getPackageNameSafe());
                        paramsTmp.putString(StringDecoder.decodeString(""), app.support.AppUtils.getVersionPrefix(AppUtils.getAppContext(), AppUtils.getPackageNameSafe()));

                        // The caller's params are applied last, so on a key collision they replace
                        // the base fields above.
                        if (params != null) {
                            paramsTmp.putAll(params);
                        }

                        BundleMap item = new BundleMap(paramsTmp);

                        ReportManager.this.eventReports.add(item);
                        // 判断是否缓存数据达到一定大小
                        int size = ReportManager.this.eventReports.size();
                        ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
                        // The delay, in milliseconds, before the scheduled flush. A stored 0 falls
                        // back to 10000.
                        int max = ch.getInt(StringDecoder.decodeString(""));
                        if (max == 0) {
                            max = 10000;
                        }
                        if ((ReportManager.this.shouldFlush(StringDecoder.decodeString(""), size)) || (fireImmediately)) {
                            ReportManager.this.flushEventReports();
                            ReportManager.this.handler.removeMessages(1001);
                        } else {
                            //设置消息
                            if (ReportManager.this.handler.hasMessages(1001)) {
                                return;
                            }
                            Message msg = Message.obtain();
                            msg.what = 1001;
                            ReportManager.this.handler.sendMessageDelayed(msg, max);
                        }
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                        return;
                    }
                }

            });
        }
    }

    /**
     * Each of the two known types reads its threshold from config, with a default of 5. For a
     * threshold of 5, sizes 1 to 4 give false and sizes from 5 up give true. An unknown type
     * leaves the threshold at 0, so any size of zero or more returns true.
     */
    public boolean shouldFlush(String type, int size) {
        boolean shouldFlush = false;
        int MAX_CACHE_SIZE = 0;
        if (type.equals(StringDecoder.decodeString(""))) {
            ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
            MAX_CACHE_SIZE = ch.getInt(StringDecoder.decodeString(""));
            if (MAX_CACHE_SIZE == 0) {
                MAX_CACHE_SIZE = 5;
            }
        } else if (type.equals(StringDecoder.decodeString(""))) {
            ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), null);
            MAX_CACHE_SIZE = ch.getInt(StringDecoder.decodeString(""));

            if (MAX_CACHE_SIZE == 0) {
                MAX_CACHE_SIZE = 5;
            }
        } else {
            shouldFlush = false;
        }
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + type + StringDecoder.decodeString("") + size + StringDecoder.decodeString("") + MAX_CACHE_SIZE);
        if (size >= MAX_CACHE_SIZE) {
            shouldFlush = true;
        }
        return shouldFlush;
    }

    public Map<String, String> buildEventParams() {
        // This load may return null, which the check below handles.
        List<Serializable> cacheReports = ReportStore.getInstance().load(StringDecoder.decodeString(""));

        if (cacheReports != null) {
            // Saved items are merged into the live list, so the flush's later clear or save covers
            // them too.
            this.eventReports.addAll(cacheReports);
        }

        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.eventReports.size());
        if (this.eventReports.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();

        for (Serializable serializable : this.eventReports) {
            JSONObject jsonObj = new JSONObject();

            BundleMap bmap = (BundleMap) serializable;
            for (String key : bmap.values.keySet()) {
                try {
                    String value = bmap.values.get(key);
                    // JSONObject.put with a null value removes the key, so null is changed to an
                    // empty string to keep every key.
                    if (value == null) {
                        value = "";
                    }
                    jsonObj.put(key, value);
                } catch (JSONException ex) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), ex);
                }
            }
            jsonArray.put(jsonObj);
        }

        Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString("") + jsonArray.toString());
        JSONObject jsonObjParent = new JSONObject();

        try {
            // The array goes under one decoded key, and the whole JSON text becomes a single form
            // value in the returned map.
            jsonObjParent.put(StringDecoder.decodeString(""), jsonArray);
        } catch (JSONException e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);

            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decodeString(""), jsonObjParent.toString());

        return map;
    }

    public Map<String, String> buildTimingParams() {
        if (this.timingReports.size() == 0) {
            return null;
        }

        // The device info for the batch is read from the first in-memory item before saved items
        // are merged in.
        BundleMap item = (BundleMap) this.timingReports.get(0);
        // The synchronized list can hold null. A null first item aborts the build.
        if (item == null) {

            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }

        String deviceInfo = item.values.get(StringDecoder.decodeString(""));

        List<Serializable> cacheReports = ReportStore.getInstance().load(StringDecoder.decodeString(""));

        if (cacheReports != null) {
            this.timingReports.addAll(cacheReports);
        }

        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.timingReports.size());
        if (this.timingReports.size() == 0) {
            return null;
        }
        HashMap map = new HashMap();
        try {
            map.put(StringDecoder.decodeString(""), deviceInfo);
            map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            map.put(StringDecoder.decodeString(""), Build.DEVICE);
            map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            // Each item's fields go under keys that start with its index. Item 0 uses "0" plus
            // each suffix, item 1 uses "1" plus each suffix, and so on, so the whole batch fits
            // into one flat form map.
            for (int i = 0; i < this.timingReports.size(); i++) {
                item = (BundleMap) this.timingReports.get(i);
                // 报表数据
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));
                map.put(i + StringDecoder.decodeString(""), item.values.get(StringDecoder.decodeString("")));

                // A null from DeviceInfo.getDeviceInfo is joined as the text null.
                String status = DeviceInfo.getDeviceInfo(AppUtils.getAppContext()) + StringDecoder.decodeString("") + (String) item.values.get(StringDecoder.decodeString(""));

                map.put(i + StringDecoder.decodeString(""), status);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            return null;
        }

        Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString("") + map.toString());
        return map;
    }

    /**
     * An empty reportType gives false. For the first type, appid must parse as an int or the
     * result is false; the parsed value picks the rate through getSampleRate. For the second type,
     * the rate comes from the ConfigCache for appid, with a default of 100, and a null context
     * also keeps 100, so every call passes. random.nextInt(100) returns 0 to 99, so a rate of 10
     * passes about 10 calls in 100. Any other type gives false.
     */
    public boolean isSampled(String reportType, String appid) {
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + reportType + StringDecoder.decodeString("") + appid);

        if (TextUtils.isEmpty(reportType)) {
            return false;
        }
        int nAppId = 0;
        boolean retVal = false;
        int iSampleRate = 100;
        if (reportType.equals(StringDecoder.decodeString(""))) {
            try {
                nAppId = Integer.parseInt(appid);
            } catch (Exception e) {
                return false;
            }

            iSampleRate = getSampleRate(nAppId);
            if (this.random.nextInt(100) < iSampleRate) {
                retVal = true;
            }
        } else if (reportType.equals(StringDecoder.decodeString(""))) {
            if (AppUtils.getAppContext() != null) {
                ConfigCache ch = ConfigCache.getInstance(AppUtils.getAppContext(), appid);
                iSampleRate = ch.getInt(StringDecoder.decodeString(""));

                if (iSampleRate == 0) {
                    iSampleRate = 100;
                }
            }
            if (this.random.nextInt(100) < iSampleRate) {
                retVal = true;
            }
        }
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + retVal + StringDecoder.decodeString("") + iSampleRate);

        return retVal;
    }
}
