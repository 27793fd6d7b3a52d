/*
 * Stand-in for the map SDK's file helpers (the map SDK is not served): the map's storage folder and whole-file
 * reads and writes.
 */
package com.autonavi.base.amap.mapcore;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /** The folder the map keeps its data in: the app's external files folder, else its files folder. */
    public static String getMapBaseStorage(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Throwable ignored) {
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** The file's bytes, null when it can't be read. */
    public static byte[] readFileContents(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Throwable th) {
            return null;
        }
    }

    /** Writes the bytes as the file's content (making its folder); false when that fails. */
    public static boolean saveFileContents(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
