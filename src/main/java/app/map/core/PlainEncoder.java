/*
 * apply returns its input array itself; the optional next transform is just passed to the
 * ByteTransform constructor.
 */
package app.map.core;

/**
 * A transform that hands its input on unchanged (the plain end of a transform chain).
 */
public final class PlainEncoder extends ByteTransform {
    public PlainEncoder() {
    }

    public PlainEncoder(ByteTransform next) {
        super(next);
    }

    @Override
    public final byte[] apply(byte[] bytes) {
        return bytes;
    }
}
