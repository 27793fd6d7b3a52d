/*
 * Content observer that re-runs cache.queryProvider with its stored type and key on every change
 * notification, and does nothing else when cache is null. The null handler passed to super makes
 * onChange run on the thread that delivers the notification, which then blocks for up to two
 * seconds inside queryProvider.
 */
package app.provider.cache;

import android.database.ContentObserver;

import app.text.StringDecoder;

public class ProviderObserver extends ContentObserver {
    public static final String TAG = StringDecoder.decodeString("");
    public CacheProvider cache;
    public int type;
    public String key;

    public ProviderObserver(CacheProvider cache, int type, String key) {
        super(null);
        this.cache = cache;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        CacheProvider cache = this.cache;
        if (cache != null) {
            cache.queryProvider(this.type, this.key);
        } else {
            StringDecoder.decodeString("");
        }
    }
}
