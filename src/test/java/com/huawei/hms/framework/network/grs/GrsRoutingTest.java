/*
 * Drives the GRS route cache through GrsSettings and GrsRequestManager. One test feeds a 503
 * response whose header value is 60 into GrsQueryTask, then expects a cache entry under the base
 * info's parameter key with a 60000 ms max age that is still valid, a null query result and no
 * pending requests. The other test stores route JSON under that key, loads it, reads the root back
 * with cache state 2, and finds no config for another country.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.framework.network.grs.cache.CacheState;
import com.huawei.hms.framework.network.grs.cache.GrsParams;
import com.huawei.hms.framework.network.grs.cache.GrsSettings;
import com.huawei.hms.framework.network.grs.helper.GrsCache;
import com.huawei.hms.framework.network.grs.request.GrsQueryTask;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.info.RequestContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsRoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The base infos differ only in their service country, and the FR and IT case shows that
     * different countries produce different parameter keys.
     */
    private GrsBaseInfo baseInfo(String country) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        return info;
    }

    @Test
    public void aServerThatIsUnavailableHoldsLookupsWithTheSameParametersForItsMaxAge() {
        GrsBaseInfo info = baseInfo("DE");
        GrsParams params = new GrsParams(app, "unavailable");
        GrsRequestManager manager = new GrsRequestManager();
        // One GrsParams instance fills both params slots.
        GrsSettings settings = new GrsSettings(params, params, manager);
        RequestContext context = new RequestContext(info, app);

        // The single header value 60 is read as seconds, and 60 × 1000 gives the 60000 ms max age
        // asserted below.
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList("60"));
        new GrsQueryTask(context, settings).onResponse(new GrsResponse(503, headers, new byte[0], 5));

        GrsCache.CacheEntry entry = GrsCache.getEntry(info.getGrsParasKey(false, true, app));
        assertEquals(60000L, entry.maxAge);
        assertTrue(entry.isValid());
        // While the entry is valid, the manager answers null and queues no network request.
        assertNull(manager.query(context, "service", null));
        assertTrue(manager.pendingRequests.isEmpty());
    }

    @Test
    public void storedRoutesAreReadBackForTheirParametersAndWithoutAnExpiryCountAsExpired() {
        GrsBaseInfo info = baseInfo("FR");
        GrsParams params = new GrsParams(app, "stored");
        GrsSettings settings = new GrsSettings(params, params, new GrsRequestManager());
        // The route is stored under the same key that load reads, with the root URL nested under
        // "service".
        params.putString(info.getGrsParasKey(false, true, app), "{\"service\":{\"root\":\"https://route.test\"}}");

        settings.load(info, app);

        CacheState state = new CacheState();
        assertEquals("https://route.test", settings.getValue(info, "service", "root", state, app));
        // A route stored without an expiry reads back with state 2, which the test name counts as
        // expired.
        assertEquals(2, state.getState());
        // IT yields its own key, and nothing is stored under it, so the config is empty.
        assertTrue(settings.getConfig(baseInfo("IT"), "service", new CacheState(), app).isEmpty());
    }
}
