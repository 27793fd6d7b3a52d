package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

/**
*
* Parses the response data of a GRS request.
*
*/
public class GrsResponse {

    /**
     * log tag
     */
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * responseCode:user requested response code information
     * headers:headers information
     * body:body data
     */
    public int responseCode = 0;

    public Map<String, List<String>> headers;

    public byte[] body;

    /**
     * resultCode:Processing results by GrsResponse resolution body data
     * errorCode:error code
     */
    public int resultCode = 2;

    public int errorCode = 9001;

    /**
     * exception:for exception code response
     */
    public Exception exception;

    /**
     * elapsedTime: GrsResponse response time-consuming
     */
    public long elapsedTime;

    public long startTime;

    public long endTime;

    public String url;

    /**
     * expireTime:absolute expiration time in milliseconds, as text
     */
    public String expireTime = "";

    /**
     * maxAge:max age in milliseconds
     */
    public long maxAge = 0;

    /**
     * data：user request gsr get successfully get the effective data
     */
    public String data;

    public GrsResponse(int responseCode, Map<String, List<String>> headers, byte[] body, long elapsedTime) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = ByteBuffer.wrap(body).array();
        this.elapsedTime = elapsedTime;
        parseAll();
    }

    /**
     * Constructs a return object without responding correctly to the exception information and elapsed time
     *
     * @param exception
     * @param elapsedTime
     */
    public GrsResponse(Exception exception, long elapsedTime) {
        this.exception = exception;
        this.elapsedTime = elapsedTime;
    }

    /**
     * Splitting the return object header into a key-value map
     *
     * @return Map<String, String>
     */
    private Map<String, String> headersToMap() {
        HashMap<String, String> headerMap = new HashMap<String, String>(16);
        if (headers != null && headers.size() > 0) {
            // iterate map to proccess headers
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                headerMap.put(entry.getKey(), entry.getValue().get(0));
            }
        } else {
            Logger.v(TAG, StringDecoder.decodeString(""));
        }
        return headerMap;
    }

    /**
     * Processing response headers and body data
     */
    private void parseAll() {
        applyHeaders();
        parseBody();
    }

    /**
     * Processing return object body data
     */
    private void parseBody() {
        if (!isSuccess()) {
            Logger.i(TAG, StringDecoder.decodeString(""));
            setResultCode(2);
            return;
        }
        try {
            // turn body into json object
            String bodyString = StringUtils.byte2Str(body);
            JSONObject bodyJson = new JSONObject(bodyString);
            int rtnCode = -1;
            if (bodyJson.has(StringDecoder.decodeString(""))) {
                rtnCode = bodyJson.getInt(StringDecoder.decodeString(""));
            } else if (bodyJson.has(StringDecoder.decodeString(""))) {
                rtnCode = bodyJson.getInt(StringDecoder.decodeString(""));
            } else {
                Logger.e(TAG, StringDecoder.decodeString(""));
            }

            setResultCode(rtnCode);
            // code 0 is also accepted when the body carries the marker key
            boolean isAlternateSuccess = rtnCode == 0 && bodyString.contains(StringDecoder.decodeString(""));
            String errorWhole = "";
            if (rtnCode == 1 || isAlternateSuccess) {
                setData(bodyJson.getJSONObject(StringDecoder.decodeString("")).toString());
                if (isAlternateSuccess) {
                    if (bodyJson.has(StringDecoder.decodeString(""))) {
                        errorWhole = bodyJson.getString(StringDecoder.decodeString(""));
                    }
                    setErrorDetail(errorWhole);
                }
            } else {
                setResultCode(2);
                int errorIntWhole = 9001;
                if (bodyJson.has(StringDecoder.decodeString(""))) {
                    errorIntWhole = bodyJson.getInt(StringDecoder.decodeString(""));
                }
                setErrorCode(errorIntWhole);
                if (bodyJson.has(StringDecoder.decodeString(""))) {
                    errorWhole = bodyJson.getString(StringDecoder.decodeString(""));
                }
                setErrorMessage(errorWhole);
            }
        } catch (JSONException error) {
            String errorInfo = StringUtils.anonymizeMessage(error.getMessage());
            Logger.w(TAG, StringDecoder.decodeString(""), errorInfo);
            setResultCode(2);
        }
    }

    /**
     * Processing return object response header data
     */
    private void applyHeaders() {
        if (!isSuccess() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> headersMap = headersToMap();
        try {
            // keeps the JSONException handler legal; the header parsers throw none
            if (false) {
                throw (JSONException) null;
            }
            if (isSuccess()) {
                parseExpiry(headersMap);
            }
            if (isServiceUnavailable()) {
                parseMaxAge(headersMap);
            }
        } catch (JSONException ex) {
            String errorInfo = StringUtils.anonymizeMessage(ex.getMessage());
            Logger.w(TAG, StringDecoder.decodeString(""), errorInfo);
        }
    }

    /**
     * Update resultCode information
     *
     * @param code set variable resultCode
     */
    private void setResultCode(int code) {
        this.resultCode = code;
    }

    /**
     * Update maxAge information
     *
     * @param maxage
     */
    private void setMaxAge(long maxage) {
        this.maxAge = maxage;
    }

    /**
     * Update errorCode information
     *
     * @param code set variable errorCode
     */
    private void setErrorCode(int code) {
        this.errorCode = code;
    }

    private void setErrorMessage(String wholeError) {
    }

    private void setErrorDetail(String wholeError) {
    }

    /**
     * Update data information
     *
     * @param dataInfo set variable data
     */
    private void setData(String dataInfo) {
        this.data = dataInfo;
    }

    /**
     * Update expiration information
     *
     * @param time set variable expireTime
     */
    private void setExpireTime(String time) {
        this.expireTime = time;
    }

    /**
     * @return expire time :millisecond
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * parseExpiry
     *
     * @param headerMap
     */
    private void parseExpiry(Map<String, String> headerMap) {
        if (headerMap == null || headerMap.size() <= 0) {
            Logger.w(TAG, StringDecoder.decodeString(""));
            return;
        }
        long ageSec = 0;
        if (headerMap.containsKey(StringDecoder.decodeString(""))) {
            String headerValue = headerMap.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(headerValue) && headerValue.contains(StringDecoder.decodeString(""))) {
                // string to long
                try {
                    ageSec = Long.parseLong(headerValue.substring(
                            headerValue.indexOf(StringDecoder.decodeString("")) + 8));
                    Logger.v(TAG, StringDecoder.decodeString(""), ageSec);
                } catch (NumberFormatException error) {
                    Logger.w(TAG, StringDecoder.decodeString(""), error);
                }
            }
        } else if (headerMap.containsKey(StringDecoder.decodeString(""))) {
            // parse the date header string to date
            String dateValue = headerMap.get(StringDecoder.decodeString(""));
            Logger.v(TAG, StringDecoder.decodeString(""), dateValue);
            DateFormat dateFormat =
                    new SimpleDateFormat(StringDecoder.decodeString(""), Locale.ROOT);
            String timeStamp = null;
            if (headerMap.containsKey(StringDecoder.decodeString(""))) {
                timeStamp = headerMap.get(StringDecoder.decodeString(""));
            }
            // getCurrent time
            Date currentDate;
            try {
                Date serverDate = dateFormat.parse(dateValue);
                if (TextUtils.isEmpty(timeStamp)) {
                    // no reference date in the headers, take the local time
                    currentDate = new Date();
                } else {
                    currentDate = dateFormat.parse(timeStamp);
                }
                // count date diff
                ageSec = (serverDate.getTime() - currentDate.getTime()) / 1000;
            } catch (ParseException error) {
                Logger.w(TAG, StringDecoder.decodeString(""), error);
            }
        } else {
            Logger.i(TAG, StringDecoder.decodeString(""));
        }
        if (ageSec <= 0 || ageSec > 30 * 24 * 60 * 60) {
            ageSec = 1 * 24 * 60 * 60;
        }
        ageSec = ageSec * 1000;
        Logger.v(TAG, StringDecoder.decodeString(""), ageSec);
        long expireTime = ageSec + System.currentTimeMillis();
        setExpireTime(String.valueOf(expireTime));
    }

    /**
     * parseMaxAge
     *
     * @param headerMap
     */
    private void parseMaxAge(Map<String, String> headerMap) {
        if (headerMap == null || headerMap.size() <= 0) {
            Logger.w(TAG, StringDecoder.decodeString(""));
            return;
        }
        long ageSec = 0;
        if (headerMap.containsKey(StringDecoder.decodeString(""))) {
            String headerValue = headerMap.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(headerValue)) {
                try {
                    ageSec = Long.parseLong(headerValue);
                } catch (NumberFormatException error) {
                    Logger.w(TAG, StringDecoder.decodeString(""), error);
                }
            }
        }
        ageSec = ageSec * 1000;
        Logger.v(TAG, StringDecoder.decodeString(""), ageSec);
        setMaxAge(ageSec);
    }

    /**
     * @return true or false
     */
    public boolean isSuccess() {
        return responseCode == 200;
    }

    /**
     * @return true or false
     */
    public boolean isServiceUnavailable() {
        return responseCode == 503;
    }

    /**
     * @return return body data
     */
    public String getData() {
        return data;
    }

    /**
     * getResultCode
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * getException
     *
     * @return exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * getErrorCode
     *
     * @return errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * setPriority
     *
     * @param priority
     */
    public void setPriority(int priority) {
    }

    /**
     * getElapsedTime
     *
     * @return elapsedTime
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * getResponseCode
     *
     * @return responseCode
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * getMaxAge
     *
     * @return maxAge
     */
    public long getMaxAge() {
        return maxAge;
    }

    /**
     * getStartTime
     *
     * @return startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * setStartTime
     *
     * @param time startTime
     */
    public void setStartTime(long time) {
        this.startTime = time;
        return;
    }

    /**
     * getEndTime
     *
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * setEndTime
     *
     * @param time endTime
     */
    public void setEndTime(long time) {
        this.endTime = time;
        return;
    }

    /**
     * getUrl
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * setUrl
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
        return;
    }
}
