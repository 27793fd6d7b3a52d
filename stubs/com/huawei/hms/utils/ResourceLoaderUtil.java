/*
 * Stand-in for the HMS Core SDK's resource lookup (com.huawei.hms.utils.ResourceLoaderUtil; not served):
 * the app's string resources by name.
 */
package com.huawei.hms.utils;

import android.content.Context;

import activity.BaseApplication;

public class ResourceLoaderUtil {

    /** The id of the app's string of that name, 0 where there is none. */
    public static int getStringId(String name) {
        Context context = BaseApplication.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** The app's string of that name, "" where there is none. */
    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : BaseApplication.getContext().getString(id);
    }
}
