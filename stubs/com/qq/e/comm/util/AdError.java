/* Stand-in for the GDT ad SDK's ad error (com.qq.e, not served; ad services are not rebuilt). */
package com.qq.e.comm.util;

public class AdError {
    public final int errorCode;
    public final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
