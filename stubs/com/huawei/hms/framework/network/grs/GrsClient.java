/*
 * Stand-in for the Huawei GRS SDK's client (com.huawei.hms.framework.network.grs.GrsClient; not served): looks an
 * address up in the app's local route files through the tree's GRS fragment (f.b, with GrsSettings resolving the
 * countries); the GRS servers are not rebuilt.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.cache.GrsParams;
import com.huawei.hms.framework.network.grs.cache.GrsSettings;
import com.huawei.hms.framework.network.grs.f.b;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;

public class GrsClient {
    private final Context context;
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
    }

    /** The address under key of the service, or null where the route files have none. */
    public String synGetGrsUrl(String serviceName, String key) {
        b localRoutes = b.a(context.getPackageName(), baseInfo);
        if (localRoutes == null) {
            localRoutes = new b(context, baseInfo, true);
        }
        GrsSettings settings = new GrsSettings(new GrsParams(context, GrsClient.class.getName()),
            new GrsParams(context, GrsClient.class.getName() + ".fallback"), new GrsRequestManager());
        return localRoutes.a(context, settings, baseInfo, serviceName, key, false);
    }
}
