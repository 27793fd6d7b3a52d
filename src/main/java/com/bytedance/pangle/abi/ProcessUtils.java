/*
 * Finds the current process name and caches it in a static field. It tries
 * Application.getProcessName on API 28 and up, then a reflective static call on a class named by a
 * decoded string, and finally a file read keyed by the process id. isMainProcess and
 * getProcessSuffix both test that name for a decoded marker.
 */
package com.bytedance.pangle.abi;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.MethodUtils;

import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessUtils {
    public static String processName;
    public static List<String> processNameList = new CopyOnWriteArrayList<>();

    public static String getProcessName() {
        // Only a non-empty cached name short-circuits; a null or empty one is looked up again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName2 = Application.getProcessName();
                if (!TextUtils.isEmpty(processName2)) {
                    processName = processName2;
                }
                // On API 28 and up this returns even when the name was empty, so the later
                // fallbacks run only on older versions or if the call throws.
                return processName;
            }
        } catch (Throwable th) {
        }
        try {
            String str = (String) MethodUtils.invokeStaticMethod(Class.forName(StringDecoder.decodeString("")), StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(str)) {
                processName = str;
            }
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when the reflective call throws; a null from the file read is cached as
            // null.
            processName = readProcessNameFromProc();
            return processName;
        }
    }

    public static String readProcessNameFromProc() {
        String str;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(StringDecoder.decodeString("") + android.os.Process.myPid() + StringDecoder.decodeString("")), StringDecoder.decodeString("")));
            StringBuilder sb = new StringBuilder();
            while (true) {
                int read = bufferedReader.read();
                // Stops at end of stream or at the first zero character, so only the text before
                // any NUL byte is kept.
                if (read <= 0) {
                    break;
                }
                sb.append((char) read);
            }
            if (ZeusLogger.isDebug()) {
                ZeusLogger.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sb.toString());
            }
            str = sb.toString();
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            // Any open or read failure yields null rather than a partial name.
            return null;
        }
        try {
            bufferedReader.close();
        } catch (Exception e) {
        }
        return str;
    }

    public static boolean isMainProcess(Context context) {
        String processName2 = getProcessName();
        if (processName2 == null || !processName2.contains(StringDecoder.decodeString(""))) {
            // A name containing the marker is never the main process; otherwise it must equal the
            // package name exactly, and a null name gives false.
            return processName2 != null && processName2.equals(context.getPackageName());
        }
        return false;
    }

    public static String getProcessSuffix(String processName) {
        if (!TextUtils.isEmpty(processName) && processName.contains(StringDecoder.decodeString(""))) {
            // split takes a regular expression, and this returns the second piece, the text
            // between the first and second match.
            return processName.split(StringDecoder.decodeString(""))[1];
        }
        return StringDecoder.decodeString("");
    }
}
