/*
 * Receives the result of an OkHttp call made for a DownloadTask and writes a successful response
 * body to the task's target file. Each outcome goes through the task's finish method: null on
 * success, or an exception describing the failure.
 */
package app.device;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadCallback implements Callback {

    public final DownloadTask task;

    public DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        task.finish(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        final ResponseBody body = response.body();

        // A missing body is reported as a NullPointerException rather than thrown.
        if (body == null) {
            task.finish(new NullPointerException(StringDecoder.decodeString("")));
            return;
        }

        // A non-successful response is closed without reading the body, and the response's string
        // form becomes the error message.
        if (!response.isSuccessful()) {
            response.close();
            task.finish(new IOException(response.toString()));
            return;
        }

        BufferedSink output = null;

        try {
            // Opens the target file without append, so any earlier contents are replaced.
            output = Okio.buffer(Okio.sink(task.targetFile, false));

            final BufferedSource source = body.source();

            // write downloaded data to the file
            final BufferedSink sink = output;
            sink.writeAll(source);
            sink.close();

            // call final callback with null as the first parameter (no exception)
            task.finish(null);
        } catch (Exception e) {

            // Failures while opening, writing or closing the file are passed to finish instead of
            // being rethrown to OkHttp.
            e.printStackTrace();

            task.finish(e);
        } finally {
            if (output != null) {
                // file MUST be closed
                output.close();
            }
        }
    }
}
