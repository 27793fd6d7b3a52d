package com.igexin.push.cache;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.util.ComponentChecker;

/**
 * ChannelManager controls which channel (Primary/Secondary) to use and reset.
 * <p/>
 * Functions:
 * <p/>
 * Manage Primary and Secondary channel
 * Reset/Refresh the channel in use
 * Start KeepaliveTimer
 * Detect whether wifi is connected and choose the proper channel
 */
public class ChannelManager {

    public static final String TAG = StringDecoder.decodeString("") + ChannelManager.class.getName();

    public static int currentChannel;

    public static ChannelManager instance;

    public ChannelManager() {
        if (ComponentChecker.isWifiConnected()) {
            currentChannel = Constants.ChannelKind.PRIMARY;
        } else {
            currentChannel = Constants.ChannelKind.SECONDARY;
        }
    }

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public static void start() {
        if (SDKUrlConfig.hasMultipleXfr()) {
            RequestManager2.cancelWakeupAlarm().submitTask(KeepAliveTimer.getInstance(), false, true);
        } else {
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.newBuilder(LogTags.context), TAG, ""));
        }
    }

    /**
     * Refresh the channel in use
     */
    public final void refresh() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }

        try {
            selectChannel().scheduleCheck();
        } catch (Throwable t) {
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(LogMessages.formatThrowable(LogMessages.newBuilder(LogTags.context), TAG, "", t));
        }
    }


    /**
     * Get status
     *
     * @return the state of the current channel
     */
    public final XfrState getStatus() {
        return selectChannel().state;
    }

    /**
     * Reset all states:
     * <p/>
     * with a single xfr, both channels and the keep-alive timer are stopped and their hosts cleared
     * with multiple xfr, both channels are reloaded and the channel in use is started again
     */
    public final void resetAll() {

        if (!SDKUrlConfig.hasMultipleXfr()) {
            PrimaryChannel.loadDefaults().stopAll();
            SecondaryChannel.loadDefaults().stopAll();

            KeepAliveTimer.getInstance().disable();
            try {
                SecondaryChannel.loadDefaults().state.setHosts(null);
                PrimaryChannel.loadDefaults().state.setHosts(null);
                PrimaryChannel.loadDefaults().resetToDefault();
                SecondaryChannel.loadDefaults().resetToDefault();

                PrimaryChannel.loadDefaults();
                XfrCache.clearStore();

            } catch (Throwable t) {
                LogFacade.getInstance(LogTags.context);
                LogFacade.writeFile(LogMessages.formatThrowable(LogMessages.newBuilder(LogTags.context), TAG, "", t));
            }

            return;
        }

        try {
            PrimaryChannel.loadDefaults();
            XfrCache.clearStore();

            PrimaryChannel.loadDefaults().refresh();
            SecondaryChannel.loadDefaults().refresh();

            XfrCache channel = selectChannel();
            if (channel != null) {
                channel.startAll();
            }
        } catch (Throwable t) {
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(LogMessages.formatThrowable(LogMessages.newBuilder(LogTags.context), TAG, "", t));
        }
    }

    /**
     * Select different cache according to connection
     *
     * @return the XfrCache instance selected
     */
    public final synchronized XfrCache selectChannel() {
        XfrCache channel = null;
        if (ComponentChecker.isWifiConnected()) {
            channel = PrimaryChannel.loadDefaults();
        } else {
            channel = SecondaryChannel.loadDefaults();
        }
        int type = channel.getType();
        if (type != currentChannel) {
            // stop the channel that was in use before
            if (type == Constants.ChannelKind.PRIMARY) {
                SecondaryChannel.loadDefaults().stopAll();
            } else if (type == Constants.ChannelKind.SECONDARY) {
                PrimaryChannel.loadDefaults().stopAll();
            }
        }
        currentChannel = type;

        return channel;
    }
}
