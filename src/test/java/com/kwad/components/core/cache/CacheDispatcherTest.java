/*
 * Tests CacheDispatcher.mergeTemplates and the CacheEntry helpers that build, sort and read back
 * cached ads. Each case builds its AdTemplates through template(), so a template's llsid serves as
 * its id and its single AdInfo's ecpm serves as its price.
 */
package com.kwad.components.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ad cache's rules that run without its database (whose name is a hidden string, so it does not open here). */
@RunWith(RobolectricTestRunner.class)
public class CacheDispatcherTest {

    /**
     * fromCache marks cached copies; adInfoList is a mutable list holding one AdInfo.
     */
    private static AdTemplate template(long id, int price, boolean fromCache) {
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.llsid = id;
        adTemplate.fromCache = fromCache;
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
        adInfo.adBaseInfo.ecpm = price;
        adTemplate.adInfoList = new ArrayList<>(Collections.singletonList(adInfo));
        return adTemplate;
    }

    @Test
    public void mergedTemplatesGoByPriceFreshFirstWithoutRepeats() {
        AdTemplate cheapCached = template(1, 5, true);
        AdTemplate dear = template(2, 9, false);
        AdTemplate cheapFresh = template(3, 5, false);
        AdTemplate dearCached = template(2, 9, true);

        // The cached list comes first and the fresh list second.
        List<AdTemplate> merged = CacheDispatcher.mergeTemplates(
                Arrays.asList(cheapCached, dearCached), Arrays.asList(cheapFresh, dear));

        // Worked order: dear (price 9, fresh) comes first and its cached twin with llsid 2 is
        // dropped as a repeat, then the two at price 5 follow with the fresh one before the cached
        // one.
        assertEquals(Arrays.asList(dear, cheapFresh, cheapCached), merged);
    }

    @Test
    public void cachedEntriesExpireAfterTheConfiguredTimeAndSortByPriceThenOrder() {
        SceneImpl scene = new SceneImpl();
        scene.posId = 7;
        AdResultData result = new AdResultData(null, scene, Arrays.asList(template(1, 3, false), template(2, 8, false), template(3, 3, false)));
        CacheConfig config = new CacheConfig(7);
        // Each entry expires 60 s after creation, so its expiry must lie between before+60 and
        // after+60, in seconds.
        config.cacheSecond = 60;

        long before = System.currentTimeMillis() / 1000;
        List<CacheEntry> entries = CacheEntry.createEntries(config, result);
        long after = System.currentTimeMillis() / 1000;

        assertEquals(3, entries.size());
        for (CacheEntry entry : entries) {
            assertTrue(entry.getExpireTime() >= before + 60 && entry.getExpireTime() <= after + 60);
            // posId is taken from the scene as the string "7".
            assertEquals("7", entry.posId);
        }
        Collections.sort(entries);
        // Sorted by price, highest first, and in list order on a tie: id 2 at 8, then ids 1 and 3
        // at 3.
        assertEquals("2", entries.get(0).getTemplateId());
        assertEquals("1", entries.get(1).getTemplateId());
        assertEquals("3", entries.get(2).getTemplateId());
    }

    @Test
    public void cachedEntriesThatDoNotParseAreSkippedWhenMerged() {
        // Entry 1 has no template JSON and entry 3 has the unparseable "{", so only entry 2
        // parses.
        List<CacheEntry> entries = Arrays.asList(new CacheEntry("1", "7", null, 5, null, 0, 0),
                new CacheEntry("2", "7", "{\"llsid\":4}", 5, new SceneImpl().toJson().toString(), 0, 0),
                new CacheEntry("3", "7", "{", 5, "{}", 0, 0));

        AdResultData merged = CacheEntry.buildAdResultFromList(entries);

        // llsid 4 comes from the one entry that parsed.
        assertEquals(4, merged.llsid);
        assertTrue(merged.getDefaultAdScene() != null);
    }
}
