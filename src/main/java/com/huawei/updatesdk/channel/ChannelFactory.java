/*
 * Chooses and caches the Channel implementation that matches the device's channel type. A static
 * table maps each type number to a class, and getChannel instantiates the matching class by
 * reflection once. Every later call returns that same instance.
 */
package com.huawei.updatesdk.channel;

import app.text.StringDecoder;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.framework.base.device.info.DeviceProperties;

import java.util.HashMap;
import java.util.Map;

public class ChannelFactory {
    public static final Map<Integer, Class<? extends Channel>> channelMap;
    public static Channel cachedChannel;

    static {
        channelMap = new HashMap<Integer, Class<? extends Channel>>();

        channelMap.put(3, PrimaryChannel.class);
        channelMap.put(1, SecondaryChannel.class);
        channelMap.put(2, ProductChannel.class);
        channelMap.put(0, FallbackChannel.class);
    }

    // The device's channel type picks the implementation; unknown types use the fallback.
    public static synchronized Channel getChannel() {
        // The cache never resets, so the type read on the first call decides the channel for the
        // rest of the process.
        if (cachedChannel != null) {
            return cachedChannel;
        }

        String MESSAGE_PREFIX = StringDecoder.decodeString("");
        String MESSAGE = MESSAGE_PREFIX + DeviceProperties.getChannelType();
        String TAG = StringDecoder.decodeString("");
        UpdateLog.logWarning(TAG, MESSAGE);

        Class<? extends Channel> channelClass = channelMap.get(DeviceProperties.getChannelType());

        // For example, type 2 maps to ProductChannel, while a type absent from the table, such as
        // 5, reaches this branch and gets FallbackChannel.
        if (channelClass == null) {
            cachedChannel = new FallbackChannel();
            return cachedChannel;
        }

        try {
            cachedChannel = channelClass.newInstance();
        } catch (Throwable throwable) {
            cachedChannel = new FallbackChannel();
            String ERROR_TAG = StringDecoder.decodeString("");
            String ERROR_MESSAGE = StringDecoder.decodeString("");
            UpdateLog.logError(ERROR_TAG, ERROR_MESSAGE);
        }
        return cachedChannel;
    }
}
