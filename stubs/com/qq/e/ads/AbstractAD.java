/*
 * Stand-in for the GDT ad SDK's ad base (com.qq.e, not served; ad services are not rebuilt): the SDK's plugin is
 * never started here, so no ad delegate is made and setting an ad up reports the failure to the ad's b(code).
 */
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.b;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public abstract class AbstractAD<T> {
    /** The error code of an ad whose SDK has not come up. */
    public static final int NOT_INITIALIZED = 2001;

    /** The plugin's ad delegate. */
    public T a;

    protected abstract T a(Context context, POFactory po, String appId, String posId, String ext);

    protected abstract void a(T delegate);

    protected abstract void b(int errorCode);

    /** Sets the ad up for posId; without the SDK it fails. */
    protected final void a(Context context, String posId) {
        if (!b.b().d()) {
            GDTLogger.e("ad SDK not initialized, position " + posId);
            a(NOT_INITIALIZED);
        }
    }

    /** Whether the ad was set up. */
    protected final boolean a() {
        return b.b().d();
    }

    /** Whether the ad's delegate is ready. */
    protected final boolean b() {
        return a != null;
    }

    /** Logs a call made before the delegate is ready. */
    protected final void a(String method) {
        GDTLogger.e(method + " called before the ad is ready");
    }

    /** Reports an error code on the main thread. */
    protected final void a(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                b(errorCode);
            }
        });
    }
}
