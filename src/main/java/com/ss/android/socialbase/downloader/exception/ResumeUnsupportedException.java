/*
 * Parameterless exception with code 1013, shared with RangeUnsupportedException, so only the type
 * separates the two.
 */
package com.ss.android.socialbase.downloader.exception;

import app.text.StringDecoder;

public class ResumeUnsupportedException extends DownloadCodeException {

    public ResumeUnsupportedException() {
        super(1013, StringDecoder.decode(""));
    }
}
