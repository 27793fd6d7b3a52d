/*
 * Gathers a snapshot of device hardware, system, audio and battery state and serializes it as
 * JSON. collect() fills a fresh DeviceInfo by pulling each value from HardwareUtils,
 * SystemInfoUtils, SettingsUtils and AbiUtil, using the Context from getContext(). The ringer,
 * per-stream volume and battery readings run only when that Context is non-null, and SdkConfig2
 * flags can switch the volume and battery reads off. toJson() then writes each field under a
 * decoded key, skipping the four nested model fields when they are null, while parseJson leaves
 * the object unchanged.
 */
package com.kwad.components.core.info.kwai;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calralin.json.annotation.KsJson;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.device.kwai.NetworkInfo2;
import com.kwad.sdk.device.kwai.SensorInfo;
import com.kwad.sdk.device.kwai.SettingsInfo;
import com.kwad.sdk.device.kwai.StatusInfo2;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.AbiUtil;
import com.kwad.sdk.utils.HardwareUtils;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ProcessUtils;
import com.kwad.sdk.utils.SettingsUtils;
import com.kwad.sdk.utils.SystemInfoUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 端信息
 */
public final class DeviceInfo implements JsonModel {
    public Long       availableMemory;
    public Long       availableStorage;
    public String     carrier;
    public int        cpuCount;
    public String     cpuArch;
    /**
     * Encoded battery state set by readBatteryState: 0, 1, 2 or 3 when the broadcast carries a
     * recognised value, otherwise it keeps -1, which toJson writes as is.
     */
    public int        batteryState = -1;
    /**
     * Not assigned anywhere in this class, so toJson writes -1 unless a caller sets this public
     * field.
     */
    public float      brightness   = -1f;
    public String     country;
    public boolean    charging;


    /**
     * Holds the list from SystemInfoUtils.getSensorInfoList(); when it is null, toJson omits it.
     */
    @Nullable
    public List<SensorInfo>   packageList;
    /**
     * Receives the SettingsInfo from SettingsUtils.getSettingsInfo().
     */
    public SettingsInfo       networkInfo;

    public String             language;
    public String             manufacturer;
    public String             networkType;
    public String             osVersion;
    /**
     * Stays -1 when collect finds no Context.
     */
    public int                ringerMode   = -1;
    public long               storageFree;
    public int                screenWidth;
    public long               uptime;
    public Long               totalMemory;

    public Long               totalStorage;
    @NonNull
    public List<ProcessUtils.ProcessInfo> runningProcesses = new ArrayList<>();
    /**
     * Receives the NetworkInfo2 from SystemInfoUtils.getNetworkInfo().
     */
    public NetworkInfo2 sensorInfo;

    @Nullable
    public List<VolumeInfo>   volumes;

    @Nullable
    public StatusInfo2 appInfo;

    /**
     * 收集端数据
     */
    @WorkerThread
    @NonNull
    public static DeviceInfo collect() {
        // Each getter gets a fresh getContext() lookup, and this first group passes the Context
        // through without checking it for null here.
        final DeviceInfo info = new DeviceInfo();
        info.cpuCount = HardwareUtils.getCpuCount();
        info.cpuArch = AbiUtil.getCpuArch(getContext());
        info.screenWidth = HardwareUtils.getScreenWidth(getContext());
        info.totalMemory = HardwareUtils.getTotalMemory(getContext());
        info.availableMemory = HardwareUtils.getAvailableMemory(getContext());
        info.totalStorage = HardwareUtils.getTotalStorage();
        info.availableStorage = HardwareUtils.getAvailableStorage();
        info.networkType = SystemInfoUtils.getNetworkType(getContext());
        info.carrier = SystemInfoUtils.getCarrier(getContext());
        info.runningProcesses = SystemInfoUtils.getRunningProcesses(getContext(), 15);
        info.uptime = HardwareUtils.getUptime();
        info.storageFree = HardwareUtils.getStorageFree();
        info.manufacturer = HardwareUtils.getManufacturer();
        info.osVersion = HardwareUtils.getOsVersion();
        info.language = HardwareUtils.getLanguage();
        info.country = HardwareUtils.getCountry();
        // Only the ringer mode, volumes and battery read are guarded; with a null Context they
        // keep their defaults: ringerMode -1, volumes null, charging false, batteryState -1.
        Context context = getContext();
        if (context != null) {
            info.ringerMode = HardwareUtils.getRingerMode(context);
            info.volumes = VolumeInfo.collectVolumes(context);
            info.readBatteryState(context);
        }
        info.networkInfo = SettingsUtils.getSettingsInfo();
        info.appInfo = SystemInfoUtils.getStatusInfo();
        info.packageList = SystemInfoUtils.getSensorInfoList();
        info.sensorInfo = SystemInfoUtils.getNetworkInfo();

        return info;
    }

