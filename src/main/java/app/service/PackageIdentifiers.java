package app.service;

import app.config.PackageConfig;
import app.cache.CacheRegistry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.text.StringDecoder;

import app.device.DeviceIdStore;

import java.lang.reflect.Method;

public class PackageIdentifiers {

    public static boolean initialized;
    public static boolean hasPackage;

    public static String getPrimaryId(Context context) {
        DeviceIdStore store = DeviceIdStore.getInstance(context);
        if (store == null) {
            return null;
        } else if (DeviceIdStore.primaryId == null) {
            store.fetch(0, null);
            if (DeviceIdStore.primaryRaw == null) {
                DeviceIdStore.refresh(DeviceIdStore.appContext, 0, null);
            }
        }
        return DeviceIdStore.primaryId;
    }

    public static String getSecondaryId(Context context, String publicKey) {
        DeviceIdStore store = DeviceIdStore.getInstance(context);
        if (store == null) {
            return null;
        } else if (DeviceIdStore.secondaryId == null) {
            store.fetch(2, publicKey);
            if (DeviceIdStore.secondaryRaw == null && DeviceIdStore.secondaryId != null) {
                DeviceIdStore.refresh(DeviceIdStore.appContext, 2, publicKey);
            }
        }
        return DeviceIdStore.secondaryId;
    }

    public static String getTertiaryId(Context context) {
        DeviceIdStore store = DeviceIdStore.getInstance(context);
        if (store != null && Build.VERSION.SDK_INT != 28) {
            if (DeviceIdStore.tertiaryId == null) {
                String key = DeviceIdStore.appContext.getPackageName();
                store.fetch(1, key);
                if (DeviceIdStore.tertiaryRaw == null && DeviceIdStore.tertiaryId != null) {
                    DeviceIdStore.refresh(DeviceIdStore.appContext, 1, key);
                }
            }
            return DeviceIdStore.tertiaryId;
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
        DeviceIdStore store = DeviceIdStore.getInstance(context);
        if (store == null) {
            return null;
        } else if (DeviceIdStore.tertiaryId == null) {
            store.fetch(1, publicKey);
            if (DeviceIdStore.tertiaryRaw == null && DeviceIdStore.tertiaryId != null) {
                DeviceIdStore.refresh(DeviceIdStore.appContext, 1, publicKey);
            }
        }
        return DeviceIdStore.tertiaryId;
    }

    public static String getSecondaryIdForPackage(Context context) {
        DeviceIdStore store = DeviceIdStore.getInstance(context);
        if (store != null && Build.VERSION.SDK_INT != 28) {
            if (DeviceIdStore.secondaryId == null) {
                String key = DeviceIdStore.appContext.getPackageName();
                store.fetch(2, key);
                if (DeviceIdStore.secondaryRaw == null && DeviceIdStore.secondaryId != null) {
                    DeviceIdStore.refresh(DeviceIdStore.appContext, 2, key);
                }
            }
            return DeviceIdStore.secondaryId;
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
