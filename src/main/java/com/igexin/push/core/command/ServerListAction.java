/*
 * Applies a server list command in a fixed order. It stores the server time and builds expiry
 * entries from strings of the form id,seconds, which go to ChannelManager's status. It then asks
 * ConnectionManager to process, switches the location and possibly requests the config server
 * again, and finally may re-run crypto setup. The handler methods are static and share LOG_PREFIX
 * for their file logs.
 */
package com.igexin.push.core.command;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.c.a.b.a.socket.ConnectionManager;
import com.igexin.push.cache.ChannelManager;
import com.igexin.push.cache.XfrState;
import com.igexin.push.config.PushConfigKeys;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.network.ConfigTask;
import com.igexin.push.e.http.HttpRequestTask;
import com.igexin.push.util.CryptoUtils2;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies the routing entries and location settings sent by the server and
 * requests the config server again when its address has changed.
 */
public final class ServerListAction extends CommandAction {

    /**
     * Built once when the class loads and shared by each static method's file log lines.
     */
    public static final String LOG_PREFIX = LogMessages.buildLogPrefix(new StringBuilder(), PushConfigKeys.PREFIX, "");

    /**
     * Submits an HttpRequestTask wrapping a ConfigTask for the chosen host and the full host
     * array, through the object that RequestManager2.cancelWakeupAlarm returns. Failures are
     * logged, not rethrown.
     */
    public static void tryConnect(String host, JSONArray hostArray) {
        try {
            LogFacade.debug(LogTags.TAG);
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(LOG_PREFIX + StringDecoder.decodeString("") + host);
            RequestManager2.cancelWakeupAlarm().submitTask(new HttpRequestTask(new ConfigTask(host, hostArray)), false, true);
        } catch (Exception e) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(e.toString()).toString());
        }
    }

    /**
     * optLong yields 0 when the key is absent, so a missing time sets PushConfig.serverTime to 0;
     * only negative values leave it unchanged.
     */
    public static void applyConfig(JSONObject json) {
        long serverTime = json.optLong(StringDecoder.decodeString(""));
        if (serverTime >= 0) {
            PushConfig.serverTime = serverTime;
        }

        ArrayList<XfrState.XfrEntry> xfrEntries = new ArrayList<XfrState.XfrEntry>();
        JSONArray xfrArray = json.optJSONArray(StringDecoder.decodeString(""));
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(serverTime).append(StringDecoder.decodeString("")).append(xfrArray.toString()).toString());
        for (int i = 0; i < xfrArray.length(); i++) {
            String entry = xfrArray.optString(i);
            LogFacade.debug(LogTags.TAG);
            // entries have the form "<id>,<seconds>"
            int commaPos = entry.indexOf(',');
            // A comma at position 0 or no comma at all skips the entry. For example, "7,300" gives
            // id "7" and seconds "300".
            if (commaPos > 0) {
                String id = entry.substring(0, commaPos);
                String expireStr = entry.substring(commaPos + 1);
                // Expiry is measured from the device's current clock: for "7,300" it is now plus
                // 300 × 1000 = 300,000 ms.
                long serverNow = System.currentTimeMillis();
                try {
                    // A non-numeric part, as in "7,abc", throws NumberFormatException, and only
                    // that entry is dropped.
                    long expireSeconds = Long.parseLong(expireStr);
                    XfrState.XfrEntry xfrEntry = new XfrState.XfrEntry();
                    // Each key is a decoded prefix followed by the id text.
                    xfrEntry.key = StringDecoder.decodeString("").concat(String.valueOf(id));
                    xfrEntry.expireTime = serverNow + expireSeconds * 1000;
                    xfrEntries.add(xfrEntry);
                } catch (NumberFormatException e) {
                    // skip invalid entries
                }
            }
        }
        // The whole list is passed in one call, even when every entry was skipped and it is empty.
        ChannelManager.getInstance().getStatus().updateXfrStates(xfrEntries);
    }

    /**
     * Copies each element with a decoded prefix in front. If getString fails partway, the array
     * comes back with the remaining slots null; if the array itself is null, the result is null.
     */
    public static String[] toStringArray(JSONArray array) {
        String[] host = null;
        try {
            host = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                host[i] = new StringBuilder(StringDecoder.decodeString("")).append(array.getString(i)).toString();
            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(StringDecoder.decodeString("")).append(e.toString()).toString());
        }
        return host;
    }

    public static void handleUrlConfig(JSONObject json) {
        // Both keys must be present; otherwise neither the location nor the config server is
        // touched.
        if (json.has(StringDecoder.decodeString("")) && json.has(StringDecoder.decodeString(""))) {
            try {
                String lonCon = json.getString(StringDecoder.decodeString(""));
                SDKUrlConfig.setLocation(lonCon);
                LogFacade.debug(LogTags.TAG);
                LogFacade.debug(LogTags.TAG);
                LogFacade.writeFile(LOG_PREFIX + StringDecoder.decodeString("") + PushConfig.clientId);

                JSONArray hostArray = json.getJSONArray(StringDecoder.decodeString(""));
                String[] hosts = toStringArray(hostArray);
                // At least two hosts are needed, because the second entry, hosts[1], is the one
                // compared and requested.
                if (hosts != null && hosts.length > 1) {
                    String[] hosts2 = SDKUrlConfig.getIdcConfigUrl();
                    // The request is skipped when the current list has one entry or fewer, or when
                    // its second entry equals the new one. A null current list goes on to request.
                    if (hosts2 != null && (hosts2.length <= 1 || hosts[1].equals(hosts2[1]))) {
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.writeFile(LOG_PREFIX + StringDecoder.decodeString(""));
                        return;
                    }
                    // request the new config server at most once every two hours
                    if (PushConfig.lastConfigTime == 0) {
                        tryConnect(hosts[1], hostArray);
                    } else if (System.currentTimeMillis() - PushConfig.lastConfigTime > 2 * 60 * 60 * 1000) {
                        tryConnect(hosts[1], hostArray);
                    } else {
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.writeFile(LOG_PREFIX + StringDecoder.decodeString(""));
                    }
                }
            } catch (Exception e) {
                LogFacade.debug(LogTags.TAG);
                LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(e.toString()).toString());
            }
        }
    }

    @Override
    public final boolean execute(Object cmd, JSONObject json) {
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(StringDecoder.decodeString("")).append(json).toString());
        // An exception in an early step skips every later step, since all four share this one try
        // block.
        try {
            applyConfig(json);
            ConnectionManager.getInstance().requestProcessing();
            handleUrlConfig(json);
            // Crypto setup is re-run through initialize only when isInitialized reports true.
            if (CryptoUtils2.isInitialized()) {
                LogFacade.debug(LogTags.TAG);
                LogFacade.debug(LogTags.TAG);
                LogFacade.writeFile(LOG_PREFIX + StringDecoder.decodeString(""));
                CryptoUtils2.initialize();
            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(LogMessages.tagBuilder(LogTags.TAG).append(LOG_PREFIX).append(e.toString()).toString());
        }
        // Returns true whatever happened inside.
        return true;
    }
}
