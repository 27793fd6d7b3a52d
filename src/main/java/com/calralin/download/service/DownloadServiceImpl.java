/*
 * Runs the download service's work behind a service proxy. Each start command's Intent is read as
 * a command code, a download id and an optional request, and is forwarded to the shared
 * DownloadManager. A start stores the task id the manager returns under the download id, and
 * cancel, pause and remove look that id up again, so they only reach a task started through this
 * instance with the same id. From onCreate a handler checks every 30 seconds and stops the service
 * once the manager reports idle.
 */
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

    /**
     * Maps caller download ids to manager task ids. ConcurrentHashMap rejects null keys, so a
     * command without a download id throws inside handleIntent and is silently dropped by its
     * catch.
     */
    public final Map<String, Integer> taskIds = new ConcurrentHashMap();
    public final ServiceHandler handler = new ServiceHandler(this);
    public Service service;
    public DownloadManager downloadManager;

    /**
     * Static accessor through which ServiceHandler reaches the manager, since it holds only a weak
     * reference to this object.
     */
    public static DownloadManager getDownloadManager(DownloadServiceImpl downloadServiceImpl) {
        return downloadServiceImpl.downloadManager;
    }

    public static Service getService(DownloadServiceImpl downloadServiceImpl) {
        return downloadServiceImpl.service;
    }

    @Override // com.kwad.sdk.proxy.ServiceProxyBase
    public void onCreate(Service service) {
        // With no Service, setup and the idle poll are skipped; downloadManager stays null, and
        // later commands throw inside handleIntent's catch.
        if (service == null) {
            return;
        }
        this.service = service;
        this.downloadManager = DownloadManager.getInstance();
        // The first idle check comes 30 seconds after creation; what 1 is the only message code
        // ServiceHandler acts on.
        this.handler.sendEmptyMessageDelayed(1, 30000L);
    }

    @Override // com.kwad.sdk.proxy.ServiceProxyBase
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The restart mode returned to the system is left to the proxy base class.
        return super.onStartCommand(service, intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int command = intent.getIntExtra(StringDecoder.decodeString(""), 0);
            String downloadId = intent.getStringExtra(StringDecoder.decodeString(""));
            DownloadTask.DownloadRequest downloadRequest = (DownloadTask.DownloadRequest) intent.getSerializableExtra(StringDecoder.decodeString(""));
            // The lookup happens before the command is known; for codes 3 and 4, an id never
            // started here gives null, and intValue() throws into the catch below, so the command
            // is ignored.
            Integer taskId = this.taskIds.get(downloadId);
            if (command != 1) {
                if (command != 2) {
                    if (command != 3) {
                        if (command == 4) {
                            this.downloadManager.removeDownload(taskId.intValue());
                            return;
                        }
                        return;
                    }
                    this.downloadManager.pauseDownload(taskId.intValue());
                    return;
                }
                this.downloadManager.cancelDownload(taskId);
                return;
            }
            // Code 1: starting again with an id already in the map overwrites the stored task id,
            // so the earlier task can no longer be cancelled, paused or removed by that id.
            this.taskIds.put(downloadId, Integer.valueOf(this.downloadManager.startDownload(downloadRequest, null)));
        } catch (Exception unused) {
        }
    }

    public static final class ServiceHandler extends Handler {
        /**
         * Weak, so a pending delayed message does not keep the service implementation reachable
         * once it is gone.
         */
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
                    // No further check is scheduled after stopping; while the manager is absent or
                    // busy, the branch below re-arms the 30-second check.
                    DownloadServiceImpl.getService(downloadServiceImpl).stopSelf();
                } else {
                    sendEmptyMessageDelayed(1, 30000L);
                }
            }
        }
    }
}
