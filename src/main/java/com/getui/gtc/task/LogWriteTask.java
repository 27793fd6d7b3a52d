package com.getui.gtc.task;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.getui.gtc.callback.ConfigRequest;
import com.getui.gtc.identity.GtcIdManager;
import com.getui.gtc.network.EventUploader;
import com.getui.gtc.storage2.ConfigTable;
import com.getui.gtc.storage2.SdkSettings;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.log.AppLog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class LogWriteTask implements Task {

    // can be disabled by configuration
    public boolean enabled = true;
    // minimal upload interval (millis)
    public long intervalMillis = 10_000L;
    public String content;

    @Override
    public final void run() {
        // apply config overrides
        Map<String, String> map = ConfigRequest.requestConfig(null);
        if (map != null && map.size() > 0) {
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    enabled = Boolean.parseBoolean(map.get(StringDecoder.decodeString("")));
                }
            } catch (Exception e) {
                AppLog.warn(e);
            }
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    intervalMillis = Long.parseLong(map.get(StringDecoder.decodeString(""))) * 1_000L;
                }
            } catch (Exception e) {
                AppLog.warn(e);
            }
        }
        if (!enabled) {
            AppLog.warnMessage(StringDecoder.decodeString(""));
            return;
        }

        // clear stored sessions when the first one is older than 7 days or there are more than 300
        String sessionId = SdkSettings.CacheManager.getInstance().configTable.sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            try {
                String[] sessions = sessionId.split("\n");
                String firstSession = sessions[0].split(StringDecoder.decodeString(""))[0];
                SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA);
                Date date = format.parse(firstSession);
                long firstSessionMills = date.getTime();
                long nowMills = System.currentTimeMillis();
                if ((nowMills - firstSessionMills) > 7 * 24 * 3_600 * 1_000L ||
                        sessions.length > 300) {
                    SdkSettings.CacheManager.getInstance().configTable.setSessionId("");
                    AppLog.debug(StringDecoder.decodeString(""));
                }
            } catch (Exception e) {
                AppLog.warnMessage(StringDecoder.decodeString("") + e.toString());
            }
        }

        // generate new session content
        SimpleDateFormat localized_time = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA);
        String current_time = TaskScheduler.sanitize(localized_time.format(new Date()));
        String gtcIdPrefix = StringDecoder.decodeString("");
        String gtcId = TaskScheduler.sanitize(GtcIdManager.gtcId);
        String appIdPrefix = StringDecoder.decodeString("");
        String appId = TaskScheduler.sanitize(GtcIdManager.appId);
        String timeZonePrefix = StringDecoder.decodeString("");
        DimConfigLoader.InstanceHolder.getInstance();
        // zone offset plus daylight offset, in hours
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        double offsetHours = (calendar.get(Calendar.DST_OFFSET) + zoneOffset) / 3.6E06;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String timeZone = TaskScheduler.sanitize(numberFormat.format(offsetHours));
        String content = current_time + gtcIdPrefix + gtcId + appIdPrefix + appId + timeZonePrefix + timeZone;

        // save session
        ConfigTable cacheSession = SdkSettings.CacheManager.getInstance().configTable;
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(cacheSession.sessionId)) {
                content = cacheSession.sessionId + "\n" + content;
            }
            boolean insert = cacheSession.saveString(7, content);
            if (insert) {
                cacheSession.sessionId = content;
            }
        }

        // try upload
        this.content = SdkSettings.CacheManager.getInstance().configTable.sessionId;
        try {
            long currentTime = System.currentTimeMillis();
            ConfigTable configTable = SdkSettings.CacheManager.getInstance().configTable;
            long updateTime = configTable.updateTime;
            if ((currentTime - updateTime < intervalMillis)) {
                return;
            }

            // upload content
            EventUploader.uploadLog(this.content, 301);

            // update time
            ConfigTable lastConfigTable = SdkSettings.CacheManager.getInstance().configTable;
            boolean lastInsert = lastConfigTable.saveLong(6, currentTime);
            if (lastInsert) {
                lastConfigTable.updateTime = currentTime;
            }

            // clean local
            SdkSettings.CacheManager.getInstance().configTable.setSessionId("");

        } catch (Exception e) {
            AppLog.errorMessage(StringDecoder.decodeString("") + e.toString());
        }
    }
}
