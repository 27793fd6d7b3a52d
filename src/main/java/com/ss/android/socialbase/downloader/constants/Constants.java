/*
 * Holds six groups of strings, each element produced by StringDecoder.decodeString when the
 * interface is first initialized, so decoding happens once and the results are then shared by
 * every reader of these fields. Nothing here ties an entry to a meaning, so callers reach entries
 * only by array index.
 */
package com.ss.android.socialbase.downloader.constants;

import app.text.StringDecoder;

/**
 * Declares only fields, which as interface members are implicitly public, static and final, so the
 * array references themselves cannot be reassigned.
 */
public interface Constants {

    /**
     * Single-element array, so only index 0 is valid.
     */
    String[] prefixes = {
            StringDecoder.decodeString("")
    };
    /**
     * Seven entries at indices 0 to 6; inserting or reordering an entry shifts every later index.
     */
    String[] keys = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
    };
    String[] suffixes = {
            StringDecoder.decodeString("")
    };
    /**
     * Two entries, indices 0 and 1.
     */
    String[] patterns = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
    };
    String[] marks = {
            StringDecoder.decodeString("")
    };
    /**
     * Forty entries, indices 0 to 39, all decoded in order during the same class initialization.
     */
    String[] labels = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
    };
}
