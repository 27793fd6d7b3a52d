/* Stand-in for the GDT ad SDK's plugin factory (com.qq.e, not served; ad services are not rebuilt): the plugin makes the ad delegates. */
package com.qq.e.comm.pi;

import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;

public interface POFactory {
    HADI getHybridAD(HybridADSetting setting, HybridADListener listener);

    DFA getGDTApkDelegate(IGDTApkListener listener);
}
