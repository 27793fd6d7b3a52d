/*
 * Creates an object by reflection from a class name decoded at run time, and calls one of its
 * methods with the context to get an identifier string. Any reflection failure or wrong return
 * type results in "".
 */
package com.kwad.sdk.core.oaid.kwai;

import android.content.Context;

import com.kwad.sdk.utils.ReflectUtils;

import app.text.StringDecoder;

public final class ReflectiveIdReader
{
    public Context context;

    public ReflectiveIdReader(Context paramContext)
    {
        this.context = paramContext;
    }

    public final String fetchId()
    {
        String str = "";
        try
        {
            // Creates the provider object by class name, then calls its lookup method with the context.
            Object localInstance = ReflectUtils.newInstance(StringDecoder.decodeString(""), new Object[0]);
            Object localObject = ReflectUtils.callMethod(localInstance, StringDecoder.decodeString(""), new Object[]{this.context});
            // A non-String result makes this cast throw, and the catch returns ""; a null result
            // passes the cast and is returned as null.
            str = (String) localObject;
            StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decodeString(""));
            localStringBuilder.append(str);
        }
        catch (Exception e)
        {
        }
        return str;
    }
}
