package app.map.core;

/**
 * The last link of an upload chain: encrypts the block with the SDK's key ({@link CipherUtil#encrypt}).
 */
public final class Encryptor extends ByteChainLink {
    public Encryptor() {
        super(null);
    }

    @Override
    public final byte[] encode(byte[] data) {
        return data == null ? null : CipherUtil.encrypt(data);
    }
}
