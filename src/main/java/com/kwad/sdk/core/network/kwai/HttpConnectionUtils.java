/*
 * Performs blocking HTTP requests with HttpURLConnection and packs each outcome into a
 * NetworkResult instead of throwing. postForm and postJson build a body string and pass it to
 * sendRequest, while get goes through getContent. Both request paths let ConnectionConfigurer
 * adjust the connection first, then add three CommonHeaders values and the caller's headers. Any
 * exception is routed to handleException, which replaces statusCode with an error code and keeps
 * the HTTP code in httpCode. Connections and streams are released in finally blocks, so callers
 * are left holding nothing open.
 */
package com.kwad.sdk.core.network.kwai;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kwad.base.kwai.KsSwitches;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.CommonHeaders;
import com.kwad.sdk.core.network.ConnectionConfigurer;
import com.kwad.sdk.core.network.NetworkErrorCode;
import com.kwad.sdk.core.network.NetworkResult;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.crash.utils.StreamUtils;

import app.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public final class HttpConnectionUtils {

    /**
     * Always asks getContent for the body text.
     */
    public static NetworkResult get(String url, Map<String, String> headers) {
        return getContent(url, headers, true);
    }

    /**
     * isJsonPost only chooses which of two fixed header pairs is set. statusCode and httpCode both
     * receive the response code, but the body is read only for 200; any other code leaves
     * responseString unset.
     */
    public static NetworkResult sendRequest(String url, Map<String, String> headers,
                                            String body, boolean isJsonPost) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        NetworkResult networkResult = new NetworkResult();
        try {
            URL url1 = new URL(url);
            httpURLConnection = (HttpURLConnection) url1.openConnection();
            // The setters and setRequestProperty calls after this replace any same-named values it
            // applied.
            ConnectionConfigurer.configure(httpURLConnection);
            // 设置允许输入
            httpURLConnection.setDoInput(true);
            // 设置允许写入
            httpURLConnection.setDoOutput(true);
            // 设置请求方式
            httpURLConnection.setRequestMethod(StringDecoder.decodeString(""));
            if (isJsonPost) {
                httpURLConnection.setRequestProperty(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            }
            else {
                httpURLConnection.setRequestProperty(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            }
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), CommonHeaders.getClientInfo());
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), CommonHeaders.getDeviceInfo());
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), CommonHeaders.getSystemInfo());
            // 5 * 1000 gives a 5000 ms connect timeout.
            httpURLConnection.setConnectTimeout(5 * 1000);

            // Caller headers are applied after the common ones, so a caller key with the same name
            // replaces that common header; getContent uses the opposite order.
            applyHeaders(httpURLConnection,headers);
            // 设置读取超时时间 5秒
            httpURLConnection.setReadTimeout(5 * 1000);
            // 禁止使用缓存
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();
            // A null or empty body writes nothing, so the request goes out without a payload;
            // getBytes uses the platform default charset.
            if (!TextUtils.isEmpty(body)) {
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
            }
            // This blocks until the status line arrives and throws if no response comes back,
            // which sends control to handleException with statusCode still unset.
            int resCode = httpURLConnection.getResponseCode();
            networkResult.statusCode = resCode;
            networkResult.httpCode = resCode;
            if (resCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                String result = readStream(inputStream);
                networkResult.responseString = result;
            }
        } catch (Exception e) {
            // If the failure came after a response code was stored, statusCode holds it and
            // handleException copies it into httpCode.
            handleException(networkResult, e);
        } finally {
            CloseUtils.disconnect(httpURLConnection);
            CloseUtils.closeQuietly(outputStream);
        }
        return networkResult;
    }

    /**
     * Each entry is appended as its key as given, a decoded joiner, the URL-encoded value and a
     * decoded separator; the last character is then cut off. Null params give a null body and an
     * empty map gives "", and either way sendRequest writes no payload.
     */
    public static NetworkResult postForm(String url,Map<String, String> headers,  Map<String, String> params) {
        String body = null;
        if (params != null) {
            StringBuilder paramsBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String encodeString = encodeUrl(entry.getValue());
                paramsBuilder.append((entry.getKey())).append(StringDecoder.decodeString("")).
                        append(encodeString).append(StringDecoder.decodeString(""));
            }
            // 去掉末尾多余的分隔符
            String paramsString = paramsBuilder.length() > 0
                    ? paramsBuilder.substring(0, paramsBuilder.length() - 1) : "";
            body = paramsString;
        }
        return sendRequest(url, headers,body, false);
    }

    /**
     * A null jsonObject leaves body null, so sendRequest sends the request with nothing written.
     */
    public static NetworkResult postJson(String url, Map<String, String> headers, JSONObject jsonObject) {
        String body = null;
        if (jsonObject != null) {
            body = jsonObject.toString();
        }
        return sendRequest(url, headers,body, true);
    }

    /**
     * Unlike sendRequest, the body is read for any status code. For error codes,
     * HttpURLConnection.getInputStream throws, so control reaches handleException with statusCode
     * already holding the code.
     */
    public static NetworkResult getContent(String url, Map<String, String> headers,boolean needResponseString) {
        NetworkResult networkResult = new NetworkResult();
        StringBuilder outstrBuilder = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try {
            URL url1 = new URL(url);
            httpURLConnection = (HttpURLConnection) url1.openConnection();
            ConnectionConfigurer.configure(httpURLConnection);
            // Caller headers are set before the fixed ones here, so a fixed header with the same
            // key overwrites the caller's value.
            applyHeaders(httpURLConnection, headers);

            httpURLConnection.setRequestMethod(StringDecoder.decodeString(""));
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""),
                CommonHeaders.getClientInfo());
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""),
                CommonHeaders.getDeviceInfo());
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""),
                CommonHeaders.getSystemInfo());
            // getResponseCode connects implicitly, so no explicit connect call is needed before
            // it.
            int resCode = httpURLConnection.getResponseCode();
            networkResult.httpCode = networkResult.statusCode = resCode;

            if (needResponseString) {
                inputStream = httpURLConnection.getInputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    // Each chunk of up to 1024 bytes is decoded on its own with the platform
                    // default charset.
                    outstrBuilder.append(new String(buf, 0, len));
                }
            }
            // When needResponseString is false, nothing is read and responseString becomes "".
            networkResult.responseString = outstrBuilder.toString();
        } catch (Exception e) {
            handleException(networkResult, e);
        } finally {
            CloseUtils.disconnect(httpURLConnection);
            CloseUtils.closeQuietly(inputStream);
        }
        return networkResult;
    }

    /**
     * Returns null if reading fails with IOException; the stream is closed in every case, so the
     * caller must not reuse it.
     */
    public static String readStream(InputStream inputStream) {
        String result = null;
        try {
            result = StreamUtils.readString(inputStream);
        } catch (IOException e) {
            KsLogger.printStackTraceWarning(e);
        } finally {
            CloseUtils.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Null or empty input gives "", and so does an unsupported charset name.
     */
    public static String encodeUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            KsLogger.printStackTrace(e);
        }
        return "";
    }

    /**
     * A statusCode of 0 means no response code was stored, so httpCode becomes -1. For example, a
     * failure after a 500 keeps httpCode 500 while statusCode is replaced by an error code.
     */
    public static void handleException(@NonNull NetworkResult networkResult, Exception e) {
        int statusCode = networkResult.statusCode;
        networkResult.httpCode = statusCode == 0 ? -1 : statusCode;
        networkResult.exception = e;
        if (e instanceof SocketTimeoutException) {
           networkResult.statusCode = NetworkErrorCode.TIMEOUT.errorCode;
           networkResult.responseString = NetworkErrorCode.TIMEOUT.msg;
        } else {
           networkResult.statusCode = NetworkErrorCode.NETWORK_ERROR.errorCode;
           // If building the stack-trace text throws, that is swallowed and responseString keeps
           // its earlier value.
           try {
               networkResult.responseString = NetworkErrorCode.NETWORK_ERROR.msg + StringDecoder.decodeString("") +
                        Log.getStackTraceString(e);
            } catch (Exception e1) {

            }
        }

        // The stack trace is logged only in debug builds.
        if (KsSwitches.isDebug) {
            KsLogger.printStackTraceWarning(e);
        }

    }
    /**
     * 添加自定义header 属性
     */
    public static void applyHeaders(HttpURLConnection http, Map<String, String> headers) {
        // A null map or connection is a no-op.
        if (headers == null || http == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            http.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

}
