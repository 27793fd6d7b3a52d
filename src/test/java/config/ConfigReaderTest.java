/*
 * Checks ConfigManager's starting state and ConfigReader's lookups by key path into nested maps.
 * Each getter returns its default when a key is missing or when the path runs into a value that is
 * not a map.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void remoteConfigStartsEmptyWithoutDownloadAndReadsValuesByPath() {
        // The asset, the cache and the server URL are hidden: the manager starts empty and downloads nothing.
        ConfigManager manager = ConfigManager.getInstance();
        assertTrue(manager.configs.isEmpty());
        assertNull(manager.downloader);
        // With no configs loaded, getInt falls back to its default of 7.
        assertEquals(7, ConfigReader.getInt(7, "ads", "count"));

        // Values that a config holds are read by path through nested maps.
        Map<String, Object> ads = new HashMap<>();
        // count is stored as the string "12", so getInt must parse strings. Likewise name holds
        // the number 3, and getString must return it as the text "3".
        ads.put("count", "12");
        ads.put("enabled", true);
        ads.put("vendors", Arrays.asList("a", "b"));
        ads.put("name", 3);
        manager.configs.put("ads", ads);

        assertEquals(12, ConfigReader.getInt(0, "ads", "count"));
        assertTrue(ConfigReader.getBoolean(false, "ads", "enabled"));
        assertEquals(Arrays.asList("a", "b"), ConfigReader.getList(null, "ads", "vendors"));
        assertEquals("3", ConfigReader.getString("", "ads", "name"));
        List<?> none = Collections.emptyList();
        // This path goes past the string in count, so the default must come back as the very same
        // object, which assertSame checks.
        assertSame(none, ConfigReader.getList(none, "ads", "count", "deeper"));
        assertEquals("x", ConfigReader.getString("x", "ads", "missing"));
    }
}
