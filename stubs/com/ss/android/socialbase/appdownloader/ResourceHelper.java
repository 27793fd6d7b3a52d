/*
 * Stand-in for the download library's ResourceHelper (not served): finds the library's resources of the host app by
 * their names.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int resolveId(String name, String type) {
        Context context = DownloadManager.getAppContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStringId(String name) {
        return resolveId(name, "string");
    }

    public static int stringId(String name) {
        return resolveId(name, "string");
    }

    public static int layoutId(String name) {
        return resolveId(name, "layout");
    }

    public static int styleId(String name) {
        return resolveId(name, "style");
    }

    public static int viewId(String name) {
        return resolveId(name, "id");
    }

    public static int drawableId(String name) {
        return resolveId(name, "drawable");
    }

    public static int styleableId(String styleable, String attribute) {
        return resolveId(attribute, "attr");
    }
}
