/*
 * Stand-in for the HMS Core SDK's HTTP downloader (com.huawei.hms.availableupdate.DefaultDownloader; not served):
 * an HttpURLConnection GET that asks for the bytes from the ones already received on.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDownloader implements Downloader2 {

    private volatile boolean canceled;

    private HttpURLConnection connection;

    @Override
    public int download(String url, OutputStream out, int received, int size, Context context) throws IOException, UpdateException {
        canceled = false;
        connection = (HttpURLConnection) new URL(url).openConnection();
        if (received > 0) {
            connection.setRequestProperty("Range", "bytes=" + received + "-" + (size > 0 ? size - 1 : ""));
        }
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
            return status;
        }
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    throw new UpdateException("download canceled");
                }
                out.write(buffer, 0, read);
            }
        }
        return status;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
