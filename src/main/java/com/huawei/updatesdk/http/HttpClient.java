/*
 * Sends a GZIP-compressed POST over HTTPS and returns the status code with the decoded response
 * text. post opens the connection through openConnection, which installs the TLS factory and
 * strict hostname check, writes the compressed body, then reads the normal or error stream into a
 * ByteBuilder with a pooled buffer. The connection is kept in a field so disconnect can close it
 * from outside post.
 */
package com.huawei.updatesdk.http;

import android.content.Context;

import com.huawei.updatesdk.core.common.support.log.internal.Logger;
import com.huawei.updatesdk.buffer.ByteBuilder;
import com.huawei.updatesdk.buffer.FileUtils;

import lib.security.platform.core.net.tls.TlsSocketFactory;
import app.text.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpClient {
    /**
     * Holds the most recent connection opened by post; it stays set after post disconnects and is
     * null before the first call.
     */
    public HttpURLConnection connection = null;

    public static class HttpResponse {
        public String body;
        public int responseCode;

        public int getResponseCode() {
            return this.responseCode;
        }

        public String getBody() {
            return this.body;
        }
    }

    public static HttpURLConnection openConnection(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The cast requires an https URL; a plain http URL yields a connection that is not an
        // HttpsURLConnection, and the cast throws ClassCastException.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        httpsURLConnection.setSSLSocketFactory(TlsSocketFactory.getInstance(context));
        // The strict verifier requires the host to match the certificate name, and a wildcard
        // covers only one label level.
        httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsURLConnection;
    }

    // Compresses the data with GZIP; on a write error the bytes produced so far are returned.
    private byte[] gzip(byte[] bArr) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = null;
        try {
            // Input must be non-empty: the buffer size is the input length, and the
            // GZIPOutputStream constructor rejects a size of zero with IllegalArgumentException.
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, bArr.length));
            dataOutputStream.write(bArr, 0, bArr.length);
            dataOutputStream.flush();
        } catch (IOException e) {
            Logger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        } finally {
            if (dataOutputStream != null) {
                try {
                    // Closing finishes the GZIP stream and writes its trailer, which flush alone
                    // does not, so the array is complete only after this close.
                    dataOutputStream.close();
                } catch (IOException e) {
                    Logger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public HttpResponse post(String url, String content, String charsetName, String headerValue, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpResponse httpResponse = new HttpResponse();
        BufferedInputStream inputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            this.connection = openConnection(url, context);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            // Connecting waits up to 5 seconds and each read up to 10 seconds before a
            // SocketTimeoutException.
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            this.connection.setRequestMethod(StringDecoder.decodeString(""));
            this.connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            this.connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            this.connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            this.connection.setRequestProperty(StringDecoder.decodeString(""), headerValue);
            dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
            // An unknown charsetName throws UnsupportedEncodingException here, an IOException that
            // reaches the caller after the finally block cleans up.
            dataOutputStream.write(gzip(content.getBytes(charsetName)));
            dataOutputStream.flush();
            httpResponse.responseCode = this.connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, takes its
            // body from the error stream.
            if (httpResponse.responseCode == 200) {
                inputStream = new BufferedInputStream(this.connection.getInputStream());
            } else {
                inputStream = new BufferedInputStream(this.connection.getErrorStream());
            }
            ByteBuilder byteBuilder = new ByteBuilder();
            byte[] acquire = BufferPool.getInstance().acquire();
            while (true) {
                int read = inputStream.read(acquire);
                if (read == -1) {
                    break;
                }
                byteBuilder.append(acquire, read);
            }
            // The buffer goes back to the pool only when reading finishes without an exception.
            BufferPool.getInstance().release(acquire);
            // An empty response body leaves body null rather than an empty string.
            httpResponse.body = byteBuilder.asString();
            return httpResponse;
        } finally {
            if (this.connection != null) {
                this.connection.disconnect();
            }
            FileUtils.closeQuietly(dataOutputStream);
            FileUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Has no effect until post has opened a connection.
     */
    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }
}
