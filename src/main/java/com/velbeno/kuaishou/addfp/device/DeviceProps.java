/*
 * Static helpers that gather device details. They cover a reflective string lookup, reads from the
 * system, secure and global settings tables, and an identifier kept in step between a system
 * setting and a cache file and returned as JSON. They also run a shell command that reports its
 * exit code and output, and pick a brand key from the build fields. The methods do not depend on
 * each other, except that getDeviceBrand calls invokeStringMethod. Most failures are caught and
 * turned into empty or fallback values instead of being thrown.
 */
package com.velbeno.kuaishou.addfp.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.KWEGIDDFP;
import com.velbeno.kuaishou.addfp.android.cache.InfoCache;
import com.velbeno.kuaishou.addfp.android.util.InfoRecord;
import com.velbeno.kuaishou.addfp.android.util.SettingsReflector;
import com.velbeno.kuaishou.addfp.android.util.DiagnosticUtils;
import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceProps {
    /**
     * Loads a class by name and calls a two-String method on it by reflection, passing key and
     * defaultValue. Passing the Class object as the receiver works only for a static method. Any
     * missing class, missing method or failing call leaves value null.
     */
    public static String invokeStringMethod(String key, String defaultValue) {
        String value = null;
        try {
            Class clazz = Class.forName(StringDecoder.decodeString(""));
            try {
                value = (String) clazz.getMethod(StringDecoder.decodeString(""), new Class[]{String.class, String.class}).invoke(clazz, new Object[]{key, defaultValue});
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        // Both a null return and a failure become "". So on failure the caller gets "" and not
        // defaultValue, and can test the result with TextUtils.isEmpty alone.
        return value == null ? "" : value;
    }

    /**
     * A missing key still yields null from the platform call. Only a thrown failure, such as a
     * security exception, is printed and turned into "".
     */
    public static String getSystemSetting(Context context, String name) {
        try {
            return Settings.System.getString(context.getContentResolver(), name);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keeps one identifier in two stores, a system setting and a cache file, and returns its
     * decoded contents as JSON. If the setting holds a value, it is copied to an empty cache file.
     * If the setting is empty, the cached value is written back into it. Both paths need the
     * permission check to pass.
     */
    public static String buildDeviceIdJson(Context context) {
        String deviceId;
        String cachedId = "";
        String result = StringDecoder.decodeString("");
        try {
            deviceId = getSystemSetting(context, StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(deviceId)) {
                if (DiagnosticUtils.hasPermission(context, new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")})) {
                    // Only an empty cache file is filled, so an existing cached value is never
                    // replaced by the setting's value.
                    cachedId = InfoCache.getInstance(context).readFile(StringDecoder.decodeString(""));
                    if (TextUtils.isEmpty(cachedId)) {
                        InfoCache.writeToFile(context, deviceId);
                    }
                }
            } else if (DiagnosticUtils.hasPermission(context, new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")})) {
                cachedId = InfoCache.getInstance(context).readFile(StringDecoder.decodeString(""));
                // Restores the setting from the cache. A failed write is ignored, and the cached
                // value is still decoded below.
                if (!TextUtils.isEmpty(cachedId)) {
                    String settingKey = StringDecoder.decodeString("");
                    try {
                        Settings.System.putString(context.getContentResolver(), settingKey, cachedId);
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                result = StringDecoder.decodeString("");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return StringDecoder.decodeString("");
        }
        try {
            if (!TextUtils.isEmpty(deviceId) || !TextUtils.isEmpty(cachedId)) {
                // The setting value takes priority. The cached value is decoded only when the
                // setting gives a null or empty map, for example when the setting is empty but the
                // cache file is not.
                LinkedHashMap map = InfoCache.getInstance(context).decodeMap(deviceId);
                if (map == null || map.size() == 0) {
                    map = InfoCache.getInstance(context).decodeMap(cachedId);
                }
                if (map != null && map.size() > 0) {
                    // Copying the entries to a list and starting the iterator at size lets the
                    // loop walk from the end. Because a LinkedHashMap keeps insertion order, the
                    // most recently inserted entries win. With 14 entries, entries 14 down to 5
                    // are put.
                    ListIterator listIterator = new ArrayList<>(map.entrySet()).listIterator(map.size());
                    JSONObject json = new JSONObject();
                    int count = 0;
                    // walk from the last entry backwards, taking at most 10 entries
                    while (listIterator.hasPrevious() && count < 10) {
                        try {
                            Map.Entry entry = (Map.Entry) listIterator.previous();
                            if (entry != null) {
                                json.put((String) entry.getKey(), entry.getValue());
                            }
                            // A null entry still counts toward the limit of ten. If previous or
                            // put throws, the increment is skipped, but the iterator has already
                            // moved, so the loop still ends.
                            count++;
                        } catch (Throwable ignored) {
                        }
                    }
                    // When every put failed, the JSON is empty and the method falls back to
                    // result.
                    if (json.length() > 0) {
                        return json.toString();
                    }
                }
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return StringDecoder.decodeString("");
        }
        return StringDecoder.decodeString("");
    }

    /**
     * Reads a named setting from the table chosen by type: 0 is system, 1 is secure, 2 is global.
     * It first asks SettingsReflector with a table name taken from a decoded string, then uses the
     * public Settings API if that gives nothing. Any other type, or a missing context, gives "".
     */
    public static String getSettingValue(int type, String name) {
        Context paramContext = KWEGIDDFP.instance().getParamContext();
        String defaultValue = "";
        if (paramContext == null) {
            return "";
        }
        // The decoded text must split into at least three parts for the indexing that follows.
        // This step is not inside a try block.
        String[] split = new String(Base64.decode(StringDecoder.decodeString(""), 0)).split(StringDecoder.decodeString(""));
        StringBuilder sb = new StringBuilder();
        sb.append(split[0]).append(split[1]).append(split[2]);
        String value;
        switch (type) {
            case 0:
                value = SettingsReflector.querySetting(paramContext, split[0], name);
                if (TextUtils.isEmpty(value)) {
                    value = Settings.System.getString(paramContext.getContentResolver(), name);
                }
                break;
            case 1:
                value = SettingsReflector.querySetting(paramContext, split[1], name);
                if (TextUtils.isEmpty(value)) {
                    value = Settings.Secure.getString(paramContext.getContentResolver(), name);
                }
                break;
            case 2:
                value = SettingsReflector.querySetting(paramContext, split[2], name);
                if (TextUtils.isEmpty(value)) {
                    value = Settings.Global.getString(paramContext.getContentResolver(), name);
                }
                break;
            default:
                value = "";
                break;
        }
        // A null from both lookups becomes defaultValue, which is "".
        return value != null ? value : defaultValue;
    }

    /**
     * Starts a shell process chosen by asRoot and writes the command and a newline to its stdin.
     * It then writes a decoded closing line and waits for the process to exit. Only after that
     * does it read all of stdout and then all of stderr. The result is an InfoRecord holding the
     * exit code, the output and the error text.
     */
    public static InfoRecord execCommand(String command, boolean asRoot) {
        int rs = -1;
        DataOutputStream stdin = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        Process process = null;
        String result = null;
        String errorMessage = null;
        String[] commands = {command};
        try {
            Runtime runtime = Runtime.getRuntime();
            String shell = asRoot ? "" : "";
            process = runtime.exec(StringDecoder.decodeString(shell));
            stdin = new DataOutputStream(process.getOutputStream());
            for (String s : commands) {
                if (s != null) {
                    stdin.write(s.getBytes());
                    stdin.writeBytes("\n");
                    stdin.flush();
                }
            }
            stdin.writeBytes(StringDecoder.decodeString(""));
            stdin.flush();
            // Output is collected only after the process has exited, so rs comes from waitFor and
            // not from the streams.
            rs = process.waitFor();
            StringBuilder successResult = new StringBuilder();
            StringBuilder errorResult = new StringBuilder();
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = successReader.readLine()) != null) {
                successResult.append(line);
                // Each line is followed by one decoded separator. The substring below removes
                // exactly one trailing character, so the result has no trailing separator only if
                // the separator is one character long.
                successResult.append(StringDecoder.decodeString(""));
            }
            result = successResult.toString();
            // drop the trailing separator
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }
            while ((line = errorReader.readLine()) != null) {
                errorResult.append(line);
                errorResult.append(StringDecoder.decodeString(""));
            }
            errorMessage = errorResult.toString();
            // Error text is trimmed the same way as standard output, and stays "" when stderr was
            // empty.
            if (errorMessage.length() > 0) {
                errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
            }
            stdin.close();
            successReader.close();
            errorReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stdin != null) {
                    stdin.close();
                }
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // rs stays -1 when exec, a write or waitFor fails. result and errorMessage stay null if
        // the failure happened before they were read.
        return new InfoRecord(rs, result, errorMessage);
    }

    /**
     * Compares the manufacturer and brand case-insensitively against groups of decoded names, and
     * also tries reflective lookups. The first group that matches picks the key. A device matching
     * several groups gets the earliest group's key.
     */
    public static String getDeviceBrand() {
        String result = StringDecoder.decodeString("");
        String manufacturer = Build.MANUFACTURER;
        // A reflective lookup counts only when it returns a non-empty value, because every failure
        // inside invokeStringMethod yields "".
        boolean hasInvoke = manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || !TextUtils.isEmpty(invokeStringMethod(StringDecoder.decodeString(""), ""));
        String brandKey;
        if (hasInvoke
                || manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            brandKey = "";
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            brandKey = "";
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || !TextUtils.isEmpty(invokeStringMethod(StringDecoder.decodeString(""), ""))) {
            brandKey = "";
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            brandKey = "";
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))
                || !TextUtils.isEmpty(invokeStringMethod(StringDecoder.decodeString(""), ""))
                || manufacturer.equalsIgnoreCase(StringDecoder.decodeString(""))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            brandKey = "";
        } else if (Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            brandKey = "";
        } else {
            // With no match, the initial decoded default is returned as is.
            return result;
        }
        // Every matched branch goes through this single decode of its chosen key.
        result = StringDecoder.decodeString(brandKey);
        return result;
    }
}
