/*
 * Stand-in for AppGallery's ServiceVerifyKit builder (com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit$Builder,
 * named as the tree names it, with its obfuscated members; not served): finds the installed app that answers the
 * given intent, among the given packages where some are given, through the PackageManager; the extra conditions
 * set per channel are kept.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifyKit$Builder {

    public enum ComponentType { ACTIVITY, SERVICE }

    /** The context. */
    public Context 㣱;
    /** The intent that the app must answer. */
    public Intent د;
    /** The kind of component that answers it. */
    public ComponentType 㸠 = ComponentType.ACTIVITY;
    /** The packages to choose from; none means any. */
    public List<String> 䎞 = new ArrayList<>();

    private final Map<String, List<String>> conditions = new LinkedHashMap<>();

    /** Adds a condition value under its key. */
    public ServiceVerifyKit$Builder ೞ(String key, String value) {
        List<String> values = conditions.get(key);
        if (values == null) {
            values = new ArrayList<>();
            conditions.put(key, values);
        }
        values.add(value);
        return this;
    }

    /** The package of the first app that answers the intent, or null. */
    public String Ђ() {
        if (㣱 == null || د == null) {
            return null;
        }
        List<ResolveInfo> found = 㸠 == ComponentType.SERVICE
            ? 㣱.getPackageManager().queryIntentServices(د, 0)
            : 㣱.getPackageManager().queryIntentActivities(د, 0);
        for (ResolveInfo info : found) {
            String packageName = info.activityInfo != null ? info.activityInfo.packageName
                : info.serviceInfo != null ? info.serviceInfo.packageName : null;
            if (packageName != null && (䎞.isEmpty() || 䎞.contains(packageName))) {
                return packageName;
            }
        }
        return null;
    }
}
