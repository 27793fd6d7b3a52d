package app.map.core;

/**
 * The component that owns the SDK's update database; the database and its helper lock on it.
 */
public interface UpdateCallback {
}
