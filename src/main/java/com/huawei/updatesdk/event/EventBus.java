/*
 * Broadcasts numbered events with an intent to every registered listener through one process-wide
 * registry. Callers add and remove listeners on the shared listeners registry. The singleton's
 * notify methods forward an intent with a fixed type code to dispatch, which calls onEvent on each
 * listener in the order they were registered. All three registry operations lock the same observer
 * list, so registration, removal and dispatch never interleave.
 */
package com.huawei.updatesdk.event;

import app.text.StringDecoder;

import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.base.util.log.internal.impl.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventBus {

    /**
     * Shared by every caller. The static initializer fills it with an anonymous registry backed by
     * an ArrayList.
     */
    public static ListenerRegistry listeners;

    public static EventBus instance;

    static {
        instance = new EventBus();
        listeners = new ListenerRegistry() {
            // Every method below guards this list with its own monitor, because ArrayList itself
            // does not synchronize.
            public final List<EventListener> observers = new ArrayList<>();

            @Override
            public void unregister(EventListener listener) {
                synchronized (this.observers) {
                    try {
                        // Only the first equal entry is dropped. register refuses duplicates, so
                        // there is at most one. Removing a listener that is absent leaves the list
                        // unchanged.
                        this.observers.remove(listener);
                    } catch (UnsupportedOperationException e) {
                        Logger2.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                    return;
                }
            }

            @Override
            public void dispatch(int type, SafeIntent intent) {
                // The lock is held across every onEvent call, so other threads calling register or
                // unregister wait until the whole dispatch finishes.
                synchronized (this.observers) {
                    Iterator i = observers.iterator();
                    while (i.hasNext()) {
                        ((EventListener) i.next()).onEvent(type, intent);
                    }
                }
            }

            @Override
            public void register(EventListener listener) {
                synchronized (this.observers) {
                    // A null listener is ignored without logging and is never stored.
                    if (listener == null) {
                        return;
                    }

                    // contains compares with equals, so a listener equal to one already present is
                    // not added again and receives each event once.
                    if (!observers.contains(listener)) {
                        try {
                            this.observers.add(listener);
                        } catch (UnsupportedOperationException e) {
                            Logger2.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        } catch (ClassCastException e) {

                            Logger2.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        } catch (IllegalArgumentException e) {

                            Logger2.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        }
                    }
                }
            }

        };
    }

    public static ListenerRegistry getListeners() {
        return listeners;
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * Sends type 1. notifyPause sends 0 and notifyError sends 2, and listeners tell the three
     * apart only by this number.
     */
    public void notifyResume(SafeIntent intent) {
        listeners.dispatch(1, intent);
    }

    public void notifyPause(SafeIntent intent) {
        listeners.dispatch(0, intent);
    }

    public void notifyError(SafeIntent intent) {
        listeners.dispatch(2, intent);
    }

}
