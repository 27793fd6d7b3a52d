/*
 * Gets an identifier by invoking a named call on a content provider instead of querying rows. The
 * provider client is acquired for a decoded URI and called once, then released. The returned
 * Bundle is accepted only when its status entry equals 0. Any exception, including a missing
 * provider, returns "".
 */
package com.kwad.sdk.core.oaid.kwai;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.text.StringDecoder;

public final class ProviderCallIdReader
{
    public Context context;

    public ProviderCallIdReader(Context paramContext)
    {
        this.context = paramContext;
    }

    public final String fetchId()
    {
        String str = "";
        try
        {
            Uri parse = Uri.parse(StringDecoder.decodeString(""));
            ContentResolver cr = this.context.getContentResolver();
            // acquireContentProviderClient returns null when no provider matches the URI; the call
            // below then throws, and the catch returns "".
            ContentProviderClient acquireContentProviderClient = cr.acquireContentProviderClient(parse);
            Bundle localBundle = acquireContentProviderClient.call(StringDecoder.decodeString(""), null, null);
            // close() replaces the deprecated release() from API 24 on
            if (Build.VERSION.SDK_INT >= 24)
            {
                acquireContentProviderClient.close();
            }
            else
            {
                acquireContentProviderClient.release();
            }
            if (localBundle != null)
            {
                // The -1 default means an absent status key counts as failure; for example, status
                // 0 copies the identifier, while status 1 or a missing key leaves "".
                int i = localBundle.getInt(StringDecoder.decodeString(""), -1);
                if (i == 0)
                {
                    str = localBundle.getString(StringDecoder.decodeString(""));
                }
                String str1 = localBundle.getString(StringDecoder.decodeString(""));
                StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decodeString(""));
                localStringBuilder.append(str);
                localStringBuilder.append(StringDecoder.decodeString(""));
                localStringBuilder.append(str1);
            }
        }
        catch (Exception e)
        {
        }
        return str;
    }
}
