/*
 * Holds one log request: its body as bytes or as a file, its RequestConfig, and the RequestFlags
 * that pipeline stages read and set. The size in config is recomputed from the body whenever the
 * body or the encryption type changes and on every getSize call. create builds a record from a log
 * protocol object and chooses the body kind from its body type.
 */
package com.efs.sdk.base.core.request;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.protocol.ILogProtocol;

import app.text.StringDecoder;

import java.io.File;

public final class LogRecord {
    public byte[] bodyBytes;
    public File bodyFile;
    public RequestConfig config;
    public RequestFlags flags;

    public LogRecord(String str, byte b) {
        this.config = new RequestConfig(str, b);
        this.flags = new RequestFlags();
    }

    /**
     * For bodyType 0 the size is the array length, so a 512-byte body gives 512. For bodyType 1 it
     * is the file length if the file exists, which requires bodyFile to be set. Otherwise the size
     * keeps its previous value.
     */
    private void updateSize() {
        if (this.config.bodyType == 0 && this.bodyBytes != null) {
            this.config.size = (long) this.bodyBytes.length;
        } else if (this.config.bodyType == 1 && this.bodyFile.exists()) {
            this.config.size = this.bodyFile.length();
        }
    }

    public final long getSize() {
        updateSize();
        return this.config.size;
    }

    public final boolean hasTag() {
        return !StringDecoder.decodeString("").equals(this.config.tag);
    }

    /**
     * Routes the record to the direct-send path in HttpSendHandler instead of caching by
     * SendHandler.
     */
    public final void markFlag() {
        this.flags.sendDirectly = true;
    }

    public final void setBodyType(int bodyType) {
        this.config.bodyType = bodyType;
    }

    public final void setTag(String tag) {
        this.config.tag = tag;
    }

    public final void setEncryptType(int encryptType) {
        this.config.encryptType = encryptType;
        updateSize();
    }

    public final void setBodyBytes(byte[] bArr) {
        this.bodyBytes = bArr;
        updateSize();
    }

    /**
     * Returns null if building the config throws, for example with protocol 4. If body generation
     * throws, the partly filled record is still returned, and an unknown body type yields a record
     * with no body.
     */
    public static LogRecord create(ILogProtocol iLogProtocol) {
        LogRecord logRecord = null;
        try {
            logRecord = new LogRecord(iLogProtocol.getLogType(), iLogProtocol.getLogProtocol());
            switch (iLogProtocol.getBodyType()) {
                case 0:
                    // The body type is set before the body, so updateSize takes the byte-length
                    // branch.
                    logRecord.setBodyType(0);
                    logRecord.setBodyBytes(iLogProtocol.generate());
                    break;
                case 1:
                    logRecord.setBodyType(1);
                    // The file is not read here. Its size is picked up by the next getSize call.
                    logRecord.bodyFile = new File(iLogProtocol.getFilePath());
                    break;
                default:
                    Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + iLogProtocol.getBodyType());
                    break;
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return logRecord;
    }
}
