/*
 * Download error with code 1072 whose message combines a segment error code and text; the code is
 * also kept in errorCode.
 */
package com.ss.android.socialbase.downloader.options;

import static app.text.StringDecoder.decodeString;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class SegmentException extends BaseException {
    public int errorCode;

    public SegmentException(int code, String msg) {
        super(1072, decodeString("") + code + decodeString("") + msg);
        this.errorCode = code;
    }
}
