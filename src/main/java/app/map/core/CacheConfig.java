package app.map.core;

/**
 * A folder of cached log entries: where it is, how many entries and bytes it keeps, how entries are encoded when
 * written, how they are joined into an upload ({@code transform}), what decides whether an upload may run
 * ({@code handler}) and how old an entry may grow before it is dropped ({@code expireMillis}, 0 for never).
 */
public final class CacheConfig {
    public String dir;
    public String name;
    public int maxCount = 1000;
    public long maxSize = 4096000;
    public ByteTransform encoder;
    public ByteChainLink transform;
    public HandlerChain handler;
    public long expireMillis;
}
