/*
 * Passes bytes through unchanged: apply returns its input array itself, and the wrapped transform
 * is just handed to ByteTransform.
 */
package app.map.core;

/**
 * The encoder of log entries that are written to the cache: the chain it wraps does the encoding.
 */
public final class Jsv2Encoder extends ByteTransform {
    public Jsv2Encoder(ByteTransform next) {
        super(next);
    }

    @Override
    public final byte[] apply(byte[] bytes) {
        return bytes;
    }
}
