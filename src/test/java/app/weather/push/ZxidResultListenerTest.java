/*
 * Checks that a ZXID request made through ZxidResultListener reaches its callback only after the
 * main looper runs, and that its single answer is null.
 */
package app.weather.push;

import static org.junit.Assert.assertEquals;

import com.zx.sdk.api.ZXManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZxidResultListenerTest {

    @Test
    public void failedIdRequestAnswersNullOnTheMainThread() {
        List<String> answers = new ArrayList<>();
        ZXManager.getZXID(new ZxidResultListener(id -> {
            answers.add(id);
            // The listener takes a Kotlin function, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        }));
        // No answer arrives during the call itself; it waits in the main looper's queue until
        // idled.
        assertEquals(0, answers.size());

        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }
}
