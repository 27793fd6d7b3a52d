/*
 * Starts with no stored record, records two splash shows in the file store and reads back a show
 * count of 2, while loadRecordFromCache still returns null after those file writes.
 */
package com.kwad.components.ad.splashscreen.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.kwad.sdk.KsTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashShowRecordStoreTest {

    @Test
    public void eachSplashShowIsCountedInTheStoredRecord() {
        Context context = KsTestHost.register();
        // No record exists before the first show.
        assertNull(SplashShowRecordStore.loadRecordFromFile(context));

        SplashShowRecordStore.recordShowInFile(context);
        SplashShowRecordStore.recordShowInFile(context);

        assertEquals(2, SplashShowRecordStore.loadRecordFromFile(context).showCount);
        assertNull(SplashShowRecordStore.loadRecordFromCache(context));
    }
}
