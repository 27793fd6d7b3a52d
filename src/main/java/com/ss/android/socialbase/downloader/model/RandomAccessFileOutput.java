/*
 * Writes download data to a file through a buffered stream laid over a RandomAccessFile's
 * descriptor. Both share one file position, so seek and setLength act on where buffered bytes land
 * once flushed. Buffered data should therefore be flushed before seeking. flush moves buffered
 * bytes into the file, sync forces the descriptor to storage, and flushAndSync does both in that
 * order.
 */
package com.ss.android.socialbase.downloader.model;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileOutput implements Closeable
{
    public RandomAccessFile randomAccessFile;
    public FileDescriptor fileDescriptor;
    public BufferedOutputStream outputStream;

    public RandomAccessFileOutput(File file, int bufferSize) throws BaseException
    {
        try
        {
            fileDescriptor = (randomAccessFile = new RandomAccessFile(file, StringDecoder.decodeString(""))).getFD();
            // A size of zero or less uses BufferedOutputStream's default; otherwise 4096 becomes
            // 8192 and 200000 becomes 131072.
            if (bufferSize > 0)
            {
                // keep the buffer size within 8 KB .. 128 KB
                if (bufferSize < 8192)
                {
                    bufferSize = 8192;
                } else if (bufferSize > 131072)
                {
                    bufferSize = 131072;
                }
                outputStream = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()), bufferSize);
            } else
            {
                outputStream = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
            }
            return;
        } catch (IOException e)
        {
            // Any failure opening the file or its descriptor surfaces as BaseException code 1039.
            throw new BaseException(1039, e);
        }
    }

    /**
     * Bytes go to the buffer only and reach the file on flush or when the buffer fills.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        outputStream.write(buffer, offset, length);
    }

    public void flush() throws IOException
    {
        BufferedOutputStream stream = outputStream;
        if (stream != null)
        {
            stream.flush();
        }
    }

    public void sync() throws IOException
    {
        FileDescriptor descriptor = fileDescriptor;
        if (descriptor != null)
        {
            descriptor.sync();
        }
    }

    @Override
    public void close() throws IOException
    {
        // Both are closed with any failure swallowed, so close does not report errors.
        DownloadUtils.closeQuietly(new Closeable[]{randomAccessFile, outputStream});
    }

    /**
     * Flushing first matters: sync only forces bytes already handed to the descriptor, not those
     * still in the buffer.
     */
    public void flushAndSync() throws IOException
    {
        BufferedOutputStream stream = outputStream;
        if (stream != null)
        {
            stream.flush();
        }
        FileDescriptor descriptor = fileDescriptor;
        if (descriptor != null)
        {
            descriptor.sync();
        }
    }

    public void setLength(long length) throws IOException
    {
        randomAccessFile.setLength(length);
    }

    public void seek(long position) throws IOException
    {
        randomAccessFile.seek(position);
    }
}
