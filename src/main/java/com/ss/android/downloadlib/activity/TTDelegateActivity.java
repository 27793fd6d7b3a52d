/*
 * Runs an invisible activity that performs one UI action on behalf of the download SDK. Static
 * start helpers build an explicit intent to this class with FLAG_ACTIVITY_NEW_TASK, an integer
 * action code and that action's arguments as extras, and then start it through DownloadSdkHolder's
 * context. onCreate and onNewIntent store the intent in the intent field and call handleIntent.
 * handleIntent switches on the code to request permissions, open a browser or app, or show a
 * dialog, and then clears the field. Many paths finish the activity themselves; the wifi-resume,
 * progress and size dialogs instead set shouldFinishOnComplete and downloadModel so that onStop
 * can finish once that download is complete.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.ss.android.download.api.config.PermissionCallback2;
import com.ss.android.download.api.model.dialog.DialogClickListener;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.AppDownloader;
import com.ss.android.downloadlib.action.AdDownloadActions;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.WifiResumeManager;
import com.ss.android.downloadlib.addownload.compliance.AppInfoDialog;
import com.ss.android.downloadlib.addownload.handler.ProgressConfirmHandler;
import com.ss.android.downloadlib.addownload.handler.SizeConfirmHandler;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.prompt.AdDialogHolder;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.guide.install.InstallFinishCallback;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.launch.GlobalConfig;
import com.ss.android.downloadlib.launch.IntentLauncher;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set by startCallbackActivity before the launch and run by action 9. It is static, so a
     * second call replaces a callback that has not run yet.
     */
    public static InstallFinishCallback installCallback;
    /**
     * The intent that still needs handling. handleIntent sets it back to null after dispatch, so a
     * repeated call does nothing until onNewIntent stores a new intent.
     */
    public Intent intent = null;
    /**
     * Set together with downloadModel by the dialog paths; onStop needs both set before it checks
     * whether the download has finished.
     */
    public boolean shouldFinishOnComplete;
    public AdDownloadInfo downloadModel;

    /**
     * Action code 1 carries a package name and a permission array. The intent is started only when
     * the SDK context is available.
     */
    public static void startPermissionActivity(String packageName, String[] permissions) {
        Context context = DownloadSdkHolder.getContext();
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 1);
        intent.putExtra(StringDecoder.decodeString(""), packageName);
        intent.putExtra(StringDecoder.decodeString(""), permissions);
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action code 12 carries the deep link, the download id, the package name and the JSON target
     * as a string; case 12 of handleIntent reads them back and passes them to
     * IntentLauncher.openAppWithParams.
     */
    public static void startAppJumpActivity(String deepUrl, long downloadId, String packageName, @NonNull JSONObject target) {
        Intent intent = new Intent(DownloadSdkHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 12);
        intent.putExtra(StringDecoder.decodeString(""), deepUrl);
        intent.putExtra(StringDecoder.decodeString(""), downloadId);
        intent.putExtra(StringDecoder.decodeString(""), packageName);
        intent.putExtra(StringDecoder.decodeString(""), target.toString());
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    public static void startOpenAppActivity(String packageName, AdInfo2 downloadModel) {
        Intent intent = createIntent(downloadModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 11);
        intent.putExtra(StringDecoder.decodeString(""), packageName);
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Alpha is set to 0 before any handler runs, so the activity's own window stays invisible
        // and only the dialogs or launched screens appear.
        makeWindowTransparent();
        // handleIntent reads and clears this field rather than calling getIntent(), so the field
        // must be set first.
        this.intent = getIntent();
        // This runs before handleIntent, because the handlers read their context, settings and
        // config from DownloadSdkHolder.
        DownloadSdkHolder.ensureAppContext(this);
        handleIntent();
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the new intent; subclasses such as
        // JumpKllkActivity read getIntent() instead of the field.
        setIntent(intent);
        this.intent = intent;
        DownloadSdkHolder.ensureAppContext(this);
        handleIntent();
    }

    @Override // androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the same network config object that requestPermissions gave the
        // callback to.
        DownloadSdkHolder.getNetworkConfig().handlePermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        // Finishes only when current bytes have reached the total. For example, 5000 of 5000
        // finishes the activity; 3000 of 5000 leaves it and its dialog in place while stopped.
        if (this.shouldFinishOnComplete && this.downloadModel != null) {
            DownloadInfo info = AppDownloader.getInstance((Context) null).getDownloadInfo(this.downloadModel.getDownloadUrl());
            // The isFinishing check avoids calling finish a second time on an activity that is
            // already closing.
            if (info != null && info.getCurBytes() >= info.getTotalBytes() && !isFinishing()) {
                finish();
            }
        }
    }

    private void showComplianceDialog(long downloadId) {
        new AppInfoDialog(this, downloadId).show();
    }

    // Dispatches on the action type carried by the pending intent
    public void handleIntent() {
        Intent intent = this.intent;
        if (intent != null) {
            // A missing action code reads as 0 and goes to the default branch, which only
            // finishes.
            switch (intent.getIntExtra(StringDecoder.decodeString(""), 0)) {
                case 1:
                    String pkg = this.intent.getStringExtra(StringDecoder.decodeString(""));
                    String[] permissions = this.intent.getStringArrayExtra(StringDecoder.decodeString(""));
                    requestPermissions(pkg, permissions);
                    break;
                case 2:
                    String url = this.intent.getStringExtra(StringDecoder.decodeString(""));
                    openUrlInBrowser(url);
                    break;
                case 4:
                    long id = this.intent.getLongExtra(StringDecoder.decodeString(""), 0L);
                    showDownloadConfirmDialog(id);
                    break;
                case 5:
                    long downloadId = this.intent.getLongExtra(StringDecoder.decodeString(""), 0L);
                    showDownloadCompleteDialog(downloadId);
                    break;
                case 7:
                case 8:
                    showAdDialog();
                    break;
                case 9:
                    // Action 9 only runs the callback registered by startCallbackActivity and then
                    // closes.
                    if (installCallback != null) {
                        installCallback.onFinished();
                    }
                    AppInstaller.finishActivitySafely(this);
                    break;
                case 10:
                    long downloadId2 = this.intent.getLongExtra(StringDecoder.decodeString(""), 0L);
                    showComplianceDialog(downloadId2);
                    break;
                case 11:
                    String ddlDeepLink = this.intent.getStringExtra(StringDecoder.decodeString(""));
                    openAppFromIntent(ddlDeepLink);
                    break;
                case 12:
                    String kllkPkg = this.intent.getStringExtra(StringDecoder.decodeString(""));
                    long id2 = this.intent.getLongExtra(StringDecoder.decodeString(""), 0L);
                    String downloadTag = this.intent.getStringExtra(StringDecoder.decodeString(""));
                    String kllkDeepLink = this.intent.getStringExtra(StringDecoder.decodeString(""));
                    // Finishes right after the launch call returns, whatever IntentLauncher did.
                    IntentLauncher.openAppWithParams(this, kllkPkg, id2, downloadTag, kllkDeepLink);
                    AppInstaller.finishActivitySafely(this);
                    break;
                default:
                    AppInstaller.finishActivitySafely(this);
                    break;
            }
            // The field is cleared even on paths that leave a dialog showing, so the dialog's
            // listeners or onStop decide when the activity closes.
            this.intent = null;
        }
    }

    private void openAppFromIntent(String deepLink) {
        // When no launch intent can be built for the deep link, the activity just closes.
        Intent intent = DownloadUtils.getLaunchIntent(this, deepLink);
        if (intent == null) {
            AppInstaller.finishActivitySafely(this);
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decodeString(""), true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppInstaller.finishActivitySafely(this);
        }
    }

    private void openUrlInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            AppInstaller.finishActivitySafely(this);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // The URL goes in both as the intent's data and as a string extra.
            Intent intent = new Intent(StringDecoder.decodeString(""));
            intent.setData(uri);
            intent.putExtra(StringDecoder.decodeString(""), url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean openExCluded = DownloadSettings.getEmptyInstance().getBoolean(StringDecoder.decodeString(""));
            // A settings flag adds FLAG_ACTIVITY_CLEAR_TOP. If the target activity already runs in
            // its task, it is brought forward and the activities above it are cleared.
            if (openExCluded) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra(StringDecoder.decodeString(""), true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppInstaller.finishActivitySafely(this);
        }
    }

    /**
     * Action code 2. An empty URL is rejected only on the receiving side, in openUrlInBrowser.
     */
    public static void startUrlActivity(String url, AdInfo2 downloadModel) {
        Intent intent = createIntent(downloadModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 2);
        intent.putExtra(StringDecoder.decodeString(""), url);
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    public static void startDownloadDialog(@NonNull AdInfo2 downloadModel) {
        // Action 5 passes empty texts, so launchActivity sets no text extras and only the model id
        // reaches the wifi-resume dialog.
        launchActivity(downloadModel, 5, "", "", "");
    }

    public static void startDownloadDialogActivity(@NonNull AdInfo2 downloadModel, String title, String message, String btnTxt) {
        // Action 7 reaches showAdDialog, which pairs it with ProgressConfirmHandler's pending
        // listener.
        launchActivity(downloadModel, 7, title, message, btnTxt);
    }

    public static void startAlertDialogActivity(@NonNull AdInfo2 downloadModel, String title, String message, String btnTxt) {
        // Action 8 reaches showAdDialog, which pairs it with SizeConfirmHandler's pending
        // listener.
        launchActivity(downloadModel, 8, title, message, btnTxt);
    }

    /**
     * Shared builder for actions 5, 7 and 8. Each non-empty text becomes an extra, so showAdDialog
     * reads null for any text left out. The model id is always added so the receiver can look the
     * model up in ModelManager.
     */
    public static void launchActivity(@NonNull AdInfo2 downloadModel, int action, String title, String message, String btnTxt) {
        Intent intent = createIntent(downloadModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), action);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(StringDecoder.decodeString(""), message);
        }
        if (!TextUtils.isEmpty(btnTxt)) {
            intent.putExtra(StringDecoder.decodeString(""), btnTxt);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(StringDecoder.decodeString(""), title);
        }
        intent.putExtra(StringDecoder.decodeString(""), downloadModel.getId());
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action 4 carries only the model id. showDownloadConfirmDialog looks the model up again in
     * ModelManager, so it must still be registered there when the activity runs.
     */
    public static void startDownloadConfirmActivity(AdInfo2 downloadModel) {
        Intent intent = createIntent(downloadModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 4);
        intent.putExtra(StringDecoder.decodeString(""), downloadModel.getId());
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action 10 carries only a download id. It builds its intent directly rather than through
     * createIntent.
     */
    public static void startComplianceActivity(long downloadId) {
        Context context = DownloadSdkHolder.getContext();
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 10);
        intent.putExtra(StringDecoder.decodeString(""), downloadId);
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    public static void startCallbackActivity(AdInfo2 downloadModel, InstallFinishCallback callback) {
        Intent intent = createIntent(downloadModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decodeString(""), 9);
        // Stored before starting, so it is already in place when handleIntent runs on the new
        // activity.
        installCallback = callback;
        if (DownloadSdkHolder.getContext() != null) {
            DownloadSdkHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Ignores downloadModel and returns an explicit intent for this class on the SDK context.
     */
    public static Intent createIntent(@NonNull AdInfo2 downloadModel) {
        Context context = DownloadSdkHolder.getContext();
        return new Intent(context, TTDelegateActivity.class);
    }

    private void showDownloadConfirmDialog(long downloadId) {
        final AdDownloadInfo adDownloadConfirmModel = ModelManager.getInstance().getAdModel(downloadId);
        // With no registered model the method logs, closes, and shows nothing.
        if (adDownloadConfirmModel == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            AppInstaller.finishActivitySafely(this);
            return;
        }
        // The message is a format string filled with the app name, or with a constant when the
        // name is empty. The icon comes from the installed package, the dialog is marked not
        // cancelable, and both buttons and cancel close the activity.
        DownloadDialogBuilder customDialogBuilder = new DownloadDialogBuilder(this).setTitle(StringDecoder.decodeString("")).setMessage(String.format(StringDecoder.decodeString(""), TextUtils.isEmpty(adDownloadConfirmModel.getAppName()) ? StringDecoder.decodeString("") : adDownloadConfirmModel.getAppName())).setPositiveText(StringDecoder.decodeString("")).setNegativeText(StringDecoder.decodeString("")).setCancelable(false).setIcon(DownloadUtils.getAppIcon(this, adDownloadConfirmModel.getPackageName())).setClickListener(new DialogClickListener() {
            @Override // com.ss.android.download.api.model.dialog.DialogClickListener
            public void onPositiveClick(DialogInterface dialog) {
                // The positive button starts the download through AdDownloadActions before the
                // dialog is dismissed and the activity closes.
                AdDownloadActions.handleDownloadClick(adDownloadConfirmModel);
                dialog.dismiss();
                AppInstaller.finishActivitySafely(TTDelegateActivity.this);
            }

            @Override // com.ss.android.download.api.model.dialog.DialogClickListener
            public void onNegativeClick(DialogInterface dialog) {
                // The negative button only reports an event for the model and then closes without
                // starting anything.
                DownloadEventReporter.getInstance().sendEvent(StringDecoder.decodeString(""), adDownloadConfirmModel);
                dialog.dismiss();
                AppInstaller.finishActivitySafely(TTDelegateActivity.this);
            }

            @Override // com.ss.android.download.api.model.dialog.DialogClickListener
            public void onCancel(DialogInterface dialog) {
                AppInstaller.finishActivitySafely(TTDelegateActivity.this);
            }
        }).setDialogType(2);
        // Shown through the settings' showDialog hook rather than directly. The show event is sent
        // right after, however that hook displays the dialog.
        DownloadSdkHolder.getDownloadSettings().showDialog(customDialogBuilder.build());
        DownloadEventReporter.getInstance().sendEvent(StringDecoder.decodeString(""), adDownloadConfirmModel);
    }

    private void showDownloadCompleteDialog(long downloadId) {
        // Without a registered wifi-resume callback, nothing is shown and the finish fields stay
        // unset.
        if (WifiResumeManager.getWifiResumeCallback() == null) {
            return;
        }
        AdDownloadInfo downloadModel = ModelManager.getInstance().getAdModel(downloadId);
        if (downloadModel != null) {
            // The downloader is looked up by the model's position and may return null; the byte
            // fields are then left out of the event.
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(downloadModel.getPosition());
            JSONObject extra = new JSONObject();
            try {
                // Elapsed time since first open. For example, a current time of 10000 ms minus a
                // first-open time of 4000 ms records 6000.
                extra.putOpt(StringDecoder.decodeString(""), System.currentTimeMillis() - downloadModel.getFirstOpenTime());
                extra.putOpt(StringDecoder.decodeString(""), downloadModel.getInstallFinishTime());
                if (downloadInfo != null) {
                    extra.putOpt(StringDecoder.decodeString(""), downloadInfo.getCurBytes());
                    extra.putOpt(StringDecoder.decodeString(""), downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                    extra.putOpt(StringDecoder.decodeString(""), downloadInfo.getTotalBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decodeString(""), extra, downloadModel);
        }
        // Built and shown even when the model lookup failed. downloadModel is then null, and
        // onStop skips its completion check.
        AdDialogHolder.AdDialogBuilder builder = new AdDialogHolder.AdDialogBuilder(this).setCancelable(false).setClickListener(WifiResumeManager.getWifiResumeCallback());
        AdDialogHolder ref = builder.build();
        ref.show();
        // Lets onStop close the activity once this download has all its bytes.
        this.shouldFinishOnComplete = true;
        this.downloadModel = downloadModel;
    }

    private void showAdDialog() {
        // Reads back the extras written by launchActivity; any text that was empty there comes
        // back as null.
        long downloadId = this.intent.getLongExtra(StringDecoder.decodeString(""), 0L);
        String message = this.intent.getStringExtra(StringDecoder.decodeString(""));
        String btnTxt = this.intent.getStringExtra(StringDecoder.decodeString(""));
        String title = this.intent.getStringExtra(StringDecoder.decodeString(""));
        // The action code is read again because handleIntent sends both 7 and 8 to this method.
        int mAction = this.intent.getIntExtra(StringDecoder.decodeString(""), 0);
        AdDownloadInfo downloadModel = ModelManager.getInstance().getAdModel(downloadId);
        AdDialogHolder.AdDialogBuilder builder = new AdDialogHolder.AdDialogBuilder(this).setCancelable(false).setMessage(message).setButtonText(btnTxt).setTitle(title);
        String tag;
        if (mAction == 7) {
            // With no pending listener the method returns before any dialog, state change or
            // event.
            if (ProgressConfirmHandler.getPendingListener() == null) {
                return;
            }
            builder.setClickListener(ProgressConfirmHandler.getPendingListener());
            AdDialogHolder dialog = builder.build();
            dialog.show();
            tag = StringDecoder.decodeString("");
        } else if (mAction == 8) {
            if (SizeConfirmHandler.getPendingListener() == null) {
                return;
            }
            builder.setClickListener(SizeConfirmHandler.getPendingListener());
            AdDialogHolder dialog = builder.build();
            dialog.show();
            tag = StringDecoder.decodeString("");
        } else {
            // handleIntent calls this method only for 7 or 8, so this branch is not taken. An
            // empty tag skips both the finish state and the event.
            tag = "";
        }
        if (!TextUtils.isEmpty(tag)) {
            // Lets onStop close the activity once the download this dialog refers to has all its
            // bytes.
            this.shouldFinishOnComplete = true;
            this.downloadModel = downloadModel;
            JSONObject extra = new JSONObject();
            try {
                extra.putOpt(StringDecoder.decodeString(""), tag);
                extra.putOpt(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decodeString(""), extra, downloadModel);
        }
    }

    private void makeWindowTransparent() {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 0.0f;
        w.setAttributes(lp);
    }

    private void requestPermissions(final String pkg, String[] permissions) {
        // An empty package name, or a null or empty permission list, closes the activity at once
        // without running the callback.
        if (TextUtils.isEmpty(pkg) || permissions == null || permissions.length <= 0) {
            AppInstaller.finishActivitySafely(this);
            return;
        }
        PermissionCallback2 callback = new PermissionCallback2() {
            // Held weakly so that whatever keeps the callback does not keep this activity alive.
            // If the activity has been collected, get() passes null to finishActivitySafely.
            public WeakReference<Activity> activityRef = new WeakReference<>(TTDelegateActivity.this);

            @Override // com.ss.android.download.api.config.PermissionCallback2
            public void onGranted() {
                GlobalConfig.onPermissionGranted(pkg);
                AppInstaller.finishActivitySafely(this.activityRef.get());
            }

            @Override // com.ss.android.download.api.config.PermissionCallback2
            public void onDenied(String deniedPermission) {
                GlobalConfig.onPermissionDenied(pkg, deniedPermission);
                AppInstaller.finishActivitySafely(this.activityRef.get());
            }
        };
        // Runtime permission requests exist only from API 23 (M). On older versions the callback
        // reports success straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                DownloadSdkHolder.getNetworkConfig().requestPermissions(this, permissions, callback);
            } catch (Exception e) {
                // A failure while requesting is logged and then treated as granted, so
                // GlobalConfig still gets an outcome and the activity closes.
                DownloadSdkHolder.getExceptionLogger().onException(e, StringDecoder.decodeString(""));
                callback.onGranted();
            }
        } else {
            callback.onGranted();
        }
    }
}
