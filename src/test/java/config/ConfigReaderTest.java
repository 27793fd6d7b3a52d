/*
 * Checks three things: reading remote config values by path through ConfigManager's shared configs
 * map, how JsonParser handles JSON null, and that DownloadCallback keeps the old config file when
 * the server answers with an error. ConfigReader takes the default value first and then the keys,
 * one for each level of nesting.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;

import app.device.DownloadCallback;
import app.device.DownloadTask;
import app.device.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void remoteConfigStartsEmptyWithoutDownloadAndReadsValuesByPath() {
        // The asset, the cache and the server URL are hidden: the manager starts empty and downloads nothing.
        ConfigManager manager = ConfigManager.getInstance();
        // The singleton is expected to start with no configs and no downloader.
        assertTrue(manager.configs.isEmpty());
        assertNull(manager.downloader);
        // With no ads config present, the default 7 comes back.
        assertEquals(7, ConfigReader.getInt(7, "ads", "count"));

        // Values that a config holds are read by path through nested maps.
        Map<String, Object> ads = new HashMap<>();
        // The count is stored as a string, yet getInt must return 12. In the same way, getString
        // must turn the number 3 into "3".
        ads.put("count", "12");
        ads.put("enabled", true);
        ads.put("vendors", Arrays.asList("a", "b"));
        ads.put("name", 3);
        // Putting the map straight into configs makes these values visible to every ConfigReader
        // call that follows.
        manager.configs.put("ads", ads);

        assertEquals(12, ConfigReader.getInt(0, "ads", "count"));
        assertTrue(ConfigReader.getBoolean(false, "ads", "enabled"));
        assertEquals(Arrays.asList("a", "b"), ConfigReader.getList(null, "ads", "vendors"));
        assertEquals("3", ConfigReader.getString("", "ads", "name"));
        List<?> none = Collections.emptyList();
        // When a path goes past a value that is not a map, here the string under count, the very
        // same default instance must come back.
        assertSame(none, ConfigReader.getList(none, "ads", "count", "deeper"));
        assertEquals("x", ConfigReader.getString("x", "ads", "missing"));
    }

    @Test
    public void nullValuesOfTheConfigReadAsNull() throws Exception {
        // JSON null must become a present key with a null value inside an object, and a null
        // element inside an array.
        Map<String, Object> map = JsonParser.INSTANCE.readObject(new JsonReader(new StringReader("{\"a\":null,\"b\":[null]}")));
        assertTrue(map.containsKey("a"));
        assertNull(map.get("a"));
        assertNull(((List<?>) map.get("b")).get(0));
    }

    @Test
    public void anErrorAnswerIsNotSavedAsTheConfig() throws Exception {
        File file = File.createTempFile("config", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), "old".getBytes());
        DownloadTask task = new DownloadTask("http://localhost/config", file.getPath());
        // Setting running first shows that the callback clears it even on the error path.
        task.running.set(true);
        Response response = new Response.Builder()
                .request(new Request.Builder().url(task.url).build())
                .protocol(Protocol.HTTP_1_1).code(404).message("Not Found")
                .body(ResponseBody.create("<html>error</html>", null))
                .build();

        // A 404 answer with an HTML body must leave the file's earlier contents, old, untouched.
        new DownloadCallback(task).onResponse(null, response);

        assertEquals("old", new String(Files.readAllBytes(file.toPath())));
        assertFalse(task.running.get());
    }
}
