/*
 * Runs a fixed, ordered list of download handlers over an ad download and falls back to the
 * callback when none of them claims it. dispatch looks up the download record by URL and stops
 * early unless its MIME type matches a decoded setting string. It then reads a per-position flag:
 * when the flag is 1 every handler is tried in order, otherwise only DirectDownloadHandler is. The
 * first handler whose handle returns true takes over the callback.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.content.Context;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AppDownloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载处理Chain
 */
public class DownloadHandlerChain {

    public List<DownloadHandler> handlers;

    public static DownloadHandlerChain instance;

    /**
     * Lazily creates the shared chain on the first call, checking again inside the class lock so
     * that concurrent first calls build one instance.
     */
    public static DownloadHandlerChain getInstance() {
        if (instance == null) {
            synchronized (DownloadHandlerChain.class) {
                if (instance == null) {
                    instance = new DownloadHandlerChain();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: handlers are tried in this sequence and the first one returning true ends the
     * loop, so RecentDownloadHandler is consulted before either confirm dialog.
     */
    public DownloadHandlerChain() {
        handlers = new ArrayList<>();
        handlers.add(new RecentDownloadHandler());
        handlers.add(new DirectDownloadHandler());
        handlers.add(new ProgressConfirmHandler());
        handlers.add(new SizeConfirmHandler());
    }

    public void dispatch(AdDownloadInfo adInfo, int style, DownloadCallback callback) {
        if (handlers == null || handlers.size() == 0 || adInfo == null) {
            callback.onHandled(adInfo);
            return;
        }
        DownloadInfo info = AppDownloader.getInstance((Context) null).getDownloadInfo(adInfo.getDownloadUrl());
        // A missing record, or a MIME type other than the decoded setting string, means no handler
        // runs at all.
        if (info == null || !StringDecoder.decodeString("").equals(info.getMimeType())) {
            callback.onHandled(adInfo);
            return;
        }
        // The flag defaults to 0 when unset, which limits the loop to DirectDownloadHandler.
        boolean bypass = DownloadSettings.getForId(adInfo.getPosition())
                .getIntOr(StringDecoder.decodeString(""), 0) == 1;
        for (DownloadHandler handler : handlers) {
            if (!bypass && !(handler instanceof DirectDownloadHandler)) {
                continue;
            }
            // A true return means the handler owns the rest of the flow, so the chain must not
            // call onHandled again.
            if (handler.handle(adInfo, style, callback)) {
                return;
            }
        }
        callback.onHandled(adInfo);
    }

}
