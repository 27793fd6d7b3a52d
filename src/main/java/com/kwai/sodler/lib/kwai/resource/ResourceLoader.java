/*
 * Builds an android Resources object that can see a plugin APK's assets alongside the host's,
 * using reflection on AssetManager and on vendor Resources subclasses. loadPluginResources is the
 * entry point: it caches one result per APK path under a lock and otherwise calls
 * createPluginResources. That method fills a fresh AssetManager with the plugin path, extra paths
 * read from ApplicationInfo and matching shared library files. createResources then compares the
 * runtime class name of the host Resources against fixed names to pick a factory. Each factory
 * falls back, step by step, to a plain Resources constructor when its reflective path fails.
 */
package com.kwai.sodler.lib.kwai.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.kwad.sdk.utils.ReflectUtils;
import com.kwai.sodler.lib.PluginLogger;

import app.text.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class ResourceLoader {
    /**
     * Keyed by the exact APK path string and guarded by lock; this class only adds entries and
     * never removes them.
     */
    public static Map<String, Resources> cache = new HashMap();
    public static final Object lock = new Object();

    /**
     * Builds plugin Resources with the same runtime class as the host's, so subclass behaviour is
     * kept.
     */
    public static final class ConstructorFactory {
        public static Resources create(Resources resources, AssetManager assetManager) {
            return createOrDefault(resources, assetManager);
        }

        /**
         * Reflectively calls the host class's (AssetManager, DisplayMetrics, Configuration)
         * constructor. A null result throws, and that throw is caught just below, so both a null
         * result and any reflection exception end in a plain Resources built from the host's
         * metrics and configuration.
         */
        public static Resources createOrDefault(Resources resources, AssetManager assetManager) {
            try {
                Resources pluginResources = (Resources) ReflectUtils.newInstanceWithArgs(resources.getClass(), new Object[]{assetManager, resources.getDisplayMetrics(), resources.getConfiguration()});
                if (pluginResources != null) {
                    return pluginResources;
                }
                throw new RuntimeException(StringDecoder.decodeString(""));
            } catch (Exception e) {
                return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
            }
        }
    }

    /**
     * Unlike the other factories, this one also applies follow-up setup to the new instance.
     */
    public static final class ContextFactory {
        public static Resources create(Context context, Resources resources, AssetManager assetManager) {
            return createWithFallback(context, resources, assetManager);
        }

        /**
         * Tries three steps in order: the named class with setup, then ConstructorFactory, then a
         * plain Resources. Each failure is printed before the next step is tried.
         */
        public static Resources createWithFallback(Context context, Resources resources, AssetManager assetManager) {
            try {
                return createDirect(context, resources, assetManager);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return ConstructorFactory.create(resources, assetManager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                }
            }
        }

        /**
         * Instantiates a class chosen by name with the same three arguments, then calls one method
         * with the host package name and copies one field from the host Resources. Either
         * follow-up step may fail alone; it is logged and the instance is still returned. Only a
         * null instance throws, which sends createWithFallback to its next step.
         */
        public static Resources createDirect(Context context, Resources resources, AssetManager assetManager) {
            Resources pluginResources = (Resources) ReflectUtils.newInstanceByName(StringDecoder.decodeString(""), new Object[]{assetManager, resources.getDisplayMetrics(), resources.getConfiguration()});
            if (pluginResources != null) {
                try {
                    ReflectUtils.callMethod(pluginResources, StringDecoder.decodeString(""), new Object[]{context.getPackageName()});
                } catch (Exception e) {
                    PluginLogger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                }
                try {
                    // Copy a value from the host Resources onto the new instance
                    Object value = ReflectUtils.readField(resources, StringDecoder.decodeString(""));
                    ReflectUtils.writeField(pluginResources, StringDecoder.decodeString(""), value);
                } catch (Exception e2) {
                    PluginLogger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e2);
                }
                return pluginResources;
            }
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Same three-step chain as ContextFactory but without the follow-up setup, each factory
     * instantiating its own named class.
     */
    public static final class NamedClassFactory {
        public static Resources create(Resources resources, AssetManager assetManager) {
            return createWithFallback(resources, assetManager);
        }

        public static Resources createWithFallback(Resources resources, AssetManager assetManager) {
            try {
                return createDirect(resources, assetManager);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return ConstructorFactory.create(resources, assetManager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                }
            }
        }

        /**
         * Throws on a null result so that createWithFallback moves on to ConstructorFactory.
         */
        public static Resources createDirect(Resources resources, AssetManager assetManager) {
            Resources pluginResources = (Resources) ReflectUtils.newInstanceByName(StringDecoder.decodeString(""), new Object[]{assetManager, resources.getDisplayMetrics(), resources.getConfiguration()});
            if (pluginResources != null) {
                return pluginResources;
            }
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Follows the same pattern as NamedClassFactory, with only the reflected class name differing.
     */
    public static final class VariantBFactory {
        public static Resources create(Resources resources, AssetManager assetManager) {
            return createWithFallback(resources, assetManager);
        }

        public static Resources createWithFallback(Resources resources, AssetManager assetManager) {
            try {
                return createDirect(resources, assetManager);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return ConstructorFactory.create(resources, assetManager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                }
            }
        }

        public static Resources createDirect(Resources resources, AssetManager assetManager) {
            Resources pluginResources = (Resources) ReflectUtils.newInstanceByName(StringDecoder.decodeString(""), new Object[]{assetManager, resources.getDisplayMetrics(), resources.getConfiguration()});
            if (pluginResources != null) {
                return pluginResources;
            }
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Follows the same pattern as NamedClassFactory, with only the reflected class name differing.
     */
    public static final class VariantCFactory {
        public static Resources create(Resources resources, AssetManager assetManager) {
            return createWithFallback(resources, assetManager);
        }

        public static Resources createWithFallback(Resources resources, AssetManager assetManager) {
            try {
                return createDirect(resources, assetManager);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return ConstructorFactory.create(resources, assetManager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                }
            }
        }

        public static Resources createDirect(Resources resources, AssetManager assetManager) {
            Resources pluginResources = (Resources) ReflectUtils.newInstanceByName(StringDecoder.decodeString(""), new Object[]{assetManager, resources.getDisplayMetrics(), resources.getConfiguration()});
            if (pluginResources != null) {
                return pluginResources;
            }
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Follows the same pattern as NamedClassFactory, with only the reflected class name differing.
     */
    public static final class VariantDFactory {
        public static Resources create(Resources resources, AssetManager assetManager) {
            return createWithFallback(resources, assetManager);
        }

        public static Resources createWithFallback(Resources resources, AssetManager assetManager) {
            try {
                return createDirect(resources, assetManager);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return ConstructorFactory.create(resources, assetManager);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                }
            }
        }

        public static Resources createDirect(Resources resources, AssetManager assetManager) {
            Resources pluginResources = (Resources) ReflectUtils.newInstanceByName(StringDecoder.decodeString(""), new Object[]{assetManager, resources.getDisplayMetrics(), resources.getConfiguration()});
            if (pluginResources != null) {
                return pluginResources;
            }
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Calls one named AssetManager method with the path and, on any Throwable, retries with a
     * second named method. An exception from the retry propagates to the caller.
     */
    public static void addAssetPath(AssetManager assetManager, String assetPath) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            ReflectUtils.callMethod(assetManager, StringDecoder.decodeString(""), new Object[]{assetPath});
        } catch (Throwable e) {
            ReflectUtils.callMethod(assetManager, StringDecoder.decodeString(""), new Object[]{assetPath});
        }
    }

    /**
     * Picks the method name by whether the API level is at least 24; any Throwable falls back to a
     * third name. The result of the call is discarded and 0 is always returned.
     */
    public static int addAssetPathCompat(AssetManager assetManager, String assetPath) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                ReflectUtils.callMethod(assetManager, StringDecoder.decodeString(""), new Object[]{assetPath});
            } else {
                ReflectUtils.callMethod(assetManager, StringDecoder.decodeString(""), new Object[]{assetPath});
            }
        } catch (Throwable e) {
            ReflectUtils.callMethod(assetManager, StringDecoder.decodeString(""), new Object[]{assetPath});
        }
        return 0;
    }

    /**
     * The plugin path is added first and outside any try, so a failure here propagates out and
     * fails the whole load. The two blocks below are each wrapped in their own catch, so a problem
     * with the extra paths only skips those paths.
     */
    public static Resources createPluginResources(Context context, Resources resources, String apkPath) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        AssetManager assetManager = (AssetManager) ReflectUtils.newInstance(AssetManager.class);
        ReflectUtils.callMethod(assetManager, StringDecoder.decodeString(""), new Object[]{apkPath});
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        try {
            // The field is read by name, and its value is used only when it is an array.
            Object assetPaths = ReflectUtils.getFieldValue(applicationInfo, StringDecoder.decodeString(""));
            if (assetPaths != null && assetPaths.getClass().isArray()) {
                Object[] paths = (Object[]) assetPaths;
                if (paths.length > 0) {
                    for (Object path : paths) {
                        // Non-String elements are skipped, so a null entry or an entry of another
                        // type adds nothing.
                        if (path instanceof String) {
                            addAssetPath(assetManager, (String) path);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            if (applicationInfo.sharedLibraryFiles != null && applicationInfo.sharedLibraryFiles.length > 0) {
                for (String libraryFile : applicationInfo.sharedLibraryFiles) {
                    // Null entries are skipped, and only names ending in the decoded suffix are
                    // added.
                    if (libraryFile != null && libraryFile.endsWith(StringDecoder.decodeString(""))) {
                        addAssetPathCompat(assetManager, libraryFile);
                    }
                }
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        // Metrics and configuration come from the resources argument, not from the context.
        return createResources(context, assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
    }

    // Picks the factory that matches the implementation class of the host's Resources
    public static Resources createResources(Context context, AssetManager assetManager, DisplayMetrics displayMetrics, Configuration configuration) {
        // Class selection uses context.getResources(), not the resources argument of
        // createPluginResources. The first matching check wins. The displayMetrics and
        // configuration parameters are used only in the final plain-constructor branch, because
        // every factory reads them from the host Resources instead.
        Resources resources = context.getResources();
        if (isVariantA(resources)) {
            return VariantDFactory.create(resources, assetManager);
        }
        if (isVariantB(resources)) {
            return VariantCFactory.create(resources, assetManager);
        }
        if (isVariantE(resources)) {
            return VariantBFactory.create(resources, assetManager);
        }
        if (isVariantC(resources)) {
            return ContextFactory.create(context, resources, assetManager);
        }
        if (isVariantD(resources)) {
            return NamedClassFactory.create(resources, assetManager);
        }
        // isVariantF is negated, so ConstructorFactory handles every class name except one, and
        // the plain constructor is used only for that one name.
        return isVariantF(resources) ? ConstructorFactory.create(resources, assetManager) : new Resources(assetManager, displayMetrics, configuration);
    }

    /**
     * Each check compares the fully qualified runtime class name for exact string equality, so a
     * subclass of a listed class does not match.
     */
    public static boolean isVariantA(Resources resources) {
        return StringDecoder.decodeString("").equals(resources.getClass().getName());
    }

    public static boolean isVariantB(Resources resources) {
        return StringDecoder.decodeString("").equals(resources.getClass().getName());
    }

    public static boolean isVariantC(Resources resources) {
        return StringDecoder.decodeString("").equals(resources.getClass().getName());
    }

    public static boolean isVariantD(Resources resources) {
        return StringDecoder.decodeString("").equals(resources.getClass().getName());
    }

    public static boolean isVariantE(Resources resources) {
        return StringDecoder.decodeString("").equals(resources.getClass().getName());
    }

    public static boolean isVariantF(Resources resources) {
        // Note the leading negation, which makes this true for all names but one.
        return !StringDecoder.decodeString("").equals(resources.getClass().getName());
    }

    @NonNull
    public static Resources loadPluginResources(Context context, Resources resources, String apkPath) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Resources pluginResources;
        // Check-then-create runs under one lock, so two threads asking for the same path build the
        // Resources only once.
        synchronized (lock) {
            // A hit returns the earlier instance even if this call passes a different context or
            // host Resources. For example, a first call with /a/p.apk builds and stores an
            // instance, and a second call with /a/p.apk returns that same object. A call with
            // /a/./p.apk is a different key, so it builds a new one.
            pluginResources = cache.get(apkPath);
            if (pluginResources == null) {
                pluginResources = createPluginResources(context, resources, apkPath);
                if (pluginResources != null) {
                    cache.put(apkPath, pluginResources);
                } else {
                    // The error message appends the APK path to a decoded prefix.
                    throw new RuntimeException(new StringBuilder(StringDecoder.decodeString("")).append(apkPath).toString());
                }
            }
        }
        return pluginResources;
    }
}
