package app.map.core;

/**
 * The map SDK's settings for one app, handed to its crash reporter.
 */
public class AppSettings {
}
