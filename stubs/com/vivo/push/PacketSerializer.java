/*
 * Stand-in for the vivo push SDK's packet (com.vivo.push.PacketSerializer), which no registry serves: the values of
 * a command in a Bundle, between the app's package and the target package; its payload is the marshalled Bundle.
 */
package com.vivo.push;

import android.os.Bundle;
import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PacketSerializer {
    public final String packageName;
    public final String targetPackage;
    private final Bundle bundle;

    public PacketSerializer(String packageName, String targetPackage, Bundle bundle) {
        this.packageName = packageName;
        this.targetPackage = targetPackage;
        this.bundle = bundle;
    }

    public PacketSerializer() {
        this(null, null, new Bundle());
    }

    public void put(String key, String value) {
        bundle.putString(key, value);
    }

    public void put(String key, int value) {
        bundle.putInt(key, value);
    }

    public void put(String key, long value) {
        bundle.putLong(key, value);
    }

    public void put(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void put(String key, byte[] value) {
        bundle.putByteArray(key, value);
    }

    public void put(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    public void put(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
    }

    public void put(String key, HashMap<String, String> value) {
        bundle.putSerializable(key, value);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public byte[] getBytes(String key) {
        return bundle.getByteArray(key);
    }

    public ArrayList<String> getList(String key) {
        return bundle.getStringArrayList(key);
    }

    public ArrayList<String> getStringList(String key) {
        return getList(key);
    }

    public Object getObject(String key) {
        return bundle.getSerializable(key);
    }

    public byte[] getPayload() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
