/*
 * Hosts the download delegate obtained from DownloadManager. onCreate stores the app context,
 * fetches the delegate and gives it a weak reference to this service. Binding and start commands
 * are forwarded to the delegate, with start commands handled on the shared executor instead of the
 * main thread. onDestroy notifies the delegate and drops it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {

    public static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy. onStartCommand uses it without a null check,
     * relying on Android calling onCreate first.
     */
    public DownloadServiceDelegate mServiceDelegate;

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug(TAG, app.text.StringDecoder.decodeString("") + (mServiceDelegate != null));
        // Without a delegate, binding returns a null binder.
        if (mServiceDelegate != null) {
            return mServiceDelegate.createBinder(intent);
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.setAppContext(this);

        mServiceDelegate = DownloadManager.getDownloadServiceDelegate();
        mServiceDelegate.setServiceRef(new WeakReference<Service>(this));
    }

    @Override
    public void onDestroy() {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
        }

        if (mServiceDelegate != null) {
            // The delegate is notified before the field is nulled, so it can mark the service
            // stopped.
            mServiceDelegate.onServiceDestroyed();
            mServiceDelegate = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, app.text.StringDecoder.decodeString(""));
        }

        mServiceDelegate.onServiceStart();

        ExecutorService executorService = DownloadManager.getExecutorService();
        // If there is no executor, the start command never reaches the delegate's
        // handleStartCommand.
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Copied into a local, so the null check and the call see the same value even
                    // if onDestroy clears the field meanwhile.
                    DownloadServiceDelegate delegate = mServiceDelegate;
                    if (delegate != null) {
                        delegate.handleStartCommand(intent, flags, startId);
                    }
                }
            });
        }

        // NOT_STICKY means the system does not restart the service after killing it;
        // REDELIVER_INTENT means it restarts and redelivers the last intent.
        if(DownloadManager.useNotStickyService()){
            return START_NOT_STICKY;
        }else{
            return START_REDELIVER_INTENT;
        }

    }
}
