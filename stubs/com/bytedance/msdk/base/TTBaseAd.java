/*
 * Stand-in for the mediation ad SDK's base of one network's ad (com.bytedance.msdk, not served; ads are not rebuilt):
 * its price and the network that serves it. The stand-in loads no ads, so nothing makes one.
 */
package com.bytedance.msdk.base;

public abstract class TTBaseAd {
    private final double cpm;
    private final int adNetworkPlatformId;

    protected TTBaseAd(double cpm, int adNetworkPlatformId) {
        this.cpm = cpm;
        this.adNetworkPlatformId = adNetworkPlatformId;
    }

    public double getCpm() {
        return cpm;
    }

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }
}
