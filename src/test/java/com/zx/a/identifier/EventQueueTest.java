/*
 * Checks EventQueue.replaceEvents. Events stored as a JSON array string go ahead of the ones
 * already queued, the result is cut to 100 entries, and text that is not JSON leaves the queue as
 * it was.
 */
package com.zx.a.identifier;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {

    @Test
    public void storedEventsComeFirstAndTheQueueKeepsAtMostAHundred() throws Exception {
        EventQueue queue = new EventQueue();
        for (int i = 0; i < 3; i++) {
            queue.events.put("queued" + i);
        }
        JSONArray stored = new JSONArray();
        for (int i = 0; i < 99; i++) {
            stored.put("stored" + i);
        }

        queue.replaceEvents(stored.toString());

        // 99 stored plus 3 queued makes 102, so two entries are dropped. queued0 at index 99 shows
        // that the dropped ones come off the end.
        assertEquals(100, queue.events.length());
        assertEquals("stored0", queue.events.getString(0));
        assertEquals("queued0", queue.events.getString(99));

        queue.replaceEvents("not json");
        assertEquals(100, queue.events.length());
    }
}
