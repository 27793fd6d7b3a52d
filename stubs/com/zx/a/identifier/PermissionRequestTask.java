/*
 * Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: asks the user with
 * ConfirmDialog. Confirm runs PermissionTask (stores the consent, answers authorized); refuse stores the refusal;
 * close only answers. A dialog that can't show answers unauthorized.
 */
package com.zx.a.identifier;

import android.app.Activity;

public class PermissionRequestTask implements Runnable {
    private final Activity activity;
    private final PermissionCallbackWrapper callback;

    public PermissionRequestTask(PermissionManager manager, Activity activity, PermissionCallbackWrapper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.confirmListener = v -> {
            dialog.dismiss();
            ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.execute(new PermissionTask(Sdk.getInstance(), callback));
        };
        dialog.middleListener = v -> {
            dialog.dismiss();
            ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.execute(() -> {
                try {
                    Engine.EngineHolder.INSTANCE.store.updateQ(0);
                } catch (Throwable e) {
                    Logger2.logException(e);
                }
                callback.onUnauthorized();
            });
        };
        dialog.topListener = v -> {
            dialog.dismiss();
            callback.onUnauthorized();
        };
        try {
            dialog.show();
        } catch (Throwable e) {
            Logger2.logException(e);
            callback.onUnauthorized();
        }
    }
}
