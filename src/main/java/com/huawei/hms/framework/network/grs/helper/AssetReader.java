/*
 * Loads a file bundled in the app's assets and returns its whole contents as text, falling back to
 * an empty string when no name is given or reading fails.
 */
package com.huawei.hms.framework.network.grs.helper;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读 assets 目录下的文件
 */
public class AssetReader {
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * Read from assets a string.
     */
    public static String readAsset(String filename, Context context) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        InputStream inputStream = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open(filename);

            // The file is copied in 8 KiB chunks until read returns -1, so the whole file sits in
            // memory before it is decoded with the charset from StringDecoder.
            byte[] buff = new byte[8192];
            int len;
            while ((len = inputStream.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }

            baos.flush();
            return new String(baos.toByteArray(), StringDecoder.decodeString(""));
        } catch (IOException e) {
            // A read error is logged with the file name and falls through to the empty return; the
            // finally block closes both streams on every path, including the successful return.
            Logger.w(TAG, StringDecoder.decodeString(""), filename);
        } finally {
            IoUtils.closeSecure(baos);
            IoUtils.closeSecure(inputStream);
        }
        return "";
    }
}
