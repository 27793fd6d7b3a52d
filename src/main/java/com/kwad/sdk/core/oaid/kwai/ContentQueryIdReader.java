/*
 * Reads an identifier from a content provider. The code queries a URI decoded at run time and
 * takes one named column of the first row. Any failure, including a missing provider or column,
 * leaves the result as "", and the cursor is closed on every path.
 */
package com.kwad.sdk.core.oaid.kwai;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.crash.utils.CloseUtils;

import app.text.StringDecoder;

public final class ContentQueryIdReader
{
    public Context context;

    public ContentQueryIdReader(Context paramContext)
    {
        this.context = paramContext;
    }

    public final String fetchId()
    {
        Cursor localCursor = null;
        String str = "";
        try
        {
            Uri localUri = Uri.parse(StringDecoder.decodeString(""));
            ContentResolver localContentResolver = this.context.getContentResolver();
            // query returns null when no provider answers the URI, and the null check below then
            // leaves "".
            localCursor = localContentResolver.query(localUri, null, null, null, null);
            if (localCursor != null)
            {
                boolean bool = localCursor.moveToNext();
                // Only the first row is read; an empty cursor leaves "".
                if (bool)
                {
                    // A missing column gives index -1; getString(-1) then throws, and the catch
                    // keeps the empty default.
                    int i = localCursor.getColumnIndex(StringDecoder.decodeString(""));
                    String str1 = localCursor.getString(i);
                    StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decodeString(""));
                    localStringBuilder.append(str1);
                    str = str1;
                }
            }
        }
        catch (Exception localException2)
        {
        }
        finally
        {
            // Runs even when the query itself threw, in which case the cursor variable is still
            // null.
            CloseUtils.closeQuietly(localCursor);
        }
        return str;
    }
}
