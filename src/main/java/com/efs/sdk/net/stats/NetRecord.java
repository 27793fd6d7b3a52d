/*
 * Mutable per-request record of network statistics (target, method, sizes, start time, status and
 * trace id) whose fields are filled in by separate interceptor callbacks and rendered by toString.
 */
package com.efs.sdk.net.stats;

import app.text.StringDecoder;

import app.util.LogMessages;

import java.io.Serializable;

public final class NetRecord implements Serializable {

    public String contentEncoding;

    public String host;

    public String url;

    public String method;

    public long requestSize;

    public long responseSize;

    public long startTime;

    public int statusCode;

    public String traceId;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));

        LogMessages.appendTextCharDecoded(builder, url, '\'', "");
        LogMessages.appendTextCharDecoded(builder, host, '\'', "");
        LogMessages.appendTextCharDecoded(builder, method, '\'', "");
        LogMessages.appendIntDecodedSimple(builder, statusCode, "");
        LogMessages.appendTextCharDecoded(builder, contentEncoding, '\'', "");
        LogMessages.appendLongPlain(builder, startTime, "");
        return builder.append(traceId).append('\'').append('}').toString();
    }

}
