/*
 * Entry points that turn a finished call or an event into a report. reportCall builds a GET URL
 * from a decoded base, a few labelled fields and a URL-encoded query made from a string map. Only
 * when the network is available does it submit an HttpSendTask on AsyncExecutor; offline, the
 * report is dropped, not queued. The three event methods pack their arguments into a Bundle with
 * AppUtils.buildBundle and pass it to ReportManager.queueReport, with reqBody as the sampling
 * argument. Only reportSimpleEvent sets fireImmediately.
 */
package app.report;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import app.logging.Logger2;
import app.support.AsyncExecutor;
import app.text.StringDecoder;
import app.util.LogMessages;
import app.util2.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 发送上报
 *
 */
public class ReportSender {
    public static ReportSender instance;

    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    /**
     * timeConsuming is a Long that is auto-unboxed, so passing null throws NullPointerException.
     * It must be an elapsedRealtime start time in milliseconds.
     */
    public void reportCall(int iflag, String url, String reqBody, String retBody, String strException, Long timeConsuming, int retCode, int expInfo, String expString) {
        long cost = SystemClock.elapsedRealtime() - timeConsuming;
        // A zero start time or a negative cost is reported as 0. For example, a start of 0 with
        // the clock at 90000 gives a cost of 0, not 90000.
        if ((timeConsuming == 0) || (cost < 0)) {
            cost = 0;
        }
        StringBuffer sb = new StringBuffer(StringDecoder.decodeString(""));
        sb.append(StringDecoder.decodeString("")).append(iflag);
        sb.append(StringDecoder.decodeString("")).append(retCode).append(StringDecoder.decodeString("")).append(cost);
        sb.append(StringDecoder.decodeString("")).append(expInfo);
        // reqBody goes into the URL unencoded, and it is also added to the encoded map below.
        sb.append(StringDecoder.decodeString("")).append(reqBody);

        String iflag_str = String.valueOf(iflag);
        String retCode_str = String.valueOf(retCode);
        String cost_str = String.valueOf(cost);
        String expinfo_str = String.valueOf(expInfo);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        map.put(StringDecoder.decodeString(""), iflag_str);
        map.put(StringDecoder.decodeString(""), retCode_str);
        map.put(StringDecoder.decodeString(""), cost_str);
        map.put(StringDecoder.decodeString(""), expinfo_str);
        map.put(StringDecoder.decodeString(""), url);
        map.put(StringDecoder.decodeString(""), reqBody);
        map.put(StringDecoder.decodeString(""), retBody);
        map.put(StringDecoder.decodeString(""), strException);
        map.put(StringDecoder.decodeString(""), expString);
        map.put(StringDecoder.decodeString(""), Build.VERSION.RELEASE);
        map.put(StringDecoder.decodeString(""), NetworkUtil2.getNetworkType(AppUtils.getAppContext()));
        map.put(StringDecoder.decodeString(""), "");
        map.put(StringDecoder.decodeString(""), Build.MODEL);
        // This key goes through uniqueKey with the map as filled so far, so it depends on the
        // entries above.
        map.put(LogMessages.uniqueKey("", map, StringDecoder.decodeString(""), ""), AppUtils.getPackageNameSafe());
        map.put(StringDecoder.decodeString(""), app.support.AppUtils.getVersionPrefix(AppUtils.getAppContext(), AppUtils.getPackageNameSafe()));

        try {
            // buildQuery turns the map into one string, which is then URL-encoded as a whole so it
            // can be added as a single value. An UnsupportedEncodingException is logged below and
            // nothing is sent.
            String encodedMapString = URLEncoder.encode(AppUtils.buildQuery(map), StringDecoder.decodeString(""));
            sb.append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(encodedMapString);

            ReportManager manager = ReportManager.getInstance();
            String requestUrl = sb.toString();
            if (app.support.AppUtils.isNetworkAvailable(AppUtils.getAppContext())) {
                // The query is already in the URL, so the task gets null params.
                AsyncExecutor.executeAsync(new HttpSendTask(manager, requestUrl, null));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }

    public void reportEvent(String appid, String reqBody, String retBody, String strException, String timeConsuming, String iflag, String platform, String type) {
        // buildBundle's order differs from this method's parameters: strException comes before
        // timeConsuming, and retBody before reqBody. Here platform is the eighth argument and type
        // the ninth.
        Bundle params = app.support.AppUtils.buildBundle(appid, strException, timeConsuming, retBody, reqBody, iflag, "", platform, type, "", "", "");
        ReportManager.getInstance().queueReport(params, reqBody, false);
    }

    public void reportEventWithExtras(String appid, String reqBody, String retBody, String strException, String timeConsuming, String iflag, String platform, String type, String param1, String param2) {
        // Unlike reportEvent, platform is the seventh argument and type the tenth, followed by the
        // two extra params.
        Bundle params = app.support.AppUtils.buildBundle(appid, strException, timeConsuming, retBody, reqBody, iflag, platform, "", "", type, param1, param2);
        ReportManager.getInstance().queueReport(params, reqBody, false);
    }

    public void reportSimpleEvent(String appid, String reqBody, String retBody, String strException, String timeConsuming, String iflag) {
        Bundle params = app.support.AppUtils.buildBundle(appid, strException, timeConsuming, retBody, reqBody, iflag, "", "", "", "", "", "");
        // fireImmediately is true, so this event skips sampling and is flushed at once.
        ReportManager.getInstance().queueReport(params, reqBody, true);
    }
}
