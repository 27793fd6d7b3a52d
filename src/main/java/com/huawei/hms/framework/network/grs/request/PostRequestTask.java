/*
 * Sends a POST over HTTPS to the task's URL with a body taken from its GrsParams, and wraps the
 * outcome in a GrsResponse stored in the inherited grsResponse field. Both the normal path and an
 * IOException produce a response. That response then receives the URL, priority, start and end
 * times, is passed to the listener if one exists, and is returned. If no connection can be opened,
 * the method returns null and the listener is not called.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsParams;
import com.huawei.hms.framework.network.grs.helper.conn.HttpsConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import app.text.StringDecoder;

/**
 * Request task that sends a request with a body and parses the response
 *
 */
public class PostRequestTask extends BaseRequestTask implements Callable<GrsResponse> {
    /**
     * TAG variable
     */
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * PostRequestTask class initialization method
     *
     * @param serviceName service name
     * @param requestType request type
     * @param requestListener request status listener
     * @param context context parameter
     * @param locale locale required for the request
     * @param grsBaseInfo GRS basic information
     * @param grsParams parm
     */
    public PostRequestTask(final String serviceName, int requestType, RequestListener requestListener,
        Context context, String locale, GrsBaseInfo grsBaseInfo, GrsParams grsParams) {
        // call() reads the request body from the value returned by getGrsParams().
        super(serviceName, requestType, requestListener, context, locale, grsBaseInfo, grsParams);
    }

    /**
     * call method
     *
     * @return request parameters
     */
    @Override
    public GrsResponse call() {
        Logger.i(TAG, StringDecoder.decodeString(""));
        // Set to zero up front so the values exist in the catch block and in the shared code after
        // it.
        long startElapsedTime = 0;
        long startTime = 0;
        long endTime = 0;
        try {
            // calculate time
            startElapsedTime = SystemClock.elapsedRealtime();
            startTime = System.currentTimeMillis();
            // open http connection
            HttpsURLConnection urlConnection =
                HttpsConnectionFactory.openHttpsConnection(getUrl(), getContext(), getServiceName());
            if (urlConnection == null) {
                Logger.w(TAG, StringDecoder.decodeString(""));
                return null;
            }
            // set the request property
            urlConnection.setRequestProperty(StringDecoder.decodeString(""),
				 							 StringDecoder.decodeString(""));
            // set the request method
            urlConnection.setRequestMethod(StringDecoder.decodeString(""));
            // setDoOutput must be set before getOutputStream, otherwise HttpURLConnection refuses
            // to write the body.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // write the request body
            OutputStream outputStream = urlConnection.getOutputStream();
            // The default of an empty string means that a missing parameter sends an empty body
            // rather than failing.
            outputStream.write(getGrsParams()
				 					.getString(StringDecoder.decodeString(""), "")
                                    .getBytes(StringDecoder.decodeString("")));
            // close stream
            outputStream.close();
            // response code
            int responseCode = urlConnection.getResponseCode();
            byte[] bodyData = null;
            // The body is read only for HTTP 200. Any other code leaves bodyData null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = null;
                try {
                    inputStream = urlConnection.getInputStream();
                    bodyData = IoUtils.toByteArray(inputStream);
                } finally {
                    // The finally block closes the stream even when toByteArray throws.
                    IoUtils.closeSecure(inputStream);
                }
            }
            // set Response parameter (inherited field)
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            // The headers are read before disconnect, while the connection is still open.
            urlConnection.disconnect();
            long elapsedTime = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            // GrsResponse wraps the body with ByteBuffer.wrap, which throws on null, so an empty
            // array stands in for any non-200 body.
            if (bodyData == null) {
                bodyData = new byte[0];
            }
            // The constructor parses the headers and body immediately, so data, expiry and result
            // codes are already set when the response is returned.
            grsResponse = new GrsResponse(responseCode, headerFields, bodyData, elapsedTime - startElapsedTime);
        } catch (IOException error) {
            // Any IOException from connecting, writing or reading ends here. The response then has
            // an exception, a response code of 0 and the elapsed time so far.
            long elapsedTime = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, StringDecoder.decodeString(""), error);
            grsResponse = new GrsResponse(error, elapsedTime - startElapsedTime);
        }
        grsResponse.setUrl(getUrl());
        grsResponse.setPriority(getPriority());
        grsResponse.setStartTime(startTime);
        grsResponse.setEndTime(endTime);
        if (getRequestListener() != null) {
            getRequestListener().onResponse(grsResponse);
        }
        return grsResponse;
    }
}
