/*
 * Uses the PackageReceiverManager singleton to register the package-change receiver twice and
 * unregister it once. It counts PackageChangeReceiver instances on the shadow application, showing
 * that registration happens only once and that unregister removes it, while the static registered
 * flag follows each state.
 */
package com.kwad.components.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kwad.sdk.KsTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverManagerTest {

    /**
     * Counts only PackageChangeReceiver instances among the application's registered receivers, so
     * other receivers do not change the result.
     */
    private static long packageReceivers() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof PackageChangeReceiver).count();
    }

    @Test
    public void thePackageReceiverIsRegisteredOnceAndRemovedAgain() {
        Context context = KsTestHost.register();
        PackageReceiverManager manager = PackageReceiverManager.getInstance(context);

        manager.register();
        // The second register adds nothing, and the count stays 1.
        manager.register();
        assertEquals(1, packageReceivers());
        assertTrue(PackageReceiverManager.registered.get());

        manager.unregister();
        assertEquals(0, packageReceivers());
        assertFalse(PackageReceiverManager.registered.get());
    }
}
