/*
 * A byte transform that encodes its input with CipherUtils.encodeBytes and returns it as UTF-8
 * bytes.
 */
package app.map.core;

final public class EncodingTransformer extends ByteTransform {
    public EncodingTransformer(ByteTransform next) {
        super(next);
    }

    @Override
    public final byte[] apply(byte[] data) {
        return StringUtil2.utf8Bytes(CipherUtils.encodeBytes(data));
    }
}
