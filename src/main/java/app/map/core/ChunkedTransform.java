/*
 * Collects byte chunks as text into one buffer and returns the joined text as UTF-8 bytes on
 * flush, after which collection starts over.
 */
package app.map.core;

import static app.text.StringDecoder.decodeString;

import app.util.BuilderUtils;

public final class ChunkedTransform extends ByteChainLink {

    public StringBuilder buffer = new StringBuilder();
    public boolean first = true;

    public ChunkedTransform(ByteChainLink link) {
        super(link);
    }

    @Override
    public final void writeChunk(byte[] bytes) {
        String chunk = StringUtil2.bytesToString(bytes);
        // The first flag puts the decoded string only between chunks: nothing before the first
        // chunk of a batch, one copy before each later chunk.
        if (first)
            first = false;
        else {
            buffer.append(decodeString("dQ=="));
        }
        BuilderUtils.appendParts("InsrKCtsdXQ=", buffer, chunk, "eyQ=");
    }

    @Override
    public final byte[] flush(byte[] bytes) {
        // The bytes argument is not read; resetting first and the buffer makes the next batch
        // start with no leading decoded string.
        result = StringUtil2.utf8Bytes(buffer.toString());
        first = true;
        this.buffer.delete(0, buffer.length());
        return result;
    }

}
