/*
 * Lazily obtains one shared object by loading a class by a decoded name and calling a static
 * method on it, caching both in static fields. getTargetObject does this under a class-level lock
 * with a double check. When the call yields null on a background thread, it posts the same call to
 * the main looper and blocks for at most five seconds for that attempt. Failures are logged and
 * leave the result null, so callers must handle null.
 */
package com.bytedance.pangle.abi;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.MethodUtils;

import app.text.StringDecoder;

public class MainThreadObjectProvider {
    /**
     * Cached result; while it stays null, every getTargetObject call repeats the lookup.
     */
    public static Object targetObject;
    public static Class targetClass;

    public static Object setTargetObject(Object obj) {
        targetObject = obj;
        return obj;
    }

    public static Class getTargetClass() {
        return targetClass;
    }

    public static final Object getTargetObject() {
        if (targetObject == null) {
            try {
                synchronized (MainThreadObjectProvider.class) {
                    if (targetObject == null) {
                        if (targetClass == null) {
                            // The class is loaded once and kept even if the method call below
                            // fails.
                            targetClass = Class.forName(StringDecoder.decodeString(""));
                        }
                        targetObject = MethodUtils.invokeStaticMethod(targetClass, StringDecoder.decodeString(""));
                    }
                    // Off the main thread, retry on the main looper and wait up to five seconds
                    if (targetObject == null && Looper.myLooper() != Looper.getMainLooper()) {
                        // Monitor used only so the main-thread task can wake this waiting thread.
                        final Object obj = new Object();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    // Uses the unsynchronized setter and getter, so the main
                                    // thread does not need the class lock that the waiting thread
                                    // still holds.
                                    MainThreadObjectProvider.setTargetObject(MethodUtils.invokeStaticMethod(MainThreadObjectProvider.getTargetClass(), StringDecoder.decodeString("")));
                                } catch (Exception e) {
                                    ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                                } finally {
                                    // Notifies in finally so the waiter is released early even
                                    // when the call throws.
                                    synchronized (obj) {
                                        obj.notify();
                                    }
                                }
                            }
                        });
                        if (targetObject == null) {
                            synchronized (obj) {
                                try {
                                    obj.wait(5000L);
                                } catch (InterruptedException e) {
                                    ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            }
        }
        return targetObject;
    }
}
