/*
 * Handles an IntervalCommand by switching this app's own push service and push receiver between
 * disabled, enabled and default. start picks the service state and end picks the receiver state,
 * using 2 for disabled, 1 for enabled and 0 for default; any other value leaves that component
 * untouched. Each step resolves the first matching component in the app's package, reads its
 * current setting and writes a new one only when it differs, always with DONT_KILL_APP. The
 * service step always runs before the receiver step, so the receiver step's early returns never
 * undo a service change already made.
 */
package com.vivo.push.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.vivo.push.MessageHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.message.IntervalCommand;
import com.vivo.push.sdk.PushSdkManager;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;
import app.text.StringDecoder;

import java.util.List;

public final class ComponentToggleCommand extends MessageHandler {

    public ComponentToggleCommand(PushCommand message) {
        super(message);
    }

    @Override
    public final void handle(PushCommand message) {
        // When the process name equals the package name the handler stops, so toggling happens
        // only in the app's other processes; a null process name never equals the package name, so
        // it lets the handler continue.
        String processName = AppInfoUtil.getProcessName(context);
        if (context.getPackageName().equals(processName)) {
            return;
        }

        // The cast throws ClassCastException for any message that is not an IntervalCommand.
        IntervalCommand intervalCommand = (IntervalCommand) message;
        int start = intervalCommand.getStart();
        int end = intervalCommand.getEnd();
        LogUtil.d(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString(""))
                .append(start)
                .append(StringDecoder.decodeString(""))
                .append(end).toString());

        // Service state: 2 disables, 1 enables, 0 restores the default
        if (start == 2) {
            disableService(context);
        } else if (start == 1) {
            enableService(context);
        } else if (start == 0) {
            Intent intent = new Intent(StringDecoder.decodeString(""));
            intent.setPackage(context.getPackageName());
            // The intent is limited to this app's package, and only the first resolved service is
            // used even if several answer.
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
            if (queryIntentServices != null && queryIntentServices.size() > 0) {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
                // Setting 0 is COMPONENT_ENABLED_STATE_DEFAULT, so a service already at its
                // default is not rewritten and only a log line is written.
                if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                    packageManager.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                            PackageManager.DONT_KILL_APP);
                    LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else {
                    LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            } else {
                LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }

        // Receiver state uses the same values as the service state
        if (end == 2) {
            // queryReceivers may fall back to a second action and can return null or an empty
            // list; both cases only log an error here.
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers != null && receivers.size() > 0) {
                String name = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(name)) {
                    LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, name);
                    // 2 is the disabled state, so a receiver that is already disabled is left as
                    // it is.
                    if (packageManager.getComponentEnabledSetting(componentName) != 2) {
                        packageManager.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                        LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    } else {
                        LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                }
            } else {
                LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            // Only the disable branch calls PushSdkManager.update, and it does so even when no
            // receiver was found or nothing changed; the enable and restore branches below never
            // reach it.
            PushSdkManager.getInstance().update();
        } else if (end == 1) {
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // The service step has already been applied by now, so this early return only
                // skips the rest of the receiver step.
                return;
            }
            String name = receivers.get(0).activityInfo.name;
            if (TextUtils.isEmpty(name)) {
                LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, name);
            // ENABLED is written only when the current setting is not 1, so repeating the command
            // does not rewrite the component.
            if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return;
            }
            LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else if (end == 0) {
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return;
            }
            String name = receivers.get(0).activityInfo.name;
            if (TextUtils.isEmpty(name)) {
                LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, name);
            // Same check-then-write pattern as above, this time for the default state 0.
            if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);
                LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return;
            }
            LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Resolves the first service in this package that answers the action intent and disables it
     * with DONT_KILL_APP, so the running process is not killed. It returns true only when the
     * setting was actually changed. It returns false when no service resolves or the service was
     * already disabled. handle ignores the result.
     */
    public static boolean disableService(Context context) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);

        if (packageManager.getComponentEnabledSetting(componentName) != 2) {
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return true;
        } else {
            LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
    }

    /**
     * Works like disableService but for the enabled state. It returns true only when the setting
     * was switched to ENABLED, and false when no service resolves or the service was already
     * enabled.
     */
    public static boolean enableService(Context context) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != 1) {
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return true;
        } else {
            LogUtil.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
    }

    /**
     * Returns the receivers in this package for a primary action or, when that gives nothing, for
     * a second action. Exceptions from either query are swallowed, so the result can be null as
     * well as empty, and callers check for both.
     */
    public static List<ResolveInfo> queryReceivers(Context context) {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = null;
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
        }

        // Fall back to the second action when nothing answers the first
        if (list == null || list.size() <= 0) {
            Intent intent2 = new Intent(StringDecoder.decodeString(""));
            intent2.setPackage(context.getPackageName());
            try {
                // If this query also throws, list keeps the first query's result, which is null or
                // empty at this point.
                list = context.getPackageManager().queryBroadcastReceivers(intent2, 576);
            } catch (Exception e2) {
            }
        }

        return list;
    }
}
