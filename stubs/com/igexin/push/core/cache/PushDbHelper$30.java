/* Stand-in for an anonymous database task of the Getui push SDK's PushDbHelper (com.igexin.push.core.cache.PushDbHelper$30), which the tree lacks; what it stored is not known, so it does nothing. */
package com.igexin.push.core.cache;

import com.igexin.push.db.BaseDbTask;

public final class PushDbHelper$30 extends BaseDbTask {
    public PushDbHelper$30(PushDbHelper helper) {
    }

    @Override
    public void executeTask() {
    }
}
