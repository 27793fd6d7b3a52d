/*
 * Collects log lines in a thread-safe queue and copies them, joined with no separators, into a
 * caller-supplied char buffer that is written to up to two writers each time it fills. Iteration
 * walks the live queue, so lines added while writeTo runs may or may not be included; clear
 * empties the queue and resets count to zero.
 */
package app.logging;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements java.lang.Iterable<String>{

    public ConcurrentLinkedQueue<String> lines = null;
    public AtomicInteger count = null;

    public LogBuffer(){
        this.lines = new ConcurrentLinkedQueue<String>();
        this.count = new AtomicInteger(0);
    }

    @Override
    public Iterator<String> iterator(){
        return lines.iterator();
    }

    public void clear(){
        this.lines.clear();
        this.count.set(0);
    }

    /**
     * Uses data as a fixed-size staging block. With data.length 8 and the lines "hello" and
     * "world!", the first write sends "hellowor" and the final partial write sends "ld!". Returns
     * without writing when data is null or empty or when fewer than two writer slots are given;
     * either slot may be null to skip it.
     */
    public void writeTo(Writer[] writers, char[] data)
            throws IOException {
        if ((data == null) || (data.length == 0) || (writers.length < 2))
            return;
        Writer writer1 = writers[0], writer2 = writers[1];
        // The local count is how many chars of data are filled, and it shadows the field;
        // remaining is how many chars are still free in the block.
        int count = 0, recordSize = data.length, remaining = recordSize;
        for (String record : this) {
            int sourceLength = record.length(), sourceOffset = 0;
            while (sourceLength > 0) {
                int length;
                if (remaining > sourceLength)
                    length = sourceLength;
                else
                    length = remaining;
                int maxOffset = sourceOffset + length;
                // Copies the next slice of the record into data at the fill position, so a record
                // longer than the free space is split across blocks.
                record.getChars(sourceOffset, maxOffset, data, count);
                remaining -= length;
                count += length;
                sourceLength -= length;
                if (remaining == 0) {
                    if (writer1 != null) {
                        // Write and flush failures are swallowed for each writer separately, so
                        // one broken writer does not stop output to the other.
                        try {
                            writer1.write(data, 0, recordSize);
                        } catch (Exception e) {}
                    }
                    if (writer2 != null) {
                        try {
                            writer2.write(data, 0, recordSize);
                        } catch (Exception e) {}
                    }
                    remaining = recordSize;
                    count = 0;
                }
                sourceOffset = maxOffset;
            }
        }
        // Sends the partly filled last block, then flushes both writers.
        if (count > 0) {
            if (writer1 != null) {
                try {
                    writer1.write(data, 0, count);
                } catch (Exception e) {}
            }
            if (writer2 != null) {
                try {
                    writer2.write(data, 0, count);
                } catch (Exception e) {}
            }
        }
        if (writer1 != null) {
            try {
                writer1.flush();
            } catch (Exception e) {}
        }
        if (writer2 != null) {
            try {
                writer2.flush();
            } catch (Exception e) {}
        }
    }

}
