/*
 * Forwards an error, wrapped in a new Exception whose message is a prefix plus msg, to a static
 * handler method found by reflection and cached in reportMethod. Any failure during lookup or call
 * sets reportFailed, after which every report returns without reporting.
 */
package com.qq.e.comm.managers.plugin;

import app.text.StringDecoder;

import java.lang.reflect.Method;

/**
 * 在本类的任何错误都不上报错误
 */

public class PluginErrorReporter {

    public static boolean reportFailed;// 为了避免异常导致的无限循环，在报错过程中如果出现异常则不再继续报错
    public static Method reportMethod;

    public static void report(Throwable t, String msg) {
        try {
            Exception e = new Exception(StringDecoder.decodeString("") + msg, t);
            if (reportFailed) {
                return;
            }
            if (reportMethod == null) {
                Class<?> handler = Class
                        .forName(StringDecoder.decodeString("")); 
                reportMethod = handler.getDeclaredMethod(StringDecoder.decodeString(""), new Class[]{Throwable.class});
                reportMethod.setAccessible(true);
            }
            // Null receiver, because the handler method is called as static.
            reportMethod.invoke(null, e);
        } catch (Throwable ignored) {
            reportFailed = true;
        }
    }
}
