package com.igexin.push.cache;

import app.text.StringDecoder;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HostRecord is a wrapper class of host/ip caches. It abstract host, ip and related information.
 */
public final class HostRecord {

    public static final String TAG = StringDecoder.decodeString("");

    public final int kind = 1;

    /**
     * Host url
     */
    public String host;

    /**
     * IP address
     */
    public String ip;

    /**
     * Latency (delay time) for the host server to response
     */
    public long latency = Integer.MAX_VALUE;

    /**
     * Timestamp of host update
     */
    public long timestamp = -1;

    /**
     * whether server is valid
     */
    public boolean valid = true;

    /**
     * Port of the server
     */
    public int port;

    public int failCount;

    public int retryCount;

    public HostRecord(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public HostRecord() {
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setLatency(long latency) {
        this.latency = latency;
    }

    private void setTimestamp(long t) {
        this.timestamp = t;
    }

    private void setIp(String ip) {
        this.ip = ip;
    }

    private void setValid(boolean bool) {
        this.valid = bool;
    }

    private String getIp() {
        return ip;
    }

    private int getPort() {
        return port;
    }

    private void reset() {
        ip = null;
        failCount = 0;
        valid = true;
    }

    private boolean isFresh() {
        return ip != null
                && System.currentTimeMillis() - timestamp <= Constants.CACHE_TTL
                && failCount <= 0;
    }

    /**
     * Get host url
     */
    public synchronized String getHost() {
        return host;
    }

    /**
     * If caches are still fresh, return ip of this HostRecord, otherwise, return host url of this
     * HostRecord.
     *
     * @param isFailure whether this lookup is counted as a failure
     * @return ip or host
     */
    public synchronized String getAddress(boolean isFailure) {
        if (isFresh()) {
            if (isFailure) {
                failCount++;
                LogFacade.getInstance(LogTags.context);
                LogFacade.getInstance(LogTags.context);
            } else {
                LogFacade.getInstance(LogTags.context);
                LogFacade.getInstance(LogTags.context);
            }
            valid = false;
            return ip;
        } else {
            // invalidate
            ip = null;
            failCount = 0;
            valid = true;
            LogFacade.getInstance(LogTags.context);
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(StringDecoder.decodeString("") + host);
            if (isFailure) {
                retryCount++;
                LogFacade.getInstance(LogTags.context);
            } else {
                LogFacade.getInstance(LogTags.context);
            }
            return host;
        }
    }

    public synchronized void setHost(String host) {
        this.host = host;
    }

    /**
     * Update an in-use HostRecord object, triggered by prober
     *
     * @param ip      ip
     * @param latency latency
     * @param timestamp timestamp
     */
    public synchronized void update(String ip, long latency, long timestamp) {
        this.ip = ip;
        this.latency = latency;
        this.timestamp = timestamp;
        this.failCount = 0;
        this.retryCount = 0;
        this.valid = false;
    }

    /**
     * Clear an in-use HostRecord object.
     * Note - the host url field of this hostRecord won't be cleaned.
     */
    public synchronized void clear() {
        this.ip = null;
        this.latency = Integer.MAX_VALUE;
        this.timestamp = -1;
        this.valid = true;
        this.failCount = 0;
    }

    public synchronized long getLatency() {
        return latency;
    }

    public synchronized boolean isAvailable() {
        if (isFresh()) {
            return true;
        }
        if (retryCount > 0) {
            retryCount = 0;
            return false;
        }
        return true;
    }

    public synchronized void resetRetry() {
        LogFacade.getInstance(LogTags.context);
        failCount = 0;
        retryCount = 0;
    }

    public final JSONObject toJson() {
        JSONObject json = null;
        if (host != null && ip != null) {
            try {
                json = new JSONObject();
                json.put(StringDecoder.decodeString(""), host);
                json.put(StringDecoder.decodeString(""), ip);
                if (latency != Integer.MAX_VALUE) {
                    json.put(StringDecoder.decodeString(""), latency);
                }

                json.put(StringDecoder.decodeString(""), port);
                if (timestamp != -1) {
                    json.put(StringDecoder.decodeString(""), timestamp);
                }
                json.put(StringDecoder.decodeString(""), valid);
                json.put(StringDecoder.decodeString(""), 1);
            } catch (JSONException e) {
                LogFacade.getInstance(LogTags.context);
                return null;
            }
        }
        return json;
    }
}
