/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the reporter's settings. The app that would set them (through
 * the umeng SDK) is not here: they keep the SDK's defaults, no app id and no secret, and the stats are off.
 */
package com.efs.sdk.base.core.config;

import android.content.Context;
import android.os.Message;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.efs.sdk.base.observer.IEfsReporterObserver;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalEnvStruct {
    public Context mAppContext;
    public long configRefreshDelayMills = 5000L;
    private String appid = "";
    private String secret = "";
    private String uid = "";
    private boolean enableWaStat;
    private boolean debug;
    private boolean intl;
    private boolean printLogDetail;
    private long logSendDelayMills = 10000L;
    private long logSendIntervalMills = 600000L;
    private ILogEncryptAction logEncryptAction;
    private final Map<String, String> publicParamMap = new HashMap<>();
    private final List<IEfsReporterObserver> efsReporterObservers = new ArrayList<>();
    private final Map<Integer, List<ValueCallback<Pair<Message, Message>>>> callbacks = new HashMap<>();

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEnableWaStat() {
        return enableWaStat;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isIntl() {
        return intl;
    }

    public boolean isPrintLogDetail() {
        return printLogDetail;
    }

    public long getLogSendDelayMills() {
        return logSendDelayMills;
    }

    public long getLogSendIntervalMills() {
        return logSendIntervalMills;
    }

    public ILogEncryptAction getLogEncryptAction() {
        return logEncryptAction;
    }

    public Map<String, String> getPublicParamMap() {
        return publicParamMap;
    }

    public List<IEfsReporterObserver> getEfsReporterObservers() {
        return efsReporterObservers;
    }

    public List<ValueCallback<Pair<Message, Message>>> getCallback(int type) {
        List<ValueCallback<Pair<Message, Message>>> list = callbacks.get(type);
        return list == null ? new ArrayList<>() : list;
    }
}
