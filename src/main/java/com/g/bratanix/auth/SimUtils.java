/*
 * Reads SIM-related values for reporting: getSimOperatorCode maps the SIM operator code from
 * TelephonyManager onto one of three decoded labels or returns it unchanged, and getDimValue
 * fetches one keyed value through DimManager.
 */
package com.g.bratanix.auth;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;

import app.text.StringDecoder;

public class SimUtils {

    public static String getSimOperatorCode() {
        try {
            // The service name is decoded at run time; any exception in the lookup or the read is
            // caught and the method returns "".
            TelephonyManager telMgr = (TelephonyManager) SdkConstants.context.getSystemService(StringDecoder.decodeString(""));
            String operatorCode = telMgr.getSimOperator();
            // An empty or null operator code skips the mapping and falls through to return "".
            if (!TextUtils.isEmpty(operatorCode)) {
                // Known operator codes fall into three groups; any other code is returned unchanged
                if (operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))) {
                    return StringDecoder.decodeString("");
                }
                if (operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))) {
                    return StringDecoder.decodeString("");
                }
                if (operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))
                        || operatorCode.equals(StringDecoder.decodeString(""))) {
                    return StringDecoder.decodeString("");
                }
                return operatorCode;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * The request allows expired cached entries as reserve; the result is cast to String, so a
     * non-String value throws ClassCastException, and null becomes "" so callers can test with
     * TextUtils.isEmpty.
     */
    public static String getDimValue(String key) {
        DimRequest request = new DimRequest.Builder()
                .key(key)
                .useExpiredCacheForReserve(true)
                .build();
        String value = (String) DimManager.getInstance().get(request);
        return value == null ? "" : value;
    }
}
