/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: logs a module's stats message. */
package com.zx.a.identifier;

import com.zx.module.base.Listener;

public class StatsHandler implements Listener {
    @Override
    public void onMessage(String event, String payload) {
        Logger2.logVerbose(payload);
    }
}
