/*
 * True only when RomInfo.isCurrentRom() holds, the device is below Android 10 (Q), a click handler
 * exists and is enabled, the ad's model setting is exactly 1 and its new-activity flag is set; the
 * && order keeps the null check ahead of isEnabled.
 */
package com.ss.android.downloadlib.action;

import android.os.Build;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.socialbase.appdownloader.install.RomInfo;

import app.text.StringDecoder;

public class InstallSupportChecker {

    public static boolean isInstallCheckSupported(@NonNull AdInfo2 adInfo) {
        return RomInfo.isCurrentRom()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && DownloadSdkHolder.getClickHandler() != null
                && DownloadSdkHolder.getClickHandler().isEnabled()
                && DownloadSettingsUtils.getModelSettings(adInfo).getInt(StringDecoder.decodeString("")) == 1
                && adInfo.isNewActivityEnabled();
    }

}
