/*
 * Buffers records per log type into append-only cache files, then turns each closed file into a
 * decoded file in the ready directory. write only posts a message; on the background looper,
 * handleMessage opens or reuses the stream for the record's log type, rotates it past 800 KB, and
 * appends the body as one Base64 line. Each new stream schedules its own close after a
 * configurable flush interval. Closing flushes the stream, commits the file and drops it from the
 * map. commitFile reads the lines back, decodes them, passes the record through the
 * DecompressHandler and writes the bytes to the ready directory.
 */
package com.efs.sdk.base.core.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.pipeline.handler.DecompressHandler;
import com.efs.sdk.base.core.pipeline.handler.EncryptHandler;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.codec.EncodeUtils;
import com.efs.sdk.base.core.util.task.BackgroundThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.text.StringDecoder;

/**
 * description ： 运营统计事件的缓存处理器，写缓存数据并缓存
 */
public final class CacheWriter extends Handler implements CacheSink {
    private static final int MESSAGE_WRITE = 0;
    private static final int MESSAGE_CLOSE = 1;
    /**
     * Holds at most one open stream per log type; the entry is removed when that stream closes, so
     * the next write for the type starts a new file.
     */
    public final ConcurrentHashMap<String, CacheFileStream> streams = new ConcurrentHashMap<>();
    public EncryptHandler encoder = new EncryptHandler();
    public DecompressHandler store = new DecompressHandler();

    public CacheWriter() {
        super(BackgroundThread.thread.getLooper());
    }

