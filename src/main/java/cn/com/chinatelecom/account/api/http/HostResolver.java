/*
 * Holds a process-wide cached address string, named token here, with an expiry, and resolves host
 * names while logging failures into event entries. refreshToken starts a FetchTokenTask in the
 * background. That task calls resolveHost, then setToken and setTokenExpireTime under this class's
 * lock. getToken hands the value out only before the expiry and only if DeviceUtils accepts it.
 */
package cn.com.chinatelecom.account.api.http;

import android.app.ActivityManager;
import android.content.Context;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.network.AuthAsyncTask;
import cn.com.chinatelecom.account.api.network2.DeviceUtils;
import cn.com.chinatelecom.account.api.network2.EventCache;
import cn.com.chinatelecom.account.api.network2.NetworkUtils2;

import java.net.InetAddress;
import java.util.List;

public class HostResolver {

    public static String token;

    public static long tokenExpireTime;
    /**
     * Cache lifetime in milliseconds: 30 * 60 * 1000 = 1,800,000, that is 30 minutes.
     */
    public static long cacheTimeout = 30 * 60 * 1000;

    public static long setTokenExpireTime(long expiredTime) {
        tokenExpireTime = expiredTime;
        return tokenExpireTime;
    }

    /**
     * Returns null once the current time reaches tokenExpireTime or when the stored value fails
     * the DeviceUtils check. Its lock is the class object, shared with FetchTokenTask's write
     * block.
     */
    public synchronized static String getToken() {
        if (
                System.currentTimeMillis() < tokenExpireTime &&
                        DeviceUtils.isValidId(token)) {
            return token;
        } else {
            return null;
        }
    }

    public static String setToken(String token) {
        HostResolver.token = token;
        return HostResolver.token;
    }

    public static String resolveHost(String host, String requestId, int networkType) {
        return lookupHost(host, requestId, networkType);
    }

    public static void refreshToken(Context context) {
        // All three must hold: main process, no token stored, and a null SDK version. token is
        // read directly, not through getToken, so an expired but non-null token does not trigger a
        // new fetch.
        if (isMainProcess(context) && token == null && NetworkUtils2.getSdkVersion() == null) {
            AuthAsyncTask taskThread = new AuthAsyncTask();
            taskThread.execute(new FetchTokenTask(context));
        }
    }

    public static long getCacheTimeout() {
        return cacheTimeout;
    }

    /**
     * Stores networkType on the request's event entry, then returns the textual address of the
     * host. On any failure it appends a message to the entry, with a prefix that depends on
     * whether networkType is 0, and returns null.
     */
    public static String lookupHost(String host, String requestId, int networkType) {
        try {
            EventCache.getOrCreateEntry(requestId)
                    .setNetworkType(networkType);
            String address = InetAddress.getByName(host).getHostAddress();
            return address;
        } catch (Exception e) {
            StringBuilder msgBuilder = null;
            if (networkType == 0) {
                msgBuilder = new StringBuilder(StringDecoder.decodeString(""));
            } else {
                msgBuilder = new StringBuilder(StringDecoder.decodeString(""));
            }
            String message = msgBuilder.append(e.getMessage()).toString();
            EventCache.getOrCreateEntry(requestId)
                    .appendMessage(message);
            return null;
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes and compares
     * it with the package name, which is the default process name. An unmatched pid leaves the
     * name empty and gives false. Any exception, such as iterating a null process list, gives
     * true.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String packageName = context.getPackageName();
            ActivityManager am = ((ActivityManager) context.getApplicationContext().
                    getSystemService(StringDecoder.decodeString("")));
            String processName = "";
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
            return packageName.equals(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
