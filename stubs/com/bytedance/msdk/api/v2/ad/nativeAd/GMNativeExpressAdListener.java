/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a rendered native ad's events. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeExpressAdListener extends GMNativeAdListener {
    void onRenderFail(android.view.View view, String msg, int code);
    void onRenderSuccess(float width, float height);
}
