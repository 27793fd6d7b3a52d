package com.g.bratanix.auth;

import android.text.TextUtils;

import com.getui.gtc.server.ServerManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务地址辅助类，获取当前服务 key 对应的服务地址、服务切换和服务地址数据初始化
 *
 * <p>请求接口入口：{@link #getServer}
 * 接口请求地址不可用时进行切换：{@link #switchServer}
 * 接口请求地址可用时确认：{@link #confirmServer}</p>
 */
public class ServerHelper {

    public static String getServer(String serverKey) {
        try {
            return ServerManager.getServer(serverKey);
        } catch (Throwable e) {
            SdkLogger.errorCause(e);
            return "";
        }
    }

    public static void initServers(MetaDataReader metaDataReader) {
        try {
            Map<String, List<String>> cfg = new HashMap<>();
            String key1 = h.n.b.e_2.ೞ("");
            String value1 = h.n.b.e_2.ೞ("");
            String metaDataValue1 = metaDataReader.getMetaString(h.n.b.e_2.ೞ(""), "");
            cfg.put(key1, Arrays.asList(value1.split(h.n.b.e_2.ೞ(""))));
            if (!TextUtils.isEmpty(metaDataValue1)) {
                cfg.put(key1, Arrays.asList(metaDataValue1.split(h.n.b.e_2.ೞ(""))));
            }
            String key2 = h.n.b.e_2.ೞ("");
            String value2 = h.n.b.e_2.ೞ("");
            String medaDataValue2 = metaDataReader.getMetaString(h.n.b.e_2.ೞ(""), "");
            cfg.put(key2, Arrays.asList(value2.split(h.n.b.e_2.ೞ(""))));
            if (!TextUtils.isEmpty(medaDataValue2)) {
                cfg.put(key2, Arrays.asList(medaDataValue2.split(h.n.b.e_2.ೞ(""))));
            }
            String key3 = h.n.b.e_2.ೞ("");
            String value3 = h.n.b.e_2.ೞ("");
            String medaDataValue3 = metaDataReader.getMetaString(h.n.b.e_2.ೞ(""), "");
            cfg.put(key3, Arrays.asList(value3.split(h.n.b.e_2.ೞ(""))));
            if (!TextUtils.isEmpty(medaDataValue3)) {
                cfg.put(key3, Arrays.asList(medaDataValue3.split(h.n.b.e_2.ೞ(""))));
            }
            ServerManager.addBuildInServerMap(cfg);
            String lookupKey1 = h.n.b.e_2.ೞ("");
            List<String> builtIn1 = ServerManager.getBuildInServers(lookupKey1);
            SdkLogger.debug(h.n.b.e_2.ೞ("")
                    + lookupKey1
                    + h.n.b.e_2.ೞ("")
                    + (builtIn1 != null ? builtIn1.toString() : h.n.b.e_2.ೞ("")));
            String lookupKey2 = h.n.b.e_2.ೞ("");
            List<String> builtIn2 = ServerManager.getBuildInServers(lookupKey2);
            SdkLogger.debug(h.n.b.e_2.ೞ("")
                    + lookupKey2
                    + h.n.b.e_2.ೞ("")
                    + (builtIn2 != null ? builtIn2.toString() : h.n.b.e_2.ೞ("")));
            String lookupKey3 = h.n.b.e_2.ೞ("");
            List<String> builtIn3 = ServerManager.getBuildInServers(lookupKey3);
            SdkLogger.debug(h.n.b.e_2.ೞ("")
                    + lookupKey3
                    + h.n.b.e_2.ೞ("")
                    + (builtIn3 != null ? builtIn3.toString() : h.n.b.e_2.ೞ("")));
            ServerManager.updateConfigServerMap();
        } catch (Throwable e) {
            SdkLogger.errorCause(e);
        }
    }

    public static boolean switchServer(String serverKey, String server) {
        try {
            return ServerManager.switchServer(serverKey, server);
        } catch (Throwable e) {
            SdkLogger.errorCause(e);
            return false;
        }
    }

    public static void confirmServer(String serverKey, String server) {
        try {
            ServerManager.confirmServer(serverKey, server);
        } catch (Throwable e) {
            SdkLogger.errorCause(e);
        }
    }
}
