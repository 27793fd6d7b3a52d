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

        LogMessages.appendQuotedField(builder, url, '\'', "");
        LogMessages.appendQuotedField(builder, host, '\'', "");
        LogMessages.appendQuotedField(builder, method, '\'', "");
        LogMessages.appendIntField(builder, statusCode, "");
        LogMessages.appendQuotedField(builder, contentEncoding, '\'', "");
        LogMessages.appendLongField(builder, startTime, "");
        return builder.append(traceId).append('\'').append('}').toString();
    }

}
