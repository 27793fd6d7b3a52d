/*
 * Stand-in for the download library's ForbiddenHandler (not served): asks the host for other addresses when the server forbids one.
 */
package com.ss.android.socialbase.downloader.depend;

public interface ForbiddenHandler {
    boolean handleForbidden(ForbiddenUrlCallback callback);
}
