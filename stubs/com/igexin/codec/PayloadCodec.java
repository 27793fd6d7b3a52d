/* Stand-in for the Getui push SDK's internal class (com.igexin.codec.PayloadCodec), which no registry serves. */
package com.igexin.codec;

public class PayloadCodec {

    public static byte[] encode(byte[] p0) {
        return null;
    }
}
