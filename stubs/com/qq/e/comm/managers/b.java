/*
 * Stand-in for the GDT ad SDK's manager (com.qq.e, not served; ad services are not rebuilt): the SDK is never
 * initialized here, so it has no app id and no plugin manager.
 */
package com.qq.e.comm.managers;

import com.qq.e.comm.managers.plugin.PM;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b {
    public static final ExecutorService g = Executors.newSingleThreadExecutor();
    private static final b INSTANCE = new b();

    public static b b() {
        return INSTANCE;
    }

    /** Whether the SDK is initialized. */
    public boolean d() {
        return false;
    }

    /** The app id the SDK was initialized with. */
    public String a() {
        return null;
    }

    /** The plugin manager. */
    public PM c() {
        return null;
    }
}
