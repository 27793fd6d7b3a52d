/*
 * Stand-in for the download library's CacheExpiredException (not served): the server's copy changed,
 * the file is to be fetched again under the given name.
 */
package com.ss.android.socialbase.downloader.exception;

public class CacheExpiredException extends BaseException {
    public final String fileName;

    public CacheExpiredException(String fileName) {
        super(1073, fileName);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
