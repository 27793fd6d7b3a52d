/*
 * Builds the library's storage paths under the app's files directory, plus an external-storage
 * path and a download path that a GlobalParam setting can override. The base, internal and
 * download File objects are computed once and cached in static fields. Most getters pass their
 * result through ensureDirPath, which creates the directory before returning its path.
 */
package com.bytedance.pangle.abi;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.pangle.GlobalParam;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.ZeusConstants;

import app.text.StringDecoder;

import java.io.File;

public final class ZeusDirs {
    public static File baseLibDir;
    public static File downloadDir;
    public static File internalLibDir;

    public static String getInternalLibDirPath() {
        Context appApplication = Zeus.getAppApplication();
        if (internalLibDir == null) {
            internalLibDir = new File(appApplication.getFilesDir(), StringDecoder.decodeString("") + ZeusConstants.BASE_LIB_NAME + ZeusConstants.INTERNAL_DIR_SUFFIX);
        }
        return ensureDirPath(internalLibDir);
    }

    public static String getExternalLibDirPath() {
        File externalFilesDir;
        Context appApplication = Zeus.getAppApplication();
        try {
            // Returns null unless the storage state matches a decoded value and the external files
            // directory is available; any exception also gives null.
            if (StringDecoder.decodeString("").equals(Environment.getExternalStorageState()) && (externalFilesDir = appApplication.getExternalFilesDir(StringDecoder.decodeString("") + ZeusConstants.BASE_LIB_NAME + ZeusConstants.DOWNLOAD_DIR_SUFFIX)) != null) {
                return ensureDirPath(externalFilesDir);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initBaseLibDir() {
        if (baseLibDir == null) {
            Context appApplication = Zeus.getAppApplication();
            baseLibDir = new File(appApplication.getFilesDir(), ZeusConstants.BASE_LIB_NAME + ZeusConstants.BASE_DIR_SUFFIX);
            ensureDirPath(baseLibDir);
        }
    }

    /**
     * Null or empty segments are skipped, so joinBaseLibPath("a", "", "b") gives baseLibDir/a/b,
     * and the whole result is created as a directory.
     */
    public static String joinBaseLibPath(String... strArr) {
        initBaseLibDir();
        File file = baseLibDir;
        if (strArr.length > 0) {
            for (String str : strArr) {
                if (!TextUtils.isEmpty(str)) {
                    file = new File(file, str);
                }
            }
        }
        return ensureDirPath(file);
    }

    public static String getBaseLibPath(String str) {
        return joinBaseLibPath(str);
    }

    public static String getVersionDirPath(String str, int i) {
        // The version number is appended to a decoded prefix, so version 3 becomes that prefix
        // followed by 3.
        return joinBaseLibPath(str, StringDecoder.decodeString("").concat(i + ""), StringDecoder.decodeString(""));
    }

    public static String getVersionFilePath(String str, int i) {
        // Every joined segment is created as a directory, while the final decoded child is
        // returned only as a path and is not created.
        return new File(joinBaseLibPath(str, StringDecoder.decodeString("").concat(i + ""), StringDecoder.decodeString("")), StringDecoder.decodeString("")).getPath();
    }

    public static String getVersionedLibPath(String str, int i) {
        return joinBaseLibPath(str, StringDecoder.decodeString("").concat(i + ""), StringDecoder.decodeString(""));
    }

    public static String getDownloadPath() {
        Context appApplication = Zeus.getAppApplication();
        if (downloadDir == null) {
            // A download directory from GlobalParam takes precedence; the files-directory default
            // is used only when it is null, and either choice is cached.
            downloadDir = GlobalParam.getInstance().getDownloadDir();
            if (downloadDir == null) {
                downloadDir = new File(appApplication.getFilesDir(), StringDecoder.decodeString("") + ZeusConstants.BASE_LIB_NAME + ZeusConstants.DOWNLOAD_DIR_SUFFIX);
            }
        }
        return ensureDirPath(downloadDir);
    }

    // Builds the path without creating the directory
    public static String getVersionedPath(String str, int i) {
        initBaseLibDir();
        File file = baseLibDir;
        for (String part : new String[]{str, StringDecoder.decodeString("").concat(i + "")}) {
            if (!TextUtils.isEmpty(part)) {
                file = new File(file, part);
            }
        }
        if (file != null) {
            return file.getPath();
        }
        return null;
    }

    /**
     * The mkdirs result is not checked, so the path is returned whether or not creation succeeded;
     * a null File gives null.
     */
    public static String ensureDirPath(File file) {
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        }
        return null;
    }
}
