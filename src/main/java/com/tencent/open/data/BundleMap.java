/*
 * Holds a string-to-string map that is built either by copying another map or by reading an
 * Android Bundle. Its text form is built by appending two looked-up entries through shared
 * log-string helpers.
 */
package com.tencent.open.data;

import android.os.Bundle;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.Serializable;
import java.util.HashMap;

public class BundleMap implements Serializable {
    public final HashMap<String, String> values;

    public BundleMap(HashMap<String, String> hashMap) {
        // Copies the given map, so later changes to the caller's map do not reach this one.
        this.values = new HashMap(hashMap);
    }

    public BundleMap(Bundle bundle) {
        // A null bundle leaves the map empty; each key is read with getString, so a non-string
        // value is stored as null.
        this.values = new HashMap();
        if (bundle != null) {
            for (String str : bundle.keySet()) {
                this.values.put(str, bundle.getString(str));
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decodeString(""));
        LogMessages.appendStringPair(stringBuilder, this.values.get(StringDecoder.decodeString("")), "");
        // Appends the second entry and closes the text with '}'.
        return LogMessages.appendStringChar(stringBuilder, this.values.get(StringDecoder.decodeString("")), '}');
    }
}
