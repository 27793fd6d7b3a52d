package com.getui.gtc.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.callback.ConfigRequest;
import com.getui.gtc.identity.GtcIdManager;
import com.getui.gtc.network.EventUploader;
import com.getui.gtc.storage2.ConfigTable;
import com.getui.gtc.storage2.SdkSettings;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoTask implements Task {

    // can be disabled by configuration
    public boolean enabled = true;
    // minimal upload interval (millis)
    public long intervalMillis = 12 * 3_600 * 1_000L;
    public String info;

    public static String collectDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        app.util.LogMessages.appendPart("", builder, "");
        try {
            String className = StringDecoder.decodeString("");
            String instanceMethodName = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method instanceMethod = aClass.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName, Context.class);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance, GtcProvider.context());
            builder.append(StringDecoder.decodeString("")).append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        try {
            String className = StringDecoder.decodeString("");
            String instanceMethodName = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method instanceMethod = aClass.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            builder.append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        try {
            String className = StringDecoder.decodeString("");
            String instanceMethodName = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method instanceMethod = aClass.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            builder.append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        try {
            String className = StringDecoder.decodeString("");
            String instanceMethodName = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method instanceMethod = aClass.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            builder.append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        try {
            String className = StringDecoder.decodeString("");
            String instanceMethodName = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method instanceMethod = aClass.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            builder.append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        try {
            String className = StringDecoder.decodeString("");
            String instanceMethodName = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method instanceMethod = aClass.getDeclaredMethod(instanceMethodName);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            builder.append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        try {
            String className = StringDecoder.decodeString("");
            String valueMethodName = StringDecoder.decodeString("");
            Class<?> aClass = Class.forName(className);
            Method valueMethod = aClass.getDeclaredMethod(valueMethodName);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(null);
            builder.append(value);
            builder.append(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
        String s = builder.toString();
        if (s.endsWith(StringDecoder.decodeString(""))) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    @Override
    public final void run() {
        // apply config overrides
        Map<String, String> map = ConfigRequest.requestConfig(null);
        if (map != null && map.size() > 0) {
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    enabled = Boolean.parseBoolean(map.get(StringDecoder.decodeString("")));
                }
            } catch (Exception e) {
                AppLog.warn(e);
            }
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    intervalMillis = Long.parseLong(map.get(StringDecoder.decodeString(""))) * 1_000L;
                }
            } catch (Exception e) {
                AppLog.warn(e);
            }
        }
        if (!enabled) {
            AppLog.warnMessage(StringDecoder.decodeString(""));
            return;
        }

        // generate info content
        SimpleDateFormat localized_time = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA);
        String packageName = GtcProvider.context().getPackageName();
        String versionName = "";
        String versionCode = "";
        try {
            PackageManager pm = GtcProvider.context().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
            versionCode = String.valueOf(pi.versionCode);
        } catch (Throwable e) {
            AppLog.warn(e);
        }

        this.info = TaskScheduler.sanitize(localized_time.format(new Date())) +
                StringDecoder.decodeString("") +
                TaskScheduler.sanitize(GtcIdManager.gtcId) +
                StringDecoder.decodeString("") +
                TaskScheduler.sanitize(GtcIdManager.appId) +
                StringDecoder.decodeString("") +
                TaskScheduler.sanitize(GtcProvider.context().getPackageName()) +
                StringDecoder.decodeString("") +
                TaskScheduler.sanitize(versionName) +
                StringDecoder.decodeString("") +
                TaskScheduler.sanitize(versionCode) +
                StringDecoder.decodeString("") +
                TaskScheduler.sanitize(DeviceInfoTask.collectDeviceInfo());

        // try upload
        try {
            long currentTime = System.currentTimeMillis();
            ConfigTable configTable = SdkSettings.CacheManager.getInstance().configTable;
            long requestTime = configTable.lastRequestTime;
            if ((currentTime - requestTime < intervalMillis)) {
                return;
            }

            // upload info
            EventUploader.uploadLog(this.info, 302);

            // update time
            ConfigTable lastConfigTable = SdkSettings.CacheManager.getInstance().configTable;
            boolean lastInsert = lastConfigTable.saveLong(15, currentTime);
            if (lastInsert) {
                lastConfigTable.lastRequestTime = currentTime;
            }

        } catch (Exception e) {
            AppLog.errorMessage(StringDecoder.decodeString("") + e.toString());
        }
    }

}
