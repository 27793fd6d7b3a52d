package app.map.core;

/**
 * A link of the chain that turns cached log entries into an upload body: the first link takes the entries one by
 * one ({@link #writeChunk}) and joins them ({@link #flush}); each link then shapes the block ({@link #process},
 * {@link #encode}) and hands it to the next.
 */
public abstract class ByteChainLink {
    public ByteChainLink next;
    public byte[] result;

    public ByteChainLink(ByteChainLink next) {
        this.next = next;
    }

    public void writeChunk(byte[] bytes) {
        result = bytes;
    }

    public byte[] flush(byte[] bytes) {
        return bytes;
    }

    public byte[] process(byte[] data) throws Exception {
        return data;
    }

    public byte[] encode(byte[] data) {
        return data;
    }

    /** The block that the taken entries make, shaped by this link and the ones after it. */
    public final byte[] finish() throws Exception {
        return complete(flush(result));
    }

    public final byte[] complete(byte[] data) throws Exception {
        byte[] out = encode(process(data));
        return next == null ? out : next.complete(out);
    }
}
