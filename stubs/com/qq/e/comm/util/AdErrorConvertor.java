/* Stand-in for the GDT ad SDK's error mapping (com.qq.e, not served; ad services are not rebuilt): the code as it is. */
package com.qq.e.comm.util;

public final class AdErrorConvertor {
    public static AdError formatErrorCode(int code) {
        return new AdError(code, "ad error " + code);
    }
}
