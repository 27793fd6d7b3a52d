/* Stand-in for the GDT ad SDK's hybrid ad delegate (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.comm.pi;

public interface HADI {
    void loadUrl(String url);
}
