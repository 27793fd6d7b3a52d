package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.helper.conn.HttpsConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import app.text.StringDecoder;

/**
 * Request task that sends a request without a body and parses the response
 *
 */
public class GetRequestTask extends BaseRequestTask implements Callable<GrsResponse> {
    /**
     * tag name
     */
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * GetRequestTask class constructor:get method of startrequest
     *
     * @param serviceName service name
     * @param requestType request type
     * @param requestListener request status listener
     * @param context context parameter
     * @param locale The locale required for the request
     * @param grsBaseInfo GRS basic information
     */
    public GetRequestTask(final String serviceName, int requestType, RequestListener requestListener, Context context,
        String locale, GrsBaseInfo grsBaseInfo) {
        super(serviceName, requestType, requestListener, context, locale, grsBaseInfo, null);
    }

    /**
     * Call method body,open a network connection, send GET request, receive response package
     *
     * @return request results
     */
    @Override
    public GrsResponse call() {
        Logger.i(TAG, StringDecoder.decodeString(""));
        long startElapsedTime = 0;
        long startTime = 0;
        long endTime = 0;
        try {
            // used for calculating time
            startElapsedTime = SystemClock.elapsedRealtime();
            startTime = System.currentTimeMillis();
            // open http connection
            HttpsURLConnection connection =
                HttpsConnectionFactory.openHttpsConnection(getUrl(), getContext(), getServiceName());
            if (connection == null) {
                Logger.w(TAG, StringDecoder.decodeString(""));
                return null;
            }
            // set the request method
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.connect();
            // response code
            int responseCode = connection.getResponseCode();
            byte[] bodyData = null;
            // Reading data for get requests
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = null;
                try {
                    inputStream = connection.getInputStream();
                    // body data
                    bodyData = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            // set grsResponse (inherited field)
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            connection.disconnect();
            long elapsedTime = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            if (bodyData == null) {
                bodyData = new byte[0];
            }
            grsResponse = new GrsResponse(responseCode, headerFields, bodyData, elapsedTime - startElapsedTime);
        } catch (IOException error) {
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
