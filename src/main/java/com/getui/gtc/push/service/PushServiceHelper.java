/*
 * Loads the push SDK on a dedicated HandlerThread and finds the app's declared service that
 * extends a given class. The constructor starts the thread and a handler. Its first message either
 * reports failure (negative what) or passes its bundle to pushInterface.loadSdk and reports the
 * result to the callback, then the handler quits the thread and clears itself. sendData packs the
 * app id, key, channel id, package name and channel name into a bundle and posts it with what 0,
 * and drops it once the handler is gone. pushInterface must be set before that message runs.
 */
package com.getui.gtc.push.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.igexin.push.GtPushInterface;

import app.text.StringDecoder;
import com.getui.gtc.log.AppLog;

public final class PushServiceHelper {

    /**
     * Becomes null once the first message has been handled; sendData checks it before sending.
     */
    public Handler     handler;
    public GtPushInterface pushInterface;

    /**
     * Package info with services, kept for the process after the first successful lookup and never
     * refreshed.
     */
    public static PackageInfo cachedPackageInfo;

    public PushServiceHelper(final PluginCallback callback) {
        HandlerThread thread = new HandlerThread(StringDecoder
                .decodeString(""));
        thread.start();
        handler = new Handler(thread.getLooper()) {
            public final void handleMessage(Message msg) {
                try {
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onLoaded(false);
                        }
                        return;
                    }

                    Bundle data = msg.getData();
                    // If pushInterface is still null this throws NullPointerException, which the
                    // catch logs and reports as false.
                    boolean result = pushInterface.loadSdk(data);
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                } catch (Exception e) {
                    AppLog.warn(e);
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                }
                // Quitting after the first message makes the thread and handler single-use; later
                // sendData calls find the handler null and send nothing.
                thread.quit();
                handler = null;
            }
        };
    }

    /**
     * Returns the first declared service whose class reaches superServiceClass within the level
     * limit below, skipping the class itself. A pair of nulls means no match or a failed lookup.
     */
    public static Pair<ServiceInfo, Class> findServiceComponent(
            Context context, Class superServiceClass) {
        final int findingMaxLevel = 5;
        try {
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SERVICES);
            }
            ServiceInfo[] serviceInfos = cachedPackageInfo.services;
            if (serviceInfos != null && serviceInfos.length > 0) {
                for (ServiceInfo serviceInfo : serviceInfos) {
                    try {
                        // A class that fails to load is skipped by the inner catch, so one bad
                        // entry does not stop the scan.
                        Class<?> serviceClass = Class.forName(serviceInfo.name);
                        if (serviceClass == superServiceClass) {
                            continue;
                        }

                        // 最多向上检查5级父类
                        boolean found = false;
                        Class<?> currentClass = serviceClass;
                        // Five checks cover the class itself plus up to four ancestors; for
                        // example, a direct subclass matches at i = 1, while one whose fifth
                        // ancestor is the target is missed. A null superServiceClass skips the
                        // loop, so nothing matches.
                        for (int i = 0;
                             currentClass != null && superServiceClass != null
                                     && i < findingMaxLevel; i++) {
                            if (currentClass == superServiceClass) {
                                found = true;
                                break;
                            } else if (currentClass.getSuperclass() != null) {
                                currentClass = currentClass.getSuperclass();
                            } else {
                                break;
                            }
                        }

                        if (found) {
                            return Pair.create(serviceInfo, serviceClass);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable t) {
            AppLog.SingletonHolder.getInstance().logger.e(StringDecoder
                    .decodeString(""), t);
        }
        return Pair.create(null, null);
    }

    public void sendData(String appId, String appKey, String pushChannelId,
                         String packageName, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decodeString(""),
                appId);
        bundle.putString(StringDecoder.decodeString(""),
                appKey);
        bundle.putString(StringDecoder.decodeString(""),
                pushChannelId);
        bundle.putString(StringDecoder.decodeString(""),
                packageName);
        bundle.putString(StringDecoder.decodeString(""),
                channelName);

        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 0;

        // Copied to a local so the null check and the send use the same reference even if the
        // handler thread clears the field in between.
        Handler target = handler;
        if (target != null) {
            message.setTarget(target);
            message.sendToTarget();
        }
    }
}
