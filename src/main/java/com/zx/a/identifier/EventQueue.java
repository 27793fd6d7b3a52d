/*
 * Keeps a capped in-memory JSON array of timestamped events and mirrors it into the store as
 * record 23. enqueueEvent builds each event on ExecutorPool's single-thread executor, so appends
 * run one at a time in submission order. The whole array is only persisted once
 * SdkState.initialized is true; until then events just build up in memory. replaceEvents merges a
 * given JSON array in front of the queue, and QueueClearTask swaps the array out and blanks the
 * stored record.
 */
package com.zx.a.identifier;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public class EventQueue {

    /**
     * Replaced wholesale by replaceEvents and QueueClearTask rather than cleared in place, so code
     * should re-read this field instead of holding on to an old array.
     */
    public JSONArray events = new JSONArray();

    public void enqueueEvent(String name, String value, String extra) {

        try {

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    try {

                        // Once 100 events are held, each new event is dropped and only logged;
                        // older entries are never rotated out.
                        if (events.length() >= 100) {
                            Logger2.logVerbose(StringDecoder.decode("") + events.length());
                            return;
                        }

                        long ts = System.currentTimeMillis();

                        JSONObject item = new JSONObject();
                        item.put(StringDecoder.decode(""), ts);
                        item.put(StringDecoder.decode(""), name);
                        item.put(StringDecoder.decode(""), value);
                        item.put(StringDecoder.decode(""), extra);

                        events.put(item);

                        Logger2.logVerbose(StringDecoder.decode("") + item.toString());

                        // Before initialization the event stays in memory only; the first persist
                        // after initialization writes the whole array, including these earlier
                        // events.
                        if (!SdkState.initialized) {
                            return;
                        }

                        Logger2.logVerbose(StringDecoder.decode("") + events.toString());

                        // Stores the entire array, encrypted, under id 23, overwriting the
                        // previous snapshot rather than appending to it.
                        Engine.EngineHolder.INSTANCE.store.saveRecord(23, events.toString(), true);

                    } catch (Throwable e) {
                        Logger2.logException(e);
                    }

                }
            };

            try {
                AtomicInteger counter = ExecutorPool.threadCounter;
                // This pool has exactly one thread, so these runnables never overlap and run in
                // the order they were submitted.
                ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.execute(r);
            } catch (Throwable e) {
                Logger2.logException(e);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }

    }


    public void replaceEvents(String s) {

        try {

            if (TextUtils.isEmpty(s)) {
                return;
            }

            // A malformed string throws JSONException, which is logged and leaves events
            // unchanged.
            JSONArray oaArray = new JSONArray(s);
            JSONArray mArray = this.events;

            JSONArray dArray = new JSONArray();

            // Given events first, then the queued ones, at most 100 in total.
            for (int i = 0; i < oaArray.length() && dArray.length() < 100; i++) {
                dArray.put(oaArray.get(i));
            }

            // Example: 80 given events and 30 queued ones give all 80 given events, then the first
            // 20 queued; the last 10 queued are dropped.
            for (int i = 0; i < mArray.length() && dArray.length() < 100; i++) {
                dArray.put(mArray.get(i));
            }

            this.events = dArray;

        } catch (JSONException e) {
            Logger2.logException(e);
        }

    }

    /**
     * Holder idiom: the single EventQueue is created on first access to INSTANCE, and class
     * loading makes that happen once.
     */
    public static final class EventQueueHolder {
        public static final EventQueue INSTANCE = new EventQueue();
    }
}
