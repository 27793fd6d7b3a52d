package app.cache.api;

/**
 * A type that a module offers to the config instance: listed by its module's CacheProvider or added to a
 * ConfigBuilder's sources. The code reads none of its members.
 */
public class TypeHolder {
}
