/*
 * Prepares a local plugin and then runs an entry point inside it by reflection, and also relays
 * token results to a listener. authenticate first calls updateLocalConfig. That method reads the
 * plugin's header version, compares it with a decoded local version, and writes either the bundled
 * default bytes or the plugin bytes through DexPluginStore. Only when that step succeeds does
 * invokeRemote load a class from DexPluginStore's class loader and call two of its methods.
 * requestToken hands the request to TokenRequester, reports device info for result codes 10000 to
 * 10099, and then passes the raw response on. A single shared instance is created lazily.
 */
package com.unicom.xiaowo.account.shield.auth;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.codec.Base64Util;
import com.unicom.xiaowo.account.shield.network.DebugLog;
import com.unicom.xiaowo.account.shield.network.DefaultConfig;
import com.unicom.xiaowo.account.shield.network.DeviceInfoReporter;
import com.unicom.xiaowo.account.shield.network.DexPluginStore;
import com.unicom.xiaowo.account.shield.network.SdkConfig2;

import app.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 认证入口：准备本地插件并通过反射调用插件中的方法
 */
public class AuthClient {

    // 单例引用（volatile 保证可见性）
    public static volatile AuthClient instance;

    /**
     * Returns 1 only when the bytes at indices 5 through 9 of both strings (default charset) are
     * equal, and 0 otherwise. A string shorter than 10 bytes throws an index exception, which also
     * yields 0. For example, "abcde12345" against "vwxyz12345" gives 1.
     */
    private int compareBytes(String str1, String str2) {
        try {
            byte[] bytes1 = str1.getBytes();
            byte[] bytes2 = str2.getBytes();
            for (int i = 0; i < 5; i++) {
                if (bytes1[5 + i] != bytes2[5 + i]) {
                    return 0;
                }
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    // 单例入口
    public static AuthClient getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each building an instance, and the volatile field publishes the finished object.
        if (instance == null) {
            synchronized (AuthClient.class) {
                if (instance == null) {
                    instance = new AuthClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取版本号
     */
    public static String getVersion() {
        return StringDecoder.decodeString(""); }

    // 更新本地插件配置
    private boolean updateLocalConfig(Context context) {
        InputStream inputStream = null;
        int useDefault = 0;
        try {
            inputStream = DexPluginStore.openPluginStream(context);
            byte[] pluginBytes = DexPluginStore.readStreamBytes(inputStream);
            String remoteVersion = DexPluginStore.readHeader(pluginBytes);
            byte[] defaultBytes = DefaultConfig.loadDefault();

            String localVersion = StringDecoder.decodeString("");
            // An empty header version skips the comparison and leaves useDefault at 0, so the
            // bundled default bytes are written.
            if (!TextUtils.isEmpty(remoteVersion)) {
                int res = compareBytes(localVersion,remoteVersion);
                if(res != 1){
                    DebugLog.logVerbose(StringDecoder.decodeString(""));
                    useDefault = 0;
                }else {
                    // Once the five checked bytes match, lexicographic order decides: a header
                    // version equal to or newer than the local one selects the plugin bytes. For
                    // example, local "A0001xxxxx" against remote "A0002xxxxx" gives a negative
                    // compareTo, so useDefault becomes 1.
                    if (localVersion.compareTo(remoteVersion) <= 0) {
                        useDefault = 1;
                    } else {
                        useDefault = 0;
                    }
                }
            }
            DebugLog.logVerbose(StringDecoder.decodeString("") + useDefault);
            if (useDefault == 0) {
                DexPluginStore.writeDexFile(context, defaultBytes);
            } else {
                DexPluginStore.saveDecryptedDex(context, pluginBytes);
            }
            // This runs on both branches, after one of the two writes above. The intermediate dex
            // file is deleted next, and on the default branch the plugin file is removed as well.
            DexPluginStore.saveDecryptedDex(context, DexPluginStore.getDexFilePath(context));
            DexPluginStore.deleteDexFile(context);
            if(useDefault==0){
                DexPluginStore.deletePluginFile(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or writing returns false, so authenticate deletes the
            // plugin file and never calls invokeRemote.
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // 加载并执行插件中的远程认证方法
    private void invokeRemote(Context context, String appId, String appKey) {
        try {
            ClassLoader loader = DexPluginStore.getDexClassLoader();
            String clsName = StringDecoder.decodeString("");
            // The class name is Base64-decoded from a decoded constant before loading; a bad name
            // throws and ends in the catch below.
            String decodedClsName = new String(Base64Util.decode(clsName));
            Class<?> remoteCls = loader.loadClass(decodedClsName);
            // The first method is called with the Class object as its target; for a static method
            // Java ignores that target, and the returned object becomes the receiver of the second
            // call.
            Object instance = remoteCls.getMethod(StringDecoder.decodeString("")).invoke(remoteCls);
            remoteCls.getMethod(StringDecoder.decodeString(""), Context.class, String.class, String.class)
                    .invoke(instance, context, appId, appKey);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure, including a missing class or method, deletes the plugin
            // file.
            DexPluginStore.deletePluginFile(context);
        }
    }

    /**
     * 发起请求；结果码在 10000~10099 之间时先上报，再回调结果
     */
    public void requestToken(Context context, int activeSimCount, final int timeout, final ResultListener listener) {
        TokenRequester requester = new TokenRequester();
        requester.request(context, activeSimCount, timeout, new TokenRequester.TokenCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // optInt and optString return 0 and "" for missing keys, so a response without
                    // a code falls outside the reporting range.
                    int resultCode = obj.optInt(StringDecoder.decodeString(""));
                    String payload = obj.optString(StringDecoder.decodeString(""));
                    if (resultCode >= 10000 && resultCode <= 10099) {
                        String statusDesc = ""+resultCode;
                        if (resultCode == 10000) {
                            // For code 10000 the payload is replaced by
                            // SdkConfig2.getPhoneNumber(), the value HttpClient.get and
                            // getFollowRedirect last stored, which is the URL they requested.
                            payload = "" + SdkConfig2.getPhoneNumber();
                        }
                        DeviceInfoReporter reporter = new DeviceInfoReporter();
                        reporter.reportDeviceInfo(statusDesc, payload);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener always receives the unparsed response, even when parsing or
                // reporting failed.
                listener.onResult(data);
            }
        });
    }

    /**
     * 更新插件后调用插件中的认证入口
     */
    public void authenticate(Context context, String appId, String appKey) {
        try {
            boolean pluginReady = updateLocalConfig(context);
            if (pluginReady) {
                invokeRemote(context, appId, appKey);
            } else {
                DexPluginStore.deletePluginFile(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调试日志开关
     */
    public void setLogEnabled(boolean enabled) {
        DebugLog.setEnabled(enabled);
    }
}
