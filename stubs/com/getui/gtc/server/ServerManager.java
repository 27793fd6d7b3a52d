/*
 * Stand-in for the Getui GTC server list (com.getui.gtc.server.ServerManager), which no registry serves: the servers
 * built in per key, the one in use, the next one after a failure.
 */
package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerManager {
    private static final Map<String, List<String>> SERVERS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> CURRENT = new ConcurrentHashMap<>();

    private ServerManager() {
    }

    public static void addBuildInServerMap(Map<String, List<String>> servers) {
        for (Map.Entry<String, List<String>> entry : servers.entrySet()) {
            SERVERS.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            CURRENT.put(entry.getKey(), 0);
        }
    }

    /** Servers sent by the GTC config would replace the built-in ones; that config's server is not rebuilt. */
    public static void updateConfigServerMap() {
    }

    public static List<String> getBuildInServers(String key) {
        return SERVERS.get(key);
    }

    public static String getServer(String key) {
        List<String> servers = SERVERS.get(key);
        if (servers == null || servers.isEmpty()) {
            return null;
        }
        Integer index = CURRENT.get(key);
        return servers.get(index == null ? 0 : index);
    }

    public static synchronized boolean switchServer(String key, String failed) {
        List<String> servers = SERVERS.get(key);
        if (servers == null) {
            return false;
        }
        int index = servers.indexOf(failed);
        if (index < 0 || index + 1 >= servers.size()) {
            return false;
        }
        CURRENT.put(key, index + 1);
        return true;
    }

    public static void confirmServer(String key, String server) {
        List<String> servers = SERVERS.get(key);
        if (servers != null && servers.contains(server)) {
            CURRENT.put(key, servers.indexOf(server));
        }
    }
}
