/*
 * Requests a cellular network with internet capability from the system ConnectivityManager and
 * caches it for later callers. getInstance creates one shared instance lazily. requestNetwork
 * either returns the cached network at once or registers a new callback, whose onAvailable and
 * onLost update the shared network and lost fields. Every path ends in the caller's
 * NetworkReadyListener, where null means no cellular network was obtained. release unregisters the
 * current callback and clears the cache.
 */
package com.cmic.sso.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import app.text.StringDecoder;

/**
 * 请求并缓存蜂窝数据网络
 */
public class AdInfo2 {

    /**
     * Built from the Context of the first getInstance call; Contexts passed in later are ignored.
     */
    public static AdInfo2 instance;

    /**
     * Stays null if the system service lookup throws, and requestNetwork then reports null at
     * once.
     */
    public ConnectivityManager connectivityManager;
    /**
     * The last cellular network accepted in onAvailable, reused by requestNetwork while lost is
     * false.
     */
    public Network network;
    /**
     * Set by onLost and cleared by an accepted onAvailable, so a lost network is requested again
     * rather than reused.
     */
    public boolean lost;
    /**
     * The callback currently registered; it is replaced on each new request and unregistered by
     * release.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    public AdInfo2 (Context context) {
        try {
            connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks once without the lock and again inside it, so concurrent first calls create a single
     * instance.
     */
    public static AdInfo2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdInfo2.class) {
                if (instance == null) {
                    instance = new AdInfo2(context);
                }
            }
        }
        return instance;
    }

    @TargetApi(21)
    synchronized public void requestNetwork(final NetworkReadyListener listener) {
        if (connectivityManager == null) {
            DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            listener.onNetworkReady(null);
            return;
        }
        // Fast path: the cached network is reused only if it is not marked lost and the system
        // still reports it available.
        if (network != null && !lost) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isAvailable()) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                listener.onNetworkReady(network);
                return;
            }
        }
        // The earlier callback is unregistered before a new one is built; if that throws, the
        // reference is dropped anyway.
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                networkCallback = null;
            }
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    // The system may offer a network without cellular transport; the listener then
                    // gets null and the callback is unregistered so no more results arrive. If the
                    // capabilities cannot be read, the catch below also reports null.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        AdInfo2.this.network = network;
                        listener.onNetworkReady(network);
                        lost = false;
                    } else {
                        DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        AdInfo2.this.network = null;
                        listener.onNetworkReady(null);
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdInfo2.this.network = null;
                    listener.onNetworkReady(null);
                    return;
                }

            }

            @Override
            public void onLost(Network network) {
                // Only the flag changes; network is kept, so hasNetwork stays true until release.
                lost = true;
            }
        };
        try {
            // If registration throws, the listener gets null; otherwise it is answered later from
            // onAvailable on the connectivity callback thread.
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onNetworkReady(null);
        }
    }

    public boolean hasNetwork() {
        return network != null;
    }

    /**
     * Does nothing without a manager or callback; the fields are cleared only when unregistering
     * succeeds.
     */
    public void release() {
        if (connectivityManager == null) {
            return;
        }
        if (networkCallback == null) {
            return;
        }
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            network = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the cellular Network, or null when none could be obtained.
     */
    public interface NetworkReadyListener {
        void onNetworkReady(Network network);
    }

}
