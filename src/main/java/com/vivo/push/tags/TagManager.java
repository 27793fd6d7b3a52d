/*
 * Process-wide list of tag strings, created eagerly through the nested Holder class, along with a
 * static array of four key strings. Callers get a fresh copy of the list from getTags, so changes
 * to that copy do not reach the shared list.
 */
package com.vivo.push.tags;

import app.text.StringDecoder;

import java.util.ArrayList;

public final class TagManager {

    public static String[] keys = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};
    public ArrayList<String> tags = null;

    public TagManager() {
        this.tags = new ArrayList<>();
    }

    public final ArrayList<String> getTags() {
        return new ArrayList<String>(this.tags);
    }

    public final boolean hasTags() {
        // Both a null list and an empty list count as no tags. The field is public, so it can be
        // set to null after the constructor runs.
        return this.tags != null && this.tags.size() != 0;
    }

    public static TagManager getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        public static TagManager instance = new TagManager();

        public static TagManager getInstance() {
            return instance;
        }
    }

}
