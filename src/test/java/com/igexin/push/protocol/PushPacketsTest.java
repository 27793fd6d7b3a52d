/*
 * Round-trip tests: each packet is encoded by one instance and decoded into a fresh one, whose
 * fields are then compared.
 */
package com.igexin.push.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushPacketsTest {

    @Test
    public void aBatchPacketDecodesWhatItEncodes() {
        BatchPacket sent = new BatchPacket();
        sent.timestamp = 1234L;
        sent.kind = 2;
        // 0x030405 needs three bytes; the check below shows that all three survive the trip.
        sent.mask = 0x030405;
        sent.message = "hi";
        BatchPacket received = new BatchPacket();
        received.decode(sent.encode());
        assertEquals(1234L, received.timestamp);
        assertEquals(2, received.kind);
        assertEquals(0x030405, received.mask);
        // items was never set and stays null after decoding.
        assertNull(received.items);
    }

    @Test
    public void aStatusPacketWithTextDecodesTheValueItEncodes() {
        StatusPacket sent = new StatusPacket();
        // hasText adds the charset and text, and value 42 must still come back.
        sent.hasText = true;
        sent.charset = "UTF-8";
        sent.text = "ok";
        sent.value = 42L;
        StatusPacket received = new StatusPacket();
        received.decode(sent.encode());
        assertEquals(42L, received.value);
    }
}
