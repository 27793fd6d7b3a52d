/*
 * Deprecated request that hands its arguments to BaseRequest; the one-argument form supplies 0, -1
 * and false.
 */
package app.map.core;

import com.amap.api.mapcore.util.ir;

@Deprecated
public final class LegacyRequest extends BaseRequest {

    public LegacyRequest(ir param, long j, long k, boolean z) {
        // 默认调用父类构造器
        super(param, j, k, z);
    }

    public LegacyRequest(ir param) {
        // 默认调用父类构造器
        super(param, 0, -1, false);
    }
}
