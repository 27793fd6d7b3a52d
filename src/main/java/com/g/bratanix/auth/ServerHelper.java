/*
 * Wraps ServerManager calls for a server key. getServer picks the current address, switchServer
 * moves away from a failing one, confirmServer marks one as working, and initServers registers
 * built-in address lists. Each call catches any Throwable, logs it and returns a neutral value
 * ("", false or nothing). As a result, ServerManager exceptions never reach HttpHelper.execute
 * through these methods.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import com.getui.gtc.server.ServerManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.StringDecoder;

/**
 * 服务地址辅助类，获取当前服务 key 对应的服务地址、服务切换和服务地址数据初始化
 *
 * <p>请求接口入口：{@link #getServer}
 * 接口请求地址不可用时进行切换：{@link #switchServer}
 * 接口请求地址可用时确认：{@link #confirmServer}</p>
 */
public class ServerHelper {

    /**
     * On failure this returns "", and the caller then builds its URL from "" plus the path.
     */
    public static String getServer(String serverKey) {
        try {
            return ServerManager.getServer(serverKey);
        } catch (Throwable e) {
            GtcLogger.errorCause(e);
            return "";
        }
    }

    /**
     * For each of three keys, stores a list split from a decoded default string, and replaces it
     * with the split meta-data value when that value is non-empty. It then registers the map, logs
     * the built-in list for three lookup keys and refreshes the config server map.
     */
    public static void initServers(MetaDataReader metaDataReader) {
        try {
            Map<String, List<String>> cfg = new HashMap<>();
            String key1 = StringDecoder.decodeString("");
            String value1 = StringDecoder.decodeString("");
            String metaDataValue1 = metaDataReader.getMetaString(StringDecoder.decodeString(""), "");
            cfg.put(key1, Arrays.asList(value1.split(StringDecoder.decodeString(""))));
            if (!TextUtils.isEmpty(metaDataValue1)) {
                // HashMap.put replaces the default list stored just above, so a non-empty
                // meta-data value takes precedence over the default.
                cfg.put(key1, Arrays.asList(metaDataValue1.split(StringDecoder.decodeString(""))));
            }
            String key2 = StringDecoder.decodeString("");
            String value2 = StringDecoder.decodeString("");
            String medaDataValue2 = metaDataReader.getMetaString(StringDecoder.decodeString(""), "");
            cfg.put(key2, Arrays.asList(value2.split(StringDecoder.decodeString(""))));
            if (!TextUtils.isEmpty(medaDataValue2)) {
                cfg.put(key2, Arrays.asList(medaDataValue2.split(StringDecoder.decodeString(""))));
            }
            String key3 = StringDecoder.decodeString("");
            String value3 = StringDecoder.decodeString("");
            String medaDataValue3 = metaDataReader.getMetaString(StringDecoder.decodeString(""), "");
            cfg.put(key3, Arrays.asList(value3.split(StringDecoder.decodeString(""))));
            if (!TextUtils.isEmpty(medaDataValue3)) {
                cfg.put(key3, Arrays.asList(medaDataValue3.split(StringDecoder.decodeString(""))));
            }
            // Registered only after all three keys are filled.
            ServerManager.addBuildInServerMap(cfg);
            String lookupKey1 = StringDecoder.decodeString("");
            // getBuildInServers may return null; the log line substitutes decoded text in that
            // case.
            List<String> builtIn1 = ServerManager.getBuildInServers(lookupKey1);
            GtcLogger.debug(StringDecoder.decodeString("")
                    + lookupKey1
                    + StringDecoder.decodeString("")
                    + (builtIn1 != null ? builtIn1.toString() : StringDecoder.decodeString("")));
            String lookupKey2 = StringDecoder.decodeString("");
            List<String> builtIn2 = ServerManager.getBuildInServers(lookupKey2);
            GtcLogger.debug(StringDecoder.decodeString("")
                    + lookupKey2
                    + StringDecoder.decodeString("")
                    + (builtIn2 != null ? builtIn2.toString() : StringDecoder.decodeString("")));
            String lookupKey3 = StringDecoder.decodeString("");
            List<String> builtIn3 = ServerManager.getBuildInServers(lookupKey3);
            GtcLogger.debug(StringDecoder.decodeString("")
                    + lookupKey3
                    + StringDecoder.decodeString("")
                    + (builtIn3 != null ? builtIn3.toString() : StringDecoder.decodeString("")));
            // Runs last, after the built-in map has been registered.
            ServerManager.updateConfigServerMap();
        } catch (Throwable e) {
            GtcLogger.errorCause(e);
        }
    }

    /**
     * An exception yields false, which execute treats as having no server left to switch to.
     */
    public static boolean switchServer(String serverKey, String server) {
        try {
            return ServerManager.switchServer(serverKey, server);
        } catch (Throwable e) {
            GtcLogger.errorCause(e);
            return false;
        }
    }

    /**
     * Errors are only logged, so a failed confirmation does not fail a request that already
     * succeeded.
     */
    public static void confirmServer(String serverKey, String server) {
        try {
            ServerManager.confirmServer(serverKey, server);
        } catch (Throwable e) {
            GtcLogger.errorCause(e);
        }
    }
}
