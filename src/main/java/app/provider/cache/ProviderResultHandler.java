/*
 * Runs on the CacheProvider worker thread and acts only on message 11. It builds a URI from the
 * message's type and value, queries the content resolver and takes the value column of the first
 * row. It then stores that value in CacheProvider.pendingResult and notifies the thread waiting on
 * CacheProvider.lock. Any other message code is ignored.
 */
package app.provider.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.text.StringDecoder;

public final class ProviderResultHandler extends Handler {

    public ProviderResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        String str;

        if (msg.what == 11) {
            Bundle data = msg.getData();
            // These keys must equal CacheProvider.KEY_TYPE and KEY_VALUE, which were used when the
            // message was built.
            int type = data.getInt(StringDecoder.decodeString(""));
            str = data.getString(StringDecoder.decodeString(""));

            ProviderContext resolver = CacheProvider.resolver;

            // getInstance sets resolver before creating the handler; a null here throws a
            // NullPointerException on the worker thread.
            if (resolver == null) {
                throw null;
            }

            Uri uri = null;

            // Types 0 and 4 use fixed URIs, and types 1 and 2 append the value string. Any other
            // type leaves uri null.
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type == 4) {
                            uri = Uri.parse(StringDecoder.decodeString(""));
                        }
                    } else {
                        uri = Uri.parse(StringDecoder.decodeString("") + str);
                    }
                } else {
                    uri = Uri.parse(StringDecoder.decodeString("") + str);
                }
            } else {
                uri = Uri.parse(StringDecoder.decodeString(""));
            }

            ContentResolver contentResolver = resolver.context.getContentResolver();

            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            String value = null;

            if (cursor != null) {
                // The break means only the first row is read; an empty cursor leaves value null.
                while (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(ProviderContext.VALUE_COLUMN));
                    break;
                }
                cursor.close();
            } else {
                StringDecoder.decodeString("");
            }

            // Stored before the notify, even when null or when the cursor was null, so the waiting
            // caller sees this query's outcome.
            CacheProvider.pendingResult = value;

            // Taking the monitor blocks until queryProvider's wait has released it.
            synchronized (CacheProvider.lock) {
                CacheProvider.lock.notify();
            }
        } else {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
        }
    }
}
