/* Stand-in for the GDT ad SDK's downloaded-app listener (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.ads.dfa;

public interface IGDTApkListener {
}
