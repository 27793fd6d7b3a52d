/*
 * Stand-in for the map engine's file helpers (the map SDK is not served): its cache folder and whole-file reads
 * and writes.
 */
package com.autonavi.base.amap.mapcore.tools;

import android.content.Context;

import com.autonavi.base.amap.mapcore.FileUtil;

import java.io.File;

public final class GLFileUtil {

    private GLFileUtil() {
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static byte[] readFileContents(String path) {
        return FileUtil.readFileContents(path);
    }

    public static void writeDatasToFile(String path, byte[] data) {
        FileUtil.saveFileContents(path, data);
    }
}
