/*
 * Wraps an SDK KsScene as its SceneImpl, adds a name and begin and end values, and serializes the
 * result for a request. The constructor applies a global position-id override from PosIdUtils when
 * that value is non-zero. getKsAdLabel and getRewardCallbackExtra return null at the first missing
 * link. toJson extends the scene's own JSON with the added fields and, when present, one
 * reward-callback extra.
 */
package com.kwad.components.core.info.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.internal.api.KsAdLabel;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.PosIdUtils;

import app.text.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数数据相关
 */
public final class SceneInfo implements JsonModel {

    /**
     * The cast requires the KsScene to be a SceneImpl, and any other implementation throws
     * ClassCastException; a non-zero override replaces the scene's position id.
     */
    public SceneInfo(KsScene ksScene) {
        this.scene = (SceneImpl) ksScene;
        this.begin = 0;
        this.end = 0;
        if (PosIdUtils.getOverridePosId() != 0) {
            scene.setPosId(PosIdUtils.getOverridePosId());
        }
    }

    public SceneImpl scene;
    public String    name;
    public long      begin;
    public long      end;

    @Nullable
    public final KsAdLabel getKsAdLabel() {
        if (scene == null) {
            return null;
        }
        return scene.mKsAdLabel;
    }

    /**
     * Returns null when there is no scene, no extra-data map, or no entry for key; a key mapped to
     * null also gives null.
     */
    @Nullable
    public final String getRewardCallbackExtra(String key) {
        if (scene == null) {
            return null;
        }
        Map<String, String> extraData = scene.getRewardCallbackExtraData();
        if (extraData == null) {
            return null;
        }
        if (extraData.containsKey(key)) {
            return extraData.get(key);
        }
        return null;
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {
    }

    @Override
    public final JSONObject toJson() {
        // Builds on the SceneImpl's own JSON rather than a new object, so scene must be non-null
        // here, unlike in the getters above.
        JSONObject json = scene.toJson();

        JsonUtils.putValue(json, StringDecoder.decode(""), begin);
        JsonUtils.putValue(json, StringDecoder.decode(""), end);
        JsonUtils.putValue(json, StringDecoder.decode(""), name);

        // Reads one reward-callback extra by a decoded key and copies it only when present, so
        // otherwise the output key is absent rather than null.
        String extra = getRewardCallbackExtra(StringDecoder.decode(""));
        if (extra != null) {
            JsonUtils.putValue(json, StringDecoder.decode(""), extra);
        }

        return json;
    }
}
