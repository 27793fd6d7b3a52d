package com.kwad.sdk.core.crypto;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The SDK's keys are not here (KeyUtils answers empty ones), so the default cryptor's encryption fails.
@RunWith(RobolectricTestRunner.class)
public class CryptoManagerTest {

    @Test
    public void aMessageThatCannotBeEncryptedIsNotHandedBackAsItsCiphertext() {
        assertNull(CryptoManager.encrypt("user=42"));
    }
}
