/*
 * Opens a market page for a package from a delegated jump. It reads a package name and a numeric
 * id from the launching intent and finishes at once if either is missing; otherwise it calls
 * IntentLauncher.openMarketUrl with a flag from the SDK's extra JSON. This handleIntent replaces
 * the parent's action dispatch, and the parent still calls it from onCreate and onNewIntent.
 */
package com.ss.android.downloadlib.activity;

import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.downloadlib.launch.IntentLauncher;
import com.ss.android.socialbase.appdownloader.AppInstaller;

import app.text.StringDecoder;

public class JumpKllkActivity extends TTDelegateActivity {
    @Override // com.ss.android.downloadlib.activity.TTDelegateActivity
    public void handleIntent() {
        if (getIntent() == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            AppInstaller.finishActivitySafely(this);
            return;
        }
        String packageName2 = getIntent().getStringExtra(StringDecoder.decodeString(""));
        long id2 = getIntent().getLongExtra(StringDecoder.decodeString(""), 0L);
        // Zero is both the default of getLongExtra and the rejected value, so an absent id and an
        // id of 0 are handled alike.
        if (TextUtils.isEmpty(packageName2) || id2 == 0L) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            AppInstaller.finishActivitySafely(this);
            return;
        }
        int enableStartKllk = DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), 0);
        IntentLauncher.openMarketUrl(this, packageName2, id2, enableStartKllk == 1);
        // Stays open only when the setting asks for it
        if (enableStartKllk != 1) {
            AppInstaller.finishActivitySafely(this);
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        AppInstaller.finishActivitySafely(this);
    }
}
