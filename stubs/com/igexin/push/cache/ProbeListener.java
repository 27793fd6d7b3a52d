/* Stand-in for the Getui push SDK's internal class (com.igexin.push.cache.ProbeListener), which no registry serves. */
package com.igexin.push.cache;

public interface ProbeListener {

    void onProbeResult(int p0, com.igexin.push.cache.HostRecord p1);

    void prepare();
}
