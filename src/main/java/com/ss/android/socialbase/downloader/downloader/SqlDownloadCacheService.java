/*
 * Exposes the download cache to bound clients. onBind takes the secondary cache when the
 * configured cache is a DownloadCacheImpl, or the cache itself when it is already a
 * DownloadCache2. That object is returned as the binder only if it implements IBinder; otherwise
 * an empty Binder is returned. bindAndStartService both binds, when given a connection, and starts
 * the service.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;

/**
 * The service to server the sql download cache
 */
public class SqlDownloadCacheService extends Service {

    public static final String TAG = SqlDownloadCacheService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is kept unless DownloadManager asks for not-sticky behaviour.
        int result = super.onStartCommand(intent, flags, startId);
        if(DownloadManager.useNotStickyService()){
            return START_NOT_STICKY;
        }else{
            return result;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadCache cache = DownloadManager.getDownloadCache();
        DownloadCache2 downloadCache;
        if(cache instanceof DownloadCacheImpl){
             downloadCache =((DownloadCacheImpl) cache).getSecondaryCache();
        }else if(cache instanceof DownloadCache2){
            downloadCache = (DownloadCache2) cache;
        }else{
            downloadCache = null;
        }

        if (downloadCache instanceof IBinder) {
            return (IBinder) downloadCache;
        }

        // An empty Binder lets the binding succeed while exposing no interface.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.setAppContext(getApplicationContext());
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed for the binding. The following startService
     * also puts it in the started state, which keeps it alive after clients unbind. Errors from
     * either call are swallowed.
     */
    public static void bindAndStartService(Context context, ServiceConnection mCrossConnection) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, SqlDownloadCacheService.class);
                if (mCrossConnection != null) {
                    context.bindService(intent, mCrossConnection, BIND_AUTO_CREATE);
                }
                context.startService(intent);
            } catch (Throwable t) {
                app.text.StringDecoder.decodeString("");
            }
        }
    }
}
