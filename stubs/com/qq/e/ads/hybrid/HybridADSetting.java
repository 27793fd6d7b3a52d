/* Stand-in for the GDT ad SDK's hybrid ad settings (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.ads.hybrid;

public class HybridADSetting {
}
