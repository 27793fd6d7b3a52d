/*
 * Runs the collecting end of a Messenger-based service. Clients bind through bindProxyService,
 * send requests to the binder from onBind and get replies on the request's replyTo. onCreate
 * starts AppStatusCollector and sets the shared static ready flag once it reports ready, or at
 * once when init is skipped. It then gives the Service to ServiceHandler. A request that arrives
 * before the flag is set is parked in pendingMessage and replayed from onReady. A request with
 * what 100 starts an app collection whose JSON comes back in a what 101 reply. onDestroy detaches
 * the handler and kills a secondary process.
 */
package com.kwad.sdk.collector.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.proxy.app.ServiceProxyRemote;
import com.kwad.sdk.collector.AppStatusCollector;
import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.collector.model.CollectedModel;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.proxy.ServiceProxyBase;
import com.kwad.sdk.utils.AppCollectUtils;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ProcessUtils;
import com.kwad.sdk.utils.SystemUtil;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class CollectorService extends ServiceProxyBase {
    /**
     * Static, so every instance in the process shares it; onReady and the skip-init branch set it,
     * onError clears it, and handleMessage reads it through getReadyFlag, which returns this same
     * object as getReadyState.
     */
    public static AtomicBoolean serviceReady = new AtomicBoolean(false);
    /**
     * Holds at most one deferred request: each message that arrives before the ready flag is set
     * replaces the previous one, so only the last of them is replayed.
     */
    public static volatile Message pendingMessage;

    public ServiceHandler handler = new ServiceHandler();
    /**
     * The binder returned by onBind delivers each incoming Message to ServiceHandler.handleMessage
     * through this Messenger.
     */
    public Messenger messenger = new Messenger(handler);

    public static void bindProxyService(@NonNull Context paramContext, ServiceConnection paramServiceConnection) {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The flag value 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it
        // isn't running.
        paramContext.bindService(new Intent(paramContext, ServiceProxyRemote.class), paramServiceConnection, 1);
    }

    public static void unbindProxyService(@NonNull Context paramContext, ServiceConnection paramServiceConnection) {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // unbindService throws IllegalArgumentException for a connection that isn't bound; that
        // and any other exception are only logged, so a repeated unbind does no harm.
        try {
            paramContext.unbindService(paramServiceConnection);
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        }
    }

    @Override
    public IBinder onBind(@NonNull Service paramService, Intent paramIntent) {
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate(Service paramService) {
        super.onCreate(paramService);
        // From API 28, WebView needs a separate data directory in each process that uses it, so
        // the process name serves as the suffix. If this fails, for example because WebView was
        // already used in this process, the error is logged and startup continues.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WebView.setDataDirectorySuffix(ProcessUtils.getProcessName(paramService.getApplicationContext()));
            } catch (Exception e) {
                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
            }
        }
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + ProcessUtils.getProcessName(paramService));
        // When init is skipped, the service counts as ready at once and requests are handled
        // without waiting for a callback.
        if (!SystemUtil.shouldSkipInit(paramService)) {
            AppStatusCollector.init(paramService, new AppStatusCollector.StatusCallback() {
                @Override
                public void onError(String errMsg) {
                    KsLogger.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + errMsg);
                    CollectorService.getReadyState().set(false);
                }

                @Override
                public void onReady() {
                    KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    CollectorService.getReadyState().set(true);
                    // replay the message that arrived before the collector was ready
                    if (pendingMessage != null) {
                        // The parked copy is handled directly instead of being posted again, and
                        // it is then cleared so that it runs only once.
                        getHandler(CollectorService.this).handleMessage(pendingMessage);
                        pendingMessage = null;
                    }
                }
            });
        } else {
            serviceReady.set(true);
        }

        // The service is attached only after init has started. Until then handleMessage finds no
        // service and drops messages instead of parking them.
        this.handler.setService(paramService);
    }

    public static AtomicBoolean getReadyState() {
        return serviceReady;
    }

    public static ServiceHandler getHandler(CollectorService collectorService) {
        return collectorService.handler;
    }

    /**
     * Holds the Service only weakly so the handler doesn't keep a destroyed Service alive; an
     * unset or cleared reference makes handleMessage return without doing anything.
     */
    public static final class ServiceHandler extends Handler {
        public WeakReference<Service> serviceRef;

        public final void setService(@Nullable Service paramService) {
            if (paramService != null) {
                this.serviceRef = new WeakReference<>(paramService);
                return;
            }
            this.serviceRef = null;
        }

        @Override
        public final void handleMessage(@NonNull Message paramMessage) {
            Service service = null;
            super.handleMessage(paramMessage);
            KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (serviceRef != null) {
                service = serviceRef.get();
            }
            if (service == null) {
                return;
            }
            if (!getReadyFlag().get()) {
                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // A copy is kept because the framework recycles the original Message after
                // dispatch; Message.obtain(Message) copies what, the data bundle and replyTo.
                pendingMessage = Message.obtain(paramMessage);
                return;
            }
            final Messenger replyTo = paramMessage.replyTo;
            final int what = paramMessage.what;
            String tag = StringDecoder.decodeString("");
            LogMessages.logIntAndReport(new StringBuilder().append(StringDecoder.decodeString("")), what, tag);
            // Only what == 100 is acted on; any other code is logged above and then ignored.
            switch (what) {
                case 100: {
                    // The bundle is created before collection starts and filled in the callback,
                    // so a null or empty result still sends a reply, with an empty bundle.
                    final Bundle bundle = new Bundle();
                    AppCollectUtils.collect(service, new AppCollectUtils.CollectCallback() {
                        @Override
                        public final void onCollected(List<CollectedModel> paramList) {
                            KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + paramList);
                            if (paramList != null && !paramList.isEmpty()) {
                                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + paramList.size());
                                JSONArray localJSONArray = AppCollectUtils.ModelSerializer.toJsonArray(paramList);
                                String collectedJson = null;
                                if (localJSONArray != null) {
                                    collectedJson = localJSONArray.toString();
                                }
                                String tag = StringDecoder.decodeString("");
                                LogMessages.logBuilderAndReport(new StringBuilder().append(StringDecoder.decodeString("")), collectedJson, tag);
                                // Both entries are written only when collected JSON exists; the
                                // strategy entry is null when there are no rules or no strategy
                                // list.
                                if (collectedJson != null) {
                                    AppStatusRules localAppStatusRules = AppCollectUtils.getRules();
                                    ArrayList<AppStatusRules.Strategy> localArrayList = null;
                                    if (localAppStatusRules != null) {
                                        localArrayList = localAppStatusRules.getAllStrategy();
                                    }
                                    String strategyJson = null;
                                    if (localArrayList != null) {
                                        strategyJson = JsonUtils.toJsonArray(localArrayList).toString();
                                    }
                                    bundle.putString(StringDecoder.decodeString(""), collectedJson);
                                    bundle.putString(StringDecoder.decodeString(""), strategyJson);
                                }
                            }
                            try {
                                // The reply uses what 101 and goes to the requester's replyTo; a
                                // RemoteException, such as one from a client that has died, is
                                // swallowed.
                                Message localMessage = Message.obtain();
                                localMessage.what = 101;
                                localMessage.setData(bundle);
                                replyTo.send(localMessage);
                            } catch (RemoteException localRemoteException) {
                                // the reply is best effort
                            }
                            // The models are destroyed only after their JSON has been built and
                            // sent, because the bundle carries strings and no longer needs them.
                            if (paramList != null && !paramList.isEmpty()) {
                                for (CollectedModel model : paramList) {
                                    model.destroy();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Android names an app's default process after its package, so any other name means a
     * secondary process; an unknown (null) name counts as the main process.
     */
    public static boolean isOtherProcess(Context paramContext) {
        String processName = ProcessUtils.getProcessName(paramContext);
        if (processName == null) {
            return false;
        }
        return !paramContext.getPackageName().equals(processName);
    }

    @Override
    public void onDestroy(@NonNull Service paramService) {
        super.onDestroy(paramService);
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.handler.setService(null);
        if (isOtherProcess(paramService)) {
            KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // Only a secondary process is killed, so the app's main process survives when this
            // service stops.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static AtomicBoolean getReadyFlag() {
        return serviceReady;
    }

}
