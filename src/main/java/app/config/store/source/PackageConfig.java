/*
 * Keeps one PackageConfig per application package in a static map guarded by LOCK, records the
 * latest package name in a static field and keeps the first instance ever created in
 * DEFAULT.config. Constructing a PackageConfig only makes sure SharedConfig holds a LazyConfig for
 * that package.
 */
package app.config.store.source;

import android.content.Context;
import android.text.TextUtils;

import app.config.BaseConfig;
import app.config.store.SharedConfig;
import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class PackageConfig extends BaseConfig {

    public static final Map<String, BaseConfig> INSTANCES = new HashMap<>();

    public static final Object LOCK = new Object();

    /**
     * 包名
     */
    public static String packageName;

    /**
     * 默认实例：config 为首个创建的实例
     */
    public static final Holder DEFAULT = new Holder();

    public static final class Holder {
        public PackageConfig config;
    }

    public static BaseConfig getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        Context effectiveContext = appContext != null ? appContext : context;
        String packageName = effectiveContext.getPackageName();
        // The static field is overwritten on every call before validation, so it holds the latest
        // caller's name even when that name is empty and an exception follows.
        PackageConfig.packageName = packageName;

        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }

        synchronized (LOCK) {
            BaseConfig ins = INSTANCES.get(packageName);
            if (ins == null) {
                ins = new PackageConfig(effectiveContext, packageName);
                INSTANCES.put(packageName, ins);
                // DEFAULT.config is set once, by whichever package registers first.
                if (DEFAULT.config == null) {
                    DEFAULT.config = (PackageConfig) ins;
                }
            }
            return ins;
        }
    }

    public PackageConfig(Context context, String packageName) {
        // The returned SharedConfig is not kept; the call only creates the shared instance or
        // reuses an existing one.
        SharedConfig.getInstance(context, packageName);
    }

}
