/*
 * Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: one SDK instance. Each call becomes
 * one of the fragment's tasks (FlagSetTask, PermissionTask2, ZXIDCallbackTask), run in order on the SDK's single
 * thread. A dialog flag set before init is applied at init. Before init there is no SDK: a check answers
 * unauthorized and an id request fails with code 10000, as the tasks themselves do.
 */
package com.zx.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.zx.a.identifier.ExecutorPool;
import com.zx.a.identifier.FlagSetTask;
import com.zx.a.identifier.PermissionTask2;
import com.zx.a.identifier.Sdk;
import com.zx.a.identifier.SdkState;
import com.zx.a.identifier.ZXIDCallbackTask;

public class ZXApi {
    private Boolean permissionDialogAllowed;

    ZXApi() {
    }

    ZXApi(String appId) {
        SdkState.appId = appId;
    }

    public void init(Context context) {
        Sdk.init(context);
        if (permissionDialogAllowed != null) {
            allowPermissionDialog(permissionDialogAllowed);
        }
    }

    public void allowPermissionDialog(boolean allow) {
        permissionDialogAllowed = allow;
        if (Sdk.initialized.get()) {
            execute(new FlagSetTask(Sdk.getInstance(), allow));
        }
    }

    public void checkPermission(Activity activity, PermissionCallback callback) {
        try {
            execute(new PermissionTask2(Sdk.getInstance(), callback, activity));
        } catch (IllegalStateException e) {
            callback.onUnauthorized();
        }
    }

    public void getZXID(ZXIDListener listener) {
        try {
            execute(new ZXIDCallbackTask(Sdk.getInstance(), listener));
        } catch (IllegalStateException e) {
            listener.onFailed(10000, e.getMessage());
        }
    }

    private static void execute(Runnable task) {
        ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.execute(task);
    }
}
