/*
 * A boolean task flag that tells java.util.Observable observers when it flips, and that
 * round-trips through JSON. Subclasses fill in key and value. enable and disable notify only on a
 * real transition, while parseJson sets the flag without telling observers.
 */
package com.kwad.components.ad.reward.task;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.Observable;

import org.json.JSONObject;

public abstract class ToggleState extends Observable implements TaskItem, JsonModel {
    public String key;
    public boolean enabled = false;
    public String value;

    private boolean isEnabled() {
        return this.enabled;
    }

    // Observers receive the current enabled flag
    private void notifyChange() {
        // Observable delivers nothing unless setChanged is called first; the flag reaches
        // observers as a boxed Boolean.
        setChanged();
        notifyObservers(this.enabled);
    }

    public final void enable() {
        if (this.enabled) {
            return;
        }
        this.enabled = true;
        notifyChange();
    }

    public final void disable() {
        if (this.enabled) {
            this.enabled = false;
            notifyChange();
        }
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean isActive() {
        return isEnabled();
    }

    @Override
    public void parseJson(@Nullable JSONObject adRenderCacheJson) {
        try {
            // A null JSON object throws here and the exception is swallowed, so enabled keeps its
            // value; observers are not told of a restored value.
            this.enabled = adRenderCacheJson.optBoolean(StringDecoder.decodeString(""));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putBoolean(json, StringDecoder.decodeString(""), this.enabled);
        return json;
    }
}
