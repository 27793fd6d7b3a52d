/*
 * Reports an exception before CrashReporter.init and checks that it is held in pendingExceptions;
 * once init runs, that list is null.
 */
package com.kwad.components.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.kwad.sdk.KsTestHost;
import com.kwad.sdk.api.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void anExceptionReportedBeforeSetUpWaitsAndGoesOutOnceSetUp() {
        Context context = KsTestHost.register();
        CrashReporter.reportException(new IllegalStateException("early"));
        assertEquals(1, CrashReporter.pendingExceptions.size());

        SdkConfig config = new SdkConfig();
        config.appId = "1";
        CrashReporter.init(context, config);

        // After setup the pending list is null, not merely empty.
        assertNull(CrashReporter.pendingExceptions);
    }
}
