/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a full-screen video load's answer. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoAdLoad();
    void onFullVideoLoadFail(AdError adError);
    void onFullVideoCached();
}
