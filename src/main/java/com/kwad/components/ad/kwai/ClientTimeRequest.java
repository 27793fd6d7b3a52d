/*
 * Builds an ad request from the given RequestConfig that sends the current time in milliseconds to
 * the client time URL; the time is read once, when the request is constructed.
 */
package com.kwad.components.ad.kwai;

import com.kwad.components.core.request.AdRequest;
import com.kwad.components.core.info.kwai.RequestConfig;
import com.kwad.sdk.ApiConfig;

import app.text.StringDecoder;

public final class ClientTimeRequest extends AdRequest {

    public ClientTimeRequest(RequestConfig config) {
        super(config);
        putBody(StringDecoder.decodeString(""), System.currentTimeMillis());
    }

    @Override
    public final String getUrl() {
        return ApiConfig.getClientTimeUrl();
    }
}
