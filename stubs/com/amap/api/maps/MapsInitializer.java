/*
 * Stand-in for the map SDK's global settings (the map SDK is not served): whether the SDK may use the network,
 * and the logger that hears of its exceptions.
 */
package com.amap.api.maps;

public final class MapsInitializer {
    /**
     * Nothing in this stub changes this flag, so getNetWorkEnable always reads true, while the SDK
     * lets an app turn network use off.
     */
    private static boolean netWorkEnable = true;
    private static ExceptionLogger exceptionLogger;

    private MapsInitializer() {
    }

    /** Hears of the SDK's exceptions. */
    public interface ExceptionLogger {
        void onException(Throwable throwable);
    }

    public static boolean getNetWorkEnable() {
        return netWorkEnable;
    }

    public static ExceptionLogger getExceptionLogger() {
        return exceptionLogger;
    }

    public static void setExceptionLogger(ExceptionLogger logger) {
        exceptionLogger = logger;
    }
}
