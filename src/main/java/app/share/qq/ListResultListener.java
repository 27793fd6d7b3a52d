/*
 * Receives the asynchronous result of a request made for a share and then continues the share
 * through the owning QqShareSender. On success the returned value or list is added to the shared
 * extras Bundle before sendShareIntent is called with the stored activity and callback. On failure
 * the share still proceeds without that data if either appId or packageName is non-empty. Only
 * when both are empty (null or "") is the callback given a -6 response and a call report sent.
 */
package app.share.qq;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import app.logging.Logger2;
import app.net.callback.Response2;
import app.net.callback.ResponseListener;
import app.report.ReportSender;
import app.support.DownloadListener;
import app.text.StringDecoder;

import java.util.ArrayList;

public class ListResultListener implements DownloadListener {
    /**
     * This Bundle is changed in place and then handed to sendShareIntent, so the added entry
     * reaches the share intent.
     */
    public final Bundle extras;
    public final String appId;
    public final String packageName;
    public final ResponseListener callback;
    public final Activity activity;
    public final QqShareSender owner;

    public ListResultListener(final QqShareSender owner, final Bundle extras, final String appId, final String packageName, final ResponseListener callback, final Activity activity) {
        this.owner = owner;
        this.extras = extras;
        this.appId = appId;
        this.packageName = packageName;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final String value) {
        if (code == 0) {
            this.extras.putString(StringDecoder.decodeString(""), value);
            this.owner.sendShareIntent(this.activity, this.extras, this.callback);
        } else if (TextUtils.isEmpty(this.appId) && TextUtils.isEmpty(this.packageName)) {
            if (this.callback != null) {
                this.callback.onResponse(new Response2(-6, StringDecoder.decodeString(""), null));
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            // The report is sent even when there is no callback to notify.
            ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.owner.params.appId, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));
        } else {
            this.owner.sendShareIntent(this.activity, this.extras, this.callback);
        }
    }

    @Override
    public void onResultList(final int code, final ArrayList<String> list) {
        if (code == 0) {
            this.extras.putStringArrayList(StringDecoder.decodeString(""), list);
            this.owner.sendShareIntent(this.activity, this.extras, this.callback);
        } else if (TextUtils.isEmpty(this.appId) && TextUtils.isEmpty(this.packageName)) {
            if (this.callback != null) {
                this.callback.onResponse(new Response2(-6, StringDecoder.decodeString(""), null));
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.owner.params.appId, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));
        } else {
            this.owner.sendShareIntent(this.activity, this.extras, this.callback);
        }
    }
}
