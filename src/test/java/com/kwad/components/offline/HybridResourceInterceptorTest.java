/*
 * Writes a JavaScript file into the app's files directory, sets up offline package entries for
 * three ad ids, and calls interceptRequest for each. A valid package gets as far as building the
 * response. A nonstandard mime type or a missing file makes the call return null and puts the type
 * or the file path into the report payload.
 */
package com.kwad.components.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.kwad.components.offline.kwai.AdData;
import com.kwad.components.offline.kwai.AdDataExtra;
import com.kwad.components.offline.storage.HybridLoadReporter;
import com.kwad.sdk.report.kwai.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The offline H5 path: a page's request is looked up in the unpacked package that its ad's host names. */
@RunWith(RobolectricTestRunner.class)
public class HybridResourceInterceptorTest {
    /**
     * Every package is tied to host cdn.example, and its cache path is built from this URL under
     * that host.
     */
    private static final String URL = "https://cdn.example/h5/app.js";

    /**
     * Maps the ad id to the host, stores the item under the URL's cache path, and returns report
     * info naming the ad; each case relies on its own item being the one looked up next, because
     * all of them share the same path.
     */
    private static ReportInfo packageOf(String adId, String mimeType, File file) {
        AdData item = new AdData();
        item.filePath = file.getPath();
        item.mimeType = mimeType;
        item.statusCode = 200;
        item.extra = new AdDataExtra();
        HybridResourceInterceptor.putHost(adId, "cdn.example");
        HybridResourceInterceptor.putPackage(HybridResourceInterceptor.buildCachePath("cdn.example", URL), item);
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.adId = adId;
        return reportInfo;
    }

    @Test
    public void aPackagedFileIsOpenedForTheResponseAndABadTypeOrMissingFileIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "app.js");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("var ok = 1;".getBytes(StandardCharsets.UTF_8));
        }

        // the response's reason phrase is a hidden string: the file is found and opened, and the response then refuses
        // the empty phrase (H5PreloadManager turns that into a failed load)
        try {
            HybridResourceInterceptor.interceptRequest(context, URL,
                    packageOf("ad1", "application/javascript", file), new HybridLoadReporter.ReportData(), false);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("reasonPhrase"));
        }

        HybridLoadReporter.ReportData badType = new HybridLoadReporter.ReportData();
        // The bare "javascript" type is refused, and the type is echoed into the payload.
        assertNull(HybridResourceInterceptor.interceptRequest(context, URL, packageOf("ad2", "javascript", file), badType, false));
        assertEquals("javascript", badType.payload);

        File gone = new File(context.getFilesDir(), "gone.js");
        HybridLoadReporter.ReportData missing = new HybridLoadReporter.ReportData();
        // gone.js is never written, so no file is found, and its path goes into the payload.
        assertNull(HybridResourceInterceptor.interceptRequest(context, URL, packageOf("ad3", "application/javascript", gone), missing, false));
        assertEquals(gone.getPath(), missing.payload);
    }
}
