/*
 * Lookup tables that map enum ordinals to switch case numbers. Proxy.Type DIRECT maps to 1 and
 * HTTP to 2. In the ErrorCode table, fixed indices 4 and 5 map to 1 and 2. Every other entry is
 * left 0.
 */
package app.net.mapping;

import java.net.Proxy;

import okhttp3.internal.http2.ErrorCode;

public final class SwitchMaps {
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$okhttp3$internal$http2$ErrorCode;

    static {
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$okhttp3$internal$http2$ErrorCode = new int[ErrorCode.values().length];
        ErrorCode refusedStream = ErrorCode.REFUSED_STREAM;
        $SwitchMap$okhttp3$internal$http2$ErrorCode[4] = 1;
        ErrorCode cancel = ErrorCode.CANCEL;
        $SwitchMap$okhttp3$internal$http2$ErrorCode[5] = 2;
    }
}
