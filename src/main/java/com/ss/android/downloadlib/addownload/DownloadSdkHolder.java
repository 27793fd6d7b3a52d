/*
 * Holds process-wide static references to the collaborators the download SDK uses, plus the
 * application context. Setters only store values. Some getters create a do-nothing or default
 * instance on first access so they never return null, while others return whatever was set,
 * possibly null. init or ensureAppContext must run before getContext, which throws otherwise, and
 * getDownloadDirectory relies on that context. isConfigComplete reports whether five specific
 * collaborators have been supplied.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.ss.android.download.api.config.AdMonitor;
import com.ss.android.download.api.config.AppInfoProvider;
import com.ss.android.download.api.config.DownloadCallbackProvider;
import com.ss.android.download.api.config.DownloadClickHandler;
import com.ss.android.download.api.config.DownloadDialogHandler;
import com.ss.android.download.api.config.DownloadEventHandler;
import com.ss.android.download.api.config.DownloadEventListener;
import com.ss.android.download.api.config.DownloadFileProvider;
import com.ss.android.download.api.config.DownloadGlobalConfig;
import com.ss.android.download.api.config.DownloadInterceptor;
import com.ss.android.download.api.config.DownloadNetworkConfig;
import com.ss.android.download.api.config.DownloadNotifier;
import com.ss.android.download.api.config.DownloadUiFactory;
import com.ss.android.download.api.config.ExtraJsonProvider;
import com.ss.android.download.api.config.PermissionProvider;
import com.ss.android.download.api.config.SecurityChecker;
import com.ss.android.download.api.config.WebViewConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.impl.DefaultNetworkConfig;
import com.ss.android.download.api.impl.DefaultUiFactory;
import com.ss.android.download.api.model.AdModelProvider;
import com.ss.android.download.api.monitor.ExceptionMonitor;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.listener.DownloadFailListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadSdkHolder {
    
    /**
     * Set by init or ensureAppContext; getContext throws while it is null.
     */
    public static Context appContext;
    
    public static DownloadClickHandler clickHandler;
    
    public static DownloadGlobalConfig downloadConfig;
    
    public static DownloadCallbackProvider downloadCallback;
    
    public static DownloadInterceptor interceptor;
    
    public static PermissionProvider permissionProvider;
    
    public static DownloadFileProvider fileProvider;
    
    public static ExtraJsonProvider extraJsonProvider;
    
    public static DownloadFailListener downloadFailListener;
    
    public static DownloadNotifier notifier;
    
    public static ExceptionMonitor exceptionLogger;
    
    public static DownloadDialogHandler dialogHandler;

    /**
     * Holds a DownloadUiFactory, whose showToast is used when startDownload shows its start toast.
     */
    public static DownloadUiFactory downloadSettings;

    public static AppInfoProvider appInfoProvider;

    public static DownloadNetworkConfig networkConfig;

    public static DownloadEventHandler eventConfig;

    public static DownloadEventListener downloadEventListener;

    public static AdMonitor adMonitor;

    public static WebViewConfig webViewConfig;

    public static SecurityChecker securityChecker;

    public static AdModelProvider adModelProvider;

    /**
     * One shared instance handed out by getExtraJson whenever no provider JSON exists, so every
     * such caller receives the same object.
     */
    public static final JSONObject emptyJson = new JSONObject();

    public static Encryptor encryptor;

    public static Network network;

    public static DelegateChecker delegateChecker;

    public interface Encryptor {
        byte[] encrypt(byte[] data, int length);
    }

    public interface Network {
        void post(String url, byte[] body, String contentType, int flags, com.ss.android.download.api.config.DownloadCallback callback);
    }

    public interface DelegateChecker {
        boolean shouldDelegate();
    }

    public static Encryptor getEncryptor() {
        return encryptor;
    }

    public static Network getNetwork() {
        return network;
    }

    public static DelegateChecker getDelegateChecker() {
        return delegateChecker;
    }
    
    /**
     * Throws IllegalArgumentException for a null context or one without an application context. It
     * keeps the application context rather than the given one, so an Activity is not held
     * statically, and a later call replaces the stored value.
     */
    public static void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            StringDecoder.decodeString("");
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }

        DownloadSdkHolder.appContext = context.getApplicationContext();
    }
    
    public static void setClickHandler(@NonNull DownloadClickHandler handler) {
        clickHandler = handler;
    }

    public static void setDownloadConfig(@NonNull DownloadGlobalConfig config) {
        downloadConfig = config;
    }

    public static void setAppInfoProvider(@NonNull AppInfoProvider provider) {
        appInfoProvider = provider;
    }

    public static void setNetworkConfig(@NonNull DownloadNetworkConfig config) {
        networkConfig = config;
    }

    public static void setExtraJsonProvider(@NonNull ExtraJsonProvider provider) {
        extraJsonProvider = provider;
    }

    public static void setDownloadSettings(@NonNull DownloadUiFactory settings) {
        downloadSettings = settings;
    }
    
    public static void setPermissionProvider(PermissionProvider provider) {
        permissionProvider = provider;
    }

    public static void setAdModelProvider(@NonNull AdModelProvider provider) {
        adModelProvider = provider;
    }

    public static void cancelDownload(String url) {
        AppDownloadManager instance = AppDownloadManager.getInstance();
        instance.setSavePath(url);
    }
    
    /**
     * Never returns null: the first call without a configured factory installs a DefaultUiFactory,
     * which stays until setDownloadSettings replaces it.
     */
    @NonNull
    public static DownloadUiFactory getDownloadSettings() {
        if (downloadSettings == null) {
            downloadSettings = new DefaultUiFactory();
        }
        return downloadSettings;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    /**
     * Same lazy default pattern, using DefaultNetworkConfig.
     */
    @NonNull
    public static DownloadNetworkConfig getNetworkConfig() {
        if (networkConfig == null) {
            networkConfig = new DefaultNetworkConfig();
        }
        return networkConfig;
    }
    
    /**
     * Falls back to a handler whose two methods do nothing, so calls through it have no effect
     * until a real handler is set.
     */
    @NonNull
    public static DownloadEventHandler getEventConfig() {
        if (eventConfig == null) {
            eventConfig = new DownloadEventHandler() {
                @Override
                public void handleDownload(@Nullable Context context, @NonNull DownloadModel downloadModel,
                        @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig) {
                
                }
                
                @Override
                public void handleDownloadWithExtra(@Nullable Context context, @NonNull DownloadModel downloadModel,
                        @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig, String str,
                        @NonNull String str2) {
                
                }
            };
        }
        return eventConfig;
    }
    
    /**
     * The default listener ignores every failure.
     */
    public static DownloadFailListener getDownloadFailListener() {
        if (downloadFailListener == null) {
            downloadFailListener = new DownloadFailListener() {
                @Override
                public void onFailed(final DownloadInfo downloadInfo, final BaseException baseException, final int type) {
                
                }
            };
        }
        return downloadFailListener;
    }
    
    @Nullable
    public static DownloadClickHandler getClickHandler() {
        return clickHandler;
    }

    /**
     * The default listener ignores every event.
     */
    @NonNull
    public static DownloadEventListener getDownloadEventListener() {
        if (downloadEventListener == null) {
            downloadEventListener = new DownloadEventListener() {
                @Override
                public void onEvent(final String s, final int stathooktype, final JSONObject jsonObject) {
                    
                }
            };
        }
        return downloadEventListener;
    }
    
    @Nullable
    public static DownloadCallbackProvider getDownloadCallback() {
        return downloadCallback;
    }

    public static DownloadGlobalConfig getDownloadConfig() {
        return downloadConfig;
    }

    public static AdMonitor getAdMonitor() {
        return adMonitor;
    }

    public static WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    @NonNull
    public static PermissionProvider getPermissionProvider() {
        return permissionProvider;
    }

    public static DownloadInterceptor getInterceptor() {
        return interceptor;
    }

    public static DownloadFileProvider getFileProvider() {
        return fileProvider;
    }

    /**
     * Picks a download folder from the device API level and the app's target SDK. On Android 10 or
     * later, scoped storage applies when the target is 29 without legacy storage, or when the
     * target is above 29, and the app-specific external Downloads folder is used. Otherwise the
     * path is the external storage root plus a folder name read from the extra JSON, with a
     * decoded fallback. Example: target 29 with legacy storage takes the second branch. Any
     * exception, including an unset context or a null external files folder, yields null.
     */
    public static String getDownloadDirectory() {
        try {
            int deviceInfo = getContext().getApplicationInfo().targetSdkVersion;
            // && binds tighter than ||, so the inner test reads (target == Q and not legacy) or
            // target above Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && 
                    (deviceInfo == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy() || deviceInfo > Build.VERSION_CODES.Q)) {
                return getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else {
                String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
                JSONObject extraJson = getExtraJson();
                StringDecoder.decodeString("");
                externalStorageDirectory += File.separator + extraJson
                        .optString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return externalStorageDirectory;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }
    
    /**
     * The default monitor drops every exception, so failures logged through it, such as those in
     * startDownload, leave no trace until a monitor is set.
     */
    @NonNull
    public static ExceptionMonitor getExceptionLogger() {
        if (exceptionLogger == null) {
            exceptionLogger = new ExceptionMonitor() {
                @Override
                public void onException(final Throwable throwable, final String s) {

                }
            };
        }
        return exceptionLogger;
    }

    /**
     * The default handler shows nothing.
     */
    @NonNull
    public static DownloadDialogHandler getDialogHandler() {
        if (dialogHandler == null) {
            dialogHandler = new DownloadDialogHandler() {
                @Override
                public void showDialog(@Nullable Context context, @NonNull DownloadModel downloadModel,
                        @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig,
                        String dialogType, int fromType) {
                
                }
                
                
            };
        }
        return dialogHandler;
    }

    /**
     * The provider is asked twice and the second result is returned. When the provider is absent
     * or yields null, the shared empty object is used.
     */
    @NonNull
    public static JSONObject getExtraJson() {
        if (extraJsonProvider != null && extraJsonProvider.getJson() != null) {
            return extraJsonProvider.getJson();
        }
        return emptyJson;
    }
    
    public static DownloadNotifier getNotifier() {
        return notifier;
    }

    public static SecurityChecker getSecurityChecker() {
        return securityChecker;
    }

    /**
     * Throws IllegalArgumentException until init or ensureAppContext has stored a context.
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        return appContext;
    }

    // Each char is XORed with its index
    public static String xorDecode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] ^= i;
        }
        sb.append(charArray);
        return sb.toString();
    }

    public static void setExceptionLogger(ExceptionMonitor monitor) {
        exceptionLogger = monitor;
    }

    public static String getSdkTag() {
        return StringDecoder.decodeString("");
    }

    /**
     * True only when all five of these fields are non-null; the collaborators that get lazy
     * defaults are not part of the check.
     */
    public static boolean isConfigComplete() {
        if (downloadConfig != null && appInfoProvider != null && extraJsonProvider != null 
        	&& clickHandler != null && permissionProvider != null)  {
            return true;
        }
        return false;
    }

    /**
     * Unlike init, never overwrites an existing context, and it ignores a null or unusable context
     * instead of throwing.
     */
    public static void ensureAppContext(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

}
