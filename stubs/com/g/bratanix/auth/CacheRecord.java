package com.g.bratanix.auth;

/**
 * The one-click login aggregator SDK's stored report record (the SDK is not served), written from its users: its
 * row id, kind, time and text; a record older than the SDK's cache time is expired.
 */
public class CacheRecord {
    private long id;
    private int type;
    private long time;
    private String data = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - time > ConfigManager.getCacheTtlSeconds() * 1000;
    }
}
