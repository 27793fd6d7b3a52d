/*
 * Hybrid ad whose implementation is created in a(Context, POFactory, ...) from the stored setting
 * and listener. initLatch marks that initialization ended; a(HADI) counts it down, as does b(int)
 * after passing the converted error code to the listener. loadUrl forwards at once when b() holds,
 * and otherwise waits for the latch on a new thread.
 */
package com.qq.e.ads.hybrid;

import android.content.Context;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

import app.text.StringDecoder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HybridAD extends AbstractAD<HADI> implements HADI {

    /**
     * Count of one: the first countDown releases every waiting loadUrl thread, and later ones
     * change nothing.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);
    public HybridADListener listener;
    public HybridADSetting setting;

    public HybridAD(final Context context, HybridADSetting setting, HybridADListener listener) {
        this.setting = setting;
        this.listener = listener;
        a(context, StringDecoder.decodeString(""));
    }


    public HADI createHybridAd(POFactory po) {
        return po.getHybridAD(setting, listener);
    }

    @Override
    public HADI a(Context context, POFactory po, String ext1, String ext2, String ext3) {
        // The three ext strings are ignored.
        return createHybridAd(po);
    }

    @Override
    public void a(HADI hadi) {
        markReady();
    }

    @Override
    public void b(int code) {
        if (listener != null) {
            listener.onError(AdErrorConvertor.formatErrorCode(code));
        }
        initLatch.countDown();
    }

    public void markReady() {
        initLatch.countDown();
    }


    @Override
    public void loadUrl(final String url) {
        if (!a()) {
            return;
        }
        if(b()){
            if (a != null) {
                a.loadUrl(url);
            } else {
                a(StringDecoder.decodeString(""));
            }
            return;
        }

        // 初始化未完成时，在后台线程等待后再加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits up to 30 seconds; the await result is not checked, so a timeout falls
                    // through to this re-check, which decides.
                    initLatch.await(30, TimeUnit.SECONDS);
                    if (b() && a != null) {
                        a.loadUrl(url);
                    } else {
                        GDTLogger.e(StringDecoder.decodeString(""));
                        a(2001);
                    }
                } catch (InterruptedException e) {
                    GDTLogger.e(StringDecoder.decodeString(""));
                    // An interrupted wait is reported with the same 2001 code as a failed
                    // re-check.
                    a(2001);
                }
            }
        }).start();
    }
}
