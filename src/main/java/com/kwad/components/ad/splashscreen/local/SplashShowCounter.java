/*
 * Keeps a per-day count of splash shows as a JSON model stored through LocaleUtils. recordShow
 * reads the stored JSON and raises the count when the last show has the same formatted date as
 * now, or resets it to one otherwise. It then stamps the current time and writes the model back.
 * isSameDay compares two timestamps by their strings under the shared date format.
 */
package com.kwad.components.ad.splashscreen.local;

import android.content.Context;
import android.text.TextUtils;

import com.calralin.json.annotation.KsJson;
import com.kwad.sdk.utils.LocaleUtils;

import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@KsJson
public class SplashShowCounter extends BaseJsonModel {

    /**
     * Same-day checks rest on this pattern alone: two times match when they format to equal
     * strings.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(""));

    public long lastShowTime = 0;
    public int showCount = 0;

    public static void recordShow(Context context) {
        String record = LocaleUtils.getSplashShowCounter();
        SplashShowCounter counter = new SplashShowCounter();
        // An empty or absent record starts a new count of one.
        if (TextUtils.isEmpty(record)) {
            counter.showCount = 1;
            counter.lastShowTime = System.currentTimeMillis();
            LocaleUtils.putSplashShowCounter(context,
                    counter.toJson().toString());
        } else {
            try {
                counter.parseJson(new JSONObject(record));
                // Example: a stored count of 3 from earlier today becomes 4, while a count stored
                // on an earlier date starts again at 1.
                if (SplashShowCounter.isSameDay(counter.lastShowTime, System.currentTimeMillis())) {
                    counter.showCount++;
                } else {
                    counter.showCount = 1;
                }
                counter.lastShowTime = System.currentTimeMillis();
                LocaleUtils.putSplashShowCounter(context,
                        counter.toJson().toString());
            } catch (Exception e) {
                KsLogger.logStackTrace(e);
            }
        }
    }

    public static boolean isSameDay(long startTime, long endTime) {
        // Zero or negative times never match, so a record with the default lastShowTime of 0
        // starts its count again.
        if (startTime > 0 && endTime > 0) {
            try {
                String oldString = dateFormat.format(new Date(startTime));
                String dateString = dateFormat.format(new Date(endTime));
                return oldString.equals(dateString);
            } catch (Exception e) {
                KsLogger.logStackTrace(e);
            }
        }
        return false;
    }
}
