/*
 * Calls the device-information handler of the web-page bridge with an empty JSON request. It
 * checks the model passed to the success callback against the Robolectric device's display metrics
 * and build model. The answer is read straight after the call with no looper idling, so the
 * handler must answer synchronously.
 */
package com.kwad.sdk.core.webview.handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import com.kwad.sdk.KsTestHost;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.kwai.JsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHandlerTest {

    @Test
    public void aPageAskingForTheDeviceGetsItsScreenAndModel() {
        Context context = KsTestHost.register();
        final List<JsonModel> answers = new ArrayList<>();

        new DeviceInfoHandler().handleJsCall("{}", new JsCallback() {
            @Override public void onSuccess(JsonModel result) { answers.add(result); }
            @Override public void onError(int code, String message) { }
        });

        // answers.get(0) throws if the handler reported an error instead, because onError records
        // nothing.
        DeviceInfoHandler.DeviceInfo info = (DeviceInfoHandler.DeviceInfo) answers.get(0);
        // The width is held as text and the height as a number, so each is compared in its own
        // type.
        assertEquals(String.valueOf(context.getResources().getDisplayMetrics().widthPixels), info.screenWidth);
        assertEquals(context.getResources().getDisplayMetrics().heightPixels, info.screenHeight);
        assertEquals(Build.MODEL, info.model);
        assertEquals("1.0", info.appVersion);
    }
}
