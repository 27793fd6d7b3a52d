/*
 * Runs a periodic cache-size check on the background thread's looper. The constructor posts the
 * first check message after 60 seconds, and handleMessage passes run to TaskExecutor. run deletes
 * expired files from the ready directory, compares the combined size of the ready and cache
 * directories with a configured limit, stores the result in withinLimit, and posts the next check
 * ten minutes later.
 */
package com.efs.sdk.base.core.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.task.BackgroundThread;
import com.efs.sdk.base.core.util.task.TaskExecutor;

import java.io.File;
import java.util.List;

import app.text.StringDecoder;

/**
 * description ： 定时对日志缓存大小进行检查
 */
public final class CacheSizeChecker extends Handler implements Runnable {
    private static final int MESSAGE_CHECK = 2;
    /**
     * Starts true and is rewritten only by run, so it reflects the latest completed check.
     */
    public boolean withinLimit = true;

    public CacheSizeChecker() {
        // 延迟60秒执行首次检查
        super(BackgroundThread.thread.getLooper());
        sendEmptyMessageDelayed(MESSAGE_CHECK, 60 * 1000);
    }

    public static final class InstanceHolder {
        public static final CacheSizeChecker INSTANCE = new CacheSizeChecker();

        public static CacheSizeChecker getInstance() {
            return INSTANCE;
        }
    }

    public static CacheSizeChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_CHECK:
                // The check itself is handed to TaskExecutor rather than run inside this handler
                // callback.
                TaskExecutor.execute(this);
                break;
            default:
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(message.what));
                break;
        }
    }

    @Override
    public final void run() {
        // 清除过期文件
        CacheManager.InstanceHolder.getInstance();
        File wrDir = FileDirs.getReadyDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (wrDir.exists()) {
            List<File> wrFiles = FileUtil2.listFiles(wrDir);
            for (File wrFile : wrFiles) {
                if (CacheManager.isExpired(wrFile.getName())) {
                    CacheManager.discardFile(wrFile);
                }
            }
        }

        //得到本地日志缓存大小的最大限制
        ConfigManager configManager = ConfigManager.getInstance();
        String limitKey = StringDecoder.decode("");
        String defaultLimit = StringDecoder.decode("");
        String maxSizeLimitString;
        // The limit comes from a config string under a decoded key; an absent or empty value falls
        // back to a decoded default, and parseLong throws on non-numeric text.
        if (configManager.config.stringValues.containsKey(limitKey)) {
            maxSizeLimitString = configManager.config.stringValues.get(limitKey);
        } else {
            maxSizeLimitString = defaultLimit;
        }
        long maxSizeLimit = Long.parseLong(TextUtils.isEmpty(maxSizeLimitString) ? defaultLimit : maxSizeLimitString);

        // 计算两个缓存目录的总大小
        File wDir = FileDirs.getReadyDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        File rDir = FileDirs.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        long wSize = FileUtil2.getSize(wDir);
        long rSize = FileUtil2.getSize(rDir);
        long totalSize = rSize + wSize;

        // Only a total strictly below the limit counts as within it; for example, a total of 5000
        // against a limit of 5000 sets withinLimit to false.
        withinLimit = totalSize < maxSizeLimit;

        if (!withinLimit) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + totalSize + StringDecoder.decode("") + maxSizeLimit + StringDecoder.decode(""));
        }

        // 10分钟后轮询检查
        sendEmptyMessageDelayed(MESSAGE_CHECK, 10 * 60 * 1000);
    }
}
