/*
 * Keeps a registry of config items keyed by each item's key and moves their values between that
 * registry, a JSON object and one SharedPreferences file. registerItem adds items to a per-key
 * set. applyJsonConfig, saveConfig and loadConfig then walk every registered key and hand the
 * JSON, an editor or the preferences to each item. getPreferences opens the preferences on first
 * use and caches the instance in a static field shared by all these calls, so a Context is needed
 * only until one call has succeeded.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.text.StringDecoder;

import com.kwad.sdk.core.config.item.ConfigItem;
import com.kwad.sdk.core.log.KsLogger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 配置项仓库, 是配置项的容器, 也负责配置的持久化.
 */
public final class ConfigStore {

    // 按键保存已注册的配置项
    public static final Map<String, Set<ConfigItem<?>>> itemsByKey = new ConcurrentHashMap<>();
    // 持久化配置
    public static SharedPreferences preferences = null;

    /**
     * 按键获取该键下已注册的所有配置项.
     */
    @Nullable
    public static Set<ConfigItem<?>> getItems(String scope) {
        // An empty or null key returns null without touching the map, the same result as a key
        // with nothing registered.
        if (!TextUtils.isEmpty(scope)) {
            return itemsByKey.get(scope);
        }
        return null;
    }

    public static void readItemFromPreferences(Context context, ConfigItem<?> item) {
        if (item != null) {
            // Returns without reading when no preferences are cached and the context is null.
            SharedPreferences preferences = getPreferences(context);
            if (preferences != null) {
                try {
                    // Any exception thrown while the item reads its stored value is logged and
                    // swallowed.
                    item.readFromPreferences(preferences);
                } catch (Exception e) {
                    KsLogger.printStackTrace(e);
                }
            }
        }
    }

    public static void writeAllItems(SharedPreferences.Editor editor) {
        if (editor != null) {
            // Each item writes its values into the one shared editor; nothing is persisted until
            // the caller commits, as saveConfig does.
            for (String scope : itemsByKey.keySet()) {
                Set<ConfigItem<?>> items = itemsByKey.get(scope);
                if (items != null && !items.isEmpty()) {
                    for (ConfigItem<?> item : items) {
                        if (item != null) {
                            item.writeToEditor(editor);
                        }
                    }
                }
            }
        }
    }

    public static void readAllItems(SharedPreferences preferences) {
        if (preferences != null) {
            for (String scope : itemsByKey.keySet()) {
                Set<ConfigItem<?>> items = itemsByKey.get(scope);
                if (items != null && !items.isEmpty()) {
                    for (ConfigItem<?> item : items) {
                        if (item != null) {
                            // The try sits inside the loop, so one item that fails to read does
                            // not stop the rest.
                            try {
                                item.readFromPreferences(preferences);
                            } catch (Exception e) {
                                KsLogger.printStackTrace(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册配置项到仓库中.
     */
    public static <T> void registerItem(@NonNull ConfigItem<T> item) {
        // Items with an empty key are never registered, so every save, load and JSON pass skips
        // them.
        String scope = item.getKey();
        if (TextUtils.isEmpty(scope)) {
            return;
        }
        Set<ConfigItem<?>> items = getItems(scope);
        if (items == null) {
            // CopyOnWriteArraySet ignores an item equal to one already in the set, so registering
            // the same item twice has no effect, and the loops in the other methods iterate over a
            // snapshot.
            items = new CopyOnWriteArraySet<>();
            itemsByKey.put(scope, items);
        }
        items.add(item);
    }

    public static void applyJsonConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        for (String scope : itemsByKey.keySet()) {
            Set<ConfigItem<?>> items = itemsByKey.get(scope);
            // Items are parsed only when the JSON contains their key, and each such item receives
            // the whole object, not just the value under that key.
            if (items != null && !items.isEmpty() && json.has(scope)) {
                for (ConfigItem<?> item : items) {
                    if (item != null) {
                        item.parseJson(json);
                    }
                }
            }
        }
    }

    /**
     * 同步的方式
     */
    @WorkerThread
    public static synchronized boolean saveConfig(Context context) {
        // Returns false when the preferences cannot be obtained; otherwise returns the result of
        // commit, which writes to storage before returning.
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            writeAllItems(editor);
            return editor.commit();
        }
        return false;
    }

    /**
     * 同步的方式
     */
    @WorkerThread
    public static synchronized void loadConfig(Context context) {
        // Does nothing when the preferences cannot be obtained, for example when the context is
        // null and no earlier call has succeeded.
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            readAllItems(preferences);
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        // Once an instance is cached, it is returned whatever context is passed, including null.
        if (preferences == null) {
            if (context == null) {
                return null;
            }
            // MODE_PRIVATE limits the file to the calling app, and the file name comes from
            // StringDecoder.
            preferences = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        }
        return preferences;
    }

}
