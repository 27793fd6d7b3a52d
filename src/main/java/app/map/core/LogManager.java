/*
 * Builds delimited log records from a device summary, a timestamp, a type code, a key and content,
 * and writes them into tagged disk caches keyed by a hex digest; separate paths later upload those
 * caches on a background executor. collectLogs scans the tail of a log file, keeps recent lines in
 * a static ring buffer, and once a line matches a registered listener's patterns it reads a few
 * more lines and stores the buffer as a type 2 record. startPrimary and startSecondary keep weakly
 * referenced dispatchers and pass them to sendRequest, which runs uploads one at a time under the
 * class lock. All matching and buffer state is static and carries over between calls.
 */
package app.map.core;

import android.content.Context;
import android.os.Build;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import com.kwad.sdk.core.diskcache.kwai.LineReader;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class LogManager {
    /**
     * Listener whose patterns first matched a line in collectLogs; it stays set across calls and
     * is passed to uploadLog as the record's settings.
     */
    public static AppSettings matchedModule;
    public static boolean enabled = true;
    /**
     * Counts lines read after the first match; scanning stops at 5, and because it is never reset
     * here a later call stops right after buffering its first line past the marker.
     */
    public static int matchCount;
    /**
     * Set once any listener pattern matches; while it is true, each further buffered line only
     * increments matchCount.
     */
    public static boolean matched;
    /**
     * Holds the ten most recently buffered lines; bufferIndex is the next slot to write, which is
     * also the oldest entry once the buffer has wrapped.
     */
    public static String[] logBuffer = new String[10];
    public static int bufferIndex = 0;
    /**
     * Held weakly so a dispatcher can be collected when nothing else refers to it; the start
     * methods rebuild it when the referent is gone.
     */
    public static WeakReference<HandlerChain> primaryUploaderRef;
    public static WeakReference<HandlerChain> secondaryUploaderRef;


    /**
     * Record layout is device summary, timestamp, type, key and content joined by decoded
     * separators. Types 1, 2 and 0 select the SDK, error and upload tags, and any other type
     * returns before anything is written.
     */
    public static void uploadLog(Context context, AppSettings appSettings, int type, String key, String content) {
        String header = StringUtil2.formatTime(System.currentTimeMillis());
        String deviceInfo = DeviceUtils.getDeviceSummary(context, appSettings);
        AppInfoUtil.initAppInfo(context);
        StringBuffer builder = new StringBuffer();
        builder.append(deviceInfo);
        builder.append(StringDecoder.decode(""));
        builder.append(header);
        builder.append(StringDecoder.decode(""));
        builder.append(type);
        builder.append(StringDecoder.decode(""));
        builder.append(key);
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(content);
        builder.append(StringDecoder.decode(""));
        String logContent = builder.toString();
        if (logContent != null && !"".equals(logContent)) {
            byte[] digest;
            try {
                // The key is the digest of content only, not of the whole record, so identical
                // content gets the same key whatever the timestamp or device; records whose digest
                // fails all share the key made from an empty array.
                digest = DeviceUtils.digestString(content);
            } catch (Throwable e) {
                e.printStackTrace();
                digest = new byte[0];
            }
            String contentHash = StringUtil2.toHexSafe(digest);
            String tag;
            if (type == 1) {
                tag = LocationStore.SDK_TAG;
            } else if (type == 2) {
                tag = LocationStore.ERROR_TAG;
            } else if (type == 0) {
                tag = LocationStore.UPLOAD_TAG;
            } else {
                return;
            }
            CacheConfig fileConfig = DeviceUtils.newConfigInstance(null);
            // The limits 1000 and 4096000 are the same values sendRequest uses when it opens these
            // caches for upload.
            DeviceUtils.initConfig(context, fileConfig, tag, 1000, 4096000, StringDecoder.decode(""));
            // An encoder chain is attached only when initConfig left none, so an encoder already
            // configured is kept.
            if (fileConfig.encoder == null) {
                fileConfig.encoder = new Jsv2Encoder(new EncodingTransformer(new PlainEncoder(new CipherTransform())));
            }
            try {
                // Newlines are replaced before the bytes are written, so multi-line content
                // becomes a single record; write failures are ignored.
                DeviceUtils.writeCacheFile(contentHash, StringUtil2.utf8Bytes(logContent.replaceAll("\n", StringDecoder.decode(""))), fileConfig);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Does nothing when no listeners are registered, since matching needs their patterns.
     */
    public static void collectLogs(Context context) {
        List<AppSettings> moduleList = LocationStore.getListeners();
        if (moduleList != null && moduleList.size() != 0) {
            FileInputStream fileInputStream = null;
            LineReader lineReader = null;
            String collectedLogs = null;
            try {
                // A missing file returns early; the finally block still runs but closes nothing,
                // because both streams are still null.
                File logFile = new File(StringDecoder.decode(""));
                if (!logFile.exists()) {
                    return;
                }
                fileInputStream = new FileInputStream(logFile);
                // only the tail of a large file is read
                long available = fileInputStream.available();
                // available() stands in for the file size: for a 3,000,000-byte file the first
                // 1,976,000 bytes are skipped, leaving the last 1,024,000.
                if (available > 1024000) {
                    fileInputStream.skip(available - 1024000);
                }
                lineReader = new LineReader(fileInputStream, Charsets.UTF_8);
                boolean foundLog = false;
                while (true) {
                    // Without a blank line after the marker, the loop ends only through an
                    // exception from the reader; EOFException and FileNotFoundException are
                    // absorbed silently, and other failures are reported.
                    String line = lineReader.readLine().trim();
                    // On a line containing the first marker, lines are skipped until one starts
                    // with the second marker, and buffering begins from that line; lines read in
                    // this inner loop are not trimmed.
                    if (line.contains(StringDecoder.decode(""))) {
                        while (!line.startsWith(StringDecoder.decode(""))) {
                            line = lineReader.readLine();
                        }
                        foundLog = true;
                    }
                    // Once buffering has begun, an empty line ends the scan.
                    if (line.equals("") && foundLog) {
                        break;
                    }
                    if (foundLog) {
                        // ring buffer of the last ten lines
                        try {
                            // The index wraps before the write: after slot 9 is filled it is 10,
                            // and it resets to 0 on the next line.
                            if (bufferIndex > 9) {
                                bufferIndex = 0;
                            }
                            logBuffer[bufferIndex] = line;
                            bufferIndex++;
                        } catch (Throwable e) {
                            ErrorReporter.reportThrowable(e, StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        if (matchCount == 5) {
                            break;
                        }
                        boolean isMatched = matched;
                        if (!isMatched) {
                            // Listeners are tested in list order and the first match wins; matched
                            // is overwritten for each listener, so it ends false if none match.
                            Iterator<AppSettings> it = moduleList.iterator();
                            while (it.hasNext()) {
                                AppSettings module = it.next();
                                matched = LocationStore.matchesAnyPattern(module.getPatterns(), line);
                                if (matched) {
                                    matchedModule = module;
                                    break;
                                }
                            }
                            continue;
                        } else {
                            matchCount++;
                            continue;
                        }
                    }
                }
            } catch (EOFException e) {
            } catch (FileNotFoundException e) {
            } catch (Throwable e) {
                ErrorReporter.reportThrowable(e, StringDecoder.decode(""), StringDecoder.decode(""));
            } finally {
                if (lineReader != null) {
                    try {
                        lineReader.close();
                    } catch (Throwable e) {
                        ErrorReporter.reportThrowable(e, StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable e) {
                        ErrorReporter.reportThrowable(e, StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }
            boolean isMatched2 = matched;
            if (isMatched2) {
                // oldest buffered lines first
                StringBuilder resultBuilder = new StringBuilder();
                try {
                    // Reads slots bufferIndex to 9, then 0 up to bufferIndex, so a wrapped buffer
                    // comes out oldest first; with bufferIndex 3 the order is slots 3–9 then 0–2.
                    // Lines are joined with no separator, and slots never written are appended as
                    // the text null.
                    for (int i = bufferIndex; i < 10 && i <= 9; i++) {
                        resultBuilder.append(logBuffer[i]);
                    }
                    for (int j = 0; j < bufferIndex; j++) {
                        resultBuilder.append(logBuffer[j]);
                    }
                } catch (Throwable e) {
                    ErrorReporter.reportThrowable(e, StringDecoder.decode(""), StringDecoder.decode(""));
                }
                collectedLogs = resultBuilder.toString();
            }
            // Uploads only when a match produced text and a listener was recorded; type 2 makes
            // uploadLog file it under the error tag.
            if (collectedLogs != null && !"".equals(collectedLogs) && matchedModule != null) {
                uploadLog(context, matchedModule, 2, StringDecoder.decode(""), collectedLogs);
            }
        }
    }

    /**
     * Same record layout as uploadLog with the type fixed at 1 and logTag as the key. It runs on
     * the shared executor, writes into the caller's CacheConfig, keeps newlines, and keys the
     * entry by the digest of the whole record, so the timestamp makes each call's key differ.
     * Scheduling failures are ignored, so the call never throws.
     */
    public static void uploadAsync(final Context appContext, final AppSettings appSettings, final String logTag, final CacheConfig cacheConfig, final String logContent) {
        try {
            ErrorReporter.getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    Context context = appContext;
                    AppSettings settings = appSettings;
                    String tag = logTag;
                    String content = logContent;
                    String header = StringUtil2.formatTime(System.currentTimeMillis());
                    String deviceInfo = DeviceUtils.getDeviceSummary(context, settings);
                    AppInfoUtil.initAppInfo(context);
                    StringBuffer builder = new StringBuffer();
                    builder.append(deviceInfo);
                    builder.append(StringDecoder.decode(""));
                    builder.append(header);
                    builder.append(StringDecoder.decode(""));
                    builder.append(1);
                    builder.append(StringDecoder.decode(""));
                    builder.append(tag);
                    builder.append(StringDecoder.decode(""));
                    builder.append(StringDecoder.decode(""));
                    builder.append(content);
                    builder.append(StringDecoder.decode(""));
                    String logContent = builder.toString();
                    CacheConfig config = cacheConfig;
                    // Changes the caller's config in place, so an encoder set here stays on it for
                    // later calls.
                    if (config.encoder == null) {
                        config.encoder = new Jsv2Encoder(new EncodingTransformer(new PlainEncoder(new CipherTransform())));
                    }
                    byte[] digest;
                    try {
                        digest = DeviceUtils.digestString(logContent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        digest = new byte[0];
                    }
                    String contentHash = StringUtil2.toHexSafe(digest);
                    try {
                        DeviceUtils.writeCacheFile(contentHash, StringUtil2.utf8Bytes(logContent), config);
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Queues an upload of the cache for the given tag, with handler set on the config. Holding the
     * lock on LogManager.class lets only one of these uploads run at a time, even if the executor
     * runs tasks in parallel.
     */
    public static void sendRequest(final Context context, final HandlerChain handler, final String tag) {
        ErrorReporter.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    synchronized (LogManager.class) {
                        CacheConfig config = DeviceUtils.newConfigInstance(null);
                        DeviceUtils.initConfig(context, config, tag, 1000, 4096000, StringDecoder.decode(""));
                        config.handler = handler;
                        if (config.transform == null) {
                            // Built only when initConfig left no transform; the request carries
                            // the API key, device identifiers, package name, model, channel,
                            // signature and OS release.
                            config.transform = new ChunkedTransform(new UrlRequest(context, new Encryptor(), new EncodingTransformer(new PlainEncoder(new CipherTransform())), StringDecoder.decode(""), AppInfoUtil.getApiKey(context), DeviceIds.getTelephonyId(context), DeviceIds.getDeviceId(context), AppInfoUtil.getPackageName(context), Build.MODEL, AppInfoUtil.getChannel(context), AppInfoUtil.getSignature(context), Build.VERSION.RELEASE));
                        }
                        // 3,600,000 ms is one hour, the same interval given to the dispatchers in
                        // startPrimary and startSecondary.
                        config.expireMillis = 3600000;
                        DeviceUtils.uploadCache(config);
                    }
                } catch (Throwable e) {
                    ErrorReporter.reportThrowable(e, StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * True only for non-null settings whose status is exactly 1.
     */
    public static boolean isModuleEnabled(AppSettings appSettings) {
        return appSettings != null && appSettings.status == 1;
    }

    /**
     * Reuses the dispatcher while its weak reference still resolves, and otherwise builds a new
     * one with a non-forced ConnectionPolicy; either way the SDK-tagged cache is queued for
     * upload.
     */
    public static void startPrimary(Context context) {
        if (primaryUploaderRef == null || primaryUploaderRef.get() == null) {
            primaryUploaderRef = new WeakReference<>(new CachedDispatcher(context, 3600000, StringDecoder.decode(""), new ConnectionPolicy(context, false)));
        }
        sendRequest(context, primaryUploaderRef.get(), LocationStore.SDK_TAG);
    }

    /**
     * Same as startPrimary but with its own dispatcher and the error-tagged cache, which is where
     * collectLogs records are stored.
     */
    public static void startSecondary(Context context) {
        if (secondaryUploaderRef == null || secondaryUploaderRef.get() == null) {
            secondaryUploaderRef = new WeakReference<>(new CachedDispatcher(context, 3600000, StringDecoder.decode(""), new ConnectionPolicy(context, false)));
        }
        sendRequest(context, secondaryUploaderRef.get(), LocationStore.ERROR_TAG);
    }

    /**
     * Skips null or empty detail. The content is detail, then the optional extra, then message,
     * and detail is also used as the record key.
     */
    public static void logWithDetail(Context context, AppSettings appSettings, String message, int logType, String detail, String extra) {
        if (detail != null && !"".equals(detail)) {
            StringBuilder contentBuilder = new StringBuilder();
            LogMessages.appendMessage("", contentBuilder, detail);
            if (extra != null) {
                LogMessages.appendMessageWithSuffix("", contentBuilder, extra, "");
            }
            contentBuilder.append(message);
            String finalContent = contentBuilder.toString();
            uploadLog(context, appSettings, logType, detail, finalContent);
        }
    }

    public interface ResultCallback {
        void onResult(int i);
    }
}
