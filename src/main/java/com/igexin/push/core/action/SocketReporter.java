/*
 * Decides when to send cached pending records and packs them as JSON bytes in a Bundle handed to
 * the shared action handler. A ServerSocket on a fixed local port is bound once, and sending
 * proceeds only while it is held. Throttling raises two shared intervals to at least three
 * minutes. The first report is measured against the stored last check time and later ones against
 * lastReportTime. A call with registerSuccess false only records the current time into
 * lastReportTime.
 */
package com.igexin.push.core.action;

import android.os.Bundle;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.logging.LogFacade;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.util.CacheFileUtil;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SocketReporter {
    /**
     * Creation in getInstance is not synchronized, so concurrent first calls could each build an
     * instance.
     */
    public static SocketReporter instance;

    /**
     * Kept open once bound so later calls reuse it instead of binding the same port again.
     */
    public ServerSocket serverSocket;
    /**
     * Boxed so null can mean no failed registration time has been recorded yet, which selects the
     * first-report path below.
     */
    public Long lastReportTime;

    public static final String TAG = StringDecoder.decodeString("");
    public static final int LOCAL_PORT = 51688;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SOMETHING = 1;
    public static final int TYPE_OTHER = 2;
    /**
     * 180000 ms is three minutes, the floor applied to both intervals.
     */
    public static final int INTERVAL_MS = 180000;

    public static SocketReporter getInstance() {
        if (instance == null) {
            instance = new SocketReporter();
        }

        return instance;
    }

    public void report(boolean registerSuccess) {
        try {
            // Reporting needs a successful registration plus the SDK being enabled and connected.
            // Otherwise only the lastReportTime update at the end can happen.
            if (registerSuccess && PushConfig.sdkEnabled && PushConfig.connected) {
                try {
                    if (serverSocket == null) {
                        serverSocket = new ServerSocket(LOCAL_PORT);
                    }
                } catch (Exception e1) {
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                }

                if (serverSocket != null) {
                    // These clamps write back into PushConfig, so other readers of the two
                    // intervals see the raised values from now on.
                    if (PushConfig.minInterval < INTERVAL_MS) {
                        PushConfig.minInterval = INTERVAL_MS;
                    }
                    if (PushConfig.retryInterval < INTERVAL_MS) {
                        PushConfig.retryInterval = INTERVAL_MS;
                    }

                    int type = TYPE_NONE;
                    if (lastReportTime == null) {
                        long now = System.currentTimeMillis();
                        long lastCheckTime = PushConfig.lastCheckTime;
                        long diff = now - lastCheckTime;
                        // With both intervals at 180000, a last check 100,000 ms ago returns
                        // early, while 200,000 ms ago sends with TYPE_NONE. If retryInterval were
                        // 300000, that 200,000 ms gap would send with TYPE_OTHER instead.
                        if (diff < PushConfig.minInterval) {
                            LogFacade.debug(LogTags.TAG);
                            LogFacade.debug(LogTags.TAG);
                            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                            return;
                        } else {
                            if (diff < PushConfig.retryInterval) {
                                type = TYPE_OTHER;
                            }
                        }
                    } else {
                        long now = System.currentTimeMillis();
                        long lastReportTime = this.lastReportTime;
                        long diff = now - lastReportTime;
                        // Once a time is recorded, a report goes out only after at least
                        // retryInterval has passed. For example, 200,000 ms passes against
                        // 180,000, and the report is typed TYPE_SOMETHING.
                        if (diff < PushConfig.retryInterval) {
                            LogFacade.debug(LogTags.TAG);
                            LogFacade.debug(LogTags.TAG);
                            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                            return;
                        }

                        type = TYPE_SOMETHING;
                    }

                    LogFacade.debug(LogTags.TAG);
                    JSONArray events;
                    List<JSONObject> list = CacheFileUtil.listPendingFiles();
                    // A null list still sends a report with an empty events array, whereas an
                    // empty non-null list returns without sending.
                    if (list == null) {
                        events = new JSONArray();
                    } else {
                        if (list.size() <= 0) {
                            return;
                        }
                        events = new JSONArray(list);
                    }

                    JSONObject cachedData = new JSONObject();
                    cachedData.put(StringDecoder.decodeString(""), events);
                    cachedData.put(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(PushConfig.sdkVersion).toString());
                    cachedData.put(StringDecoder.decodeString(""), type);
                    cachedData.put(StringDecoder.decodeString(""), PushConfig.appContext.getPackageName());
                    LogFacade.debug(LogTags.TAG);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    bundle.putString(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString(""))
                            .append(PreferenceUtils.encode(PushConfig.appKey + System.currentTimeMillis())).toString());
                    // getBytes uses the platform default charset to turn the JSON text into bytes.
                    bundle.putByteArray(StringDecoder.decodeString(""), cachedData.toString().getBytes());
                    PushActionHandler.getInstance().handleBundle(bundle);

                    // The send time is stored only after the bundle was handed off, so an
                    // exception before this point leaves it unchanged.
                    ConfigStore.getInstance().setLastTime(System.currentTimeMillis());
                }
            }

            // This runs whether or not a report was sent, and only for failed registrations,
            // arming the retryInterval check for later calls.
            if (!registerSuccess) {
                lastReportTime = System.currentTimeMillis();
            }
        } catch (Throwable e2) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.debug(LogTags.TAG);
            String err = LogMessages.formatThrowable(e2, new StringBuilder(StringDecoder.decodeString("")));
            LogFacade.writeFile(err, new Object[0]);
        }
    }
}
