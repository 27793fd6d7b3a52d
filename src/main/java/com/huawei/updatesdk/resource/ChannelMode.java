/*
 * Resolves one integer channel value when the class is loaded and keeps it in a singleton. The
 * constructor first reads a stored integer from shared preferences. Only when that integer is 0
 * does it fall back to a stored string. It takes the part after a separator and maps it back to
 * its integer key through the typeNames table. A final value of 0 means neither source produced
 * one.
 */
package com.huawei.updatesdk.resource;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.huawei.updatesdk.base.util.log.internal.impl.Logger2;
import com.huawei.updatesdk.base.util.storage.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public final class ChannelMode {

    /**
     * Maps integer codes to names. lookupType searches this table by value to turn a stored name
     * back into its code.
     */
    public static final Map<Integer, String> typeNames = new HashMap<>();
    public static ChannelMode instance;
    public int value = 0;

    public ChannelMode() {
        this.value = readStoredValue();
        if (this.value == 0) {
            this.value = lookupType();
        }
        Logger2.logDebug(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + this.value);
    }

    static {
        typeNames.put(1, StringDecoder.decodeString(""));
        typeNames.put(2, StringDecoder.decodeString(""));
        typeNames.put(3, StringDecoder.decodeString(""));
        typeNames.put(4, StringDecoder.decodeString(""));
        typeNames.put(5, StringDecoder.decodeString(""));
        typeNames.put(6, StringDecoder.decodeString(""));
        typeNames.put(7, StringDecoder.decodeString(""));
        typeNames.put(Integer.valueOf(8), StringDecoder.decodeString(""));
        typeNames.put(Integer.valueOf(8), StringDecoder.decodeString(""));
        typeNames.put(9, StringDecoder.decodeString(""));
        typeNames.put(10, StringDecoder.decodeString(""));
        typeNames.put(11, StringDecoder.decodeString(""));
        typeNames.put(12, StringDecoder.decodeString(""));
        // The instance is created last because the constructor reads typeNames. If this line ran
        // before the puts, the table would be empty and lookupType would always return 0.
        instance = new ChannelMode();
    }

    private String extractValue(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] parts = text.split(StringDecoder.decodeString(""));
            // Only a split into exactly two parts yields a value. Any other result returns the
            // empty string, which lookupType treats as no match.
            if (parts.length == 2) {
                return parts[1];
            }
        }

        return "";
    }

    private int lookupType() {
        String name = this.extractValue(SharedPrefs.getString(StringDecoder.decodeString(""), ""));
        if (!TextUtils.isEmpty(name)) {
            // The scan returns the first key whose name equals the extracted text. If no entry
            // matches, the method returns 0.
            for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
                if (name.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }

        return 0;
    }

    private int readStoredValue() {
        // 0 is the default when nothing is stored, and the constructor reads 0 as unset.
        return SharedPrefs.getInt(StringDecoder.decodeString(""), 0);
    }

    public static ChannelMode getInstance() {
        return instance;
    }

    public int getValue() {
        return value;
    }
}
