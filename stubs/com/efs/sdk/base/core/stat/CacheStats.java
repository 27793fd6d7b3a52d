/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: counts of the cache files made, committed, removed and expired. */
package com.efs.sdk.base.core.stat;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheStats {
    public final AtomicInteger created = new AtomicInteger();
    public final AtomicInteger committed = new AtomicInteger();
    public final AtomicInteger removed = new AtomicInteger();
    public final AtomicInteger expired = new AtomicInteger();

    public void countFileCreated() {
        created.incrementAndGet();
    }

    public void countFileCommitted() {
        committed.incrementAndGet();
    }

    public void countFileRemoved() {
        removed.incrementAndGet();
    }

    public void countFileExpired() {
        expired.incrementAndGet();
    }
}
