/*
 * Bundles six plugin components behind the PreloginHelper getters and runs a LoadTask through one
 * of three StateHandler strategies. StateHandler.create picks the strategy from a state number.
 * run attaches this host to a task that has no listener and then calls the handler on the caller's
 * thread. Each handler forwards the task to one component: the registry's handle, the loader's
 * update, or the cache's store.
 */
package com.kwai.sodler.lib;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginExtras;
import com.kwai.sodler.lib.task.AesUtils;
import com.kwai.sodler.lib.task.ByteCipher;
import com.kwai.sodler.lib.task.Cache;
import com.kwai.sodler.lib.task.ErrorResolver;
import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.PreloginHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PluginHost implements PreloginHelper {
    public final ErrorResolver registry;
    public final AesUtils loader;
    public final PluginExtras extras;
    public final ByteCipher downloader;
    public final PluginConfig config;
    public final Cache cache;

    public abstract static class StateHandler {
        public final PreloginHelper components;

        public StateHandler(PreloginHelper args) {
            components = args;
        }

        public abstract void handle(LoadTask task);

        /**
         * Only 1 and 256 select special handlers; any other value, such as 16 or 0, falls back to
         * the registry handler.
         */
        public static StateHandler create(PreloginHelper components, int state) {
            switch (state) {
                case 1:
                    return new LoaderStateHandler(components);
                case 256:
                    return new CallbackStateHandler(components);
                default:
                    return new RegistryStateHandler(components);
            }
        }

        public static final class RegistryStateHandler extends StateHandler {
            public RegistryStateHandler(PreloginHelper components) {
                super(components);
            }

            @Override
            public final void handle(LoadTask task) {
                this.components.getRegistry().handle(task);
            }
        }

        public static final class LoaderStateHandler extends StateHandler {
            public LoaderStateHandler(PreloginHelper components) {
                super(components);
            }

            @Override
            public final void handle(LoadTask task) {
                components.getLoader().update(task);
            }
        }

        public static final class CallbackStateHandler extends StateHandler {
            public CallbackStateHandler(PreloginHelper components) {
                super(components);
            }

            @Override
            public final void handle(LoadTask task) {
                components.getCache().store(task);
            }
        }
    }

    public LoadTask run(@NonNull LoadTask task, @NonNull StateHandler e) {
        // A task that already has a listener keeps it; only a task without one is given this host
        // through setPlugin.
        if (task.getListener() == null) {
            task.setPlugin(this);
        }
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(task.getName());
        message.append(StringDecoder.decodeString(""));
        message.append(task.getLog());

        // The handler runs synchronously, and the same task instance is returned once it finishes.
        e.handle(task);
        return task;
    }

    public PluginHost(ErrorResolver registry, AesUtils loader, ByteCipher downloader, Cache cache, PluginConfig config, PluginExtras extras) {
        this.registry = registry;
        this.loader = loader;
        this.downloader = downloader;
        this.config = config;
        this.extras = extras;
        this.cache = cache;
    }

    @Override
    public PluginConfig getConfig() {
        return config;
    }

    @Override
    public ErrorResolver getRegistry() {
        return registry;
    }

    @Override
    public AesUtils getLoader() {
        return loader;
    }

    @Override
    public ByteCipher getDownloader() {
        return downloader;
    }

    @Override
    public Cache getCache() {
        return cache;
    }

    @Override
    public PluginExtras getExtras() {
        return extras;
    }

    public static Map orEmptyMap(Map map) {
        // Collections.emptyMap() is immutable, so it is replaced by a new HashMap just as null is.
        // The check is by identity, so any other map, empty or not, is returned unchanged.
        if (map == null || map == Collections.emptyMap()) {
            return new HashMap();
        }
        return map;
    }
}
