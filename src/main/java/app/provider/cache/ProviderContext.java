/*
 * Holds the application context whose content resolver ProviderResultHandler queries. It also
 * keeps static strings: a path prefix and the name of the column read from each result row.
 */
package app.provider.cache;

import android.content.Context;

import app.text.StringDecoder;

public class ProviderContext {
    public static final String PATH_PREFIX = StringDecoder.decodeString("");
    public static final String VALUE_COLUMN;
    public Context context;

    static {
        StringDecoder.decodeString("");
        VALUE_COLUMN = StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    public ProviderContext(Context context) {
        this.context = context;
    }
}
