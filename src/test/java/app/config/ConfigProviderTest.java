/*
 * Checks the order in which a Config looks up a key. Values given on the builder win over
 * resolvers. A resolver runs once and its answer is kept, and a key not known to either gives
 * null. Keys match regardless of leading slashes.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.cache.impl.InstanceRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @After
    public void tearDown() {
        // Resolvers and the instance registry are static, so clearing both after the test keeps
        // them from reaching the next one.
        Resolvers.RESOLVERS.clear();
        InstanceRegistry.INSTANCES.clear();
    }

    @Test
    public void anOverrideComesFirstThenAResolverOnceThenTheSource() {
        AtomicInteger resolved = new AtomicInteger();
        Resolvers.RESOLVERS.put("region", config -> "resolved" + resolved.incrementAndGet());
        Resolvers.RESOLVERS.put("host", config -> "resolved host");
        ConfigBuilder builder = new ConfigBuilder();
        builder.values.put("/host", "given host");

        ConfigProvider.init(RuntimeEnvironment.getApplication(), builder);
        // tearDown leaves the registry empty, so the first registered instance is the one init
        // just added.
        Config config = InstanceRegistry.INSTANCES.values().iterator().next().config;

        // A resolver exists for host too, but the builder's value wins; the key written as //host
        // matches the one given as /host.
        assertEquals("given host", config.getString("//host"));
        assertEquals("resolved1", config.getString("region"));
        // Still resolved1: the resolver ran once and its answer was kept for /region as well.
        assertEquals("resolved1", config.getString("/region"));
        assertNull(config.getString("unknown"));
    }
}
