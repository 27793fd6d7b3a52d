/*
 * Per-record settings whose defaults ask for an in-memory body and encryption (encryptType 1). The
 * constructor accepts only protocols 1 to 3.
 */
package com.efs.sdk.base.core.request;

import app.text.StringDecoder;

public final class RequestConfig {
    public byte protocol = 2;
    public int bodyType = 0;
    public String logType;
    public String tag = StringDecoder.decodeString("");
    public int encryptType = 1;
    public long size = 0;
    public int priority = 1;

    public RequestConfig(String str, byte b) {
        this.logType = str;
        // Because b is a signed byte, values above 127 arrive negative and are rejected as well.
        if (b <= 0 || 3 < b) {
            throw new IllegalArgumentException(StringDecoder.decodeString("") + ((int) b));
        }
        this.protocol = b;
    }
}
