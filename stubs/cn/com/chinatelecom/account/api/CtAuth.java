package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for China Telecom's login SDK's entry (a sign-in service, not rebuilt): it keeps the app's context, id
 * and log sink, passes the SDK's log to that sink, and answers every pre-login with no token (an empty JSON object).
 */
public final class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String mAppId = "";
    public static TraceLogger mTraceLogger;

    private Context context;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context;
        mAppId = appId;
        if (logger != null) {
            mTraceLogger = logger;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Ignores the setting and answers at once on the calling thread, without the server request
     * that the SDK makes to get a pre-login token.
     */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        listener.onResult("{}");
    }

    public static void postResultOnMainThread(String requestId, JSONObject result, ResultListener listener) {
        MAIN.post(new ResultDispatchTask(listener, requestId, result));
    }

    public static void info(String tag, String msg) {
        if (mTraceLogger != null) {
            mTraceLogger.info(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (mTraceLogger != null) {
            mTraceLogger.warn(tag, msg, tr);
        }
    }
}
