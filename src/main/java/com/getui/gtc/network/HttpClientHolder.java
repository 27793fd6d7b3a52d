/*
 * Holds the single GtHttpClient shared by the network classes, built when the class loads with two
 * interceptors: one that logs through AppLog's logger, then one that refuses the call when the
 * device reports no network.
 */
package com.getui.gtc.network;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.log.AppLog;

import java.io.IOException;

import app.text.StringDecoder;

public final class HttpClientHolder {

    public static GtHttpClient client = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(
                    AppLog.SingletonHolder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        // This is an IllegalStateException, not an IOException, so ConfigFetcher
                        // and EventUploader rethrow it instead of switching servers.
                        throw new IllegalStateException(StringDecoder
                                .decodeString(""));
                    }
                    return chain.proceed(chain.request());
                }
            }).build();
}
