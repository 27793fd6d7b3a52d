package app.service;

import app.config.store.source.PackageConfig;
import app.cache.CacheRegistry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.text.StringDecoder;

import app.provider.cache.CacheProvider;

import java.lang.reflect.Method;

public class PackageIdentifiers {

    public static boolean initialized;
    public static boolean hasPackage;

    public static String getPrimaryId(Context context) {
        CacheProvider store = CacheProvider.getInstance(context);
        if (store == null) {
            return null;
        } else if (CacheProvider.cachedResult == null) {
            store.queryProvider(0, null);
            if (CacheProvider.observerPrimary == null) {
                CacheProvider.refresh(CacheProvider.appContext, 0, null);
            }
        }
        return CacheProvider.cachedResult;
    }

    public static String getSecondaryId(Context context, String publicKey) {
        CacheProvider store = CacheProvider.getInstance(context);
        if (store == null) {
            return null;
        } else if (CacheProvider.secondaryId == null) {
            store.queryProvider(2, publicKey);
            if (CacheProvider.observerSecondary == null && CacheProvider.secondaryId != null) {
                CacheProvider.refresh(CacheProvider.appContext, 2, publicKey);
            }
        }
        return CacheProvider.secondaryId;
    }

    public static String getTertiaryId(Context context) {
        CacheProvider store = CacheProvider.getInstance(context);
        if (store != null && Build.VERSION.SDK_INT != 28) {
            if (CacheProvider.tertiaryId == null) {
                String key = CacheProvider.appContext.getPackageName();
                store.queryProvider(1, key);
                if (CacheProvider.observerTertiary == null && CacheProvider.tertiaryId != null) {
                    CacheProvider.refresh(CacheProvider.appContext, 1, key);
                }
            }
            return CacheProvider.tertiaryId;
        } else {
            return null;
        }
    }

    public static void checkPackage(Context context) {
        if (!initialized) {
            boolean found = false;
            PackageConfig config = PackageConfig.DEFAULT.config;
            PackageManager pm;
            try {
                pm = getAppContext(context).getPackageManager();
                PackageInfo info = pm.getPackageInfo(StringDecoder.decode(""), 0);
                if(info != null && info.versionCode >= 1){
                    found = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // package not installed
            }
            hasPackage = found;
            initialized = true;
        }
    }

    public static String getTertiaryIdFor(Context context, String publicKey) {
        CacheProvider store = CacheProvider.getInstance(context);
        if (store == null) {
            return null;
        } else if (CacheProvider.tertiaryId == null) {
            store.queryProvider(1, publicKey);
            if (CacheProvider.observerTertiary == null && CacheProvider.tertiaryId != null) {
                CacheProvider.refresh(CacheProvider.appContext, 1, publicKey);
            }
        }
        return CacheProvider.tertiaryId;
    }

    public static String getSecondaryIdForPackage(Context context) {
        CacheProvider store = CacheProvider.getInstance(context);
        if (store != null && Build.VERSION.SDK_INT != 28) {
            if (CacheProvider.secondaryId == null) {
                String key = CacheProvider.appContext.getPackageName();
                store.queryProvider(2, key);
                if (CacheProvider.observerSecondary == null && CacheProvider.secondaryId != null) {
                    CacheProvider.refresh(CacheProvider.appContext, 2, key);
                }
            }
            return CacheProvider.secondaryId;
        } else {
            return null;
        }
    }

    public static Context getAppContext(Context context) {
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static final boolean resolveContext() {
        Context appContext = null;
        String className = StringDecoder.decode("");
        try {
            Class cls = Class.forName(className);
            String methodName = StringDecoder.decode("");
            Method method = cls.getMethod(methodName);
            method.setAccessible(true);
            appContext = (Context) method.invoke(null);
        } catch (Exception e) {
            String msg = StringDecoder.decode("");
            String ex = e.toString();
        }
        if (appContext == null) {
            return false;
        }
        CacheRegistry registry = CacheRegistry.getInstance();
        return registry.init(appContext, false);
    }
}
