/*
 * Keeps, per integer key, a slot holding a synchronized list of listeners and one current value,
 * all in a concurrent map. putValue swaps a slot's value and keeps the list in step by removing
 * the old value and adding the new one, while addListener, removeListener and clearListeners edit
 * the list directly. Every method swallows exceptions, so callers never see a failure.
 */
package app.map.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class KeyedListStore {
    public ConcurrentHashMap<Integer, Slot> slots = new ConcurrentHashMap<Integer, Slot>();

    /**
     * Example: putValue(1, a) on a new key creates the slot, skips removal because the old value
     * is null, and leaves listeners [a]; a later putValue(1, b) leaves [b] with value b. Passing
     * the same reference again does nothing.
     */
    public final <T> void putValue(int key, T value) {
        if (slots == null)
            return;
        try {
            Slot<T> slot = slots.get(key);
            if (slot == null) {
                slot = new Slot<T>();
                slots.putIfAbsent(key, slot);
            }
            if (slot.value == value) {
                return;
            }
            removeListener(key, slot.value);
            slot.value = value;
            addListener(key, value);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the slot's live list, so callers see later changes to it; a key with no slot gives
     * null.
     */
    public final <T> List<T> getListeners(int key) {
        try {
            Slot<T> slot = slots.get(key);
            if (slot != null) {
                return slot.listeners;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public final class Slot<T> {
        public List<T> listeners = Collections.synchronizedList(new ArrayList<T>());
        public T value = null;
    }

    public final <T> void addListener(Integer key, T listener) {
        if (listener == null || slots == null) {
            return;
        }
        try {
            Slot<T> target = slots.get(key);
            if (target == null) {
                target = new Slot<T>();
                slots.putIfAbsent(key, target);
            }
            // The contains check keeps each listener at most once per key.
            if (target.listeners != null && !target.listeners.contains(listener)) {
                target.listeners.add(listener);
            }
        } catch (Throwable e) {
        }

    }


    public final <T> void removeListener(Integer key, T listener) {
        if (listener == null || slots == null) {
            return;
        }
        try {
            Slot<T> target;
            if (slots.containsKey(key)) {
                target = slots.get(key);
                if (target == null)
                    return;
                if (target.listeners != null && target.listeners.contains(listener)) {
                    target.listeners.remove(listener);
                }
            }
        } catch (Throwable localThrowable) {
        }
    }

    /**
     * Only the list is emptied; the slot and its stored value stay, so a later putValue with that
     * same value is treated as unchanged and does not re-add it.
     */
    public final <T> void clearListeners(Integer key) {
        try {
            if (slots.containsKey(key)) {
                Slot<T> target = slots.get(key);
                if (target == null) {
                    return;
                }
                if (target.listeners != null) {
                    target.listeners.clear();
                }
            }
        } catch (Throwable localThrowable) {
        }
    }
}
