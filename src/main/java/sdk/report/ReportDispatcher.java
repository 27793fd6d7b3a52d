/*
 * Forwards reporting calls to a reporter reached through reflection. Its Class and Method fields
 * must be assigned before enabled is set, or the calls fail with an exception that is only logged.
 * Before each reflected call, the reporter's on or off state is refreshed from ConfigCache for the
 * cache's key. reportWithConfig also sends an event through ReportSender whenever the app id is
 * non-empty, even when enabled is false. Each reflective call is wrapped in a catch that logs the
 * exception instead of rethrowing it.
 */
package sdk.report;

import android.content.Context;
import android.text.TextUtils;

import app.auth.LocalCache;
import app.logging.Logger2;
import app.report.ReportSender;
import app.support.ConfigCache;
import app.text.StringDecoder;

import java.lang.reflect.Method;

public class ReportDispatcher {

    public static Class<?> reporterClass;
    public static Class<?> reporterInstance;
    public static Method reportMethod;
    public static Method setUrlMethod;
    public static Method setEnabledMethod;

    public static boolean enabled;

    public static void reportWithConfig(final Context context, final LocalCache cache){

        if(!TextUtils.isEmpty(cache.appId)) {
            ReportSender.getInstance().reportEvent(cache.appId, cache.key, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        if(!enabled) return;
        updateSwitch(context, cache);
        if(cache.appId!=null){
            try {
                // Reached only when enabled is true and appId is non-null; an empty id passes this
                // check even though it skipped the event above.
                setUrlMethod.invoke(reporterClass, context, cache.appId);
            }catch(Exception e){
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            }

        }

    }

    /**
     * Reports an event through the reflected reporter when reporting is enabled.
     */
    public static void report(Context context, LocalCache cache, String eventCode, String... args) {
        if(enabled){
            updateSwitch(context, cache);
        }else{
            return;
        }

        try {
            // The varargs array is passed as one reflected argument, so the target method must
            // take a String array as its third parameter.
            reportMethod.invoke(reporterClass, context, eventCode, args);
        }catch(Exception e){
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
        }
    }

    public static void updateSwitch(Context context, LocalCache cache){
        try{
            ConfigCache cfg = ConfigCache.getInstance(context, cache.key);
            // The ConfigCache flag decides the value passed to setEnabledMethod; any exception,
            // such as one from getInstance, is logged and no state change is made.
            if(cfg.getBoolean(StringDecoder.decodeString(""))) {
                setEnabledMethod.invoke(reporterInstance, true);
            }else{
                setEnabledMethod.invoke(reporterInstance, false);
            }
        }catch(Exception e){
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") +e.toString());
        }
    }
}
