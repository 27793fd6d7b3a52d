/*
 * Cleans up and reloads cached log files, sorting each one into expired, unparseable, without a
 * sink, or valid. File names encode the record and end with a timestamp; isExpired compares that
 * timestamp with server time, and removeFile and discardFile delete files while bumping different
 * stat counters. readCacheEntry turns one file into a LogRecord once the chosen sink validates it.
 * processCacheDir sweeps the subdirectories of the cache directory, hands each valid file to its
 * sink's commitFile, and then deletes the subdirectory. A single shared instance is reached
 * through InstanceHolder.
 */
package com.efs.sdk.base.core.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.efs.sdk.base.core.api.ApiRequester;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.CacheDirUtil;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public final class CacheManager {
    /**
     * Used by both readCacheEntry and processCacheDir to find the sink for a record's protocol
     * byte.
     */
    public CacheHandlerRegistry registry = new CacheHandlerRegistry();
    public FileTimeComparator fileComparator = new FileTimeComparator();
    public boolean running = false;
    public boolean enabled = true;

    public static final class InstanceHolder {
        public static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 将缓存文件中读取的数据构建成本地日志数据
     */
    @Nullable
    public final LogRecord readCacheEntry(File file) {
        // Checks run in this order: existence, expiry by name, name parsing, sink lookup, then the
        // sink's own validation. Each failure deletes the file except a missing one, and any
        // throwable also removes it and returns null.
        try {
            if (!file.exists()) {
                return null;
            }

            if (isExpired(file.getName())) {
                discardFile(file);
                return null;
            }

            LogRecord logRecord = FileUtil2.parseLogRecord(file.getName());
            if (logRecord == null) {
                removeFile(file);
                return null;
            }

            CacheSink processor = registry.getHandler(logRecord.config.protocol);
            if (processor == null) {
                removeFile(file);
                return null;
            }

            if (!processor.validate(file, logRecord)) {
                removeFile(file);
                return null;
            }

            return logRecord;

        } catch (Throwable tr) {
            Log.w(StringDecoder.decode(""), tr);
            removeFile(file);
        }

        return null;
    }

    /**
     * 删除无效的缓存文件
     */
    public static void removeFile(@NonNull File file) {
        // Files whose name starts with a decoded prefix are deleted without being counted as
        // removed.
        if (!file.getName().startsWith(StringDecoder.decode(""))) {
            StatManager.StatManagerHolder.getInstance().cacheStats.countFileRemoved();
        }
        FileUtil2.deleteFile(file);
    }

    /**
     * 将过期未上报的日志数据删除并计数
     */
    public static void discardFile(File file) {
        // Logs the file name together with current server time before deleting; files whose name
        // starts with a decoded prefix are not counted as expired.
        String tag = StringDecoder.decode("");
        StringBuilder message = new StringBuilder(StringDecoder.decode("")).append(file.getName())
                .append(StringDecoder.decode(""));
        ApiRequester.getInstance();
        Log.i(tag, message.append(ApiRequester.currentServerTime()).toString());
        if (!file.getName().startsWith(StringDecoder.decode(""))) {
            StatManager.StatManagerHolder.getInstance().cacheStats.countFileExpired();
        }
        FileUtil2.deleteFile(file);
    }

    /**
     * 判断数据是否过期
     */
    public static boolean isExpired(String name) {
        long timestamp;
        try {
            // The timestamp is everything after the last decoded separator; a missing or
            // non-numeric suffix throws, which makes the file count as expired.
            String timeStr = name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1);
            timestamp = Long.parseLong(timeStr);
        } catch (Throwable tr) {
            return true;
        }

        ApiRequester.getInstance();
        // The limit is 604800000 ms (seven days), applied to the absolute difference, so a stamp
        // seven days ahead of server time expires too. For example, a stamp eight days old gives
        // 691200000 ≥ 604800000, which is true.
        return Math.abs(ApiRequester.currentServerTime() - timestamp) >= 7 * 24 * 60 * 60 * 1000;
    }

    /**
     * description ： 对比本地日志文件最后修改时间的比较器
     */
    public static final class FileTimeComparator implements Comparator {

        @Override
        public final int compare(Object obj, Object obj1) {
            File file = (File) obj;
            File file2 = (File) obj1;
            // Orders files by ascending last-modified time, oldest first; the sign of the
            // difference is reduced to -1, 0 or 1.
            long lastModified = file.lastModified() - file2.lastModified();
            if (lastModified > 0) {
                return 1;
            }
            return lastModified == 0 ? 0 : -1;
        }
    }

    /**
     * 对本地缓存目录下的文件进行逐个清理
     */
    public final void processCacheDir() {
        File dir = FileDirs.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (dir.exists() && dir.isDirectory()) {
            String[] names = dir.list();
            if (names == null || names.length <= 0) {
                return;
            }

            for (String name : names) {
                ControllerCenter.getGlobalEnvStruct();
                // Names that CacheDirUtil reports as in use are skipped and left untouched.
                if (CacheDirUtil.isInUse(name)) {
                    continue;
                }

                File childDir = new File(dir, name);
                List<File> files = FileUtil2.listFiles(childDir);
                if (files.isEmpty()) {
                    FileUtil2.deleteFile(childDir);
                    continue;
                }

                // 对文件数据生成LogRecord
                for (File file : files) {
                    // These are the same checks as readCacheEntry without sink validation. Valid
                    // files go to the sink's commitFile, which for CacheWriter writes the decoded
                    // content into the ready directory.
                    if (isExpired(file.getName())) {
                        discardFile(file);
                        continue;
                    }

                    LogRecord record = FileUtil2.parseLogRecord(file.getName());
                    if (record == null) {
                        removeFile(file);
                        continue;
                    }

                    CacheSink sink = registry.getHandler(record.config.protocol);
                    if (sink == null) {
                        removeFile(file);
                        continue;
                    }

                    sink.commitFile(file);
                }

                // 删除已处理的目录
                FileUtil2.deleteFile(childDir);
            }
        }
    }
}