    /**
     * The config value is in seconds and is converted to milliseconds with a 1000 ms floor; a
     * missing, empty or non-numeric value gives 60000. For example, "30" yields 30000 and "0"
     * yields 1000.
     */
    public static long getFlushInterval(String key) {
        Map<String, String> flushPeriodConfig = ConfigManager.getInstance().getConfigMap();
        String flushConfigKey = StringDecoder.decode("").concat(String.valueOf(key));

        if (!flushPeriodConfig.containsKey(flushConfigKey)) {
            return 60000;
        }

        String value = flushPeriodConfig.get(flushConfigKey);

        if (TextUtils.isEmpty(value)) {
            return 60000;
        }

        try {
            long result = Long.parseLong(value) * 1000;
            return Math.max(result, 1000);
        } catch (Throwable tr) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), tr);
        }

        return 60000;
    }

    /**
     * 关闭对应类别的缓存输出流
     *
     * @param tag 缓存标识
     */
    private void closeStream(String tag) {
        if (!streams.containsKey(tag)) {
            return;
        }

        CacheFileStream stream = streams.get(tag);
        if (stream == null) {
            return;
        }

        try {
            // Flushing and closing before commitFile lets the reader see every written byte. The
            // finally block removes the map entry even when the commit fails, so a closed stream
            // is never handed out again.
            stream.flush();

            FileUtil2.closeQuietly(stream);

            // 处理已关闭的缓存文件
            commitFile(stream.file);

        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            streams.remove(tag);

            // One decoded log type is left out of the committed-file counter, as it is from
            // openStream's created-file counter.
            if (!StringDecoder.decode("").equalsIgnoreCase(tag)) {
                StatManager.StatManagerHolder.getInstance().cacheStats.countFileCommitted();
            }
        }
    }

    @Override
    public final void write(LogRecord logData) {
        // Only posts a message, so all file work for writes happens in order on the background
        // looper.
        Message msg = Message.obtain();
        msg.obj = logData;
        msg.what = MESSAGE_WRITE;
        sendMessage(msg);
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MESSAGE_WRITE:
                LogRecord logData = (LogRecord) message.obj;
                // Allows up to three attempts, and any throwable during opening or writing uses
                // one. After the third failure the record is dropped.
                int retryTimes = 0;
                do {
                    try {
                        CacheFileStream stream = openStream(logData);
                        if (stream == null) {
                            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + logData.config.logType);
                            return;
                        }

                        // The channel position is the number of bytes already in this file, and
                        // the cap is 800 * 1024 = 819200. A file at 819000 bytes receiving a
                        // 300-byte body would reach 819300, so the stream is closed and committed
                        // and a new file is opened first. The check uses the raw body length, not
                        // its Base64 size.
                        long bytesCount = stream.getChannel().position();

                        // 输出流大小到达800K时，重新创建输出流
                        if (bytesCount + logData.bodyBytes.length > 800 * 1024) {
                            closeStream(logData.config.logType);
                            stream = openStream(logData);
                            if (stream == null) {
                                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + logData.config.logType);
                                return;
                            }
                        }

                        // 写入文件
                        byte[] bodyBase64 = Base64.encode(logData.bodyBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                        // URL-safe, unpadded, unwrapped Base64 keeps each record on one line with
                        // no newline inside it, which decodeFile relies on when it reads line by
                        // line.
                        stream.write(bodyBase64);
                        stream.write("\n".getBytes());

                        return;
                    } catch (Throwable tr) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""), tr);
                        ++retryTimes;
                    }

                }
                while (retryTimes < 3);
                break;

            case MESSAGE_CLOSE:
                Object obj = message.obj;
                if (obj instanceof String) {
                    closeStream(obj.toString());
                }
                break;
        }
    }

    @Override
    public final boolean validate(File file, LogRecord dataEntry) {
        // A record without a tag has its file committed instead, and validation fails. Otherwise
        // the existing file is attached as the record's body and the body type is set to 1.
        if (!dataEntry.hasTag()) {
            commitFile(file);
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        dataEntry.bodyFile = file;
        dataEntry.markFlag();
        dataEntry.setBodyType(1);
        return true;
    }

    /**
     * 获取对应日志标识的输出流
     */
    private CacheFileStream openStream(LogRecord record) {
        // Reuses the open stream for this log type; otherwise a new file, named from the record,
        // is created in the write directory.
        if (streams.containsKey(record.config.logType)) {
            return streams.get(record.config.logType);
        }

        File cacheFile;
        CacheFileStream stream = null;

        String cacheFileName = FileUtil2.getFileName(record);
        cacheFile = new File(FileDirs.getWriteDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid()), cacheFileName);

        try {
            stream = new CacheFileStream(cacheFile);

            // If another stream was stored first, this call closes and deletes its own new file
            // and returns the stored stream.
            CacheFileStream oldStream = streams.putIfAbsent(record.config.logType, stream);
            if (oldStream != null) {
                // 放弃创建的新流，使用保存的旧流
                FileUtil2.closeQuietly(stream);
                FileUtil2.deleteFile(cacheFile);
                return oldStream;
            }


            // The delayed close is keyed only by log type, so when it fires it closes whichever
            // stream holds that type at that moment, which may be a newer one opened after a size
            // rotation.
            Message msg = Message.obtain();
            msg.obj = record.config.logType;
            msg.what = MESSAGE_CLOSE;
            sendMessageDelayed(msg, getFlushInterval(record.config.logType));

        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        if (!StringDecoder.decode("").equalsIgnoreCase(record.config.logType)) {
            StatManager.StatManagerHolder.getInstance().cacheStats.countFileCreated();
        }

        return stream;
    }

    /**
     * 关闭对应类型的缓存文件
     *
     * @param tag 缓存标识
     */
    @Override
    public final void scheduleClose(@NonNull String tag) {
        // Empty tags are ignored; otherwise the close is queued behind any pending write messages.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        Message msg = Message.obtain();
        msg.obj = tag;
        msg.what = MESSAGE_CLOSE;
        sendMessage(msg);
    }

    /**
     * 根据日志事件对缓存文件进行处理
     *
     * @param file 缓存文件
     */
    @Override
    public final void commitFile(File file) {
        // The file is removed if its name fails to parse, decoding fails, or the body is empty. On
        // success the decoded bytes are written into the ready directory under a name derived from
        // the record, and the source file is deleted.
        LogRecord logData = FileUtil2.parseLogRecord(file.getName());
        if (logData == null) {
            CacheManager.InstanceHolder.getInstance();
            CacheManager.removeFile(file);

        } else if (decodeFile(logData, file) && logData.bodyBytes != null && logData.bodyBytes.length > 0) {//文件读取与解码成功
            String fileName = FileUtil2.getFileName(logData);

            File dir = FileDirs.getReadyDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());

            File outputFile = new File(dir, fileName);
            FileUtil2.writeBytes(outputFile, logData.bodyBytes);

            FileUtil2.deleteFile(file);

        } else {
            CacheManager.InstanceHolder.getInstance();
            CacheManager.removeFile(file);
        }
    }

    /**
     * 将日志文件中的日志事件内容解析到{@link LogRecord}结构中
     *
     * @param logData 日志结构体
     * @param file    保存的日志文件
     * @return 是否解析成功
     */
    private boolean decodeFile(LogRecord logData, File file) {
        // Each line is Base64-decoded, lines that decode to empty text are dropped, and the rest
        // are rejoined with newlines before the DecompressHandler handles the record. Any
        // throwable while reading or handling returns false, and both readers are closed in
        // finally.
        FileReader fileReader = null;
        BufferedReader reader = null;
        boolean result = true;
        StringBuilder builder = new StringBuilder();
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            while (line != null) {
                String base64Decode = EncodeUtils.base64Decode(line.getBytes());

                if (!TextUtils.isEmpty(base64Decode)) {
                    builder.append(base64Decode);
                    builder.append("\n");
                }
                line = reader.readLine();
            }

            logData.setBodyBytes(builder.toString().getBytes());
            logData.markFlag();
            store.handle(logData);
            logData.bodyFile = file;

        } catch (Throwable e) {
            result = false;
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            FileUtil2.closeQuietly(reader);
            FileUtil2.closeQuietly(fileReader);
        }

        return result;
    }

    public static final class CacheFileStream extends FileOutputStream {
        public long createdAt;
        public File file;

        public CacheFileStream(@NonNull File file) throws FileNotFoundException {
            super(file);
            this.file = file;
            this.createdAt = System.currentTimeMillis();
        }
    }
}
