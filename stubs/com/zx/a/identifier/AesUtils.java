/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: reads the vendor OAID through the manufacturer's supplier (IdentifierManager) before a sync. */
package com.zx.a.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public final class AesUtils {
    public static void prepare() {
        Context context = SdkState.appContext;
        IdentifierManager.IdSupplier supplier = IdentifierManager.supplier;
        EnvironmentState state = EnvironmentState.SingletonHolder.instance;
        IdRecord record = IdentityStore.SingletonHolder.instance.record;
        state.timestamp = System.currentTimeMillis();
        state.detail = Build.MANUFACTURER;
        state.status = 0;
        if (supplier == null || !supplier.isSupported(context) || !supplier.prepare(context)) {
            return;
        }
        String oaid = supplier.getOaid(context);
        record.id = oaid == null ? "" : oaid;
        record.status = TextUtils.isEmpty(oaid) ? 0 : 1;
        state.status = 1;
    }
}
