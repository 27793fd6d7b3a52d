/*
 * Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the permission state
 * in the SDK's store. The dialog flag (FlagSetTask, 1 = the SDK may ask) and the answer (PermissionTask,
 * 1 = authorized, -1 = not asked yet) decide whether to ask and whether the id may be read.
 */
package com.zx.a.identifier;

import android.os.Handler;
import android.os.Looper;

public class PermissionManager {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public boolean needsRequest() {
        SecureStore store = Engine.EngineHolder.INSTANCE.store;
        return store.readStoredO() == 1 && store.readStoredQ() == -1;
    }

    public boolean isAuthorized() {
        return Engine.EngineHolder.INSTANCE.store.readStoredQ() == 1;
    }

    public static final class Holder {
        public static final PermissionManager INSTANCE = new PermissionManager();
    }
}
