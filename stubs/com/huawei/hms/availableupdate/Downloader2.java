/* Stand-in for the HMS Core SDK's package downloader (com.huawei.hms.availableupdate.Downloader2; not served). */
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface Downloader2 {

    /** Writes the bytes from received on to the stream; answers the HTTP status. */
    int download(String url, OutputStream out, int received, int size, Context context) throws IOException, UpdateException;

    void cancel();

    void close();
}
