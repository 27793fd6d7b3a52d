/*
 * Keeps one shared configuration per identifier in a static map guarded by LOCK. The first request
 * for an identifier creates a LazyConfig, and later requests return that same object.
 * getDefaultInstance uses the package name as the identifier, so it returns the same instance as
 * getInstance called with that package name.
 */
package app.config.store;

import android.content.Context;

import app.config.Config;
import app.config.store.source.LazyConfig;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class SharedConfig implements Config {

    /**
     * 按标识符缓存的实例映射
     */
    public static final Map<String, SharedConfig> INSTANCES = new HashMap<>();

    /**
     * 用于单例创建的锁对象
     */
    public static final Object LOCK = new Object();

    /**
     * 获取此配置的上下文
     * 
     * @return Android 上下文
     */
    @Override
    public abstract Context getContext();

    /**
     * 获取默认实例（以应用包名为标识符）
     * 
     * @param context Android 上下文
     * @return 默认配置实例
     */
    public static SharedConfig getDefaultInstance(Context context) {
        // Prefers the application context, so the cached instance does not hold a short-lived
        // context such as an Activity; falls back to the given context when the call returns null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        return getInstance(context, context.getPackageName());
    }

    /**
     * 获取指定标识符的实例
     * 
     * @param context    Android 上下文
     * @param identifier 配置标识符
     * @return 配置实例
     */
    public static SharedConfig getInstance(Context context, String identifier) {
        // The check and the insert happen under one lock, so concurrent callers with the same
        // identifier get a single instance; only the first caller's context is kept in it.
        synchronized (LOCK) {
            SharedConfig config = INSTANCES.get(identifier);
            if (config == null) {
                config = new LazyConfig(context, identifier);
                INSTANCES.put(identifier, config);
            }
            return config;
        }
    }

    /**
     * 获取标识符
     * 
     * @return 此配置的标识符
     */
    @Override
    public abstract String getIdentifier();
}
