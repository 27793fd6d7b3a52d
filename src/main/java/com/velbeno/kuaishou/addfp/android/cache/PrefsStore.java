/*
 * Wraps one private SharedPreferences file that holds a single string value and a boolean flag
 * defaulting to true.
 */
package com.velbeno.kuaishou.addfp.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.StringDecoder;

public class PrefsStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        try {
            this.preferences = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
            this.editor = this.preferences.edit();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public void saveString(String value){
        editor.putString(StringDecoder.decodeString(""), value);
        // commit writes synchronously, so the value is on disk before saveEntry continues.
        editor.commit();
    }

    public boolean isEnabled() {
        // Returns true when the flag was never stored.
        return preferences.getBoolean(StringDecoder.decodeString(""), true);
    }

    public String loadString() {
        return preferences.getString(StringDecoder.decodeString(""), "");
    }
}
