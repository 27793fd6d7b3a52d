/*
 * Fetches remote configuration and applies it. onData Base64-decodes the body, decodes it again
 * with PreferenceUtils, queues it for storage and parses it. It then stores and applies the server
 * list held in the static idcConfigs. The token timestamp in PushDbHelper is set to 0 on success
 * and to the current time on any failure, so a non-zero value marks when the last fetch failed.
 */
package com.igexin.push.core.network;

import android.util.Base64;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.PushConfig;
import com.igexin.push.config.PushConfig$7;
import com.igexin.push.config.PushConfig$8;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.command.ServerListAction;
import com.igexin.push.e.http.HttpRequest;

import org.json.JSONArray;

public final class ConfigTask extends HttpRequest {
    public static final String TAG5 = StringDecoder.decodeString("");

    /**
     * Static, so onData saves the last array passed to any constructor or to setIdcConfigs. It
     * must be non-null when onData runs, or toString throws and the fetch is treated as failed.
     */
    public static JSONArray idcConfigs;

    public ConfigTask(String url, JSONArray array) {
        super(url);
        setIdcConfigs(array);
    }

    public static void setIdcConfigs(JSONArray array) {
        idcConfigs = array;
    }

    @Override
    public void onError(Exception e) {
        PushDbHelper.getInstance().setTokenTimestamp(System.currentTimeMillis());
        LogFacade.debug(LogTags.DEBUG);
        LogFacade.debug(LogTags.DEBUG);
        LogFacade.writeFile(LogMessages.appendException(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
    }

    @Override
    public void onData(byte[] data) throws Exception {
        // A null body does nothing and leaves the timestamp unchanged.
        if (data != null) {
            try {
                byte[] c = PreferenceUtils.decode(Base64.decode(data, android.util.Base64.DEFAULT));
                String config = new String(c);
                LogFacade.debug(LogTags.DEBUG);
                LogFacade.debug(LogTags.DEBUG);
                LogFacade.writeFile(StringDecoder.decodeString("") + config, new Object[0]);
                PushConfig pushConfig = PushConfig.getInstance();
                // Queued before parse runs, so the save is already submitted if parsing throws.
                RequestManager2.cancelWakeupAlarm().submitTask(new PushConfig$8(pushConfig, config), true, false);
                ConfigParser.parse(config, true);

                // Reached only after parsing succeeded; clears the failure timestamp.
                PushDbHelper.getInstance().setTokenTimestamp(0);

                PushConfig idcPushConfig = PushConfig.getInstance();
                String idcConfig = idcConfigs.toString();
                RequestManager2.cancelWakeupAlarm().submitTask(new PushConfig$7(idcPushConfig, idcConfig), true, false);
                SDKUrlConfig.setIdcConfigUrl(ServerListAction.toStringArray(idcConfigs));
            } catch (Exception e) {
                // Any failure stamps the current time and rethrows, so the exception still reaches
                // the caller.
                PushDbHelper.getInstance().setTokenTimestamp(System.currentTimeMillis());
                throw e;
            }
        }
    }

    @Override
    public int getTaskType() {
        return 0;
    }
}
