/*
 * Gates a HandlerChain step: checkSelf passes only when DeviceIds reports active network type 1,
 * or always when constructed with force set to true.
 */
package app.map.core;

import android.content.Context;

public final class ConnectionPolicy extends HandlerChain {
    public Context appContext;
    public boolean forceEnabled = false;

    public ConnectionPolicy(Context context, boolean force) {
        this.appContext = context;
        this.forceEnabled = force;
    }

    @Override
    public final boolean checkSelf() {
        return DeviceIds.getActiveNetworkTypeSafe(this.appContext) == 1 || this.forceEnabled;
    }
}
