/*
 * Stand-in for the download library's DownloadSettingsUtils (not served): reads the library's switches from the
 * engine's DownloadSettings, per download where a download is known and from the global settings otherwise.
 */
package com.ss.android.downloadlib.launch;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadSettingsUtils {
    public static final String KEY_CLEAN_SPACE = "clean_space_enabled";
    public static final String KEY_CLEAN_SPACE_BEFORE_DOWNLOAD = "clean_space_before_download";
    public static final String KEY_CLEAN_SPACE_WAIT_MS = "clean_space_wait_ms";
    public static final String KEY_CLEAN_SPACE_HEAD_REQUEST = "clean_space_head_request";
    public static final String KEY_CLEAN_SPACE_SIZE_RATIO = "clean_space_size_ratio";
    public static final String KEY_CLEAN_SPACE_RESERVE_BYTES = "clean_space_reserve_bytes";
    public static final String KEY_CLEAN_EXTERNAL_CACHE = "clean_external_cache";
    public static final String KEY_INSTALL_CHECK = "install_check_enabled";
    public static final String KEY_INSTALL_CHECK_DELAY_MS = "install_check_delay_ms";
    public static final String KEY_INSTALL_CHECK_INTERVAL_MS = "install_check_interval_ms";
    public static final String KEY_SKIP_PERMISSION_CHECK = "skip_storage_permission_check";
    public static final String KEY_AD_HANDLERS = "ad_handlers_enabled";

    public static DownloadSettings getModelSettings(AdInfo2 info) {
        return info instanceof AdDownloadInfo ? DownloadSettings.getForId(((AdDownloadInfo) info).getPosition())
                : DownloadSettings.getEmptyInstance();
    }

    public static DownloadSettings getModelSettings(DownloadModel model) {
        return DownloadSettings.getEmptyInstance();
    }

    public static int getModelFlags(DownloadModel model) {
        return getModelSettings(model).getInt(KEY_SKIP_PERMISSION_CHECK);
    }

    public static boolean isAdEnabled(DownloadSettings settings) {
        return settings.getIntOr(KEY_AD_HANDLERS, 1) == 1;
    }

    public static boolean isAdEnabled(AdDownloadInfo info) {
        return isAdEnabled(getModelSettings(info));
    }

    public static boolean isFlagEnabledInt(int id) {
        return DownloadSettings.getForId(id).getInt(KEY_CLEAN_SPACE) == 1;
    }

    public static boolean isFlagEnabledLong(int id) {
        return DownloadSettings.getForId(id).getInt(KEY_CLEAN_SPACE_BEFORE_DOWNLOAD) == 1;
    }

    public static long getLongSetting(int id) {
        return DownloadSettings.getForId(id).getLongOr(KEY_CLEAN_SPACE_WAIT_MS, 0L);
    }

    public static boolean isFlagEnabled(int id) {
        return DownloadSettings.getForId(id).getInt(KEY_CLEAN_SPACE_HEAD_REQUEST) == 1;
    }

    public static double getDoubleSetting(int id) {
        return DownloadSettings.getForId(id).getDoubleOr(KEY_CLEAN_SPACE_SIZE_RATIO, 0.0);
    }

    public static long getLongSettingDefault(int id) {
        return DownloadSettings.getForId(id).getLongOr(KEY_CLEAN_SPACE_RESERVE_BYTES, 0L);
    }

    public static boolean shouldCleanExternalCache(int id) {
        return DownloadSettings.getForId(id).getInt(KEY_CLEAN_EXTERNAL_CACHE) == 1;
    }

    public static boolean isSettingOn() {
        return DownloadSettings.getEmptyInstance().getIntOr(KEY_INSTALL_CHECK, 1) == 1;
    }

    public static long getLongTimeout() {
        return DownloadSettings.getEmptyInstance().getLongOr(KEY_INSTALL_CHECK_DELAY_MS, 0L);
    }

    public static long getShortTimeout() {
        return DownloadSettings.getEmptyInstance().getLongOr(KEY_INSTALL_CHECK_INTERVAL_MS, 0L);
    }
}
