/*
 * Stand-in for the HMS Core SDK's download file stream (com.huawei.hms.availableupdate.ProgressFileOutputStream;
 * not served): writes into the file at a position that can be moved, so that a download resumes where it stopped.
 */
package com.huawei.hms.availableupdate;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class ProgressFileOutputStream extends OutputStream {

    private final RandomAccessFile file;

    /** Opens the file for the download; size is the length the whole package will have. */
    public ProgressFileOutputStream(File target, int size) throws IOException {
        file = new RandomAccessFile(target, "rw");
        if (file.length() > size) {
            file.setLength(size);
        }
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    @Override
    public void write(int b) throws IOException {
        file.write(b);
    }

    @Override
    public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        file.write(buffer, byteOffset, byteCount);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
