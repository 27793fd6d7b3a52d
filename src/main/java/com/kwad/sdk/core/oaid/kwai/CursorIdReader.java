/*
 * Queries a content provider and pulls an identifier string from the first row of the returned
 * cursor. fetchId() builds the URI and a one-element selection argument from decoded strings, and
 * delegates row reading to readCursorString(). Unlike the service-binding readers, any Throwable
 * here is printed before falling back to "". The cursor is closed in a finally block whose own
 * exceptions are ignored.
 */
package com.kwad.sdk.core.oaid.kwai;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.crash.utils.CloseUtils;

import app.text.StringDecoder;

public final class CursorIdReader
{
    public Context context;

    public CursorIdReader(Context paramContext)
    {
        this.context = paramContext;
    }

    // Returns the string column of the first row; the other two columns are read but not used.
    public static String readCursorString(Cursor paramCursor)
    {
        String str = "";
        // A null or already closed cursor is returned as "" without being touched.
        if (paramCursor != null)
        {
            boolean isClosed = paramCursor.isClosed();
            if (!isClosed)
            {
                paramCursor.moveToFirst();
                int getIndex = paramCursor.getColumnIndex(StringDecoder.decodeString(""));
                // getColumnIndex returns -1 for an absent column, so str stays "" in that case.
                if (getIndex >= 0)
                {
                    str = paramCursor.getString(getIndex);
                }
                int i = paramCursor.getColumnIndex(StringDecoder.decodeString(""));
                if (i > 0)
                {
                    paramCursor.getInt(i);
                }
                int j = paramCursor.getColumnIndex(StringDecoder.decodeString(""));
                if (j > 0)
                {
                    paramCursor.getLong(j);
                }
            }
        }
        return str;
    }

    public final String fetchId()
    {
        Cursor localCursor = null;
        String str = "";
        try
        {
            Uri parse = Uri.parse(StringDecoder.decodeString(""));
            ContentResolver cr = this.context.getContentResolver();
            String[] arrayOfString = new String[1];
            arrayOfString[0] = StringDecoder.decodeString("");
            // The selection is null while one selection argument is passed, so how that argument
            // is used is left to the provider.
            localCursor = cr.query(parse, null, null, arrayOfString, null);
            str = readCursorString(localCursor);
            StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decodeString(""));
            localStringBuilder.append(str);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Wrapped in its own try so that a close failure cannot replace the result already
                // computed.
                CloseUtils.closeQuietly(localCursor);
            }
            catch (Exception e)
            {
            }
        }
        return str;
    }
}
