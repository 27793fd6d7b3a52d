/*
 * Dialog summarising an ad's app (name, version, developer, icon) with links to its permission
 * list and privacy policy, plus give-up and download buttons. The model is fetched from
 * AdModelCache in the constructor, and onCreate dismisses straight away if it is missing. Every
 * dismiss also finishes the host activity, so the dialog and its host close together. Before
 * opening either detail page, the host is stored in DownloadComplianceManager so that
 * AppDetailInfoActivity's download button can finish it later. User actions are reported through
 * ComplianceEventSender, tagged with adId.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.R;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import app.text.StringDecoder;

public class AppInfoDialog extends Dialog {

    public final AdDownloadModel2 info;

    public Activity activity;

    public TextView appNameView;

    public TextView versionView;

    public TextView developerView;

    public TextView detailView;

    public TextView privacyView;

    public TextView giveUpView;

    public ClipImageView iconView;

    public LinearLayout downloadButton;

    public long adId;

    /**
     * Key into AdModelCache and AppIconCache, and the id passed on to both detail pages.
     */
    public final long downloadId;

    public AppInfoDialog(@NonNull Activity activity, long downloadId) {
        super(activity);
        this.activity = activity;
        this.downloadId = downloadId;
        // May be null when nothing is cached under this id; onCreate handles that case.
        this.info = AdModelCache.getInstance().getModel(downloadId);
    }

    @Override
    public void dismiss() {
        // Any close path finishes the host activity: give-up, download, cancel and the
        // missing-model case.
        super.dismiss();
        AppInstaller.finishActivitySafely(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no model there is nothing to show, so the dialog closes and also finishes its host.
        if (info == null) {
            dismiss();
            return;
        }
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background with the transparent drawable, so only the
            // layout's own drawing is visible.
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }
        /*Dialog默认处理系统返回键*/
        setCancelable(true);
        /*点击对话框外部时取消*/
        setCanceledOnTouchOutside(true);
        // Copied out of the model so the click handlers do not need to touch info again.
        adId = info.adId;
        initViews();
        // Sent once per creation, after the views are filled.
        ComplianceEventSender.sendEventById(StringDecoder.decodeString(""), adId);
        // Runs only on cancel, that is the back key or a touch outside. Button paths call dismiss,
        // which does not fire this listener, so they send their own events.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
            }
        });
    }

    private void initViews() {
        appNameView = findViewById(R.id.tv_app_name);
        versionView = findViewById(R.id.tv_app_version);
        developerView = findViewById(R.id.tv_app_developer);
        detailView = findViewById(R.id.tv_app_detail);
        privacyView = findViewById(R.id.tv_app_privacy);
        giveUpView = findViewById(R.id.tv_give_up);
        iconView = findViewById(R.id.iv_app_icon);
        downloadButton = findViewById(R.id.ll_download);

        // Each text line is built by DownloadUtils.joinStrings from the model field and a second
        // decoded string; version and developer also get a decoded prefix.
        appNameView.setText(DownloadUtils.joinStrings(new String[]{info.appName, StringDecoder.decodeString("")}));
        versionView.setText(StringDecoder.decodeString("") + DownloadUtils.joinStrings(new String[]{info.appVersion, StringDecoder.decodeString("")}));
        developerView.setText(StringDecoder.decodeString("") + DownloadUtils.joinStrings(new String[]{info.appDeveloper, StringDecoder.decodeString("")}));
        // An 8 dp corner radius converted to pixels for the current screen density.
        iconView.setRoundRadius(DownloadUtils.dpToPx(DownloadSdkHolder.getContext(), 8.0F));
        iconView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString("")));
        // A null bitmap leaves the icon showing only its background colour and reports status
        // event 8 for this ad.
        AppIconCache.getInstance().loadBitmap(downloadId, new AppIconCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    ComplianceEventSender.sendStatusEventById(8, adId);
                }
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before launching so AppDetailInfoActivity can later finish this host
                // through the manager.
                DownloadComplianceManager.getInstance().setActivityRef(activity);
                AppDetailInfoActivity.launch(activity, downloadId);
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadComplianceManager.getInstance().setActivityRef(activity);
                AppPrivacyPolicyActivity.launch(activity, downloadId);
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
            }
        });
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also finishes the host activity; the event is sent afterwards.
                dismiss();
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
                // The download resumes first, then dismiss closes the dialog and its host.
                DownloadComplianceManager.getInstance().resumeDownload(adId);
                dismiss();
            }
        });
    }
}
