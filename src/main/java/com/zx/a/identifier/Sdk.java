/*
 * A process-wide entry point guarded by one initialized flag. init sets the flag at once, then
 * loads saved state and starts the ZXIDManager on a single background executor. getInstance works
 * only after init, and getCache also requires authorized permissions.
 */
package com.zx.a.identifier;

import android.content.Context;
import android.os.Handler;

import app.text.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Sdk {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final class Holder {
        public static final Sdk INSTANCE;

        static {
            INSTANCE = new Sdk();
        }
    }

    public static final Sdk getInstance() {
        if (initialized.get()) {
            return Holder.INSTANCE;
        }
        throw new IllegalStateException(StringDecoder.decodeString(""));
    }

    public static void init(final Context context) {
        try {
            // getAndSet lets only the first init schedule work. The flag is true before loading
            // finishes, so getInstance succeeds while state may still be loading.
            if (!initialized.getAndSet(true)) {
                AtomicInteger threadCount = ExecutorPool.threadCounter;
                ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SdkState.loadFromDatabase(context);
                            try {
                                // A failed cache start is ignored and leaves the flag set; only a
                                // failed state load clears it, so that a later init can retry.
                                Sdk.getCache().start();
                            } catch (Throwable th) {
                            }
                        } catch (Throwable th2) {
                            ErrorReporter.report(th2, MessageBuilder.createMessage(StringDecoder.decodeString("")));
                            Sdk.initialized.set(false);
                        }
                    }
                });
            }
        } catch (Throwable th) {
            // Reached if scheduling itself throws; clearing the flag lets init be retried.
            initialized.set(false);
            DebugLog.logDebug(new StringBuilder().append(StringDecoder.decodeString("")).append(th).toString());
        }
    }

    public static ZXIDManager getCache() {
        Handler handler = PermissionManager.handler;
        PermissionManager permissionManager = PermissionManager.Holder.INSTANCE;
        // Throws while permissions are pending or denied; only an authorized state returns the
        // singleton.
        if (permissionManager.needsRequest()) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        } else if (permissionManager.isAuthorized()) {
            AtomicBoolean running = ZXIDManager.initialized;
            return ZXIDManager.SingletonHolder.instance;
        } else {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }
}
