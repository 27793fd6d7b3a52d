/*
 * Stand-in for the Getui GTC plug-in config (com.getui.gtc.entity.StubConfig), which no registry serves: the plug-ins
 * ("stubs") that a config names, read from the config's JSON entry and written back as JSON.
 */
package com.getui.gtc.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StubConfig {
    public final Map<Integer, StubItem> stubs = new LinkedHashMap<>();

    public static StubConfig parse(Map<String, String> config) {
        for (String value : config.values()) {
            try {
                JSONArray items = new JSONArray(value);
                StubConfig stubConfig = new StubConfig();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    StubItem stub = new StubItem(item.getInt("id"), item.optString("fileName"), item.optString("downloadUrl"));
                    stubConfig.stubs.put(stub.id, stub);
                }
                return stubConfig;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public StubItem getStubById(int id) {
        return stubs.get(id);
    }

    public String toJson() throws Exception {
        JSONArray items = new JSONArray();
        for (StubItem stub : stubs.values()) {
            items.put(new JSONObject().put("id", stub.id).put("fileName", stub.fileName).put("downloadUrl", stub.downloadUrl));
        }
        return items.toString();
    }

    public static final class StubItem {
        public final int id;
        public final String fileName;
        public final String downloadUrl;

        public StubItem(int id, String fileName, String downloadUrl) {
            this.id = id;
            this.fileName = fileName;
            this.downloadUrl = downloadUrl;
        }
    }
}
