/*
 * Cache for the primary channel: one shared XfrCache on PushConfig.PRIMARY_HOST and PRIMARY_PORT,
 * which ChannelManager selects while Wi-Fi is connected, and which also receives the probe results
 * for its own probers.
 */
package com.igexin.push.cache;

import android.text.TextUtils;

import com.igexin.push.core.PushConfig;

public final class PrimaryChannel extends XfrCache implements ProbeListener {

    public static PrimaryChannel instance;

    public PrimaryChannel() {
        super(PushConfig.PRIMARY_HOST, PushConfig.PRIMARY_PORT);
        state.primary = true;
    }

    public static synchronized PrimaryChannel loadDefaults() {
        if (instance == null) {
            instance = new PrimaryChannel();
        }
        return instance;
    }

    @Override
    public final int getType() {
        return Constants.ChannelKind.PRIMARY;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final ProbeListener getListener() {
        return this;
    }

    /**
     * Drops results whose record has no host or whose host has no Prober entry; otherwise stores
     * the record, finishes that prober, schedules a save, and activates only on SUCCESS, since a
     * FAILURE record arrives already cleared.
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
