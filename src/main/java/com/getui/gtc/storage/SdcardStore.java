/*
 * Reads an encrypted string from a per-package file on shared external storage. readFromSdcard
 * first checks storage permission. It then builds the path under GtcProvider's sdcard path,
 * creating the directory if needed. It reads the whole file into memory, decrypts it with
 * CryptoUtils and decodes the bytes using a decoded charset name. A missing permission or missing
 * file returns null, and read or decrypt errors are logged and also give null.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.util.crypt.CryptoUtils;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * sdcard 存储实现
 */
public final class SdcardStore {

    /**
     * 从 sdcard 读取并解密已保存的信息
     *
     * @param context Context
     * @return 解密后的字符串
     */
    public static String readFromSdcard(Context context) {
        // All file access is skipped when storage cannot be read.
        if (!hasStoragePermission()) {
            return null;
        }
        String appIdPath = null;
        if (context != null) {
            String dir = GtcProvider.getSdcardPath() + StringDecoder.decode("");
            File appIdDir = new File(dir);
            if (!appIdDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                appIdDir.mkdirs();
            }
            // The file name starts with the package name, so each app gets its own file in the
            // shared directory.
            appIdPath = appIdDir.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder.decode("");
        }

        File f = new File(appIdPath);
        if (f.exists()) {
            FileInputStream in = null;
            ByteArrayOutputStream outStream = null;
            String result = null;
            byte[] buffer = new byte[1024];
            try {
                in = new FileInputStream(f);
                outStream = new ByteArrayOutputStream();
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1, so the whole file is in memory
                // before decryption.
                while ((len = in.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] data = CryptoUtils.decrypt(outStream.toByteArray());
                // If decryption or charset decoding throws, result stays null.
                result  = new String(data, StringDecoder.decode(""));
            } catch (Exception e) {
                AppLog.fileLogError(e);
            } finally {
                // Each stream is closed in its own try, so a failing close does not skip the
                // other.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        AppLog.fileLogError(e);
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                        AppLog.fileLogError(e);
                    }
                }
            }
            return result;
        }

        return null;
    }

    /**
     * 是否拥有访问外部存储的权限
     */
    public static boolean hasStoragePermission() {
        try {
            // From API level R on, the all-files-access grant is checked instead of a runtime
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            // Earlier releases check a decoded permission through CommonUtil; any exception yields
            // false.
            return CommonUtil.hasPermission(GtcProvider.context(), StringDecoder.decode(""), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
