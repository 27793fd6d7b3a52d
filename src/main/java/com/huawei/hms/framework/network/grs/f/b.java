/*
 * Wraps one configuration parser per app and GrsBaseInfo, and records each instance in a static
 * registry keyed by the package name and the info's uniqueCode(). The constructor builds the
 * parser first, trying d and falling back to c, and only then registers the instance. Static
 * lookups find a registered instance by app name and info. Instance methods forward model access,
 * lookups, group folding and service names to the active parser.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.text.StringDecoder;
import app.util.LogMessages;

public class b {

    /**
     * Active parser, set by a(Context, boolean) during construction.
     */
    public a_2 a;

    /**
     * Shared across all instances. Entries are only added, by the constructor, and a later
     * instance with the same key replaces the earlier one.
     */
    public static final Map<String, b> b = new ConcurrentHashMap<>(16);

    public b(Context context, GrsBaseInfo info, boolean callerIsMain) {
        a(context, callerIsMain);
        b.put(context.getPackageName()+info.uniqueCode(), this);
    }

    /**
     * Returns null when no instance is registered for the key built from appName and uniqueCode().
     */
    public static b a(String appName, GrsBaseInfo grsBaseInfo) {
        return b.get(LogMessages.newBuilder(appName).append(grsBaseInfo.uniqueCode()).toString());
    }

    /**
     * Does nothing when no instance is registered or when its model is still null.
     */
    public static void a(Context context,GrsBaseInfo grsBaseInfo) {
        b cache = a(context.getPackageName(),grsBaseInfo);
        if (cache != null) {
            com.huawei.hms.framework.network.grs.local.model.a_2 localModel = cache.a();
            if (localModel != null) {
                Logger.i(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                localModel.a();
            }
        }
    }

    /**
     * Can return null when the parser has not stored any service yet.
     */
    public com.huawei.hms.framework.network.grs.local.model.a_2 a() {
        return a.a();
    }

    public String a(Context context, com.huawei.hms.framework.network.grs.cache.GrsSettings grsSettings, GrsBaseInfo grsBaseInfo,
                                  String serviceName, String key, boolean countryCodeStandardLimit) {
        return a.a(context, grsSettings, grsBaseInfo, serviceName, key, countryCodeStandardLimit);
    }

    public Map<String, String> a(Context context, com.huawei.hms.framework.network.grs.cache.GrsSettings grsSettings,
                                        GrsBaseInfo grsBaseInfo, String serviceName, boolean countryCodeStandardLimit) {
        return a.a(context, grsSettings, grsBaseInfo, serviceName, countryCodeStandardLimit);
    }

    public void  a(Context context, boolean isDefaultConfig) {
        // Both parsers take the same arguments; the result of c is kept even when it is not ready
        // either.
        a = new d(context, isDefaultConfig);

        // Fall back to the other parser when the first one did not initialize.
        if (!a.c()) {
            a = new c(context, isDefaultConfig);
        }
    }

    /**
     * Must run to populate the shared country map used for services without their own groups.
     */
    public void a(GrsBaseInfo grsBaseInfo) {
        a.a(grsBaseInfo);
    }

    public Set<String> b() {
        return a.b();
    }
}
