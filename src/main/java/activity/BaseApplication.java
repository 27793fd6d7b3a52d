/*
 * Application base that publishes itself and its base context as static singletons in
 * attachBaseContext, then runs one-time startup in onCreate. onCreate returns early in the service
 * process. In every other process it sets a WebView data directory for that process, gives the
 * preference store its context, initializes install tracking and analytics, creates the foreground
 * tracker in the main process only, and starts the device identifier SDK once. The startup steps
 * sit inside a TraceCompat section so their total cost shows up in system traces.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.os.TraceCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.oh.app.OptApplication;

import app.analytics.SdkInitializer;
import app.device.ProcessNames;
import app.foreground.ForegroundTracker;
import app.oaid.OaidHelper;
import app.prefs.MmkvStore;
import app.session.InstallTracker;
import app.text.StringDecoder;

@SuppressLint("StaticFieldLeak")
public abstract class BaseApplication extends Application {

    public static BaseApplication instance;
    /**
     * Set in attachBaseContext, so it holds the base context rather than getApplicationContext,
     * and it is null before that callback.
     */
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @NonNull
    public static String getProcessName() {
        return ProcessNames.currentProcessName();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The cast requires every concrete subclass to be an OptApplication; any other subclass
        // throws ClassCastException here.
        boolean isServiceProcess = ((OptApplication) this).isServiceProcess();
        StringDecoder.decodeString("");
        if (isServiceProcess) {
            // Returning before beginSection keeps the trace section balanced, since endSection is
            // never reached on this path.
            return;
        }

        TraceCompat.beginSection(StringDecoder.decodeString(""));

        // Android 9.0 及以上版本，需要对不同的进程设置不同的 Web 目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = ProcessNames.currentProcessName();
            // Only processes whose name differs from the package name get a suffix, because
            // Android 9 and later need a separate WebView data directory per process; the main
            // process keeps the default.
            if (!TextUtils.equals(getPackageName(), processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // 基础预初始化
        MmkvStore.appContext = getApplicationContext();
        InstallTracker.ensureInitialized();
        SdkInitializer.init(this);

        // 设置前台状态监测
        if (TextUtils.equals(ProcessNames.currentProcessName(), getPackageName())) {
            // Double-checked creation under the class lock keeps a single tracker; the outer check
            // is reached only when the process name equals the package name.
            if (ForegroundTracker.instance == null) {
                synchronized (ForegroundTracker.class) {
                    if (ForegroundTracker.instance == null) {
                        ForegroundTracker.instance = new ForegroundTracker();
                    }
                }
            }
        }

        // 获取 OAID
        if (!OaidHelper.sdkInitialized) {
            // The flag is set before the call, so an InitSdk that throws is not tried again later
            // in the same process.
            OaidHelper.sdkInitialized = true;
            try {
                MdidSdkHelper.InitSdk(this, true, OaidHelper::onSupport);
            } catch (Throwable e) {
                // SDK 初始化失败时忽略
            }
        }

        TraceCompat.endSection();
    }
}
