/*
 * One eagerly built instance holds the app context and the four entries that init creates.
 */
package app.cache;

import android.content.Context;

/**
 * Holds the cached device identifiers, one entry for each kind; a reset broadcast expires an entry
 * (CacheResetReceiver).
 */
public final class CacheRegistry {

    private static final CacheRegistry instance = new CacheRegistry();

    public Context appContext;
    public CacheEntry primaryIds;
    public CacheEntry secondaryIds;
    public CacheEntry tertiaryIds;
    public CacheEntry fallbackIds;

    public static CacheRegistry getInstance() {
        return instance;
    }

    /** Keeps the app's context and sets up the empty entries, once unless forced; false without a context. */
    public synchronized boolean init(Context context, boolean force) {
        // A null context changes nothing and answers false.
        if (context == null) {
            return false;
        }
        // The first call, or any forced call, replaces the context and all four entries with new
        // ones and drops what they held. A later unforced call keeps both and still answers true.
        if (appContext == null || force) {
            appContext = context.getApplicationContext();
            primaryIds = new CacheEntry(null, 0);
            secondaryIds = new CacheEntry(null, 1);
            tertiaryIds = new CacheEntry(null, 2);
            fallbackIds = new CacheEntry(null, 3);
        }
        return true;
    }
}
