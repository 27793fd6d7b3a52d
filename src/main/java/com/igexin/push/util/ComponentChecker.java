/*
 * Runs static checks that the push SDK makes on its host app and device: whether required manifest
 * components, permissions and meta-data are declared, whether the network or Wi-Fi is up, screen
 * state, notification permission, quiet hours, expiry and per-brand rules read from SdkConfig.
 * Many checks catch every Throwable and return a fixed default instead of throwing, while
 * validateManifest reports problems by throwing. Several methods read the shared static
 * PushConfig.context, so it must be set before they are called. Starting and binding the push
 * service share one static ServiceConnection, which release later unbinds.
 */
package com.igexin.push.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.bean.Dependency;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentChecker {
    /**
     * Name of the AppOpsManager method that areNotificationsEnabled looks up by reflection on
     * platforms below API 24.
     */
    public static final String checkOpMethodName = StringDecoder.decodeString("");
    /**
     * Name of the static AppOpsManager field whose int value is passed as the op code in that same
     * reflective check.
     */
    public static final String opFieldName = StringDecoder.decodeString("");
    /**
     * The class's fully qualified name, used as the prefix of every log line this class writes.
     */
    public static final String logTag = ComponentChecker.class.getName();
    /**
     * Caches the debuggable result: null until isDebuggable first runs, then 1 for debuggable and
     * -1 for not. The first context passed in decides it for the rest of the process.
     */
    public static Integer debuggableFlag = null;
    /**
     * Shared by bindPushService and release. Both callbacks only touch logging and keep no
     * reference to the binder, so the bind matters only because it keeps the service running.
     */
    public static final ServiceConnection pushServiceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Context context = LogTags.appContext;
            if (context != null) {
                LogFacade.getInstance(context);
                ComponentChecker.getLogTag();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            Context context = LogTags.appContext;
            if (context != null) {
                LogFacade.getInstance(context);
                ComponentChecker.getLogTag();
            }
        }
    };

    /**
     * On API 26+ devices that match a brand rule, the service is bound at once. Otherwise a plain
     * start is tried, and binding is used only if that start is rejected.
     */
    public static void startPushService(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= 26 && isBrandVersionAllowed()) {
                bindPushService(intent, context);
            } else {
                LogFacade.getInstance(context);
                context.getApplicationContext().startService(intent);
            }
        } catch (Throwable th) {
            // Other failures are only logged, so the service may not be started at all.
            LogFacade.getInstance(context);
            LogFacade.getInstance(context);
            LogFacade.writeFile(LogMessages.formatError(new StringBuilder(), logTag, "", th), new Object[0]);
            // Background start restrictions: fall back to binding the service
            if (th instanceof IllegalStateException) {
                bindPushService(intent, context);
            }
        }
    }

    /**
     * Deletes key and then lowers the reference count of each entry it depends on, recursing into
     * any entry whose count reaches zero. The key must be present, because its entry's dependency
     * list is read right after the lookup. Example: with A to B to C and counts B=1, C=1, removing
     * A drops B to 0, removing B drops C to 0, and the map ends empty.
     */
    public static void removeDependent(Map<String, Dependency> map, String key) {
        Dependency remove = map.get(key);
        map.remove(key);
        // Dependencies missing from the map are skipped, so they stay outside the count.
        for (String dependencyKey : remove.dependencies) {
            Dependency dependency = map.get(dependencyKey);
            if (dependency != null && --dependency.refCount == 0) {
                removeDependent(map, dependencyKey);
            }
        }
    }

    /**
     * Expiry starts strictly after SdkConfig.expiryTime, so a current time equal to it still
     * counts as not expired.
     */
    public static boolean isAfterExpiry() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = SdkConfig.expiryTime;
        if (currentTimeMillis > j) {
            return true;
        }
        return false;
    }

    /**
     * Works on the local hour of timeMillis, and a zero duration disables the check. The window
     * runs from quietHoursStart for quietHoursDuration hours, and its end wraps past 24. Example:
     * start 9 with duration 3 gives end 12, so hours 9 to 11 match. Start 22 with duration 8 gives
     * 30, which wraps to 6, so hours 22, 23 and 0 to 5 match.
     */
    public static boolean isInQuietHours(long timeMillis) {
        if (SdkConfig.quietHoursDuration != 0) {
            Date date = new Date(timeMillis);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            // Only one wrap is applied, so a duration that leaves end equal to start (such as 24)
            // falls through both branches and returns false.
            int endHour = SdkConfig.quietHoursStart + SdkConfig.quietHoursDuration;
            if (endHour >= 24) {
                endHour -= 24;
            }
            int startHour = SdkConfig.quietHoursStart;
            if (startHour < endHour) {
                if (hour >= startHour && hour < endHour) {
                    return true;
                }
            } else if (startHour > endHour) {
                // Window wraps past midnight
                if (hour >= 0 && hour < endHour) {
                    return true;
                }
                if (hour >= SdkConfig.quietHoursStart) {
                    if (hour < 24) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isDebuggable(Context context) {
        if (debuggableFlag == null) {
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE.
            if ((context.getApplicationInfo().flags & 2) == 0) {
                debuggableFlag = -1;
            } else {
                debuggableFlag = 1;
            }
        }
        return debuggableFlag.intValue() > 0;
    }

    /**
     * Returns true only when cls is declared as an activity of this package and uses the
     * Theme_Translucent_NoTitleBar theme. Any failure, such as the package having no activities
     * array, ends in the catch and gives false.
     */
    public static boolean isActivityDeclared(Context context, Class cls) {
        try {
            if (context == null) {
                StringDecoder.decodeString("");
                return false;
            }
            // Flag 1 asks the PackageManager to fill in the activities array.
            ActivityInfo[] activityInfoArr = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 1).activities;
            boolean z = false;
            for (ActivityInfo activityInfo : activityInfoArr) {
                if (cls.getName().equals(activityInfo.name)) {
                    if (activityInfo.theme == android.R.style.Theme_Translucent_NoTitleBar) {
                        z = true;
                    } else {
                        StringDecoder.decodeString("");
                        return false;
                    }
                }
            }
            if (z) {
                return true;
            }
            StringDecoder.decodeString("");
            cls.getName();
            StringDecoder.decodeString("");
            return false;
        } catch (Throwable th) {
            LogFacade.writeFile(LogMessages.formatError(LogMessages.contextPrefix(LogTags.appContext), logTag, "", th), new Object[0]);
            return false;
        }
    }

    /**
     * Compares the class name of the intent's explicit component with each service that this
     * package declares. An intent with no component never matches.
     */
    public static boolean isServiceDeclared(Intent intent, Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Flag 4 asks the PackageManager to fill in the services array.
            ServiceInfo[] serviceInfoArr = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 4).services;
            if (serviceInfoArr != null && serviceInfoArr.length != 0) {
                for (ServiceInfo serviceInfo : serviceInfoArr) {
                    if (intent.getComponent() != null && serviceInfo.name.equals(intent.getComponent().getClassName())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            LogFacade.writeFile(LogMessages.formatError(LogMessages.contextPrefix(LogTags.appContext), logTag, "", th), new Object[0]);
            return false;
        }
    }

    /**
     * Invokes method with cls as the receiver and str as its only argument, which suits a static
     * method. A non-null result gives true, and so does any exception from the call, so only a
     * clean null result gives false.
     */
    public static boolean canInvokeMethod(Class<?> cls, Method method, String str) {
        try {
            if (method.invoke(cls, str) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogFacade.getInstance(LogTags.appContext);
            return true;
        }
    }

    public static boolean isPackageLaunchable(String packageName) {
        try {
            // A package with no launcher entry point, or one that is not installed, returns a null
            // intent and therefore false.
            if (PushConfig.context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * With cls null, the check is that the class named by PushConstants.PUSH_SERVICE_CLASS loads
     * and is declared as a service of this package. With cls set, cls itself must be declared. A
     * class that cannot be loaded ends in the catch and gives false.
     */
    public static <T extends Service> boolean isComponentReady(String str, Context context, Class<T> cls) {
        try {
            if (cls == null && !isServiceDeclared(new Intent(context, Class.forName(PushConstants.PUSH_SERVICE_CLASS)), context)) {
                StringDecoder.decodeString("");
                return false;
            } else if (cls != null && PushConstants.PUSH_SERVICE_CLASS.equals(cls.getName()) && !isServiceDeclared(new Intent(context, cls), context)) {
                StringDecoder.decodeString("");
                return false;
            } else if (cls != null && !isServiceDeclared(new Intent(context, cls), context)) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                return false;
            } else {
                if (cls != null) {
                    // Loading cls by name again means a class missing at run time also gives
                    // false, through the catch.
                    Class.forName(cls.getName());
                }
                return true;
            }
        } catch (Throwable th) {
            th.toString();
            LogFacade.writeFile(LogMessages.formatError(LogMessages.contextPrefix(LogTags.appContext), logTag, "", th), new Object[0]);
            return false;
        }
    }

    /**
     * Builds a graph from a JSON array of entries, each with a key and up to two dependency names
     * chosen by its type field. It then removes every entry reachable from a root, meaning an
     * entry that no other entry lists. Returns true if any entry survives the removal. Example: A
     * to B to C has root A and removes everything, giving false. A to B to A has no root, keeps
     * both, and gives true. A parse error is logged and gives false.
     */
    public static boolean hasUnresolvedDependencies(JSONObject jSONObject) {
        try {
            HashMap hashMap = new HashMap();
            JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decodeString(""));
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                Dependency dependency = new Dependency();
                // Entries without a key field are skipped. An entry with a key but no type field
                // is also never put in the map.
                if (jSONObject2.has(StringDecoder.decodeString(""))) {
                    if (hashMap.containsKey(dependency.key)) {
                        return true;
                    }
                    dependency.key = jSONObject2.getString(StringDecoder.decodeString(""));
                    ArrayList arrayList = new ArrayList();
                    if (jSONObject2.has(StringDecoder.decodeString(""))) {
                        String string = jSONObject2.getString(StringDecoder.decodeString(""));
                        if (StringDecoder.decodeString("").equals(string)) {
                            if (jSONObject2.has(StringDecoder.decodeString(""))) {
                                arrayList.add(jSONObject2.getString(StringDecoder.decodeString("")));
                            }
                            if (jSONObject2.has(StringDecoder.decodeString(""))) {
                                arrayList.add(jSONObject2.getString(StringDecoder.decodeString("")));
                            }
                        } else if (StringDecoder.decodeString("").equals(string)) {
                            if (jSONObject2.has(StringDecoder.decodeString(""))) {
                                arrayList.add(jSONObject2.getString(StringDecoder.decodeString("")));
                            }
                            if (jSONObject2.has(StringDecoder.decodeString(""))) {
                                arrayList.add(jSONObject2.getString(StringDecoder.decodeString("")));
                            }
                        } else if (!StringDecoder.decodeString("").equals(string) && jSONObject2.has(StringDecoder.decodeString(""))) {
                            arrayList.add(jSONObject2.getString(StringDecoder.decodeString("")));
                        }
                        // Two entries with the same key leave only the later one in the map,
                        // because put replaces the earlier value.
                        dependency.dependencies = arrayList;
                        hashMap.put(dependency.key, dependency);
                    }
                }
            }
            // Entries nobody depends on are the roots from which removal starts
            ArrayList arrayList2 = new ArrayList(hashMap.values());
            // Counts, for each entry, how many entries list it. Any entry counted at least once
            // cannot be a root.
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                List<String> list = ((Dependency) entry.getValue()).dependencies;
                if (list != null) {
                    for (String str : list) {
                        Dependency dependency2 = (Dependency) hashMap.get(str);
                        if (dependency2 != null) {
                            dependency2.refCount++;
                            if (arrayList2.contains(dependency2)) {
                                arrayList2.remove(dependency2);
                            }
                        }
                    }
                }
            }
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                removeDependent(hashMap, ((Dependency) it.next()).key);
            }
            // Whatever remains could not be resolved (e.g. a cycle)
            if (hashMap.size() > 0) {
                LogFacade.getInstance(LogTags.appContext);
                LogFacade.getInstance(LogTags.appContext);
                StringBuilder sb = new StringBuilder();
                sb.append(logTag);
                sb.append(StringDecoder.decodeString(""));
                LogFacade.writeFile(sb.toString(), new Object[0]);
                return true;
            }
        } catch (Throwable th) {
            LogFacade.writeFile(LogMessages.formatError(LogMessages.contextPrefix(LogTags.appContext), logTag, "", th), new Object[0]);
        }
        LogFacade.getInstance(LogTags.appContext);
        return false;
    }

    /**
     * Reads the active network, so Wi-Fi shows as connected only while it is the active network.
     * Errors from the system service are not caught here.
     */
    public static boolean isWifiConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""))).getActiveNetworkInfo();
        if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the active network exists and its state is CONNECTED. A null
     * ConnectivityManager or any exception gives false.
     */
    public static boolean isNetworkConnected() {
        String typeName;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""));
            if (connectivityManager == null) {
                LogFacade.getInstance(LogTags.appContext);
                LogFacade.getInstance(LogTags.appContext);
                StringBuilder sb = new StringBuilder();
                sb.append(logTag);
                sb.append(StringDecoder.decodeString(""));
                LogFacade.writeFile(sb.toString(), new Object[0]);
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            LogFacade.getInstance(LogTags.appContext);
            LogFacade.getInstance(LogTags.appContext);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(logTag);
            sb2.append(StringDecoder.decodeString(""));
            sb2.append(activeNetworkInfo);
            LogFacade.writeFile(sb2.toString(), new Object[0]);
            if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                // The label chosen here is used only in the log line, so every connected type
                // returns true.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    typeName = StringDecoder.decodeString("");
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    typeName = StringDecoder.decodeString("");
                } else {
                    typeName = StringDecoder.decodeString("");
                }
                LogFacade.getInstance(LogTags.appContext);
                LogFacade.getInstance(LogTags.appContext);
                StringBuilder sb3 = new StringBuilder();
                sb3.append(logTag);
                sb3.append(typeName);
                sb3.append(StringDecoder.decodeString(""));
                LogFacade.writeFile(sb3.toString(), new Object[0]);
                return true;
            }
            LogFacade.getInstance(LogTags.appContext);
            LogFacade.getInstance(LogTags.appContext);
            StringBuilder sb4 = new StringBuilder();
            sb4.append(logTag);
            sb4.append(StringDecoder.decodeString(""));
            LogFacade.writeFile(sb4.toString(), new Object[0]);
            return false;
        } catch (Throwable th) {
            LogFacade.writeFile(LogMessages.formatError(LogMessages.contextPrefix(LogTags.appContext), logTag, "", th), new Object[0]);
            return false;
        }
    }

    /**
     * Network type 1 is ConnectivityManager.TYPE_WIFI, so this records the Wi-Fi state, not the
     * active network. CONNECTING also counts as up, and every other state stores 0.
     */
    public static void updateNetworkState() {
        LogFacade.getInstance(LogTags.appContext);
        NetworkInfo.State state = ((ConnectivityManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""))).getNetworkInfo(1).getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            LogFacade.getInstance(LogTags.appContext);
            PushConfig.networkState = 1;
            return;
        }
        PushConfig.networkState = 0;
    }

    /**
     * Stores 1 in PushConfig.screenState while the screen is on and 0 otherwise, using the service
     * that PushConfig.context provides.
     */
    public static void updateScreenState() {
        LogFacade.getInstance(LogTags.appContext);
        PushConfig.screenState = ((PowerManager) PushConfig.context.getSystemService(StringDecoder.decodeString(""))).isScreenOn() ? 1 : 0;
    }

    /**
     * Checks whether the app may post notifications. On API 24+ it calls a no-argument
     * NotificationManager method through reflection and takes its Boolean result. Below that it
     * asks AppOpsManager for the mode of the op named by opFieldName, and mode 0, MODE_ALLOWED,
     * means enabled. Any failure in either path returns true, so an undetermined answer counts as
     * enabled.
     */
    public static boolean areNotificationsEnabled(Context context) {
        int op;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decodeString(""));
                return ((Boolean) NotificationManager.class.getDeclaredMethod(StringDecoder.decodeString("")).invoke(notificationManager, new Object[0])).booleanValue();
            } else {
                // Older platforms: query the app op through reflection
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decodeString(""));
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                Class<?> cls = Class.forName(AppOpsManager.class.getName());
                Class<Integer> cls2 = Integer.TYPE;
                Method method = cls.getMethod(checkOpMethodName, cls2, cls2, String.class);
                // The field is static, so the object passed to get is ignored and only the field's
                // value is read.
                op = ((Integer) cls.getDeclaredField(opFieldName).get(Integer.class)).intValue();
                if (((Integer) method.invoke(appOpsManager, Integer.valueOf(op), Integer.valueOf(uid), packageName)).intValue() == 0) {
                    return true;
                }
                return false;
            }
        } catch (Throwable unused) {
            return true;
        }
    }

    /**
     * Works like isServiceDeclared but over declared activities. A null intent or context, or any
     * exception, gives false.
     */
    public static boolean isIntentActivityDeclared(Intent intent, Context context) {
        ActivityInfo[] activityInfoArr;
        if (intent != null && context != null) {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                activityInfoArr = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;
                if (activityInfoArr != null && activityInfoArr.length != 0) {
                    for (int i = 0; i < activityInfoArr.length; i++) {
                        ActivityInfo activityInfo = activityInfoArr[i];
                        if (intent.getComponent() != null && activityInfo.name.equals(intent.getComponent().getClassName())) {
                            return true;
                        }
                    }
                }
            } catch (Throwable unused) {
            }
        }
        return false;
    }

    public static boolean hasPushMetaData(Context context) {
        try {
            // Flag 128 is GET_META_DATA. Only a non-empty string value under the one meta-data key
            // gives true.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                LogFacade.getInstance(LogTags.appContext);
                if (!TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder.decodeString("")))) {
                    return true;
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Runs every check only when the app is debuggable, so non-debuggable builds return at once.
     * The order is meta-data, the push service process, the two push activities, the push
     * receiver, the requested permissions and finally the service declarations found by
     * PushIntentUtils. The first missing or misconfigured item throws with its own message. A null
     * context throws before anything else.
     */
    public static void validateManifest(Context context) throws GetuiPushException {
        if (context == null) {
            throw new GetuiPushException(StringDecoder.decodeString(""));
        }
        Context applicationContext = context.getApplicationContext();
        if (isDebuggable(applicationContext)) {
            try {
                ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null || applicationInfo.metaData == null) {
                    throw new GetuiPushException(StringDecoder.decodeString(""));
                } else if (TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder.decodeString(""))) && TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder.decodeString("")))) {
                    throw new GetuiPushException(StringDecoder.decodeString(""));
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
            try {
                ServiceInfo[] serviceInfoArr = applicationContext.getApplicationContext().getPackageManager().getPackageInfo(applicationContext.getApplicationContext().getPackageName(), PackageManager.GET_SERVICES).services;
                int length = serviceInfoArr.length;
                int i = 0;
                boolean pushServiceFound = false;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    ServiceInfo serviceInfo = serviceInfoArr[i];
                    // The push service must run in a process whose name ends with a fixed suffix,
                    // and a declaration in any other process throws.
                    if (PushService.class.getName().equals(serviceInfo.name)) {
                        if (serviceInfo.processName.endsWith(StringDecoder.decodeString(""))) {
                            pushServiceFound = true;
                            break;
                        }
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    }
                    i++;
                }
                if (!pushServiceFound) {
                    throw new GetuiPushException(StringDecoder.decodeString(""));
                }
            } catch (Throwable unused2) {
            }
            // Starts as an empty array so that a failed lookup leaves zero activities and the next
            // loop throws because none is found.
            ActivityInfo[] activityInfoArr = new ActivityInfo[0];
            try {
                activityInfoArr = applicationContext.getApplicationContext().getPackageManager().getPackageInfo(applicationContext.getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            } catch (Throwable unused3) {
            }
            int length2 = activityInfoArr.length;
            int i2 = 0;
            boolean gActivityFound = false;
            while (true) {
                if (i2 >= length2) {
                    break;
                }
                ActivityInfo activityInfo = activityInfoArr[i2];
                // Matches when the declared name is a suffix of GActivity's full name, so a short
                // declared name also matches.
                if (GActivity.class.getName().endsWith(activityInfo.name)) {
                    // The activity must run in the suffixed process, use
                    // Theme_Translucent_NoTitleBar and be exported, and the first failing rule
                    // throws.
                    if (!activityInfo.processName.endsWith(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (activityInfo.exported) {
                        gActivityFound = true;
                        break;
                    } else {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    }
                } else {
                    i2++;
                }
            }
            if (!gActivityFound) {
                throw new GetuiPushException(StringDecoder.decodeString(""));
            }
            int length3 = activityInfoArr.length;
            int pushActivityFound = 0;
            for (int i4 = 0; i4 < length3; i4++) {
                ActivityInfo activityInfo2 = activityInfoArr[i4];
                // PushActivity has the same process and theme rules as GActivity, but it has no
                // exported rule.
                if (PushActivity.class.getName().endsWith(activityInfo2.name)) {
                    if (!activityInfo2.processName.endsWith(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (activityInfo2.theme == android.R.style.Theme_Translucent_NoTitleBar) {
                        pushActivityFound = 1;
                        break;
                    } else {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    }
                }
            }
            if (pushActivityFound == 0) {
                throw new GetuiPushException(StringDecoder.decodeString(""));
            }
            // An explicit intent for PushReceiver resolves to at least one receiver only when the
            // receiver is declared in the manifest.
            List<ResolveInfo> queryBroadcastReceivers = applicationContext.getPackageManager().queryBroadcastReceivers(new Intent(applicationContext, PushReceiver.class), 0);
            if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() == 0) {
                throw new GetuiPushException(StringDecoder.decodeString(""));
            }
            try {
                // Flag 4096 is GET_PERMISSIONS, which fills requestedPermissions. Every one of six
                // permissions must be listed, and each missing one has its own message.
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 4096);
                if (packageInfo != null) {
                    String[] strArr = packageInfo.requestedPermissions;
                    if (strArr == null || strArr.length == 0) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    }
                    List asList = Arrays.asList(strArr);
                    if (!asList.contains(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (!asList.contains(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (!asList.contains(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (!asList.contains(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (!asList.contains(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    } else if (!asList.contains(StringDecoder.decodeString(""))) {
                        throw new GetuiPushException(StringDecoder.decodeString(""));
                    }
                }
            } catch (PackageManager.NameNotFoundException unused4) {
            }
            // The push service found through PushIntentUtils must exist, run in the suffixed
            // process and carry no permission attribute. Only then are GTIntentService and a named
            // class required.
            ServiceInfo pushServiceInfo = (ServiceInfo) PushIntentUtils.findServiceForClass(applicationContext, PushService.class).first;
            if (pushServiceInfo == null) {
                throw new GetuiPushException(StringDecoder.decodeString(""));
            } else if (!pushServiceInfo.processName.endsWith(StringDecoder.decodeString(""))) {
                throw new GetuiPushException(StringDecoder.decodeString(""));
            } else if (TextUtils.isEmpty(pushServiceInfo.permission)) {
                ServiceInfo intentServiceInfo = (ServiceInfo) PushIntentUtils.findServiceForClass(applicationContext, GTIntentService.class).first;
                if (intentServiceInfo == null) {
                    throw new GetuiPushException(StringDecoder.decodeString(""));
                }
                try {
                    // This class must load on the class path, and a ClassNotFoundException becomes
                    // a push exception.
                    Class.forName(StringDecoder.decodeString(""));
                } catch (ClassNotFoundException unused5) {
                    throw new GetuiPushException(StringDecoder.decodeString(""));
                }
            } else {
                throw new GetuiPushException(StringDecoder.decodeString(""));
            }
        }
    }

    /**
     * Flag 0 asks for basic package info only. Any exception, such as NameNotFoundException for an
     * absent package, gives false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception unused) {
            LogFacade.getInstance(LogTags.appContext);
            return false;
        }
    }

    /**
     * Unbinds the shared connection through PushConfig.context. unbindService throws
     * IllegalArgumentException when the connection is not registered, and that is swallowed, so
     * calling this without a prior bind is harmless.
     */
    public static void release() {
        try {
            PushConfig.context.getApplicationContext().unbindService(pushServiceConnection);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE, which creates the service if it is not running. The binding
     * lasts until release unbinds pushServiceConnection.
     */
    public static void bindPushService(Intent intent, Context context) {
        LogFacade.getInstance(context);
        LogFacade.getInstance(context);
        LogFacade.writeFile(LogMessages.formatMessage(new StringBuilder(), logTag, ""), new Object[0]);
        // A unique type keeps each bind intent distinct
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder.decodeString(""));
        sb2.append(System.nanoTime());
        // setType also clears any data URI already on the intent.
        intent.setType(sb2.toString());
        // Uses the application context so that the binding does not depend on the caller's
        // lifetime.
        context.getApplicationContext().bindService(intent, pushServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Splits SdkConfig.allowedKeywords on a separator and returns true if str contains any piece
     * as a substring. An empty str, an empty list or a list equal to a fixed sentinel string gives
     * false. Example: pieces "ab" and "cd" match "xcdz" but not "xc".
     */
    public static boolean matchesAllowedKeyword(String str) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(SdkConfig.allowedKeywords) && !StringDecoder.decodeString("").equals(SdkConfig.allowedKeywords)) {
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(Arrays.asList(SdkConfig.allowedKeywords.split(StringDecoder.decodeString(""))));
                if (arrayList.isEmpty()) {
                    return false;
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (str.contains((String) it.next())) {
                        return true;
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Splits SdkConfig.excludedPrefixes on a separator and returns true if str starts with any
     * piece. An empty list or the sentinel value gives false, and a null str ends in the catch and
     * also gives false. Example: pieces "com.a" and "org.b" match "com.app" but not "net.c".
     */
    public static boolean matchesExcludedPrefix(String str) {
        try {
            if (!TextUtils.isEmpty(SdkConfig.excludedPrefixes) && !StringDecoder.decodeString("").equals(SdkConfig.excludedPrefixes)) {
                List asList = Arrays.asList(SdkConfig.excludedPrefixes.split(StringDecoder.decodeString("")));
                if (asList.isEmpty()) {
                    return false;
                }
                Iterator it = asList.iterator();
                while (it.hasNext()) {
                    if (str.startsWith((String) it.next())) {
                        return true;
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    public static boolean isAfterFixedCutoff() {
        // Compares the current wall-clock time with a fixed millisecond constant, so the result
        // depends on the device clock.
        return System.currentTimeMillis() >= 1182566108138L;
    }

    /**
     * Reads SdkConfig.brandVersionRules as separator-joined rules, each holding a brand, a marker
     * and then a lower and an upper SDK level. Returns true when Build.BRAND equals a rule's
     * brand, ignoring case, and the device SDK lies within that inclusive range. Example: a rule
     * with brand X and levels 26 and 30 matches an X device on SDK 28 but not on SDK 31.
     */
    public static boolean isBrandVersionAllowed() {
        String rules = SdkConfig.brandVersionRules;
        if (TextUtils.isEmpty(rules)) {
            return false;
        }
        try {
            for (String rule : rules.split(StringDecoder.decodeString(""))) {
                if (rule.contains(StringDecoder.decodeString("")) && rule.contains(StringDecoder.decodeString(""))) {
                    String brand = rule.substring(0, rule.indexOf(StringDecoder.decodeString("")));
                    String[] split = rule.substring(rule.indexOf(StringDecoder.decodeString("")) + 1).split(StringDecoder.decodeString(""));
                    // Rules without exactly two level parts are skipped. A non-numeric level
                    // throws, and the catch outside the loop then abandons every remaining rule,
                    // giving false.
                    if (split.length == 2) {
                        int minSdk = Integer.parseInt(split[0]);
                        int maxSdk = Integer.parseInt(split[1]);
                        if (Build.BRAND.equalsIgnoreCase(brand) && Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT <= maxSdk) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Returns the class-name tag used in this class's log lines, and the connection callbacks read
     * it.
     */
    public static String getLogTag() {
        return logTag;
    }

    /**
     * Always returns null.
     */
    public static String getDefaultString() {
        return null;
    }
}
