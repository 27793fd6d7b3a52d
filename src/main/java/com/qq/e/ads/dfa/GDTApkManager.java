/*
 * Wraps an APK delegate that is built asynchronously: the constructor checks its preconditions,
 * fetches the POFactory on b.g, then posts to the main looper to create the delegate from the
 * listener. Calls to loadGDTApk made before that finishes are counted in pendingLoads and replayed
 * once delegateReady is set, so early loads are kept.
 */
package com.qq.e.ads.dfa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.a_2;
import com.qq.e.comm.managers.b;
import com.qq.e.comm.pi.DFA;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import app.text.StringDecoder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：
 * APK管理器
 */
public class GDTApkManager {

    public Context context;
    /**
     * Set only after every constructor check passes; while false, loadGDTApk returns at once and
     * no delegate is created.
     */
    public boolean supported = false;
    public DFA gdtApkDelegate;
    public boolean delegateReady = false;
    // 代理就绪前的加载请求次数
    public AtomicInteger pendingLoads = new AtomicInteger(0);
    
    public GDTApkManager(final Context context, final IGDTApkListener listener) {

        if (!b.b().d()) {
            return;
        }
        if (TextUtils.isEmpty(b.b().a()) || context == null) {
            GDTLogger.e(StringDecoder.decodeString(""));
            return;
        }
        if (!a_2.a(context)) {
            GDTLogger.e(StringDecoder.decodeString(""));
            return;
        }
        supported = true;
        this.context = context;
        
        b.g.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final POFactory factory = b.b().c().getPOFactory();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (factory != null) {
                                    // The factory from the background step is only used as a null
                                    // check; the delegate comes from a fresh getPOFactory() call.
                                    gdtApkDelegate = b.b().c().getPOFactory().getGDTApkDelegate(listener);
                                    delegateReady = true;
                                    // Replays each queued request in order: with 2 pending,
                                    // getAndDecrement returns 2 then 1, so loadGDTApk runs twice,
                                    // then 0 ends the loop; delegateReady is already true, so
                                    // these calls do not requeue.
                                    while (pendingLoads.getAndDecrement() > 0) {//按加载次序回调
                                        loadGDTApk();
                                    }
                                }
                            } catch (Throwable e) {
                                GDTLogger.e(StringDecoder.decodeString(""), e);
                            } finally {
                                // Set even when the factory is null or creation throws, so later
                                // loads stop queueing and reach the null check, which logs.
                                delegateReady = true;
                            }
                        }
                    });
                } catch (Throwable e) {
                    GDTLogger.e(StringDecoder.decodeString(""), e);
                }
            }
        });

    }

    /**
     * 加载APK
     */
    public final void loadGDTApk() {
        if (!supported) {
            return;
        }

        if(!delegateReady){
            pendingLoads.incrementAndGet();
            return;
        }

        if (gdtApkDelegate != null) {
            gdtApkDelegate.loadGDTApk();
        } else {
            GDTLogger.e(StringDecoder.decodeString(""));
        }
    }

    /**
     * 安装APK
     *
     * @param apk GDTApk
     */
    public final void startInstall(final GDTApk apk) {
        // Not queued: an install requested before the delegate exists is skipped.
        if (gdtApkDelegate != null) {
            gdtApkDelegate.startInstall(context, apk);
        }
    }

   
}
