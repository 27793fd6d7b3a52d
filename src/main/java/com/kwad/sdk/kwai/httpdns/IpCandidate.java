/*
 * Holds one probed IP address with its mean connect latency, server weight and availability;
 * probeLatency creates and fills it, and HttpDnsManager filters, orders and picks by it.
 */
package com.kwad.sdk.kwai.httpdns;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class IpCandidate implements Comparable {
    public String host;
    public float latency;
    public int weight;
    public int probeCount;
    public boolean available;
    public int sampleLimit;

    /**
     * Casts the float difference to int, so latencies under 1 ms apart compare equal; e.g. 40.7 vs
     * 40.2 gives 0, and 41.5 vs 40.2 gives 1.
     */
    private int compareLatency(IpCandidate other) {
        return (int) (latency - other.latency);
    }

    public StringBuffer log;

    public final int getProbeCount() {
        return probeCount;
    }


    public final void setLatency(float latency) {
        this.latency = latency;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setAvailable(boolean available) {
        this.available = available;
    }

    public final String getHost() {
        return host;
    }

    public final boolean isAvailable() { return available; }

    /**
     * Gives HttpDnsManager's PriorityBlockingQueue its order, smallest latency at the head.
     */
    @Override
    public final int compareTo(Object object) {
        return this.compareLatency((IpCandidate) object);
    }

    public final float getLatency() { return latency; }
    public final int getWeight() {
        return weight;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        LogMessages.appendTextCharDecoded(builder, host, '\'', "");
        LogMessages.appendIntDecodedSimple(builder, probeCount, "");
        LogMessages.appendIntDecodedSimple(builder, sampleLimit, "");
        return builder.append(latency).append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(available)
                .append('}')
                .toString();
    }

    /**
     * probeCount 3 sets how many parallel connects probeLatency makes; latency -1 marks the
     * candidate as unmeasured.
     */
    public IpCandidate(String host) {
        this.latency = -1.0f;
        this.host = host;
        this.sampleLimit = 20;
        this.probeCount = 3;
        this.log = new StringBuffer();
    }
}
