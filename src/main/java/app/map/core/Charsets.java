package app.map.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * The character set the SDK reads its log files in, and the pool of its background uploads (shut down with the
 * crash reporter).
 */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static ExecutorService pool;

    private Charsets() {
    }
}
