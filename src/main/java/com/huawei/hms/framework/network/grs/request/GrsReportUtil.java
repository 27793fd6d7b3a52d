/*
 * Turns GRS responses into analytics report data. buildReportPack maps one response to an
 * insertion-ordered map: the exception's code, class name and anonymized message when an exception
 * is set, otherwise the HTTP response code and the error code, followed in both cases by the URL
 * host and the start, end and elapsed times. reportResponses runs three early checks and then
 * submits a task to the report executor. That task picks one primary response, the first
 * successful one or else the last one, and writes it to the top level of the event. Every other
 * response is appended to the caller's jsonArray. The task changes both the passed responses list
 * and jsonArray later, on the executor thread.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.request.info.AnalyticsEventData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * Report Interface
 *
 */
public class GrsReportUtil {

    /**
     * Data to be reported
     * @param response
     * @return LinkedHashMap<String,String> get map pack
     */
    public static LinkedHashMap toReportMap(GrsResponse response) {
        // Returns exactly what buildReportPack builds, so both entry points produce the same field
        // set and order.
        return buildReportPack(response);
    }

    /**
     * Used to report validation data
     * @param responses responses to report
     * @param requestTime request start time
     * @param jsonArray report objects to be arranged
     * @param context context parameters
     */
    public static void reportResponses(ArrayList<GrsResponse> responses, long requestTime, final JSONArray jsonArray,
        final Context context) {
        // Nothing is reported without a context, because the enable check and the network type
        // lookup both need it.
        if (context == null) {
            return;
        }
        if (responses == null || responses.size() <= 0) {
            return;
        }
        boolean isEnableReport = HianalyticsHelper.getInstance().isEnableReportNoSeed(context);
        if (!isEnableReport) {
            return;
        }
        // Copied into a final local so the anonymous Runnable can capture it and use it when it
        // runs later.
        final long startTime = requestTime;

        Runnable takeTask = new Runnable() {

            @Override
            public void run() {
                HianalyticsBaseData pack = new AnalyticsEventData();

                // Add the requested start time to the data
                pack.put(StringDecoder.decodeString(""), startTime);

                // Add a network connection status to the data
                long networkType = NetworkUtil.netWork(context);
                pack.put(StringDecoder.decodeString(""), networkType);

                // report the first successful response
                boolean isHasSuccessResponse = false;
                // An explicit iterator lets the chosen success be removed while the list is being
                // traversed without a ConcurrentModificationException.
                Iterator<GrsResponse> iterator = responses.iterator();
                while (iterator.hasNext()) {
                    GrsResponse response = iterator.next();
                    if (response.isSuccess()) {
                        LinkedHashMap successHashMap = toReportMap(response);
                        pack.put(successHashMap);
                        // Removing it keeps the primary response out of the secondary array built
                        // below.
                        iterator.remove();
                        isHasSuccessResponse = true;
                        break;
                    }
                }
                // With no success, the last response becomes the primary one. For example, with
                // failures A and B, B goes to the top level and A goes into the array.
                if (!isHasSuccessResponse && responses.size() > 0) {
                    GrsResponse failedResponse = responses.get(responses.size() - 1);
                    LinkedHashMap failHashMap = toReportMap(failedResponse);
                    pack.put(failHashMap);
                    responses.remove(failedResponse);
                }
                // Example: for failure A, success B and failure C, B is primary and A then C are
                // appended to jsonArray in list order.
                if (responses.size() > 0) {
                    // json obj arrangement
                    for (GrsResponse otherResponse : responses) {
                        JSONObject jsonObject = new JSONObject(toReportMap(otherResponse));
                        jsonArray.put(jsonObject);
                    }
                }
                // Checked by array length rather than list size, because the caller's jsonArray
                // may already hold entries before this task appends any.
                if (jsonArray.length() > 0) {
                    String responsearr = jsonArray.toString();
                    pack.put(StringDecoder.decodeString(""), responsearr);
                }
                Logger.d(StringDecoder.decodeString(""), 
						 StringDecoder.decodeString(""),
						 new JSONObject(pack.get()));
                HianalyticsHelper.getInstance().onEvent(pack.get(),StringDecoder.decodeString(""));
            }
        };
        // Runs asynchronously, so this method returns before the event is built.
        HianalyticsHelper.getInstance().getReportExecutor().submit(takeTask);
    }

    /**
     * Construct a parameter set to add to the report base data
     * @param response GrsResponse
     * @return LinkedHashMap
     */
    public static LinkedHashMap<String, String> buildReportPack(final GrsResponse response) {
        LinkedHashMapPack pack = new LinkedHashMapPack();
        Exception exception = response.getException();
        // Only the exception constructor of GrsResponse sets an exception, so this branch covers
        // failed connections and I/O errors.
        if (exception != null) {
            // if exception error,add exception information
            long errorCode = ExceptionCode.getErrorCodeFromException(exception);
            pack.put(StringDecoder.decodeString(""), errorCode);
            String exceptionName = exception.getClass().getSimpleName();
            pack.put(StringDecoder.decodeString(""), exceptionName);
            String exceptionMessage = StringUtils.anonymizeMessage(exception.getMessage());
            pack.put(StringDecoder.decodeString(""), exceptionMessage);
        } else {
            long responseCode = response.getResponseCode();
            pack.put(StringDecoder.decodeString(""), responseCode);
            // This is the field default unless parseBody stored an error code taken from the body.
            long errorCode = response.getErrorCode();
            pack.put(StringDecoder.decodeString(""), errorCode);
        }
        // Data collection and encapsulation Map
        String hostKey = StringDecoder.decodeString("");
        // A null or malformed URL makes new URL throw MalformedURLException. The host entry is
        // then left out and the pack is still returned.
        try {
            pack.put(hostKey, new URL(response.getUrl()).getHost());
        } catch (MalformedURLException error) {
            Logger.w(StringDecoder.decodeString(""),
				 	 StringDecoder.decodeString(""), error);
        }

        // These timestamps are the ones the request task set after the call. They stay at zero if
        // the task never set them.
        long startTime = response.getStartTime();
        pack.put(StringDecoder.decodeString(""), startTime);

        long endTime = response.getEndTime();
        pack.put(StringDecoder.decodeString(""), endTime);

        long elapsedTime = response.getElapsedTime();
        pack.put(StringDecoder.decodeString(""), elapsedTime);

        return pack.getAll();
    }
}
