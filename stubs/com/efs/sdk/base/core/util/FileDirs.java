/*
 * Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: where the reporter keeps its
 * files, under files/efs/<app id>. Each process writes its raw logs in cache/<process>; committed logs wait in
 * cache/ready for the sender, which reads the whole cache folder.
 */
package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

public final class FileDirs {
    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), "efs");
    }

    private static File appDir(Context context, String appId) {
        return new File(getRootDir(context), appId);
    }

    public static File getCacheDir(Context context, String appId) {
        return new File(appDir(context, appId), "cache");
    }

    public static File getWriteDir(Context context, String appId) {
        File dir = new File(getCacheDir(context, appId), CacheDirUtil.currentDirName());
        dir.mkdirs();
        return dir;
    }

    public static File getReadyDir(Context context, String appId) {
        File dir = new File(getCacheDir(context, appId), CacheDirUtil.READY_DIR);
        dir.mkdirs();
        return dir;
    }

    public static File getLimitDir(Context context, String appId) {
        return new File(appDir(context, appId), "limit");
    }

    public static File getConfigDir(Context context, String appId) {
        return new File(appDir(context, appId), "config");
    }

    public static File getConfigFile(Context context, String appId) {
        return new File(getConfigDir(context, appId), "config");
    }
}
