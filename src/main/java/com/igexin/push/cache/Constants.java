/*
 * Holds the shared numbers of the channel cache: probe status codes, channel kind ids, a retry
 * limit, the socket connect timeout in milliseconds, and the heartbeat interval and host cache
 * lifetime, both read from PushConfig2 once when the class loads.
 */
package com.igexin.push.cache;

import app.text.StringDecoder;

import com.igexin.push.config.PushConfig2;

public final class Constants {

    public static final String TAG = StringDecoder.decodeString("");

    public final static class StatusCode {
        public final static int SUCCESS = 1;
        public final static int RETRY = 2;
        public final static int FAILURE = 3;
        public final static int[] ALL = {SUCCESS, RETRY, FAILURE};

        /**
         * Returns a copy, so callers cannot change the shared ALL array; ChannelKind.values() does
         * the same.
         */
        public static int[] values() {
            return ALL.clone();
        }
    }

    public final static class ChannelKind {
        public final static int PRIMARY = 1;
        public final static int SECONDARY = 2;
        public final static int[] ALL = {PRIMARY, SECONDARY};

        public static int[] values() {
            return ALL.clone();
        }
    }

    public final static int RETRY_LIMIT = 1;

    /**
     * 连接超时时间
     */
    public final static int CONNECT_TIMEOUT = 2500;

    /**
     * 心跳间隔
     */
    public static final long HEARTBEAT_INTERVAL = PushConfig2.heartbeatInterval;

    /**
     * host缓存过期时间
     */
    public static final long CACHE_TTL = PushConfig2.cacheTtl;
}