    /**
     * 获取电池电量状态
     */
    private void readBatteryState(@NonNull Context context) {
        // When SdkConfig2 reports flag 512 set, nothing is read and charging and batteryState keep
        // false and -1.
        if (SdkConfig2.isFlagSet(512L)) {
            return;
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        // A null receiver registers nothing and only returns the current sticky Intent matching
        // the filter, or null if there is none, in which case both fields stay unchanged.
        final Intent batteryChanged = context.registerReceiver(null, filter);

        if (batteryChanged != null) {
            final int batteryStatus = batteryChanged.getIntExtra(StringDecoder.decode(""), -1);
            // charging is true only for status values 2 and 5; a missing extra yields -1 and so
            // false.
            charging = batteryStatus == 2 ||
                            batteryStatus == 5;

            final int stateExtra = batteryChanged.getIntExtra(StringDecoder.decode(""), -1);
            // Maps the second extra onto batteryState: 2 gives 1, 1 gives 2, 4 gives 3, 0 gives 0;
            // for example an extra of 4 stores 3, while any other value, including the -1 default
            // for a missing extra, leaves batteryState at -1.
            if (stateExtra == 2) {
                batteryState = 1;
            } else if (stateExtra == 1) {
                batteryState = 2;
            } else if (stateExtra == 4) {
                batteryState = 3;
            } else if (stateExtra == 0) {
                batteryState = 0;
            }
        }
    }

    /**
     * Resolves the Context from the registered ContextService on every call; collect checks the
     * result for null only before the ringer, audio and battery reads.
     */
    public static Context getContext() {
        return ServiceProvider.get(ContextService.class).getContext();
    }

    /**
     * 单个音频流的音量信息
     */
    @KsJson
    public static class VolumeInfo extends BaseJsonModel implements JsonModel {
        /**
         * -1 marks a value that was not read; minVolume stays -1 below API 28.
         */
        public int maxVolume      = -1;
        public int minVolume      = -1;
        public int currentVolume  = -1;
        /**
         * Index 0 to 5 assigned by collectVolumes, not an AudioManager constant; toAudioStream
         * converts it.
         */
        public int streamType;

        public VolumeInfo(int streamType) {
            this.streamType = streamType;
        }

        /**
         * Maps indices 1 to 5 to the system, ring, music, alarm and notification streams; 0 and
         * any other value fall to STREAM_VOICE_CALL, so index 0 reports the voice-call stream.
         */
        public static int toAudioStream(int streamType) {
            switch (streamType) {
                case 1:
                    return AudioManager.STREAM_SYSTEM;
                case 2:
                    return AudioManager.STREAM_RING;
                case 3:
                    return AudioManager.STREAM_MUSIC;
                case 4:
                    return AudioManager.STREAM_ALARM;
                case 5:
                    return AudioManager.STREAM_NOTIFICATION;
                default:
                    return AudioManager.STREAM_VOICE_CALL;
            }
        }

        /**
         * Returns an empty list rather than null when the Context is null, flag 256 is set in
         * SdkConfig2, or no AudioManager is returned.
         */
        public static List<VolumeInfo> collectVolumes(Context context) {
            List<VolumeInfo> list = new ArrayList<>();
            if (context == null) {
                return list;
            }
            if (SdkConfig2.isFlagSet(256L)) {
                return list;
            }
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
                if (audioManager == null) {
                    return list;
                }
                // Builds six entries, indices 0 to 5; if any AudioManager call throws, the catch
                // below ends the loop and the entries added so far are returned.
                for (int i = 0; i <= 5; ++i) {
                    VolumeInfo volumeInfo = new VolumeInfo(i);
                    int streamType = toAudioStream(i);
                    volumeInfo.currentVolume = audioManager.getStreamVolume(streamType);
                    volumeInfo.maxVolume = audioManager.getStreamMaxVolume(streamType);

                    // getStreamMinVolume exists only from API 28, so older devices keep minVolume
                    // at -1.
                    if (Build.VERSION.SDK_INT >= 28) {
                        volumeInfo.minVolume = audioManager.getStreamMinVolume(streamType);
                    }
                    list.add(volumeInfo);
                }

            } catch (Exception e) {
            }
            return list;
        }
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {

    }

    @Override
    public final JSONObject toJson() {
        // Scalar fields are written unconditionally, so defaults such as -1 and any null boxed
        // value such as totalMemory are handed straight to JsonUtils.putValue.
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, StringDecoder.decode(""), cpuCount);
        JsonUtils.putValue(json, StringDecoder.decode(""), cpuArch);
        JsonUtils.putValue(json, StringDecoder.decode(""), screenWidth);
        JsonUtils.putValue(json, StringDecoder.decode(""), totalMemory);
        JsonUtils.putValue(json, StringDecoder.decode(""), availableMemory);
        JsonUtils.putValue(json, StringDecoder.decode(""), totalStorage);
        JsonUtils.putValue(json, StringDecoder.decode(""), availableStorage);
        JsonUtils.putValue(json, StringDecoder.decode(""), networkType);
        JsonUtils.putValue(json, StringDecoder.decode(""), carrier);
        JsonUtils.putValue(json, StringDecoder.decode(""), runningProcesses);
        JsonUtils.putValue(json, StringDecoder.decode(""), uptime);
        JsonUtils.putValue(json, StringDecoder.decode(""), language);
        JsonUtils.putValue(json, StringDecoder.decode(""), country);
        JsonUtils.putValue(json, StringDecoder.decode(""), storageFree);
        JsonUtils.putValue(json, StringDecoder.decode(""), ringerMode);
        JsonUtils.putValue(json, StringDecoder.decode(""), volumes);
        JsonUtils.putValue(json, StringDecoder.decode(""), osVersion);
        JsonUtils.putValue(json, StringDecoder.decode(""), manufacturer);
        JsonUtils.putValue(json, StringDecoder.decode(""), brightness);
        JsonUtils.putValue(json, StringDecoder.decode(""), charging);
        JsonUtils.putValue(json, StringDecoder.decode(""), batteryState);
        // The four nested models are added only when non-null, so missing data drops the key
        // instead of writing null.
        if (sensorInfo != null) {
            JsonUtils.putValue(json, StringDecoder.decode(""), sensorInfo);
        }
        if (networkInfo != null) {
            JsonUtils.putValue(json, StringDecoder.decode(""), networkInfo);
        }
        if (appInfo != null) {
            JsonUtils.putValue(json, StringDecoder.decode(""), appInfo);
        }
        if (packageList != null) {
            JsonUtils.putValue(json, StringDecoder.decode(""), packageList);
        }
        return json;
    }
}
