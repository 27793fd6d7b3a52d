package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void aCallForNoHandlerFailsOnThePagesOwnCallbackId() {
        // the bridge's scheme and separator are hidden (empty): each character of the address is a segment
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        assertTrue(new JsBridge().handleUrl(view, ":xcm59"));
        // the failure script is hidden but for the callback id that it carries
        assertEquals("9", shadowOf(view).getLastLoadedUrl());
    }
}
