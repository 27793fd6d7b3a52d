/*
 * Bundles the scene, loader and options for one ad request, built through the nested Builder, and
 * routes load results back to that request's Loader. The Builder collects values through chained
 * setters, and build() copies them into the fields. timeInfo is not part of the Builder and stays
 * null after build until assigned. The static helpers turn an empty AdResultData into an
 * EMPTY_DATA error before it reaches the loader, and getAdNum and getPosId read the scene's
 * SceneImpl with fixed fallbacks.
 */
package com.kwad.components.core.info.kwai;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.ad.config.AdDebugConfig;
import com.kwad.components.core.info.Loader;
import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.core.network.NetworkErrorCode;

import app.text.StringDecoder;

import java.util.List;

/**
 * 请求数据配置类
 */
public final class RequestConfig {

    @NonNull
    public final SceneInfo     sceneInfo;
    @NonNull
    public final Loader loader;
    @Nullable
    public final List<String>  tags;
    public boolean             forceLoad;
    public boolean             retryOnFail;


    @Nullable
    public TimeInfo timeInfo;

    private RequestConfig(Builder builder) {
        this.sceneInfo = builder.scene;
        this.loader = builder.loader;
        this.tags = builder.tags;
        this.forceLoad = builder.forceLoad;
        this.retryOnFail = builder.retryOnFail;
    }

    /**
     * Forwards an error straight to the loader with the same auto flag.
     */
    public static void loadWithParams(@NonNull RequestConfig config, int errorCode, String errorMsg,
                                      boolean auto) {
        config.loader.loadWithParams(errorCode, errorMsg, auto);
    }

    public static void loadAdResult(@NonNull RequestConfig config, AdResultData data, boolean auto) {
        // An empty result is reported as a failure with EMPTY_DATA's code and message, so
        // loadAdResult on the loader only ever receives non-empty data.
        if (data.isAdResultDataEmpty()) {
            NetworkErrorCode code = NetworkErrorCode.EMPTY_DATA;
            config.loader.loadWithParams(code.errorCode, code.msg, auto);
        } else {
            config.loader.loadAdResult(data, auto);
        }
    }

    /**
     * Falls back to 1 ad when sceneInfo holds no SceneImpl.
     */
    public final int getAdNum() {
        if (sceneInfo.scene != null) {
            return sceneInfo.scene.getAdNum();
        }
        return 1;
    }

    /**
     * Returns -1 when sceneInfo holds no SceneImpl.
     */
    public final long getPosId() {
        if (sceneInfo.scene != null) {
            return sceneInfo.scene.getPosId();
        }
        return -1;
    }

    public static final class Builder {
        public SceneInfo     scene;
        public Loader loader;
        public List<String>  tags;
        public boolean       forceLoad;
        public boolean       retryOnFail;


        public final RequestConfig.Builder setLoader(@NonNull Loader loader) {
            this.loader = loader;
            return this;
        }

        public final RequestConfig.Builder setScene(SceneInfo sceneInfo) {
            this.scene = sceneInfo;
            return this;
        }

        public final RequestConfig.Builder setTags(@Nullable List<String> list) {
            this.tags = list;
            return this;
        }

        public final RequestConfig.Builder setForceLoad(boolean forceLoad) {
            this.forceLoad = true;
            return this;
        }

        public final RequestConfig build() {
            // The null check on scene and loader runs only when AdDebugConfig.DEBUG is true, and
            // then it throws IllegalStateException instead of building.
            if (AdDebugConfig.DEBUG && (scene == null || loader == null)) {
                throw new IllegalStateException(StringDecoder.decode(""));
            }
            return new RequestConfig(this);
        }

        public final RequestConfig.Builder setRetryOnFail(boolean retryOnFail) {
            this.retryOnFail = retryOnFail;
            return this;
        }
    }
}
