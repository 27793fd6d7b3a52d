/*
 * Performs a single HTTP exchange with HttpURLConnection and reports the outcome to a
 * ResponseCallback. The connection is opened through the request's Network when one is attached,
 * request headers are copied, redirects are disabled and both timeouts are 5000 ms. A body is
 * written only for methods ending in a particular suffix, the whole response is read into a
 * string, and the status, header fields and body become an HttpResponse2. In the finally block,
 * codes 200, 301 and 302 go to onResponse and every other code goes to onError through ErrorCode2.
 * Exceptions are stored in the AuthCallback report and mapped to internal codes.
 */
package com.cmic.sso.sdk.auth.http;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.error.ErrorCode2;
import com.cmic.sso.sdk.error.HttpResponse2;
import com.cmic.sso.sdk.error.ResponseCallback;
import com.cmic.sso.sdk.request2.CacheRequest;
import com.cmic.sso.sdk.request2.RequestInfo;
import com.cmic.sso.sdk.util.DebugLog;

import app.text.StringDecoder;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;


public class HttpRequestExecutor implements RequestHandler {

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void execute(final RequestInfo info, final ResponseCallback responseCallback, final AuthCallback authCallback) {
        // Stays -1 only until getResponseCode succeeds or an exception replaces it with an
        // internal code.
        int responseCode = -1;
        StringBuilder body = null;
        HttpResponse2 resp = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + info.getUrl());
        try {
            URL url = new URL(info.getUrl());
            // A Network attached by NetworkReadyTask forces the connection over that specific
            // network instead of the default route.
            if (info.getNetwork() != null) {
                DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                urlConnection = (HttpURLConnection) info.getNetwork().openConnection(url);
            } else {
                DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            //构造请求头
            Map<String, String> headers = info.getHeaders();
            if (headers != null){
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    urlConnection.addRequestProperty(key,headers.get(key));
                }
            }

            urlConnection.setDoInput(true);
            // Redirects are not followed so that 301 and 302 reach RequestDispatcher, where
            // AuthFlow reads the next URL from the headers.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDefaultUseCaches(false);
            String method = info.getTag(); // 方式
            urlConnection.setRequestMethod(method);
            urlConnection.setDoOutput(true);
            // A CacheRequest connects early and runs its own step with the AuthCallback before any
            // body is written.
            if (info instanceof CacheRequest) {
                urlConnection.connect();
                ((CacheRequest) info).execute(authCallback);
            }

            // The body is sent only when the method ends with a particular decoded suffix; other
            // methods send none.
            if (method.endsWith(StringDecoder.decodeString(""))) {
                outputStream = urlConnection.getOutputStream();
                outputStream.write(info.getContent().getBytes(StringDecoder.decodeString("")));
                outputStream.flush();
            }

            responseCode = urlConnection.getResponseCode();
            // HttpURLConnection throws from getInputStream for 4xx and 5xx statuses, so a 404 ends
            // in the catch block and is reported as 102102.
            inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[2048];
            body = new StringBuilder();
            int nNumber = -1;
            // A blocking read into a non-empty buffer returns at least one byte or -1, so the loop
            // ends at end of stream.
            while ((nNumber = inputStream.read(buffer)) > 0) {
                body.append(new String(buffer, 0, nNumber, StringDecoder.decodeString("")));
            }
            resp = new HttpResponse2(responseCode, urlConnection.getHeaderFields(), body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + info.getUrl());
            // Exceptions are kept in the callback's report info for later inspection, not
            // rethrown.
            authCallback.getReportInfo().exceptions.add(e);

            // An EOFException maps to 200050 and any other exception to 102102; both fall outside
            // the success set below.
            if (e instanceof EOFException) {
                responseCode = 200050;
            } else {
                responseCode = 102102;
            }
        } finally {
            // Streams and the connection are released before the callback runs, on every path.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + responseCode);
            // TextUtils.isEmpty accepts a null builder, which is the case when the failure came
            // before reading began.
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (TextUtils.isEmpty(body) ? "" : body.toString()));
            // onResponse only ever receives the HttpResponse2 built above, because any exception
            // replaces the success code; the callback runs on this thread inside finally.
            if (responseCode == 200 || responseCode == 301 || responseCode == 302) {
                responseCallback.onResponse(resp);
            } else {
                ErrorCode2 errorCode = ErrorCode2.forCode(responseCode);
                responseCallback.onError(errorCode);
            }
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
