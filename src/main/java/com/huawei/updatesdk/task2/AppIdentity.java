/*
 * Builds and caches one identity string made of the app's package name, its version name, and the
 * device brand after a fixed separator. The first successful call stores the string in a static
 * field, and later calls return it without querying the package manager. A failure is logged and
 * returns null without caching, so the next call tries again.
 */
package com.huawei.updatesdk.task2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import app.text.StringDecoder;

import app.util.LogMessages;

import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.base.util.log.internal.impl.Logger2;

public final class AppIdentity {

    public static String identity;

    public static String getIdentity() {

        if (identity != null) {
            return identity;
        }

        String result = null;
        Context context = ContextProvider.getInstance().getContext();

        try {
            result = context.getPackageName();

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (packageInfo != null) {
                // The version name is appended with no separator. For example, package a.b with
                // version 2.1 gives a.b2.1 before the brand part, and a null versionName is
                // appended as the text null.
                result += packageInfo.versionName;
            }

            String brand;
            if (!TextUtils.isEmpty(Build.BRAND)) {
                brand = Build.BRAND;
            } else {
                // A fixed fallback replaces an empty or null Build.BRAND, so the brand part is
                // always present.
                brand = StringDecoder.decodeString("");
            }

            result = result + StringDecoder.decodeString("") + brand;

            AppIdentity.identity = result;

            return AppIdentity.identity;

        } catch (Exception e) {
            Logger2.logError(StringDecoder.decodeString(""),
                    LogMessages.joinException("", new StringBuilder(), e));

            return null;
        }
    }
}
