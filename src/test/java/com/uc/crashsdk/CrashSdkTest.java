/*
 * Two tests of the crash SDK. The first checks that ActivityStateTracker, registered for lifecycle
 * callbacks, keeps CrashStateManager's per-activity state and foreground flag in step with a
 * Robolectric activity. The second checks that EncodedFile round-trips bytes under an int key yet
 * refuses them once one bit changes.
 */
package com.uc.crashsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.file.EncodedFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {

    @Test
    public void theTrackerFollowsWhetherAnActivityIsInFront() {
        // The settings are put in place before the tracker is registered, so they hold from the
        // first callback on.
        AesUtils.customInfo = new CustomInfo();
        AesUtils.customInfo.mAutoDetectLifeCycle = true;
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityStateTracker());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // After setup() the activity is resumed and its stored state must be 1. After pause and
        // stop it must be 2, and foreground turns false.
        assertEquals(Integer.valueOf(1), CrashStateManager.getActivityStates().get(activity));
        assertTrue(CrashStateManager.foreground);

        controller.pause().stop();
        assertEquals(Integer.valueOf(2), CrashStateManager.getActivityStates().get(activity));
        assertFalse(CrashStateManager.foreground);
    }

    @Test
    public void anEncodedLogReadsBackAndAChangedByteIsRefused() {
        int[] key = {3, 14, 15, 92, 65, 35, 89, 79};
        byte[] plain = "java crash at Main.run".getBytes(StandardCharsets.UTF_8);

        byte[] encoded = EncodedFile.encodeBytes(plain, key);
        assertArrayEquals(plain, EncodedFile.decodeBytes(encoded, key));

        // Flipping the lowest bit of byte 4 is enough for decodeBytes to return null, so a
        // corrupted log is not read back as altered text.
        encoded[4] ^= 1;
        assertNull(EncodedFile.decodeBytes(encoded, key));
    }
}
