/*
 * Shows an invisible activity with a dialog about allowing installs from unknown sources, then
 * relaunches a supplied intent and reports the user's choice. onCreate and onNewIntent hand the
 * current instance to UnknownSourceJumpManager. onResume reads the source intent, download id and
 * a JSON parameter string from the extras, and gives up through AppInstaller.finishActivitySafely
 * when no JSON could be parsed. showDialog builds the dialog once, taking its message from the
 * JSON or a fallback resource. Each outcome reports to InstallHelper and finishes.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.InstallHelper;
import com.ss.android.socialbase.appdownloader.ResourceHelper;
import com.ss.android.socialbase.appdownloader.UnknownSourceJumpManager;
import com.ss.android.socialbase.appdownloader.api.ConfirmDialog;
import com.ss.android.socialbase.appdownloader.api.DialogBuilder;
import com.ss.android.socialbase.appdownloader.callback.DialogBuilderFactory;
import com.ss.android.socialbase.appdownloader.resume.DefaultDialogBuilder;

import app.text.StringDecoder;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {

    public ConfirmDialog dialog;
    public Intent intent;

    /**
     * Intent started after the user answers; it may be null, which the negative and cancel paths
     * check before starting it.
     */
    @Nullable public Intent sourceIntent;
    /**
     * Holds -1 when the extra is missing.
     */
    public int downloadId;
    public JSONObject jsonParams;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        // The manager is given this instance on create and again on every new intent.
        UnknownSourceJumpManager.getInstance().setActivity(JumpUnknownSourceActivity.this);
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        UnknownSourceJumpManager.getInstance().setActivity(JumpUnknownSourceActivity.this);
    }

    @Override public void onResume() {
        super.onResume();

        this.intent = getIntent();
        if (intent != null)
        {
            sourceIntent = intent.getParcelableExtra(StringDecoder.decode(""));
            downloadId = intent.getIntExtra(StringDecoder.decode(""), -1);
            try {
                String jsonParams = intent.getStringExtra(StringDecoder.decode(""));
                // A missing string or invalid JSON throws here and is caught, leaving jsonParams
                // unchanged, so a value parsed on an earlier resume is kept.
                this.jsonParams = new JSONObject(jsonParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without parameters no dialog is built, and the activity closes through AppInstaller
        // instead of a plain finish.
        if (this.jsonParams == null) {
            AppInstaller.finishActivitySafely(this);
            return;
        }

        showDialog();

        // A dialog already showing is not shown again; a null dialog means building failed, so the
        // activity closes.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0;
        window.setAttributes(params);
    }

    private void showDialog() {
        // Runs only until a dialog exists; later resumes reuse it.
        if (dialog == null && intent != null) {
            try {
                DialogBuilder builder = null;
                final DialogBuilderFactory factory = AppDownloadManager.getInstance().getNotifyCallback();
                if (factory != null) {
                    builder = factory.createBuilder(this);
                }
                if (builder == null) {
                    builder = new DefaultDialogBuilder(this);
                }

                int titleRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                int okRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                int cancelRes = ResourceHelper.getResourceId(this, StringDecoder.decode(""));
                // optString yields an empty string when the key is absent, which switches to the
                // resource message below.
                String message = jsonParams.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(message)) {
                    message = getString(ResourceHelper.getResourceId(this, StringDecoder.decode("")));
                }

                builder.setTitle(titleRes)
                        .setMessage(message)
                        .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // The checker launch is tried first, and if it fails the source
                                // intent is started directly. Install success is reported only
                                // when the checker launch worked, while allowed is reported in
                                // both cases.
                                boolean openSuccess = InstallHelper.tryLaunchWithChecker(JumpUnknownSourceActivity.this, sourceIntent, downloadId, jsonParams);
                                if (!openSuccess) {
                                    InstallHelper.startActivitySafely(JumpUnknownSourceActivity.this, sourceIntent, true);
                                } else {
                                    InstallHelper.reportInstallSuccess(downloadId, jsonParams);
                                }
                                InstallHelper.reportUnknownSourceAllowed(downloadId, jsonParams);
                                finish();
                            }
                        }).setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                    // Declining still starts the source intent, when there is one, before
                    // reporting the denial.
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (sourceIntent != null) {
                            InstallHelper.startActivitySafely(JumpUnknownSourceActivity.this, sourceIntent, true);
                        }
                        InstallHelper.reportUnknownSourceDenied(downloadId, jsonParams);
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Gives the same outcome as the negative button.
                    @Override public void onCancel(DialogInterface dialog) {
                        if (sourceIntent != null) {
                            InstallHelper.startActivitySafely(JumpUnknownSourceActivity.this, sourceIntent, true);
                        }
                        InstallHelper.reportUnknownSourceDenied(downloadId, jsonParams);
                        finish();
                    }
                }).setCancelable(false);
                this.dialog = builder.create();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
