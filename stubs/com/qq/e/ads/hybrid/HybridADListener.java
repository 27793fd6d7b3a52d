/* Stand-in for the GDT ad SDK's hybrid ad listener (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.ads.hybrid;

import com.qq.e.comm.util.AdError;

public interface HybridADListener {
    void onError(AdError error);
}
