/*
 * Drives ZXManager the way the app's main screen does. With the permission dialog disallowed,
 * checkPermission answers through PermissionResultHandler, and getZXID is called from inside that
 * answer. settle() waits for the SDK's executor and idles the main looper, so work handed between
 * them finishes.
 */
package com.zx.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zx.a.identifier.ExecutorPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.weather.push.PermissionResultHandler;
import app.weather.push.ZxidResultListener;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ZXManagerTest {

    /** Lets the SDK's thread finish its tasks, then runs what they posted to the main thread. */
    private static void settle() throws Exception {
        // Two rounds, because getZXID is only reached from the answer posted to the main thread,
        // and its own work then goes back through the executor.
        for (int i = 0; i < 2; i++) {
            // Waiting on an empty task means the tasks queued ahead of it have finished, assuming
            // singleExecutor runs them in order. The 10-second limit turns a stuck task into a
            // failure instead of a hang.
            ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withoutTheDialogTheCheckIsUnauthorizedAndTheIdRequestFailsAsMainActivityAsksIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        ZXManager.allowPermissionDialog(false);
        ZXManager.checkPermission(activity, new PermissionResultHandler(authorized -> {
            answers.add(authorized);
            ZXManager.getZXID(new ZxidResultListener(id -> {
                ids.add(id);
                return Unit.INSTANCE;
            }));
            return Unit.INSTANCE;
        }));
        settle();

        assertEquals(Collections.singletonList(false), answers);
        // The listener must be called once, with a null id.
        assertEquals(Collections.singletonList((String) null), ids);
    }
}
