/*
 * Performs blocking HTTP calls through a shared OkHttpClient and reports each outcome as a
 * NetworkResult rather than an exception. Each request method builds a Request with three
 * CommonHeaders values and lets applyHeaders replace them with the caller's. It attaches a form or
 * JSON body where needed, executes on getClient() and decodes the body with readBody. The static
 * fields are shared state: defaultClient uses FallbackDns for name resolution, and debug mode
 * caches a separate copy in client. Failures go to handleException, which may recover an HTTP code
 * from the exception message.
 */
package com.kwad.sdk.core.network.kwai;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.base.kwai.KsSwitches;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.CommonHeaders;
import com.kwad.sdk.core.network.NetworkErrorCode;
import com.kwad.sdk.core.network.NetworkResult;
import com.kwad.sdk.crash.utils.CloseUtils;

import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class OkHttpUtils {

    /**
     * handleException parses capture group 1 of a case-insensitive match as an integer HTTP code.
     */
    public static final Pattern statusPattern = Pattern.compile(StringDecoder.decodeString(""), Pattern.CASE_INSENSITIVE);
    /**
     * readBody decodes every response with this mutable static value, so changing it affects all
     * later reads.
     */
    public static String charset = StringDecoder.decodeString("");
    /**
     * Stays null unless getClient runs with KsSwitches.isDebug set.
     */
    public static OkHttpClient client = null;
    /**
     * Runs during class initialization while defaultClient is still null, so the null check in
     * createClient passes and a client is built.
     */
    public static OkHttpClient defaultClient = createClient();

    public static NetworkResult get(String url, @Nullable Map<String, String> headers) {
        return getContent(url, headers, true);
    }

    /**
     * Unlike the HttpURLConnection version, the body is read for every response code, not only
     * 200. Null or empty params add no body, so the builder keeps its default GET method.
     */
    public static NetworkResult postForm(String url, Map<String, String> headers, Map<String, String> params) {
        NetworkResult networkResult = new NetworkResult();
        try {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getClientInfo())
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getDeviceInfo())
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getSystemInfo());
            // applyHeaders removes before adding, so a caller key replaces the common header of
            // the same name.
            applyHeaders(builder, headers);
            applyFormBody(builder, params);

            Request request = builder.build();
            // execute blocks the calling thread; readBody closes the body stream it reads.
            Response response = getClient().newCall(request).execute();
            networkResult.httpCode = networkResult.statusCode = response.code();
            networkResult.responseString = readBody(response);

        } catch (Exception e) {
            handleException(networkResult, e);
        }
        return networkResult;
    }

    /**
     * A null jsonObject makes applyJsonBody throw NullPointerException, which handleException
     * reports as NETWORK_ERROR.
     */
    public static NetworkResult postJson(String url, Map<String, String> headers, JSONObject jsonObject) {
        NetworkResult networkResult = new NetworkResult();
        try {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getClientInfo())
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getDeviceInfo())
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getSystemInfo());
            applyHeaders(builder, headers);
            applyJsonBody(builder, jsonObject);

            Request request = builder.build();
            Response response = getClient().newCall(request).execute();
            networkResult.httpCode = networkResult.statusCode = response.code();
            networkResult.responseString = readBody(response);

        } catch (Exception e) {
            handleException(networkResult, e);
        }
        return networkResult;
    }

    /**
     * Always a GET. When needResponseString is false the body is not read and responseString is
     * "".
     */
    public static NetworkResult getContent(String url, @Nullable Map<String, String> headers, boolean needResponseString) {
        NetworkResult networkResult = new NetworkResult();
        try {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getClientInfo())
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getDeviceInfo())
                    .addHeader(StringDecoder.decodeString(""), CommonHeaders.getSystemInfo());
            applyHeaders(builder, headers);

            Request request = builder.build();
            Response response = getClient().newCall(request).execute();
            networkResult.httpCode = networkResult.statusCode = response.code();
            String body = needResponseString ? readBody(response) : "";
            networkResult.responseString = body;
        } catch (Exception e) {
            handleException(networkResult, e);
        }
        return networkResult;
    }

    /**
     * Null or empty input gives "", and so does an unsupported charset name.
     */
    public static String encodeUrl(String str) {
        if (TextUtils.isEmpty(str)) return "";
        try {
            return URLEncoder.encode(str, StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            KsLogger.printStackTrace(e);
        }
        return "";
    }

    /**
     * The stream is wrapped in GZIPInputStream when any value of one decoded response header
     * equals a decoded token, ignoring case. Lines are joined without separators, so a body "a\nb"
     * comes back as "ab".
     */
    public static String readBody(Response response) throws IOException {
        InputStream inputStream = null;
        InputStream gzipInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStream = response.body().byteStream();
            // 根据响应头判断是否需要解压
            List<String> headers = response.headers(StringDecoder.decodeString(""));
            boolean isZip = false;
            if (headers != null) {
                for (String encode : headers) {
                    if (StringDecoder.decodeString("").equalsIgnoreCase(encode)) {
                        isZip = true;
                        break;
                    }
                }
            }
            if (isZip) {
                gzipInputStream = new GZIPInputStream(inputStream);
            }
            inputStreamReader = new InputStreamReader(gzipInputStream != null ? gzipInputStream : inputStream, charset);
            // 1024 >> 7 is 8, so the reader buffers 8 chars.
            bufferedReader = new BufferedReader(inputStreamReader, 1024 >> 7);
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();
        } finally {
            // Closed from the outside in. Closing the reader chain already closes the streams
            // beneath it, so the later calls act on closed streams.
            CloseUtils.closeQuietly(bufferedReader);
            CloseUtils.closeQuietly(inputStreamReader);
            CloseUtils.closeQuietly(gzipInputStream);
            CloseUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sets a 3000 ms connect and 6000 ms read timeout. Only MODERN_TLS is allowed, so OkHttp
     * rejects plain http URLs. If setting FallbackDns throws, the client keeps OkHttp's default
     * resolver.
     */
    public static OkHttpClient createClient() {
        if (defaultClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(3000, TimeUnit.MILLISECONDS)
                    .readTimeout(6000, TimeUnit.MILLISECONDS)
                    .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS));
            try {
                builder.dns(new FallbackDns());
            } catch (Throwable t) {
                KsLogger.printStackTrace(t);
            }
            defaultClient = builder.build();
        }
        return defaultClient;
    }

    /**
     * In debug mode a copy is built once and cached. newBuilder shares the default client's
     * connection pool and dispatcher.
     */
    public static OkHttpClient getClient() {
        if (KsSwitches.isDebug) {
            if (client == null) {
                client = defaultClient.newBuilder().build();
            }
            return client;
        }
        return defaultClient;
    }

    /**
     * Unlike HttpURLConnection's handleException, httpCode is never copied from statusCode. It
     * changes only when it is -1 and the IOException message matches statusPattern. A group that
     * fails to parse leaves it at -1, and the exception is swallowed.
     */
    public static void handleException(@NonNull NetworkResult networkResult, Exception e) {
        networkResult.exception = e;
        // 尝试从异常信息中解析 HTTP 状态码
        if (networkResult.httpCode == -1 && e instanceof IOException) {
            String msg = e.getMessage();
            if (msg != null) {
                Matcher matcher = statusPattern.matcher(msg);
                if (matcher.find()) {
                    try {
                        networkResult.httpCode = Integer.parseInt(matcher.group(1));
                    } catch (Exception ex) {

                    }
                }
            }
        }
        // The same mapping as the HttpURLConnection version: timeouts become TIMEOUT, everything
        // else NETWORK_ERROR with the stack trace appended.
        if (e instanceof SocketTimeoutException) {
            networkResult.statusCode = NetworkErrorCode.TIMEOUT.errorCode;
            networkResult.responseString = NetworkErrorCode.TIMEOUT.msg;
        } else {
            networkResult.statusCode = NetworkErrorCode.NETWORK_ERROR.errorCode;
            try {
                networkResult.responseString = NetworkErrorCode.NETWORK_ERROR.msg + StringDecoder.decodeString("") + Log.getStackTraceString(e);
            } catch (Exception ex) {

            }
        }
        if (KsSwitches.isDebug) {
            KsLogger.printStackTraceWarning(e);
        }
    }

    /**
     * 添加自定义header 属性
     */
    public static void applyHeaders(@Nullable Request.Builder builder, @Nullable Map<String, String> headers) {
        // Null entries are skipped, and any name or value that makes OkHttp throw is dropped
        // without notice.
        if (builder == null || headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry != null) {
                try {
                    builder.removeHeader(entry.getKey());
                    builder.addHeader(entry.getKey(), entry.getValue());
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 添加json 请求体
     */
    public static void applyJsonBody(Request.Builder builder, JSONObject jsonObject) {
        // Sets the method to POST with a decoded media type; a null jsonObject throws here.
        builder.post(RequestBody.create(
                MediaType.parse(StringDecoder.decodeString("")
                ), jsonObject.toString()));
    }

    /**
     * 添加 formBody 请求体
     */
    public static void applyFormBody(Request.Builder builder, Map<String, String> params) {
        // Values are URL-encoded by encodeUrl, so a null value becomes "". addEncoded keeps them
        // from being encoded twice, but keys pass through as they are. Null or empty params leave
        // the builder untouched.
        FormBody formBody = null;
        if (params != null && !params.isEmpty()) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) continue;
                try {
                    formBodyBuilder.addEncoded(entry.getKey(), encodeUrl(entry.getValue()));
                } catch (Exception e) {}
            }
            formBody = formBodyBuilder.build();
        }
        if (builder == null || formBody == null) return;
        builder.post(formBody);
    }
}
