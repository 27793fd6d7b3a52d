/*
 * Runs the report upload pipeline. addLog wraps one report in an UploadTask of type 1 and queues
 * it on one shared worker thread, so tasks run one at a time in submission order. Each task builds
 * its type's cache description with cacheOf, writes each report packet as a file, then hands the
 * folder to DeviceUtils.uploadCache.
 */
package app.map.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.DeviceUtils;
import app.text.StringDecoder;

/**
 * The SDK's event reports: each report's packet is kept in a cache folder of its type, and the folder is uploaded
 * over Wi-Fi, as one block of packets.
 */
public final class LogUploader {
    public static final String DIR = StringDecoder.decodeString("");

    private LogUploader() {
    }

    public static void addLog(PayloadBuilder builder, Context context) {
        List<PayloadBuilder> reports = new ArrayList<>();
        reports.add(builder);
        executor().submit(new UploadTask(context, 1, reports));
    }

    /**
     * Synchronized so that two callers cannot both create a pool; a pool that has been shut down
     * is replaced, and the pool is kept in Charsets.pool.
     */
    public static synchronized ExecutorService executor() {
        if (Charsets.pool == null || Charsets.pool.isShutdown()) {
            Charsets.pool = Executors.newSingleThreadExecutor(new NamedThreadFactory(DIR));
        }
        return Charsets.pool;
    }

    /** The cache folder of one type of report. */
    public static CacheConfig cacheOf(Context context, int type) {
        CacheConfig config = DeviceUtils.newConfigInstance(null);
        // The folder is <files dir>/DIR/DIR+type and keeps at most InitHelper.version entries and
        // 4096000 bytes; a fresh config is built on every call.
        DeviceUtils.initConfig(context, config, DIR + type, InitHelper.version, 4096000, DIR);
        config.transform = new RequestService(new Encryptor());
        config.handler = new ConnectionPolicy(context, false);
        return config;
    }

    /** Keeps the given reports (none for null), then uploads the folder of their type. */
    public static final class UploadTask implements Runnable {
        public final Context context;
        public final int type;
        public final List<PayloadBuilder> reports;

        public UploadTask(Context context, int type, List<PayloadBuilder> reports) {
            this.context = context;
            this.type = type;
            this.reports = reports;
        }

        @Override
        public void run() {
            try {
                CacheConfig config = cacheOf(context, type);
                if (reports != null) {
                    for (PayloadBuilder report : reports) {
                        byte[] packet = report.buildPacket();
                        // Files are named by the MD5 hex of the packet, so two identical packets
                        // land in one file.
                        DeviceUtils.writeCacheFile(DeviceUtils.digestHex(packet), packet, config);
                    }
                }
                DeviceUtils.uploadCache(config);
            } catch (Throwable th) {
                ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
    }
}
