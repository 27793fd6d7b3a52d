/*
 * Looks up resource identifiers by name and type in the application's own package. Every lookup
 * goes through getResourceId, which resolves names with the Resources and package name held in
 * static fields. getStringOrEmpty adds a fallback to an empty string when a string name cannot be
 * found.
 */
package com.huawei.updatesdk.resource;

import android.content.Context;
import android.content.res.Resources;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.huawei.updatesdk.logging.UpdateLog;

public final class ResourceHelper {

    // Resources and package name are cached from the first context passed in.
    public static Resources resources;

    public static String packageName;

    public static int getIdResourceId(Context context, String id) {
        return getResourceId(context, id, StringDecoder.decodeString(""));
    }

    /**
     * Resources.getIdentifier returns 0 when no resource matches the name and type, so callers get
     * 0 rather than an exception. After the first call, the cached Resources are reused even when
     * a different context is passed.
     */
    public static int getResourceId(Context context, String name, String typeName) {
        if (resources == null) {
            resources = context.getResources();
        }
        return resources.getIdentifier(name, typeName, getPackageName(context));
    }

    /**
     * Set only once, so every lookup resolves against the first package name seen, whatever
     * context later callers pass.
     */
    public static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getTypedResourceId(Context context, String id) {
        return getResourceId(context, id, StringDecoder.decodeString(""));
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, StringDecoder.decodeString(""));
    }

    /**
     * A missing name makes getResourceId return 0, and getString(0) then throws NotFoundException.
     * That exception is logged with the name and turned into an empty string. The string itself is
     * read from the passed context's Resources, not the cached ones.
     */
    public static String getStringOrEmpty(Context context, String name) {
        try {
            return context.getResources().getString(getResourceId(context, name, StringDecoder.decodeString("")));
        } catch (Resources.NotFoundException e) {
            UpdateLog.logInfo(StringDecoder.decodeString(""), LogMessages.concat("", new StringBuilder(), name));
            return "";
        }
    }
}
