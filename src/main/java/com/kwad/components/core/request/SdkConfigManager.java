/*
 * Coordinates one-time SDK config loading. init stores the context, increments the init counter,
 * registers the first listener and runs InitTask on an executor. InitTask calls SdkConfig2.load,
 * marks the config loaded, notifies onInitialized, then requestConfig fetches config from the
 * network. On success the config is saved and applied, marked ready, delivered through
 * onConfigLoaded, used to update HTTP DNS info, and the counter is reset to 0. addListener replays
 * whichever stages have already passed.
 */
package com.kwad.components.core.request;

import android.content.Context;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwad.sdk.core.config.ConfigStore;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseRequestData;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestListener;
import com.kwad.sdk.core.network.ResultRequestCallback;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.kwai.httpdns.HttpDnsManager;
import com.kwad.sdk.utils.LocaleUtils;
import com.kwad.sdk.utils.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfigManager {
	/** boolean fields */
    public static volatile boolean initStarted;
    /**
     * Written on the executor thread and read by addListener on any thread; volatile makes the
     * write visible.
     */
    public static volatile boolean configLoaded;
    public static volatile boolean configReady;

    /** Context fields */
    public static Context appContext;
    /**
     * The copy-on-write list lets the notification loops iterate over a snapshot while other
     * threads add listeners.
     */
    public static final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public interface ConfigListener {
    	void onConfigLoaded(@NonNull SdkConfigData configData);

        void onInitialized();
    }

    public static final class InitTask implements Runnable {
        @Override
        public final void run() {
            try {
                // Any throwable from loading or from a listener skips the remaining steps,
                // including requestConfig, and is only logged.
                SdkConfig2.load(getAppContext());
                markConfigLoaded(true);

                List<ConfigListener> listenerList = getListeners();
                for (ConfigListener listener : listenerList) {
                    if (listener != null) {
                    	listener.onInitialized();
                    }
                }
                // The network fetch starts only after the local load and the onInitialized calls
                // have finished on this same thread.
                requestConfig();
            } catch (Throwable th) {
                KsLogger.logError(th);
            }
        }
    }

    public static void requestConfig() {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        new ResultRequestCallback() {
            @NonNull
            @Override
            public final BaseRequestData createRequest() {
                return createConfigRequest();
            }

            @NonNull
            @Override
            public final BaseResultData parseData(String jsonString) throws JSONException {
                return parseConfigData(jsonString);
            }

            @NonNull
            public static SdkInitRequest createConfigRequest() {
                return new SdkInitRequest();
            }

            @NonNull
            public static SdkConfigData parseConfigData(String jsonString) throws JSONException {
                // The raw response is stored before parsing, so it is saved even if parsing then
                // throws.
                LocaleUtils.saveConfigJson(getAppContext(), jsonString);

                JSONObject jsonObject = new JSONObject(jsonString);
                SdkConfigData configData = new SdkConfigData();
                configData.parseJson(jsonObject);
                // A failure refreshing or syncing items is logged, and the parsed data is still
                // returned.
                try {
                    SdkConfig2.refreshItems();
                    SdkConfig2.syncItems();
                } catch (Throwable th) {
                    KsLogger.logError(th);
                }

                return configData;
            }
        }.request(new RequestListener() {
        	@Override
            public final void onStartRequest(@NonNull BaseRequestData request) {
        		logStartRequest((SdkInitRequest) request);
            }

            @Override
            public final void onSuccess(@NonNull BaseRequestData request, @NonNull BaseResultData resultData) {
            	handleConfigSuccess((SdkConfigData) resultData);
            }

            @Override
            public final void onError(@NonNull BaseRequestData request, int errorCode, String errorMsg) {
            	logRequestError((SdkInitRequest) request, errorCode, errorMsg);
            }

            private void logRequestError(@NonNull SdkInitRequest request, int errorCode, String errorMsg) {
                // Runs the base listener's error handling first, then logs the error code and
                // message.
                super.onError(request, errorCode, errorMsg);
                KsLogger.log(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(errorCode).append(StringDecoder.decodeString("")).append(errorMsg).toString());
            }

            private void logStartRequest(@NonNull SdkInitRequest request) {
                // Logs the request URL before the base start handling runs.
                KsLogger.log(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(request.getUrl()).toString());
                super.onStartRequest(request);
            }

            public static void handleConfigSuccess(@NonNull SdkConfigData data) {
                // configReady is set before the listeners are notified, so a listener that
                // addListener registers from then on gets the current config replayed there.
                ConfigStore.saveConfig(getAppContext());
                SdkConfig2.apply(data);
                markConfigReady(true);
                List<ConfigListener> listenerList = getListeners();
                for (ConfigListener listener : listenerList) {
                    if (listener != null) {
                        listener.onConfigLoaded(data);
                    }
                }

                if (data != null) {
                    HttpDnsManager.updateHttpDnsInfo(data.httpDnsInfo);
                }

                // init adds one on each first call, so the counter grows with starts that end
                // without a successful fetch and returns to 0 here.
                LocaleUtils.setInitCount(getAppContext(), 0);
            }
		});
    }

    public static synchronized void init(Context context, ConfigListener listener) {
        if (initStarted) {
            KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return;
        }

        initStarted = true;
        appContext = context;
        LocaleUtils.setInitCount(context, LocaleUtils.getInitCount(context) + 1);

        listeners.add(listener);
        TaskExecutor.execute(new InitTask());
    }

    /**
     * Registers the listener, then replays missed stages: onInitialized if the config is loaded,
     * and onConfigLoaded with the current config if it is ready. Unlike init, this method is not
     * synchronized.
     */
    public static void addListener(ConfigListener listener) {
        listeners.add(listener);
        if (configLoaded) {
        	listener.onInitialized();
        }
        if (configReady) {
        	listener.onConfigLoaded(SdkConfig2.getCurrentConfig());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static List getListeners() {
        return listeners;
    }

    public static boolean markConfigLoaded(boolean loaded) {
        configLoaded = true;
        return true;
    }

    public static boolean markConfigReady(boolean ready) {
        configReady = true;
        return true;
    }
}
