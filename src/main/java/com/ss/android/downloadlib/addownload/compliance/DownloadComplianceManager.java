/*
 * Runs a compliance check before an ad download. It can show a delegate activity with app details,
 * or let the download continue. checkCompliance reads an ad id from the model's log extra and
 * looks up an AdDownloadModel2 in AdModelCache. On a hit, it starts the icon load and opens the
 * delegate activity. On a miss, it sends a query through the app info provider, whose callback
 * result picks between the activity and resumeDownload. parseAndSaveInfo turns a response string
 * into a cached AdDownloadModel2 and starts its icon load. It also holds a one-shot Activity
 * handoff and a config-driven deep-link check.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.AdManager;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.DownloadTaskController;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.launch.TaskChain;
import com.ss.android.downloadlib.log.AppLogger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadComplianceManager {

    /**
     * Stays null until setActivityRef is called. getActivityRef clears it after reading, so it
     * must be set again before each read.
     */
    public SoftReference<Activity> activityRef;

    private DownloadComplianceManager() {
    }

    public static class ManagerHolder {
        public static DownloadComplianceManager INSTANCE = new DownloadComplianceManager();

        public static DownloadComplianceManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadComplianceManager getInstance() {
        return DownloadComplianceManager.ManagerHolder.getInstance();
    }

    public void setActivityRef(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    public void startDelegateActivity(long id) {
        TTDelegateActivity.startComplianceActivity(id);
    }

    public void resumeDownload(long id) {
        DownloadTask2 task = ModelManager.getInstance().createBundle(id);
        // The controller is found by the model's download URL. With no controller, status 11 is
        // reported and an info line is logged, and nothing is downloaded.
        DownloadTaskController controller = AdManager.getInstance().getController(task.model.getDownloadUrl());
        if (controller != null) {
            controller.startDownloadIfNeeded(true, true);
        } else {
            ComplianceEventSender.sendStatusEventById(11, id);
            AppLogger.getInstance().logInfo(app.text.StringDecoder.decodeString(""));
        }
    }

    /**
     * Returns false for non-ad models, or when the config integer is 0, which includes when it is
     * missing because optInt defaults to 0. It also returns false when there is no deep-link web
     * URL. Otherwise the URL is blocked unless the configured pattern matches the whole string,
     * since matches() needs a full match.
     */
    public boolean isDeepLinkBlocked(DownloadModel model) {
        if (!model.isAd()) {
            return false;
        }
        if (DownloadSdkHolder.getExtraJson().optInt(app.text.StringDecoder.decodeString("")) == 0) {
            return false;
        }
        String deepLinkUrl = model.getDeepLink() == null ? null : model.getDeepLink().getWebUrl();
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return false;
        }
        Pattern pattern = Pattern.compile(DownloadSdkHolder.getExtraJson()
                .optString(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString("")));
        return !pattern.matcher(deepLinkUrl).matches();
    }

    public Activity getActivityRef() {
        Activity activity = activityRef.get();
        activityRef = null;
        return activity;
    }

    /**
     * Returns false only when neither an ad id nor a package name is available, and then it
     * reports status 6. It returns true when a cached model is used or an async query is started,
     * even though that query may later fall back to resumeDownload.
     */
    public boolean checkCompliance(@NonNull DownloadTask2 task) {
        long adId = 0;
        if (!TextUtils.isEmpty(task.model.getLogExtra())) {
            try {
                adId = DownloadUtils.getLong(new JSONObject(task.model.getLogExtra()), app.text.StringDecoder.decodeString(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the log extra is present but has no positive id, status 3 is reported and adId
            // stays 0. An empty log extra reports status 9 instead. In both cases the lookup below
            // still runs, using an adId of 0.
            if (adId <= 0) { //从logExtra中获取不到id
                ComplianceEventSender.sendStatusEvent(3, task);
            }
        } else {
            ComplianceEventSender.sendStatusEvent(9, task);
            AppLogger.getInstance().logError(app.text.StringDecoder.decodeString(""));
        }
        long id = task.downloadId;
        AdDownloadModel2 model = AdModelCache.getInstance().find(adId, id);
        if (model != null) {
            AppIconCache.getInstance().loadIconFromUrl(model.getKey(), id, model.appIconUrl);
            startDelegateActivity(model.getKey());
            ComplianceEventSender.sendEvent(app.text.StringDecoder.decodeString(""), task);
            return true;
        }

        StringBuilder builder = new StringBuilder();
        // A separator is added only when both parts are present. For example, adId 42 with package
        // "com.example.app" gives the ad-id prefix with 42, then the separator, then the package
        // prefix with the name.
        if (adId > 0) {
            builder.append(app.text.StringDecoder.decodeString("")).append(adId);
        }
        if (!TextUtils.isEmpty(task.model.getPackageName())) {
            if (builder.length() > 0) {
                builder.append(app.text.StringDecoder.decodeString(""));
            }
            builder.append(app.text.StringDecoder.decodeString("")).append(task.model.getPackageName());
        }
        if (builder.length() > 0) {
            String query = app.text.StringDecoder.decodeString("") + builder.toString();
            // This copy exists because adId is reassigned above, so it is not effectively final
            // and cannot be captured by the anonymous tasks.
            long finalAdId = adId;
            TaskChain.create(new TaskChain.Task<String, Boolean>() {
                @Override
                public Boolean run(String data) {
                    // The one-element array lets ComplianceCallback write the outcome. It is read
                    // as soon as request returns, so only a callback that runs before then can
                    // change it from false.
                    final boolean[] requestReturn = {false};
                    HashMap<String, Object> options = new HashMap();
                    DownloadSdkHolder.getAppInfoProvider().request(app.text.StringDecoder.decodeString(""), data, options, new ComplianceCallback(finalAdId, id, requestReturn));
                    return requestReturn[0];
                }
            }, query).then(new TaskChain.Task<Boolean, Object>(){
                @Override
                public Object run(Boolean result) {
                    if (result) {
                        startDelegateActivity(AdDownloadModel2.createKey(finalAdId, id));
                        ComplianceEventSender.sendEventById(app.text.StringDecoder.decodeString(""), id);
                    } else {
                        resumeDownload(id);
                    }
                    return null;
                }
            }).start();

        } else {
            ComplianceEventSender.sendStatusEvent(6, task);
            return false;
        }
        return true;
    }

    /**
     * Returns false and reports status 7 in two cases: when the response object is missing or
     * empty, or when any exception occurs. A permission entry that is not a JSON object throws at
     * the cast, which drops the whole model before it is saved. On success the model is saved
     * first and its icon load is started after.
     */
    boolean parseAndSaveInfo(long adId, long id, String result) {
        boolean parseSuccess = true;
        try {
            JSONObject response = new JSONObject(result).optJSONObject(app.text.StringDecoder.decodeString(""));
            if (response == null || response.length() == 0) {
                ComplianceEventSender.sendStatusEventById(7, id);
                parseSuccess = false;
            } else {
                AdDownloadModel2 model = new AdDownloadModel2();
                model.adId = adId;
                model.id = id;
                model.appIconUrl = response.optString(app.text.StringDecoder.decodeString(""));
                model.appName = response.optString(app.text.StringDecoder.decodeString(""));
                model.appPrivacyUrl = response.optString(app.text.StringDecoder.decodeString(""));
                model.appPermissionUrl = response.optString(app.text.StringDecoder.decodeString(""));
                model.appVersion = response.optString(app.text.StringDecoder.decodeString(""));
                model.appDeveloper = response.optString(app.text.StringDecoder.decodeString(""));
                JSONArray permissions = response.optJSONArray(app.text.StringDecoder.decodeString(""));
                if (permissions != null) {
                    for (int i = 0; i < permissions.length(); i++) {
                        JSONObject permissionObj = (JSONObject) permissions.get(i);
                        model.permissionList.add(new Pair<>(permissionObj.optString(app.text.StringDecoder.decodeString("")), permissionObj.optString(app.text.StringDecoder.decodeString(""))));
                    }
                }
                AdModelCache.getInstance().save(model);
                AppIconCache.getInstance().loadIconFromUrl(model.getKey(), id, model.appIconUrl);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e, app.text.StringDecoder.decodeString(""));
            ComplianceEventSender.sendStatusEventById(7, id);
            parseSuccess = false;
        }
        return parseSuccess;
    }

}
