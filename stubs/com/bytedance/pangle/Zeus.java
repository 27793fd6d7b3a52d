/*
 * Stand-in for the ad SDK's plugin framework entry (com.bytedance.pangle, not served; ad services are not rebuilt):
 * the framework is never started here, so the application it works in is this app's.
 */
package com.bytedance.pangle;

import android.app.Application;

import activity.BaseApplication;

public final class Zeus {
    public static Application getAppApplication() {
        return BaseApplication.instance;
    }
}
