/*
 * Sends HTTP GET requests, raw-body POST requests and framed upload POST requests through
 * HttpURLConnection, and packs the status code and body text into an HttpResponse. Each request
 * method builds its connection with openConnection2, writes any body, and hands the connection to
 * readResponse. It then disconnects in a finally block. Failures are folded into the returned
 * response instead of thrown: an unknown host gives code -2, a socket timeout gives -3, and any
 * other throwable is only logged. A shared instance comes from the nested holder class, though the
 * public constructor also allows separate instances.
 */
package com.efs.sdk.base.core.util.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class HttpClient
implements IHttpUtil {
    public HttpClient() {
    }

    /**
     * The JVM initializes InterfaceInstanceHolder once, on first access, so INSTANCE is created on
     * the first call here, not when HttpClient loads.
     */
    public static HttpClient getInstance() {
        return InterfaceInstanceHolder.getInstance();
    }

    /**
     * Only configures the connection and does not connect it; callers set the method and their own
     * properties afterwards, so those later setRequestProperty calls replace any header of the
     * same name taken from the map.
     */
    public static HttpURLConnection openConnection2(String string, Map<String, String> map) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(string).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(10000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // A null map is treated as no extra headers.
        for (Map.Entry<String, String> entry : (map == null ? Collections.<String, String>emptyMap() : map).entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return connection;
    }

    @NonNull
    public static HttpResponse upload(@NonNull String string, @Nullable Map<String, String> map, @Nullable File file, @Nullable byte[] bytes) {
        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            connection = openConnection2(string, map);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // getOutputStream opens the connection implicitly, so connect errors such as an
            // unknown host surface here and reach the catch blocks below.
            outputStream = connection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeBytes(StringDecoder.decodeString(""));
            if (bytes != null) {
                dataOutputStream.writeBytes(StringDecoder.decodeString(""));
                dataOutputStream.writeBytes("\r\n");
                dataOutputStream.write(bytes, 0, bytes.length);
            } else {
                if (file == null || !file.exists()) {
                    // nothing to send; the response is returned without a request url
                    return httpResponse;
                }
                dataOutputStream.writeBytes(new StringBuilder(StringDecoder.decodeString(""))
                        .append(file.getName()).append(StringDecoder.decodeString("")).toString());
                dataOutputStream.writeBytes("\r\n");
                fileInputStream = new FileInputStream(file);
                // Copies the file in 4096-byte chunks; a 10,000-byte file goes out as writes of
                // 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    dataOutputStream.write(buffer, 0, read);
                }
            }
            dataOutputStream.writeBytes("\r\n");
            dataOutputStream.writeBytes(StringDecoder.decodeString(""));
            // The response is read only after the whole body and trailing text are written;
            // readResponse returns a new object, so this replaces the one created above.
            httpResponse = readResponse(connection);
        } catch (UnknownHostException e) {
            // Negative codes keep transport failures apart from real HTTP statuses.
            httpResponse.setHttpCode(-2);
            Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                    .append(StringDecoder.decodeString("")).toString(), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                    .append(StringDecoder.decodeString("")).toString(), e);
        } catch (Throwable e) {
            Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                    .append(StringDecoder.decodeString("")).toString(), e);
        } finally {
            disconnectQuietly(connection);
            FileUtil2.closeQuietly(outputStream);
            FileUtil2.closeQuietly(dataOutputStream);
            FileUtil2.closeQuietly(fileInputStream);
        }
        // Set on every path that gets here, failures included, so callers can tell which endpoint
        // a failed response belongs to.
        httpResponse.setReqUrl(string);
        return httpResponse;
    }

    @Override
    @NonNull
    public final HttpResponse post(@NonNull String string, @Nullable Map<String, String> map, @NonNull byte[] arrby) {
        HttpResponse httpResponse = new HttpResponse();
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnection2(string, map);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            outputStream = connection.getOutputStream();
            outputStream.write(arrby);
            httpResponse = readResponse(connection);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                    .append(StringDecoder.decodeString("")).toString(), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                    .append(StringDecoder.decodeString("")).toString(), e);
        } catch (Throwable e) {
            Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                    .append(StringDecoder.decodeString("")).toString(), e);
        } finally {
            FileUtil2.closeQuietly(outputStream);
            disconnectQuietly(connection);
        }
        httpResponse.setReqUrl(string);
        return httpResponse;
    }

    /**
     * A null connection yields an empty response. getResponseCode sends the request if it has not
     * gone yet. HttpURLConnection.getInputStream throws for error statuses, so in that case the
     * code is set but data stays unset and the error is only logged.
     */
    public static HttpResponse readResponse(HttpURLConnection connection) {
        HttpResponse httpResponse = new HttpResponse();
        if (connection == null) {
            return httpResponse;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            httpResponse.setHttpCode(connection.getResponseCode());
            inputStream = connection.getInputStream();
            byte[] arrby = new byte[1024];
            // available() is only a sizing hint for the buffer; the loop below still reads to end
            // of stream in 1024-byte chunks.
            outputStream = new ByteArrayOutputStream(inputStream.available());
            int read;
            while ((read = inputStream.read(arrby)) != -1) {
                outputStream.write(arrby, 0, read);
            }
            // Decodes the bytes with the platform default charset.
            httpResponse.data = outputStream.toString();
        } catch (Throwable throwable) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), throwable);
        } finally {
            FileUtil2.closeQuietly(inputStream);
            FileUtil2.closeQuietly(outputStream);
        }
        return httpResponse;
    }

    /**
     * Any failure while fetching the stream after disconnect is swallowed, so this never throws to
     * the callers' finally blocks.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
            try {
                FileUtil2.closeQuietly(connection.getInputStream());
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    @NonNull
    public final HttpResponse post(@NonNull String string, @Nullable Map<String, String> map, @NonNull File file) {
        return upload(string, map, file, null);
    }

    @Override
    @NonNull
    public final HttpResponse postAsFile(String string, Map<String, String> map, byte[] arrby) {
        return upload(string, map, null, arrby);
    }

    @Override
    @NonNull
    public final HttpResponse get(String string, Map<String, String> object) {
        HttpResponse httpResponse = new HttpResponse();
        int attempt = 0;
        while (attempt < 3) {
            HttpURLConnection connection = null;
            try {
                connection = openConnection2(string, object);
                connection.setRequestMethod(StringDecoder.decodeString(""));
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // An explicit connect makes connection failures throw here, inside the retry loop.
                connection.connect();
                httpResponse = readResponse(connection);
                break;
            } catch (UnknownHostException e) {
                httpResponse.setHttpCode(-2);
                Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                        .append(StringDecoder.decodeString("")).toString(), e);
            } catch (SocketTimeoutException e) {
                httpResponse.setHttpCode(-3);
                Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                        .append(StringDecoder.decodeString("")).toString(), e);
            } catch (Throwable e) {
                Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(string)
                        .append(StringDecoder.decodeString("")).toString(), e);
            } finally {
                disconnectQuietly(connection);
            }
            attempt++;
        }
        httpResponse.setReqUrl(string);
        return httpResponse;
    }

    public static final class InterfaceInstanceHolder {
        public static final HttpClient INSTANCE = new HttpClient();

        public static HttpClient getInstance() {
            return INSTANCE;
        }
    }
}
