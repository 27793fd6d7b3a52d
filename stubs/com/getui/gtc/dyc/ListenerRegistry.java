/* Stand-in for the Getui GTC dynamic-config module (com.getui.gtc.dyc), which no registry serves: the registered listeners. */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private final Set<ConfigListener> listeners = new CopyOnWriteArraySet<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }
}
