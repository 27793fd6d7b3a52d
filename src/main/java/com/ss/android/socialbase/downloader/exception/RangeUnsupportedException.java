/*
 * Parameterless exception that reports code 1013 through DownloadCodeException.
 */
package com.ss.android.socialbase.downloader.exception;

import app.text.StringDecoder;

public class RangeUnsupportedException extends DownloadCodeException {

    public RangeUnsupportedException() {
        super(1013, StringDecoder.decode(""));
    }
}
