/*
 * Adapts a RandomAccessFile to SeekableSource so the fingerprint code can read a file at chosen
 * offsets. The file is opened in the constructor and released through close.
 */
package com.ss.android.filehash;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileSource implements SeekableSource {
    public final RandomAccessFile file;

    public RandomAccessFileSource(File f) throws FileNotFoundException {
        // The access mode is a decoded string. Opening fails with FileNotFoundException when the
        // file cannot be opened.
        this.file = new RandomAccessFile(f, StringDecoder.decodeString(""));
    }

    @Override
    public long size() throws IOException {
        return this.file.length();
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    @Override
    public int read(byte[] data, int offset, int size) throws IOException {
        return this.file.read(data, offset, size);
    }

    @Override
    public void seek(long offset, long fileSize) throws IOException {
        // Only offset is used; the length argument is ignored.
        this.file.seek(offset);
    }
}
