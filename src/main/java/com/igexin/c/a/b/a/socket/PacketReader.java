/*
 * Wraps a socket's stream, or any input stream, in a buffered stream and reads from it in four
 * ways: one byte, one plain read, a loop up to a count, or a strict fill of a whole array.
 */
package com.igexin.c.a.b.a.socket;

import app.text.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class PacketReader {

    public final BufferedInputStream input;

    public PacketReader(InputStream inputStream) throws IOException {
        this.input = new BufferedInputStream(inputStream);
    }

    public PacketReader(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        return this.input.read();
    }

    /**
     * Loops until count bytes have arrived or a read returns 0 or -1, advancing the offset by each
     * chunk. It returns the size of the final read call: 4 after chunks of 6 and 4 for a count of
     * 10, or -1 if the stream ended first.
     */
    private int readFully(byte[] buffer, int offset, int count) throws IOException {
        int read = 0;
        for (int done = 0; done < count; done += read) {
            read = this.input.read(buffer, offset + done, count - done);
            if (read <= 0) {
                break;
            }
        }
        return read;
    }

    private int readChunk(byte[] buffer) throws IOException {
        return this.input.read(buffer);
    }

    private void close() throws IOException {
        this.input.close();
    }

    /**
     * Fills the entire array or throws IOException at end of stream, so it never returns a partly
     * filled buffer. An empty array returns 0 without reading; otherwise the result is the size of
     * the last chunk read.
     */
    public final int readExactly(byte[] buffer) throws IOException {
        int lastRead = 0;
        int length = buffer.length;
        int offset = 0;
        while (offset < length) {
            int read = this.input.read(buffer, offset, length - offset);
            if (read <= 0) {
                throw new IOException(StringDecoder.decodeString(""));
            }
            offset += read;
            lastRead = read;
        }
        return lastRead;
    }
}
