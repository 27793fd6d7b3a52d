/*
 * Checks three helpers by their visible output: encryptPayload puts a 48-character lowercase hex
 * prefix before the payload and passes empty and null input through unchanged; swapHalves swaps
 * the two halves of a string only when the given length matches; and HexUtil.toHex converts either
 * a whole array or a bounded range.
 */
package com.bytedance.sdk.openadsdk.api.plugin.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadEncryptorTest {

    @Test
    public void payloadLeadsWithAFreshHexKeyAndIv() {
        String first = PayloadEncryptor.encryptPayload("{\"a\":1}");
        String second = PayloadEncryptor.encryptPayload("{\"a\":1}");

        assertTrue(first.matches("[0-9a-f]{48}.*"));
        // Two calls on the same input must give different prefixes, so the prefix does not come
        // from the input alone.
        assertNotEquals(first.substring(0, 48), second.substring(0, 48));
        assertEquals("", PayloadEncryptor.encryptPayload(""));
        assertNull(PayloadEncryptor.encryptPayload(null));
    }

    @Test
    public void keySeedSwapsTheHalvesOfAKeyOfTheGivenLength() {
        // Length 10 matches the input, so halves "abcde" and "f1234" trade places.
        assertEquals("f1234abcde", PayloadEncryptor.swapHalves("abcdef1234", 10));
        assertNull(PayloadEncryptor.swapHalves("abcdef1234", 32));
        assertNull(PayloadEncryptor.swapHalves(null, 10));
    }

    @Test
    public void hexCoversTheGivenRangeOnly() {
        assertEquals("0fa0ff", HexUtil.toHex(new byte[]{0x0f, (byte) 0xa0, (byte) 0xff}));
        assertEquals("a0", HexUtil.toHex(new byte[]{0x0f, (byte) 0xa0, (byte) 0xff}, 1, 1));
        try {
            // Offset 1 plus count 2 would read index 2 of a 2-byte array.
            HexUtil.toHex(new byte[2], 1, 2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
