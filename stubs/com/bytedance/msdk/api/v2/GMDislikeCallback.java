/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the dislike dialog's answers. */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
    void onShow();
}
