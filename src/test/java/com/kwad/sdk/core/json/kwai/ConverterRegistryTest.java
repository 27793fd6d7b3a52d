/*
 * Checks that AdBid fills each of its fields from one JSON object and writes itself back out,
 * under Robolectric so that org.json behaves as it does on a device. Both tests put a single entry
 * under the empty key, which every field reads. The first test checks the number and text
 * conversions, and the second checks how an explicit JSON null is treated.
 */
package com.kwad.sdk.core.json.kwai;

import static org.junit.Assert.assertEquals;

import com.kwad.components.ad.adbit.AdBid;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The converters' keys are hidden strings and empty here, so every field of a model reads and writes the key "".
@RunWith(RobolectricTestRunner.class)
public class ConverterRegistryTest {

    @Test
    public void aModelReadsAndWritesItselfThroughItsRegisteredConverter() throws Exception {
        AdBid bid = new AdBid();
        bid.parseJson(new JSONObject().put("", 5));

        assertEquals(5L, bid.creativeId);
        assertEquals(5L, bid.ecpm);
        assertEquals(5, bid.bidEcpm);
        assertEquals("5", bid.winNoticeUrl);
        assertEquals("5", bid.materialId);
        assertEquals("5", bid.toJson().getString(""));
    }

    @Test
    public void anExplicitJsonNullReadsAsAnEmptyText() throws Exception {
        AdBid bid = new AdBid();
        bid.parseJson(new JSONObject().put("", JSONObject.NULL));

        assertEquals("", bid.winNoticeUrl);
        assertEquals("", bid.materialId);
        assertEquals(0L, bid.creativeId);
    }
}
