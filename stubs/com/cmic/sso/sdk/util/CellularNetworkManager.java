package com.cmic.sso.sdk.util;

import android.net.Network;

/**
 * Stand-in for China Mobile's login SDK's mobile-network switch (the SDK is not served): only its listener type.
 */
public final class CellularNetworkManager {
    private CellularNetworkManager() {
    }

    public interface NetworkReadyListener {
        void onNetworkReady(Network network);
    }
}
