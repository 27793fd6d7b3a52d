/*
 * Stand-in for the download library's download connection (not served): an answer whose body is read.
 */
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

public interface HttpConnection extends HttpResponse2 {
    InputStream getInputStream() throws IOException;

    String getExtraInfo();

    /** Closes the body and the call behind it. */
    void release();
}
