/*
 * Stand-in for the download library's CancelledException (not served): a segment read or write was cancelled.
 */
package com.ss.android.socialbase.downloader.options;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class CancelledException extends BaseException {
    public CancelledException(String message) {
        super(1068, message);
    }
}
