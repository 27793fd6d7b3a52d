package com.calralin.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calralin.download.DownloadManager;
import com.calralin.download.DownloadTask;

import app.text.StringDecoder;

import com.kwad.sdk.proxy.ServiceProxyBase;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServiceImpl extends ServiceProxyBase {

    public final Map<String, Integer> taskIds = new ConcurrentHashMap();
    public final ServiceHandler handler = new ServiceHandler(this);
    public Service service;
    public DownloadManager downloadManager;

    public static DownloadManager getDownloadManager(DownloadServiceImpl downloadServiceImpl) {
        return downloadServiceImpl.downloadManager;
    }

    public static Service getService(DownloadServiceImpl downloadServiceImpl) {
        return downloadServiceImpl.service;
    }

    @Override // com.kwad.sdk.proxy.ServiceProxyBase
    public void onCreate(Service service) {
        if (service == null) {
            return;
        }
        this.service = service;
        this.downloadManager = DownloadManager.getInstance();
        this.handler.sendEmptyMessageDelayed(1, 30000L);
    }

    @Override // com.kwad.sdk.proxy.ServiceProxyBase
    public int onStartCommand(Service service, Intent intent, int i, int i2) {
        handleIntent(intent);
        return super.onStartCommand(service, intent, i, i2);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int intExtra = intent.getIntExtra(StringDecoder.decodeString(""), 0);
            String stringExtra = intent.getStringExtra(StringDecoder.decodeString(""));
            DownloadTask.DownloadRequest downloadRequest = (DownloadTask.DownloadRequest) intent.getSerializableExtra(StringDecoder.decodeString(""));
            Integer num = this.taskIds.get(stringExtra);
            if (intExtra != 1) {
                if (intExtra != 2) {
                    if (intExtra != 3) {
                        if (intExtra == 4) {
                            this.downloadManager.removeDownload(num.intValue());
                            return;
                        }
                        return;
                    }
                    this.downloadManager.pauseDownload(num.intValue());
                    return;
                }
                this.downloadManager.cancelDownload(num);
                return;
            }
            this.taskIds.put(stringExtra, Integer.valueOf(this.downloadManager.startDownload(downloadRequest, null)));
        } catch (Exception unused) {
        }
    }

    public static final class ServiceHandler extends Handler {
        public final WeakReference<DownloadServiceImpl> ownerRef;

        public ServiceHandler(DownloadServiceImpl downloadServiceImpl) {
            this.ownerRef = new WeakReference<>(downloadServiceImpl);
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            DownloadServiceImpl downloadServiceImpl = this.ownerRef.get();
            if (downloadServiceImpl == null) {
                return;
            }
            if (message.what == 1) {
                // Stop the service once the download manager is idle, otherwise check again later
                if (DownloadServiceImpl.getDownloadManager(downloadServiceImpl) != null && DownloadServiceImpl.getDownloadManager(downloadServiceImpl).isIdle()) {
                    DownloadServiceImpl.getService(downloadServiceImpl).stopSelf();
                } else {
                    sendEmptyMessageDelayed(1, 30000L);
                }
            }
        }
    }
}
