/*
 * Runs the upload loop on the background looper. Message 0 loads up to batchSize cached records
 * and checks each against FrequencyLimiter, except one log type that always goes to the stat
 * sender. Each record is then given to a LogSendTask, and its random id is kept in pendingIds.
 * Message 1 removes an id, and once pendingIds is empty it starts the next round at once or after
 * a delay. Every message is ignored until ProcessLock holds its file lock, and an ignored message
 * schedules nothing.
 */
package com.efs.sdk.base.core.sender;

import android.os.Handler;
import android.os.Message;

import com.efs.sdk.base.core.cache.CacheFileFilter;
import com.efs.sdk.base.core.cache.CacheFilter;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.config.ConfigHub;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.stat.HttpSender;
import com.efs.sdk.base.core.stat.StatLogRecord;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.task.BackgroundThread;
import com.efs.sdk.base.core.util.task.TaskExecutor;
import com.efs.sdk.base.protocol.record.AbsRecordLog;
import app.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogSendHandler extends Handler {
    /**
     * Largest number of cache files read per round.
     */
    public int batchSize;
    /**
     * Counts message-1 arrivals with nonzero arg1. After five of them the next round waits for the
     * send delay instead of starting at once.
     */
    public AtomicInteger emptyRetryCount;
    public CacheFilter fileFilter;
    public HttpHandler httpSender;
    /**
     * Ids of tasks that are still running. Only handleMessage changes the list, on the looper
     * thread, so no locking is needed.
     */
    public List<String> pendingIds;
    public HttpHandler statSender;

    public LogSendHandler() {
        super(BackgroundThread.thread.getLooper());
        this.batchSize = 5;
        this.pendingIds = new ArrayList<>();
        this.emptyRetryCount = new AtomicInteger(0);
        this.httpSender = new HttpRequestSender();
        this.statSender = new HttpSender();
        this.fileFilter = new CacheFileFilter();
    }

    public LogSendHandler(byte ignored) {
        this();
    }

    public static final class LogSendHandlerHolder {
        public static final LogSendHandler INSTANCE = new LogSendHandler((byte) 0);

        public static LogSendHandler getInstance() {
            return INSTANCE;
        }
    }

    public static LogSendHandler getInstance() {
        return LogSendHandlerHolder.getInstance();
    }

    /**
     * Posts message 1 with a task id; a nonzero arg1 counts toward the backoff in emptyRetryCount.
     */
    public final void sendRetry(Object obj, int arg1) {
        Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = obj;
        obtain.arg1 = arg1;
        sendMessage(obtain);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // isReady also restarts lock acquisition when the last attempt failed.
        if (ProcessLock.ProcessLockHolder.getInstance().isReady()) {
            int what = message.what;
            if (what != 0) {
                if (what == 1) {
                    Object obj = message.obj;
                    if (obj != null) {
                        this.pendingIds.remove(obj.toString());
                    }
                    // The counter goes up even when other tasks are still pending, and a message
                    // with arg1 0 leaves it unchanged.
                    int retryCount = message.arg1 != 0 ? this.emptyRetryCount.incrementAndGet() : 0;
                    if (!this.pendingIds.isEmpty()) {
                        return;
                    }
                    // Example: the first four nonzero messages that empty the list start a round
                    // at once. The fifth resets the counter to 0 and waits getLogSendDelayMills.
                    if (retryCount < 5) {
                        sendEmptyMessage(0);
                        return;
                    }
                    this.emptyRetryCount.set(0);
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            } else {
                String networkType = ConfigHub.ConfigHolder.getInstance().getNetworkType();
                // For two network types the round is skipped and retried after the send interval.
                if (StringDecoder.decodeString("").equalsIgnoreCase(networkType) || StringDecoder.decodeString("").equalsIgnoreCase(networkType)) {
                    Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("").concat(String.valueOf(networkType)));
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                    return;
                }
                List<LogRecord> records = Collections.emptyList();
                try {
                    CacheManager cacheManager = CacheManager.InstanceHolder.getInstance();
                    int limit = this.batchSize;
                    CacheFilter filter = this.fileFilter;
                    cacheManager.processCacheDir();
                    cacheManager.processCacheDir();
                    File cacheDir = FileDirs.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext,
                            ControllerCenter.getGlobalEnvStruct().getAppid());
                    List<File> files;
                    // A missing cache directory gives an empty round, which only schedules the
                    // next one.
                    if (!cacheDir.exists()) {
                        files = Collections.emptyList();
                    } else {
                        List<File> allFiles = FileUtil2.listFiles(cacheDir);
                        // enabled works as a once flag: the first round sends a stat with the
                        // number of cached files, and later rounds skip it.
                        if (cacheManager.enabled) {
                            StatManager statManager = StatManager.StatManagerHolder.getInstance();
                            int size = allFiles.size();
                            if (statManager.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                                AbsRecordLog log = new StatLogRecord(StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""), statManager.deviceInfo.deviceId);
                                log.put(StringDecoder.decodeString(""), size);
                                statManager.controller.send(log);
                            }
                            cacheManager.enabled = false;
                        }
                        Collections.sort(allFiles, cacheManager.fileComparator);
                        // take up to the batch size from the end of the sorted list
                        ArrayList<File> selected = new ArrayList<>(limit);
                        for (int i = allFiles.size() - 1; i >= 0 && selected.size() < limit; i--) {
                            File file = allFiles.get(i);
                            // Files that have disappeared or that the filter marks for deletion
                            // are skipped without counting toward the limit.
                            if (file.exists() && (filter == null || !filter.shouldDelete(file))) {
                                selected.add(file);
                            }
                        }
                        files = selected;
                    }
                    ArrayList<LogRecord> loaded = new ArrayList<>(limit);
                    for (File file : files) {
                        LogRecord record = cacheManager.readCacheEntry(file);
                        // Entries that cannot be read are logged and skipped, so a round may load
                        // fewer than batchSize records.
                        if (record == null) {
                            Log.w(StringDecoder.decodeString(""),
                                    new StringBuilder(StringDecoder.decodeString(""))
                                    .append(file.getName()).toString());
                            continue;
                        }
                        loaded.add(record);
                    }
                    records = loaded;
                } catch (Throwable unused) {
                }
                for (LogRecord logRecord : records) {
                    if (StringDecoder.decodeString("").equals(logRecord.config.logType) || FrequencyLimiter.getInstance().isAllowed(logRecord.config.logType, logRecord.getSize())) {
                        HttpHandler httpHandler = this.httpSender;
                        if (StringDecoder.decodeString("").equals(logRecord.config.logType)) {
                            httpHandler = this.statSender;
                        }
                        String uuid = UUID.randomUUID().toString();
                        // The id is added before submitting. When TaskExecutor.execute returns
                        // null, sendRetry with -1 removes the id again and counts toward the
                        // backoff.
                        this.pendingIds.add(uuid);
                        if (TaskExecutor.execute(new LogSendTask(logRecord, httpHandler, uuid)) == null) {
                            sendRetry(uuid, -1);
                        }
                    }
                }
                // With nothing pending, because there were no records or all were refused, the
                // next round is scheduled after the send interval. Otherwise message 1 starts it
                // when the last task finishes.
                if (this.pendingIds.size() <= 0) {
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                }
            }
        }
    }
}
