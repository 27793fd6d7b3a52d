/*
 * Holds a shared lookup table from strings to replacement strings and offers a translation method
 * over it. The class initializer fills the table once by putting pairs whose keys and values both
 * come from StringDecoder.decodeString. Method a(String) then consults that table, and the
 * initializer always finishes before that method can run. Input with no entry passes through
 * unchanged, so the method acts as a partial substitution rather than a strict lookup that could
 * fail.
 */
package com.huawei.updatesdk.a.a.d;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and the class holds no instance state; its only state is the single
 * shared map below.
 */
public class c {

    /**
     * The field is final, so the reference cannot be reassigned, but the HashMap itself stays
     * public and mutable. Entries can therefore be added or removed through this field after
     * initialization, and a(String) sees those changes. HashMap accepts a null key and null values
     * and keeps no insertion order.
     */
    public static final Map<String, String> a = new HashMap<>();

    static {
        // Java runs this block once per class loader, before any static method such as a(String)
        // can execute, so the table is complete by the first lookup. Each put replaces any earlier
        // value stored under an equal key. If two decoded keys are equal, the later line wins and
        // the map holds fewer entries than there are put calls.
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // If any decodeString call throws, class initialization fails with
        // ExceptionInInitializerError, and later attempts to use the class throw
        // NoClassDefFoundError instead of running a partly filled table.
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // This is the last pair the class itself adds; after this point the table changes only
        // through the public field.
        a.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    // Returns the mapped value, or the input itself when no mapping exists.
    public static String a(String input) {
        // Two lookups are made: containsKey chooses the branch and get fetches the value. A key
        // that is present with a null value therefore returns null rather than the input, and a
        // null input with no null key comes back as null. Example: if the table maps some key k to
        // v, a(k) returns v, while for any string s without an entry, a(s) returns s itself, the
        // same reference.
        return a.containsKey(input) ? a.get(input) : input;
    }
}
