/* Stand-in for the GDT ad SDK's downloaded app (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.ads.dfa;

public class GDTApk {
}
