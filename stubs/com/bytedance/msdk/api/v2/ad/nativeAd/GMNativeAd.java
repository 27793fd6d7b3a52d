/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a loaded native ad; the stand-in never hands one out. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.List;

public interface GMNativeAd {
    String getTitle();
    String getDescription();
    String getActionText();
    int getInteractionType();
    String getIconUrl();
    String getImageUrl();
    String getPackageName();
    View getExpressView();
    boolean hasDislike();
    void setDislikeCallback(Activity activity, GMDislikeCallback callback);
    GMNativeAdListener getNativeAdListener();
    void setNativeAdListener(GMNativeAdListener listener);
    void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTViewBinder binder);
    void unregisterView();
    void render();
    void resume();
    void destroy();
    int getAdNetworkPlatformId();
    String getAdNetworkRitId();
    String getPreEcpm();
}
