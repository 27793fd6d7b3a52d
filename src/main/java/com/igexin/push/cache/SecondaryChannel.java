/*
 * Cache for the secondary channel: one shared XfrCache on PushConfig.SECONDARY_HOST and
 * SECONDARY_PORT, which ChannelManager selects when Wi-Fi is not connected, and which also
 * receives the probe results for its own probers.
 */
package com.igexin.push.cache;

import android.text.TextUtils;

import com.igexin.push.core.PushConfig;

public final class SecondaryChannel extends XfrCache implements ProbeListener {

    public static SecondaryChannel instance;

    public SecondaryChannel() {
        super(PushConfig.SECONDARY_HOST, PushConfig.SECONDARY_PORT);
        state.primary = false;
    }

    public static synchronized SecondaryChannel loadDefaults() {
        if (instance == null) {
            instance = new SecondaryChannel();
        }
        return instance;
    }

    @Override
    public final int getType() {
        return Constants.ChannelKind.SECONDARY;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final ProbeListener getListener() {
        return this;
    }

    /**
     * Ignores records with an empty host or a host with no Prober entry; otherwise stores the
     * record, finishes that prober, schedules a save, and activates the channel only when the
     * probe reported SUCCESS.
     */
    @Override
    public final void onProbeResult(int status, HostRecord rec) {
        if (rec != null && !TextUtils.isEmpty(rec.getHost())) {
            Prober delegate = getEntry(rec.getHost());
            if (delegate == null) {
                return;
            }
            putItem(rec);
            delegate.finish();
            scheduleSave();
            if (status == Constants.StatusCode.SUCCESS) {
                activate();
            }
        }
    }
}
