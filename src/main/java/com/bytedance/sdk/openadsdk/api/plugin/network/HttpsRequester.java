/*
 * Sends one HTTPS request through a singleton held in a nested holder class. It returns the body
 * of a 2xx response, decoded with the charset named in a response header, or null on any other
 * status or on an exception. Before each connection it builds an SSL socket factory around the
 * platform's single default X509 trust manager and installs it as the process-wide default. The
 * hostname verifier comes from RequesterProvider, and readStream and parseCharset are static
 * helpers for reading the body.
 */
package com.bytedance.sdk.openadsdk.api.plugin.network;

import app.text.StringDecoder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsRequester {

    private HttpsRequester() {
    }

    public static HttpsRequester getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        public static final HttpsRequester instance = new HttpsRequester();

        public static HttpsRequester getInstance() {
            return instance;
        }
    }

    public String sendRequest(boolean needPost, String url, byte[] data) {
        //基础通信代码
        HttpsURLConnection urlConnection = null;
        try {
            URL murl = new URL(url);
            // The factory becomes the default for every later HttpsURLConnection in the process,
            // not only this one, and it is rebuilt on every call.
            HttpsURLConnection.setDefaultSSLSocketFactory(createSocketFactory(createTrustManager()));
            urlConnection = (HttpsURLConnection) murl.openConnection();
            // Only a connect timeout of 5000 ms is set; reads keep the connection's default
            // timeout.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setHostnameVerifier(RequesterProvider.HOSTNAME_VERIFIER);
            // A body is sent only when needPost is true and data is non-empty; otherwise the other
            // method string is used and data is ignored.
            if (needPost && data != null && data.length != 0) {
                urlConnection.setRequestMethod(StringDecoder.decodeString(""));
                urlConnection.setDoOutput(true);
                urlConnection.setFixedLengthStreamingMode(data.length);
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(data);
                out.flush();
                out.close();
            } else {
                urlConnection.setRequestMethod(StringDecoder.decodeString(""));
            }
            int respCode = urlConnection.getResponseCode();
            if (respCode >= 200 && respCode < 300) {
                // The second argument is the charset used when the header is absent or has no
                // matching parameter.
                String charset = parseCharset(urlConnection.getHeaderField(StringDecoder.decodeString("")), StringDecoder.decodeString(""));
                return new String(readStream(urlConnection.getInputStream(), 1024), charset);
            }
        } catch (Exception e) {
            // Failures are only printed; the finally block still disconnects and the method falls
            // through to return null.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public static byte[] readStream(InputStream inputStream, int bufSize) throws IOException {
        if (inputStream == null) {
            return null;
        }

        // A size below 1 is raised to 1, so each read has room for at least one byte.
        bufSize = bufSize < 1 ? 1 : bufSize;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[bufSize];
        int count = -1;

        while ((count = inputStream.read(data)) != -1) {
            outputStream.write(data, 0, count);
        }
        outputStream.close();
        // The input stream passed in is closed here, so callers must not reuse it.
        inputStream.close();

        return outputStream.toByteArray();
    }

    //分割字符串，解析响应的编码和类型
    public static String parseCharset(String contentType, String defaultCharset) {
        if (contentType != null) {
            // The first piece is skipped as the media type; each later piece is trimmed and split
            // into a name and a value, and the first matching name returns its value as written.
            String[] headers = contentType.split(StringDecoder.decodeString(""), 0);
            for (int i = 1; i < headers.length; i++) {
                String[] keyValue = headers[i].trim().split(StringDecoder.decodeString(""), 0);
                if (keyValue.length == 2 && keyValue[0].equals(StringDecoder.decodeString(""))) {
                    return keyValue[1];
                }
            }
        }
        return defaultCharset;
    }

    private SSLSocketFactory createSocketFactory(X509TrustManager trustManager) throws IOException {
        //用给定的证书管理器初始化SSL上下文，以此创建工厂
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decodeString(""));
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(StringDecoder.decodeString(""), e);
        }
    }

    private X509TrustManager createTrustManager() throws IOException {
        //获取系统默认的X509证书管理器
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] entries = trustManagerFactory.getTrustManagers();
            // Exactly one trust manager of the X509 type is required; any other result throws
            // IllegalStateException listing the entries.
            if (entries.length != 1 || !(entries[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(StringDecoder.decodeString("") + Arrays.toString(entries));
            } else {
                return (X509TrustManager) entries[0];
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(StringDecoder.decodeString(""), e);
        }
    }
}
