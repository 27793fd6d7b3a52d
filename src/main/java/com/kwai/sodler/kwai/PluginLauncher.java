/*
 * Starts plugin loads. It initializes the plugin manager once, wraps the caller's listener in an
 * adapter and submits the task to the manager. The adapter passes every callback on to the
 * caller's listener. On error it also runs a retry callback, which cancels the failed task in the
 * manager and, on the main thread, submits it again if the task reports that it can retry. That
 * resubmission waits one second after an update error and has no delay otherwise. The two
 * convenience loaders differ only in the task type they create before calling loadPlugin.
 */
package com.kwai.sodler.kwai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwai.sodler.lib.PluginLogger;
import com.kwai.sodler.lib.PluginManager;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.ext.PluginListener;
import com.kwai.sodler.lib.info.PluginInfo;
import com.kwai.sodler.lib.loader.LoadTaskState;
import com.kwai.sodler.lib.loader.LoaderTask;
import com.kwai.sodler.lib.task.AesUtils;
import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.PluginBase;

public final class PluginLauncher {

    /**
     * Bound to the main looper, so posted retries run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Written only inside the synchronized initializeWithConfig. It is volatile so that reads
     * outside the lock see the latest value.
     */
    public static volatile boolean initialized;

    // Initialize the plugin manager (synchronized + idempotent).
    public static synchronized void initialize(Context context) {
        // Default config with one thread, debug off and auto update on. It is ignored if the
        // manager was already initialized, possibly with a different config.
        PluginConfig.Builder builder = new PluginConfig.Builder();
        builder.setName(StringDecoder.decodeString(""));
        builder.setThreadCount(1);
        builder.setDebug(false);
        builder.setAutoUpdate(true);
        initializeWithConfig(context, builder.build());
    }

    /*
     * Load plugin.
     *
     * @param loadItem Plugin load task
     * @param listener Plugin callback listener
     */
    public static <P extends PluginBase, R extends LoadTask<P>> void loadPlugin(
            Context context, R loadItem, PluginListener<P, R> listener) {
        // Each load calls initialize, which does nothing after the first successful call.
        initialize(context);
        loadItem.appendLog(PluginManager.getInstance().getConfig().getName());
        loadItem.setListener(new ListenerAdapter<P, R>(listener, new LoadCallback<P, R>() {
            @Override
            public void onLoaded(R result) {
                // The failed task is removed from the manager before any resubmission is
                // scheduled.
                PluginManager.getInstance().cancelTask(result);
                // An update error waits 1000 ms. Other errors are posted with zero delay, which
                // still defers the retry to a later pass of the main loop.
                final boolean updateError = (result.getError() instanceof PluginError.UpdateError);
                final R finalItem = result;
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalItem.canRetry()) {
                            PluginManager.getInstance().submit(finalItem, 16);
                        }
                    }
                }, updateError ? 1000L : 0L);
            }
        }));
        PluginManager.getInstance().submit(loadItem, 16);
    }

    /*
     * Load plugin with listener
     *
     * @param plugin Plugin meta info
     * @param listener Plugin callback listener
     */
    public static void loadWithListener(
            Context context, @NonNull PluginInfo plugin, PluginListener.SimpleListener listener) {
        loadPlugin(context, new LoaderTask(plugin), listener);
    }

    /*
     * Load plugin with observer
     */
    public static void loadWithObserver(
            Context context, @NonNull PluginInfo plugin, PluginListener.PluginLoadListener listener) {
        loadPlugin(context, new LoadTaskState(plugin), listener);
    }

    /**
     * Initialize plugin manager with plugin config.
     *
     * @param ctx The context of application
     * @param config The plugin config instance
     */
    public static synchronized void initializeWithConfig(Context ctx, PluginConfig config) {
        // A second call returns at once, whatever config it is given. The flag is set only after
        // init returns, so if init throws, the next call tries again.
        if (initialized) return;
        PluginManager.getInstance().init(ctx, config);
        initialized = true;
    }

    /**
     * Add global callback listener for the plugins install or load result.
     *
     * @param listener Result callback for plugin
     */
    public static void addGlobalListener(AesUtils.GlobalListener listener) {
        PluginManager.getInstance().getLoader().addListener(listener);
    }

    /**
     * A callback to determine whether the result is needed to retry.
     */
    public interface LoadCallback <P extends PluginBase,R extends LoadTask<P>> {
        void onLoaded(R result);
    }

    /**
     * Forwards each callback to the wrapped listener, which may be null. Only onError adds
     * behaviour: it logs the error and runs the retry callback.
     */
    public static final class ListenerAdapter <P extends PluginBase,R extends LoadTask<P>> extends PluginListener.Base<P,R> {

        public PluginListener<P,R> listener;
        public LoadCallback<P, R> callback;

        public ListenerAdapter(PluginListener<P,R> listener, LoadCallback<P, R> callback) {
            this.listener = listener;
            this.callback = callback;
        }

        @Override
        public void onLoaded(R result) {
            if (listener != null) listener.onLoaded(result);
        }

        @Override
        public void onPluginReady(R result, P plugin) {
            if (listener != null) listener.onPluginReady(result, plugin);
        }

        @Override
        public void onError(R result, PluginError error) {
            // The error is logged with its code and message, so it must not be null.
            PluginLogger.logError(
                    StringDecoder.decodeString(""),
                    (new StringBuilder(StringDecoder.decodeString("")))
                            .append(error.getCode())
                            .append(StringDecoder.decodeString(""))
                            .append(error.getMessage())
                            .toString());

            if (listener != null) listener.onError(result, error);
            // The caller's listener sees the error before the retry callback cancels and possibly
            // reschedules the task.
            if (callback != null) callback.onLoaded(result);
        }

        @Override
        public void onStart(R state) {
            if (listener != null) listener.onStart(state);
        }

        @Override
        public void onCancelled(R result) {
            if (listener != null) listener.onCancelled(result);
        }
    }
}
