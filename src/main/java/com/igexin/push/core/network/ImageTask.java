/*
 * Downloads an image for a push action, re-encodes it as PNG in the cache directory and writes the
 * saved path into the action bean: type 2 sets tag and type 8 sets subTag. The optional
 * ErrorResolver gets onSuccess with the bean when a bitmap was decoded and saved, or onFailure on
 * a network error or undecodable data.
 */
package com.igexin.push.core.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.text.StringDecoder;
import com.igexin.assist.util.FileNameUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.bean.PushActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.e.http.HttpRequest;
import com.igexin.push.util.CacheFileUtil;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageTask extends HttpRequest {
    /**
     * TYPE_ICON and TYPE_BANNER choose which bean field receives the path; TYPE_IMAGE is what
     * getTaskType reports.
     */
    public static final int TYPE_ICON = 2;
    public static final int TYPE_BANNER = 8;
    public static final int TYPE_IMAGE = 65557;
    public String name;
    public int type;
    public String fileKey;
    public BaseActionBean actionBean;
    public ErrorResolver callback;
    public static final String TAG4 = StringDecoder.decodeString("");

    public ImageTask(String url, String fileKey, String name, BaseActionBean actionBean, int type, ErrorResolver callback) {
        super(url);
        this.actionBean = actionBean;
        this.name = name;
        this.type = type;
        this.callback = callback;
        this.fileKey = fileKey;
        // onData hands the response bytes straight to BitmapFactory, with this superclass flag
        // cleared.
        encrypted = false;
    }

    /**
     * Types other than 2 and 8 leave the bean unchanged.
     */
    private void setImagePath(String path) {
        switch (type) {
            case TYPE_ICON:
                ((PushActionBean) actionBean).tag = path;
                break;
            case TYPE_BANNER:
                ((PushActionBean) actionBean).subTag = path;
                break;
        }
    }

    /**
     * The result of mkdirs is not checked. If creation fails, opening the file in onData throws
     * and is caught there.
     */
    public static void ensureDirectory() {
        File dir = new File(CacheFileUtil.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    //处理出错的情况
    @Override
    public void onError(Exception e) {
        LogFacade.debug(LogTags.DEBUG);
        if (callback != null) {
            callback.onFailure();
        }
    }

    //当图片任务成功返回时，解析返回的数据并保存为图片
    @Override
    public void onData(byte[] data) {
        // Reset on every call, so a failed decode never reports an earlier success.
        success = false;
        // An exception anywhere in this block is swallowed and no callback fires.
        try {
            ensureDirectory();
            // The file name comes only from fileKey, so the same key always maps to the same file
            // and overwrites it.
            String path = CacheFileUtil.cacheDir + FileNameUtils.fromKey(fileKey) + StringDecoder.decodeString("");
            LogFacade.debug(LogTags.DEBUG);
            FileOutputStream fos = new FileOutputStream(path);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // decodeByteArray returns null for data it cannot decode; the empty file then remains
            // and onFailure is reported.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(format, 100, fos);
                fos.close();
                bitmap.recycle();
                int type = this.type;
                // Only types 2 and 8 record the path; any other type still counts as success.
                if (type != 2) {
                    if (type == 8) {
                        ((PushActionBean) actionBean).subTag = path;
                    }
                } else {
                    ((PushActionBean) actionBean).tag = path;
                }

                success = true;
            } else {
                fos.close();
                success = false;
            }
            if (callback != null) {
                if (success) {
                    callback.onSuccess(actionBean);
                } else {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
        }
    }
    @Override
    public int getTaskType() {
        return TYPE_IMAGE;
    }
}
