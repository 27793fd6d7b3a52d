/*
 * Holds an immutable pair of strings that can travel through a Parcel, with equality on both parts
 * and ordering on the key alone.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

public class KeyValuePair implements Parcelable, Comparable
{
    public static final Parcelable.Creator<KeyValuePair> CREATOR = new Parcelable.Creator<KeyValuePair>()
    {
        @Override
        public KeyValuePair createFromParcel(Parcel parcel)
        {
            return new KeyValuePair(parcel);
        }

        @Override
        public KeyValuePair[] newArray(int size)
        {
            return new KeyValuePair[size];
        }
    };
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public KeyValuePair(Parcel parcel)
    {
        key = parcel.readString();
        value = parcel.readString();
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Orders by key only: equal keys, including two nulls, give 0 whatever the values, so
     * compareTo can return 0 for pairs equals calls different. A null key sorts first, any other
     * argument type gives 1, and the result is reduced to -1, 0 or 1.
     */
    @Override
    public int compareTo(Object o)
    {
        if (o instanceof KeyValuePair)
        {
            KeyValuePair other = (KeyValuePair) o;
            if (TextUtils.equals(key, other.getKey()))
            {
                return 0;
            }
            if (key == null)
            {
                return -1;
            }
            int result = key.compareTo(other.getKey());
            if (result > 0)
            {
                return 1;
            }
            if (result < 0)
            {
                return -1;
            }
            return 0;
        }
        return 1;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Exact class match, so a subclass instance never equals a KeyValuePair.
        if (o != null && KeyValuePair.class == o.getClass())
        {
            KeyValuePair other = (KeyValuePair) o;
            return TextUtils.equals(key, other.key) && TextUtils.equals(value, other.value);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Key hash times 31 plus value hash, nulls counting as 0, so pairs equal under equals hash
        // alike.
        int i = (key == null ? 0 : key.hashCode()) * 31;
        return i + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        // Builds a readable form around the key and value, closing with a quote and a brace.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decodeString(""));
        LogMessages.appendAll(builder, key, '\'', "");
        return builder.append(value).append('\'').append('}').toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Key is written before value; the Parcel constructor reads them in that same order.
        parcel.writeString(key);
        parcel.writeString(value);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
