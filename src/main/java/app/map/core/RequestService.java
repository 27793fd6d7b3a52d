/*
 * Collects chunks into one buffer, separated by newlines, and returns them as a single block on
 * flush.
 */
package app.map.core;

import java.io.ByteArrayOutputStream;

/**
 * The first link of an upload chain that sends the cached entries as they are, one a line.
 */
public final class RequestService extends ByteChainLink {
    public final ByteArrayOutputStream entries = new ByteArrayOutputStream();

    public RequestService(ByteChainLink next) {
        super(next);
    }

    @Override
    public final void writeChunk(byte[] bytes) {
        // No separator goes before the first chunk, so chunks "a" and "b" give "a\nb".
        if (entries.size() > 0) {
            entries.write('\n');
        }
        entries.write(bytes, 0, bytes.length);
    }

    @Override
    public final byte[] flush(byte[] bytes) {
        result = entries.toByteArray();
        // The buffer is reset so the next batch starts empty; flush ignores its argument.
        entries.reset();
        return result;
    }
}
