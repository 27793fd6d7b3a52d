/*
 * Stand-in for the Huawei update SDK's context holder (com.huawei.updatesdk.base.framework.context.ContextProvider;
 * not served): the app's own context (BaseApplication) and its cache folder.
 */
package com.huawei.updatesdk.base.framework.context;

import android.content.Context;

import activity.BaseApplication;

public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseApplication.getContext();
    }

    /** The app's cache folder, or "" before the app has a context. */
    public String getCachePath() {
        Context context = getContext();
        return context == null ? "" : context.getCacheDir().getPath();
    }
}
