/*
 * Decides whether a stored expiry time in epoch milliseconds has passed, measured against the wall
 * clock; a missing time always counts as expired.
 */
package com.huawei.hms.framework.network.grs.helper;

import com.huawei.hms.framework.common.Logger;

import app.text.StringDecoder;

/**
 * check if the service info has expired.
 */
public class ExpireChecker {
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * check file whether expired
     *
     * @param str Expire-time
     * @return true if file expired
     */
    public static boolean isExpired(Long str) {
        if (str == null) {
            Logger.v(TAG, StringDecoder.decodeString(""));
            return true;
        }

        try {
            long now = System.currentTimeMillis();
            // An expiry exactly equal to the current time still counts as not expired.
            if (str - now >= 0) {
                Logger.v(TAG, StringDecoder.decodeString(""));
                return false;
            } else {
                Logger.v(TAG, StringDecoder.decodeString(""));
            }
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder.decodeString(""));
        }

        return true;
    }

    /**
     * Works like isExpired but moves "now" forward by offset, so an entry expires offset
     * milliseconds early; e.g. expiry 1000, now 900 and offset 200 give 1000 - 1100 < 0, so the
     * result is true.
     */
    public static boolean isExpiredWithOffset(Long str, long offset){
        if (str == null) {
            Logger.v(TAG, StringDecoder.decodeString(""));
            return true;
        }

        try {
            long now = System.currentTimeMillis();
            if (str - (now + offset) >= 0) {
                Logger.v(TAG, StringDecoder.decodeString(""));
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder.decodeString(""));
        }
        return true;
    }
}
