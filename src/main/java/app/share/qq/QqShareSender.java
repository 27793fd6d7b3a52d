/*
 * Builds a custom URI from the share fields in a Bundle, wraps it in an Intent, starts it for a
 * result and then records whether anything could handle it. sendShareIntent reads each field
 * through the static key constants, which the static initializer fills in. It fills in a missing
 * appId from the cached response, exposes a local image through FileProvider, and appends each
 * non-empty value Base64-encoded in a fixed order. The listener is stored in CallbackRegistry
 * under a request code before the activity starts, so the result can be routed back to it.
 */
package app.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.tencent.connect.common.AssistActivity;

import app.auth.LocalCache;
import app.auth.share.AbstractShareHelper;
import app.auth.share.CallbackRegistry;
import app.logging.Logger2;
import app.net.callback.AuthClient;
import app.net.callback.ResponseListener;
import app.report.ReportSender;
import app.support.AppUtils;
import app.text.StringDecoder;
import sdk.report.ReportDispatcher;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class QqShareSender extends AbstractShareHelper {
    public static final String titleKey = StringDecoder.decodeString("");
    public static final String imageUrlKey = StringDecoder.decodeString("");
    public static final String summaryKey = StringDecoder.decodeString("");
    public static final String targetUrlKey = StringDecoder.decodeString("");
    public static final String appNameKey;
    public static final String fallbackNameKey;
    public static final String audioUrlKey;
    public static final String mediaKey;
    public static final String extraOneKey;
    public static final String extraTwoKey;
    public static final String shareTypeKey;
    public static final String extraThreeKey;
    public static final String sourceTypeKey;
    public static final String appIdKey;
    /**
     * Passed to both reportEventWithExtras calls at the end of sendShareIntent; it stays empty
     * unless a caller sets it first.
     */
    public String reportId = "";

    public QqShareSender(LocalCache localCache) {
        super(localCache);
    }

    public final void sendShareIntent(Activity activity, Bundle bundle, ResponseListener listener) {
        Uri fileUri;
        Intent assistIntent;
        String firstEntry;
        String authority;
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        StringBuffer stringBuffer = new StringBuffer(StringDecoder.decodeString(""));
        String title = bundle.getString(titleKey);
        String summary = bundle.getString(summaryKey);
        String targetUrl = bundle.getString(targetUrlKey);
        String appName = bundle.getString(appNameKey);
        String audioUrl = bundle.getString(audioUrlKey);
        // A missing share type reads as 1, and a missing source type as 0. Both are always
        // appended later, so the URI carries them even when the Bundle lacks them.
        int shareType = bundle.getInt(shareTypeKey, 1);
        String extraAppId = bundle.getString(appIdKey);
        String media = bundle.getString(mediaKey);
        String extraOne = bundle.getString(extraOneKey);
        String extraTwo = bundle.getString(extraTwoKey);
        int sourceType = bundle.getInt(sourceTypeKey, 0);
        String extraThree = bundle.getString(extraThreeKey);
        // The app label from AppUtils takes priority; the Bundle's fallback name is used only when
        // that lookup returns null.
        String label = AppUtils.getAppLabel(activity);
        if (label == null) {
            label = bundle.getString(fallbackNameKey);
        }
        String imageUrl = bundle.getString(imageUrlKey);
        ArrayList arrayList = bundle.getStringArrayList(StringDecoder.decodeString(""));
        String key = this.params.key;
        String appId = this.params.appId;
        // If appId is blank, it is recovered from the cached response for key and written back to
        // params so later calls have it. A JSONException from getString is caught and logged, and
        // appId keeps its earlier blank value.
        try {
            if (TextUtils.isEmpty(appId)) {
                JSONObject response = this.params.getResponse(this.params.key);
                if (response != null) {
                    appId = response.getString(StringDecoder.decodeString(""));
                    if (!TextUtils.isEmpty(appId)) {
                        this.params.setAppId(appId);
                    }
                }
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appId + StringDecoder.decodeString("") + this.params.key);
            } else {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appId + StringDecoder.decodeString("") + this.params.key);
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appId + StringDecoder.decodeString("") + label);
        // With fewer than two list entries, only imageUrl is appended. Otherwise entry 0 is the
        // image reference (null becomes "") and entry 1 is a local file path, and imageUrl is
        // ignored.
        if (arrayList == null || arrayList.size() < 2) {
            if (!TextUtils.isEmpty(imageUrl)) {
                stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(imageUrl), 2));
            }
        } else {
            if (arrayList.get(0) == null) {
                firstEntry = "";
            } else {
                firstEntry = (String) arrayList.get(0);
            }
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(firstEntry), 2));

            String localImagePath = (String) arrayList.get(1);

            // For share type 7, the local file is dropped when compareInstalledVersion returns a
            // negative result. The remote image reference from entry 0 is still appended.
            if ((shareType == 7) && (!TextUtils.isEmpty(localImagePath))) {
                int versionCompare = app.util2.AppUtils.compareInstalledVersion(activity, StringDecoder.decodeString(""));
                if (versionCompare < 0) {
                    Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    localImagePath = null;
                }
            }

            if (TextUtils.isEmpty(localImagePath)) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                fileUri = null;
            } else {
                // fileUri starts null so that an empty authority, or a failure in getUriForFile or
                // grantUriPermission, leaves nothing to append at the check below.
                fileUri = null;
                try {
                    // The value returned for key is used as the FileProvider authority. An empty
                    // result skips the file entirely.
                    authority = AuthClient.getAccessToken(key);
                    if (!TextUtils.isEmpty(authority)) {
                        File localImage = new File(localImagePath);
                        fileUri = FileProvider.getUriForFile(activity, authority, localImage);
                        // read and write access to the shared file for the receiving packages
                        activity.grantUriPermission(StringDecoder.decodeString(""), fileUri, 3);
                        activity.grantUriPermission(StringDecoder.decodeString(""), fileUri, 3);
                        activity.grantUriPermission(StringDecoder.decodeString(""), fileUri, 3);
                        activity.grantUriPermission(StringDecoder.decodeString(""), fileUri, 3);
                    }
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    fileUri = null;
                }
            }
            if (fileUri != null) {
                stringBuffer.append(StringDecoder.decodeString(""));
                // Every Base64 call in this method uses flag 2 (NO_WRAP), so no line breaks enter
                // the URI string.
                stringBuffer.append(Base64.encodeToString(AppUtils.toUtf8Bytes(fileUri.toString()), 2));
            }
        }


        if (!TextUtils.isEmpty(title)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(title), 2));
        }
        if (!TextUtils.isEmpty(summary)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(summary), 2));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(targetUrl), 2));
        }
        // Unlike the other fields, key is appended as is, without Base64 encoding.
        if (!TextUtils.isEmpty(key)) {
            stringBuffer.append(StringDecoder.decodeString("") + key);
        }
        if (!TextUtils.isEmpty(appName)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(appName), 2));
        }
        if (!TextUtils.isEmpty(label)) {
            // Labels longer than 20 characters are cut to their first 20 characters plus a decoded
            // suffix. A 25-character label therefore contributes 20 characters and the suffix
            // before encoding.
            if (label.length() > 20) {
                label = label.substring(0, 20) + StringDecoder.decodeString("");
            }
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(label), 2));
        }
        if (!TextUtils.isEmpty(appId)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(appId), 2));
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(audioUrl), 2));
        }

        stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(String.valueOf(shareType)), 2));
        if (!TextUtils.isEmpty(media)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(String.valueOf(media)), 2));
        }
        if (!TextUtils.isEmpty(extraOne)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(String.valueOf(extraOne)), 2));
        }
        if (!TextUtils.isEmpty(extraTwo)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(String.valueOf(extraTwo)), 2));
        }
        if (!TextUtils.isEmpty(extraAppId)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(extraAppId), 2));
        }
        if (!TextUtils.isEmpty(extraThree)) {
            stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(extraThree), 2));
        }

        stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(String.valueOf(sourceType)), 2));

        // The permission flag is encoded as the text "true" or "false".
        boolean hasPermission = AppUtils.hasPermission();
        stringBuffer.append(StringDecoder.decodeString("") + Base64.encodeToString(AppUtils.toUtf8Bytes(String.valueOf(hasPermission)), 2));

        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + stringBuffer.toString());

        ReportDispatcher.report(app.util2.AppUtils.getAppContext(), this.params, StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        Intent intent = new Intent(StringDecoder.decodeString(""));
        // The whole buffer becomes the Intent data, so the fixed append order above defines the
        // layout the receiver parses.
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);

        String packageName = activity.getPackageName();

        // The caller's package name travels as an extra alongside the URI.
        intent.putExtra(StringDecoder.decodeString(""), packageName);

        // In this branch the listener is registered under 11103 only when the intent resolves. The
        // same code is put into the intent and used for startActivityForResult, so the result can
        // find the listener. If nothing resolves, nothing is registered or launched.
        if (AppUtils.shouldUseFallback(activity, StringDecoder.decodeString(""))) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (this.isResolvable(intent)) {
                CallbackRegistry registry = CallbackRegistry.getInstance();
                int requestCode = 11103;
                registry.putCallback(requestCode, listener);
                intent.putExtra(StringDecoder.decodeString(""), requestCode);
                Intent launchIntent = this.buildAssistIntent(activity, intent, null);
                activity.startActivityForResult(launchIntent, requestCode);
            }
        } else {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            CallbackRegistry callbackRegistry = CallbackRegistry.getInstance();
            String decoded = StringDecoder.decodeString("");

            // throw null raises a NullPointerException, so a missing registry instance aborts
            // before any listener is stored.
            if (callbackRegistry == null) {
                throw null;
            }

            // The decoded name is compared with seven candidates in order, and the first match
            // picks the code. With no match, tagCode stays -1 and the listener is not stored.
            int tagCode = -1;
            if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 10103;
            } else if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 10104;
            } else if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 10105;
            } else if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 10106;
            } else if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 10107;
            } else if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 11101;
            } else if (StringDecoder.decodeString("").equals(decoded)) {
                tagCode = 10100;
            }

            ResponseListener previousListener = null;
            if (tagCode == -1) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + decoded);
            } else {
                CallbackRegistry.CallbackEntry entry;
                // The map is locked while the entry is written. put replaces any earlier entry
                // under the same name, and the old listener it returns is only logged, never
                // notified.
                synchronized (callbackRegistry.callbacks) {
                    entry = callbackRegistry.callbacks.put(decoded, callbackRegistry.new CallbackEntry(tagCode, listener));
                }
                if (entry != null) {
                    previousListener = entry.callback;
                }
            }

            if (previousListener != null) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }

            // The original intent is nested as an extra in an AssistActivity intent. That intent
            // is always started with request code 10103, whichever tagCode was registered.
            final boolean resolvable = isResolvable(intent);
            if (resolvable) {
                assistIntent = new Intent(activity.getApplicationContext(), AssistActivity.class);
                assistIntent.putExtra(StringDecoder.decodeString(""), true);
                assistIntent.putExtra(StringDecoder.decodeString(""), intent);
                int requestCode = 10103;
                activity.startActivityForResult(assistIntent, requestCode);
            }
        }

        String defaultType = StringDecoder.decodeString("");
        // A source type of 1 selects a different report type string; any other value uses the
        // default one.
        String type = sourceType == 1 ? StringDecoder.decodeString("") : defaultType;
        // Resolution is checked again for reporting. An unresolvable intent reports a first
        // argument of 1 to reportCall, and a resolvable one reports 0, on both launch paths.
        if (!isResolvable(intent)) {
            ReportSender.getInstance().reportEventWithExtras(this.params.appId, this.params.key, StringDecoder.decodeString(""), type, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.reportId, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));
        } else {
            ReportSender.getInstance().reportEventWithExtras(this.params.appId, this.params.key, StringDecoder.decodeString(""), type, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.reportId, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            ReportSender.getInstance().reportCall(0, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, "");
        }

        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    static {
        StringDecoder.decodeString("");
        // These keys are assigned once when the class loads, so they are set before any
        // sendShareIntent call reads the Bundle.
        appNameKey = StringDecoder.decodeString("");
        fallbackNameKey = StringDecoder.decodeString("");
        audioUrlKey = StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        mediaKey = StringDecoder.decodeString("");
        extraOneKey = StringDecoder.decodeString("");
        extraTwoKey = StringDecoder.decodeString("");
        shareTypeKey = StringDecoder.decodeString("");
        extraThreeKey = StringDecoder.decodeString("");
        sourceTypeKey = StringDecoder.decodeString("");
        appIdKey = StringDecoder.decodeString("");
    }
}
