/*
 * Models one byte range of a download. A root range has a host index of -1. split() divides an
 * unsplit root into child ranges; each child links back through parent and takes the root's chunk
 * index as its host index. Progress is held in the atomic downloadedBytes position.
 * getCurrentOffset, isRangeComplete and the remaining-length methods derive their results from it,
 * and a split root reads through its children. The fields travel through a Parcel, a database
 * Cursor, ContentValues or a bound SQLiteStatement, and each reader must use the same order as its
 * writer.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.task.ChunkDownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadChunk implements Parcelable
{
    public static final String TAG = DownloadChunk.class.getSimpleName();
    public static final Parcelable.Creator<DownloadChunk> CREATOR = new Parcelable.Creator<DownloadChunk>()
    {
        @Override
        public DownloadChunk createFromParcel(Parcel parcel)
        {
            return new DownloadChunk(parcel);
        }

        @Override
        public DownloadChunk[] newArray(int size)
        {
            return new DownloadChunk[size];
        }
    };
    /**
     * Running 1-based parameter position used by bindToStatement; it is reset to 0 on every call.
     */
    public int bindIndex;
    public boolean paused;
    /**
     * Compared against startOffset and endOffset as an absolute file position, not a count: split
     * seeds each child with its own start position here.
     */
    public AtomicLong downloadedBytes;
    public AtomicBoolean cancelled;
    public long startOffset;
    public long endOffset;
    public long expectedBytes;
    public int chunkIndex;
    public int id;
    /**
     * Position captured by updateSnapshot; isRangeComplete (for a root) and computeRemainingLength
     * measure progress from it.
     */
    public long snapshotBytes;
    /**
     * -1 marks a root; a child holds its parent's chunk index, set through setParent.
     */
    public AtomicInteger hostChunkIndex;
    public ChunkDownloadTask progressListener;
    public List<DownloadChunk> children;
    public DownloadChunk parent;

    /**
     * The current-offset column comes from getCurrentOffset, so a split root stores the position
     * derived from its children rather than its own counter.
     */
    public ContentValues toContentValues()
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(StringDecoder.decodeString(""), Integer.valueOf(id));
        contentvalues.put(StringDecoder.decodeString(""), Integer.valueOf(chunkIndex));
        contentvalues.put(StringDecoder.decodeString(""), Long.valueOf(startOffset));
        contentvalues.put(StringDecoder.decodeString(""), Long.valueOf(getCurrentOffset()));
        contentvalues.put(StringDecoder.decodeString(""), Long.valueOf(endOffset));
        contentvalues.put(StringDecoder.decodeString(""), Long.valueOf(expectedBytes));
        contentvalues.put(StringDecoder.decodeString(""), Integer.valueOf(getHostChunkIndex()));
        return contentvalues;
    }

    public boolean isCancelled()
    {
        // A chunk rebuilt from a Parcel has no cancelled flag, and null reads as not cancelled.
        return cancelled == null ? false : cancelled.get();
    }

    public boolean isRoot()
    {
        return getHostChunkIndex() == -1;
    }

    /**
     * A child looks through its parent and a root through itself, so every chunk of one family
     * returns the same first child; null when there are no children or a child has no parent link.
     */
    public DownloadChunk getFirstChild()
    {
        DownloadChunk downloadchunk;
        if (!isRoot())
        {
            downloadchunk = parent;
        } else
        {
            downloadchunk = this;
        }
        if (downloadchunk != null && downloadchunk.hasChildren())
        {
            return downloadchunk.getChildren().get(0);
        }
        return null;
    }

    public boolean hasChildren()
    {
        return children != null && children.size() > 0;
    }

    public List<DownloadChunk> getChildren()
    {
        return children;
    }

    /**
     * A chunk without a parent may always start. Otherwise the siblings are walked in list order,
     * and the method returns true on reaching this chunk. If this chunk is absent from the
     * parent's list, the result is false. Example: with children [A, B, C], C may start only once
     * A and B both report isRangeComplete.
     */
    public boolean canStartDownload()
    {
        if (parent == null)
        {
            return true;
        }
        if (!parent.hasChildren())
        {
            return false;
        }
        for (int i = 0; i < parent.getChildren().size(); i++)
        {
            DownloadChunk downloadchunk = parent.getChildren().get(i);
            if (downloadchunk != null)
            {
                // indexOf relies on equals, which this class does not override, so it matches by
                // identity; -1 when absent keeps both tests below false.
                int j = parent.getChildren().indexOf(this);
                // every earlier sibling has to be complete first
                if (j > i && !downloadchunk.isRangeComplete())
                {
                    return false;
                }
                if (j == i)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Distance is measured from startOffset, or for a root from the later snapshot position, and
     * compared with expectedBytes. Example: a root with start 0, snapshot 100, current 600 and
     * expected 500 gives 600 - 100 = 500 >= 500, so it is complete.
     */
    public boolean isRangeComplete()
    {
        long l = startOffset;
        if (isRoot() && snapshotBytes > startOffset)
        {
            l = snapshotBytes;
        }
        return getCurrentOffset() - l >= expectedBytes;
    }

    /**
     * Returns the current offset of the first non-null sibling after this one in the parent's
     * list; -1 when there is no parent, no list, or this is the last sibling.
     */
    public long getNextSiblingOffset()
    {
        if (parent != null && parent.getChildren() != null)
        {
            int i = parent.getChildren().indexOf(this);
            boolean flag = false;
            for (int j = 0; j < parent.getChildren().size(); j++)
            {
                DownloadChunk downloadchunk = parent.getChildren().get(j);
                if (downloadchunk != null)
                {
                    if (flag)
                    {
                        return downloadchunk.getCurrentOffset();
                    }
                    if (i == j)
                    {
                        flag = true;
                    }
                }
            }
        }
        return -1L;
    }

    public int getId()
    {
        return id;
    }

    public long getStartOffset()
    {
        return startOffset;
    }

    public long getDownloadedBytes()
    {
        return downloadedBytes != null ? downloadedBytes.get() : 0L;
    }

    /**
     * A child or unsplit root returns its own position. A split root walks its children in order
     * and returns the position of the first incomplete child, so its offset stops at the earliest
     * unfinished range. When every child is complete, it returns the largest child position.
     * Example: children 0–499 complete at 500 and 500–999 at 700 give 700.
     */
    public long getCurrentOffset()
    {
        if (!isRoot() || !hasChildren())
        {
            return getDownloadedBytes();
        }
        long l = 0L;
        for (int i = 0; i < children.size(); i++)
        {
            DownloadChunk downloadchunk = children.get(i);
            if (downloadchunk == null)
            {
                continue;
            }
            if (!downloadchunk.isRangeComplete())
            {
                return downloadchunk.getDownloadedBytes();
            }
            if (l < downloadchunk.getDownloadedBytes())
            {
                l = downloadchunk.getDownloadedBytes();
            }
        }

        return l;
    }

    /**
     * Sums distance covered, not distance left: current offset minus start for this chunk, or when
     * it has children the same difference summed over them. Example: children started at 0 and
     * 500, now at 300 and 650, give 300 + 150 = 450.
     */
    public long getRemainingBytes()
    {
        long l = getCurrentOffset() - startOffset;
        if (hasChildren())
        {
            l = 0L;
            for (int i = 0; i < children.size(); i++)
            {
                DownloadChunk downloadchunk = children.get(i);
                if (downloadchunk != null)
                {
                    l += downloadchunk.getCurrentOffset() - downloadchunk.getStartOffset();
                }
            }

        }
        return l;
    }

    public long getEndOffset()
    {
        return endOffset;
    }

    public long getExpectedBytes()
    {
        return expectedBytes;
    }

    public void updateSnapshot()
    {
        snapshotBytes = getCurrentOffset();
    }

    public int getChunkIndex()
    {
        return chunkIndex;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(id);
        parcel.writeLong(startOffset);
        long downloaded;
        if (downloadedBytes != null)
        {
            downloaded = downloadedBytes.get();
        } else
        {
            downloaded = 0L;
        }
        parcel.writeLong(downloaded);
        parcel.writeLong(endOffset);
        parcel.writeLong(expectedBytes);
        parcel.writeInt(chunkIndex);
        int hostIndex;
        if (hostChunkIndex != null)
        {
            hostIndex = hostChunkIndex.get();
        } else
        {
            hostIndex = -1;
        }
        parcel.writeInt(hostIndex);
    }

    /**
     * A null builder leaves every field at its default. The host index starts at -1 and setParent
     * replaces it with the parent's chunk index only when a parent was given.
     */
    private DownloadChunk(DownloadChunkBuilder builder)
    {
        if (builder == null)
        {
            return;
        } else
        {
            id = DownloadChunkBuilder.getId(builder);
            startOffset = DownloadChunkBuilder.getStartOffset(builder);
            downloadedBytes = new AtomicLong(DownloadChunkBuilder.getDownloadedBytes(builder));
            endOffset = DownloadChunkBuilder.getEndOffset(builder);
            expectedBytes = DownloadChunkBuilder.getExpectedBytes(builder);
            chunkIndex = DownloadChunkBuilder.getChunkIndex(builder);
            snapshotBytes = DownloadChunkBuilder.getSnapshotBytes(builder);
            hostChunkIndex = new AtomicInteger(-1);
            setParent(DownloadChunkBuilder.getParent(builder));
            cancelled = new AtomicBoolean(false);
            return;
        }
    }

    /**
     * The id, chunk index, start and end columns are read unconditionally. The current offset,
     * host index and expected bytes columns are optional and default to 0, -1 (root) and 0. The
     * snapshot stays 0.
     */
    public DownloadChunk(Cursor cursor)
    {
        if (cursor == null)
        {
            return;
        }
        id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
        chunkIndex = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
        startOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
        int i = cursor.getColumnIndex(StringDecoder.decodeString(""));
        if (i != -1)
        {
            downloadedBytes = new AtomicLong(cursor.getLong(i));
        } else
        {
            downloadedBytes = new AtomicLong(0L);
        }
        endOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
        int j = cursor.getColumnIndex(StringDecoder.decodeString(""));
        if (j != -1)
        {
            hostChunkIndex = new AtomicInteger(cursor.getInt(j));
        } else
        {
            hostChunkIndex = new AtomicInteger(-1);
        }
        int k = cursor.getColumnIndex(StringDecoder.decodeString(""));
        if (k != -1)
        {
            expectedBytes = cursor.getLong(k);
        }
        cancelled = new AtomicBoolean(false);
    }

    /**
     * Reads in writeToParcel's order; cancelled is left null, which isCancelled and setCancelled
     * both handle.
     */
    public DownloadChunk(Parcel parcel)
    {
        id = parcel.readInt();
        startOffset = parcel.readLong();
        downloadedBytes = new AtomicLong(parcel.readLong());
        endOffset = parcel.readLong();
        expectedBytes = parcel.readLong();
        chunkIndex = parcel.readInt();
        hostChunkIndex = new AtomicInteger(parcel.readInt());
    }

    public void setId(int downloadId)
    {
        id = downloadId;
    }

    /**
     * Result is expected bytes minus progress since the snapshot. When flag is false and nothing
     * has moved since the snapshot, progress is measured from startOffset instead, and negatives
     * are clamped to 0. Example: expected 1000, start 0, snapshot 400, current 400 gives 600 with
     * flag false and 1000 with flag true.
     */
    public long computeRemainingLength(boolean flag)
    {
        long currentOffset = getCurrentOffset();
        long remaining = expectedBytes - (currentOffset - snapshotBytes);
        if (!flag && currentOffset == snapshotBytes)
        {
            remaining = expectedBytes - (currentOffset - startOffset);
        }
        Logger2.debug(StringDecoder.decodeString(""), (new StringBuilder()).append(StringDecoder.decodeString("")).append(expectedBytes).append(StringDecoder.decodeString("")).append(getCurrentOffset()).append(StringDecoder.decodeString("")).append(snapshotBytes).append(StringDecoder.decodeString("")).append(remaining).toString());
        if (remaining < 0L)
        {
            remaining = 0L;
        }
        return remaining;
    }

    public void setDownloadedBytes(long bytes)
    {
        if (downloadedBytes != null)
        {
            downloadedBytes.set(bytes);
        } else
        {
            downloadedBytes = new AtomicLong(bytes);
        }
    }

    /**
     * Clears earlier bindings and binds the same seven values as toContentValues, at positions 1
     * to 7 in the same order, so the statement's placeholders must follow that order; a null
     * statement is ignored.
     */
    public void bindToStatement(SQLiteStatement sqlitestatement)
    {
        if (sqlitestatement == null)
        {
            return;
        }
        bindIndex = 0;
        sqlitestatement.clearBindings();
        int i = bindIndex + 1;
        bindIndex = i;
        sqlitestatement.bindLong(i, id);
        int j = bindIndex + 1;
        bindIndex = j;
        sqlitestatement.bindLong(j, chunkIndex);
        int k = bindIndex + 1;
        bindIndex = k;
        sqlitestatement.bindLong(k, startOffset);
        int l = bindIndex + 1;
        bindIndex = l;
        sqlitestatement.bindLong(l, getCurrentOffset());
        int i1 = bindIndex + 1;
        bindIndex = i1;
        sqlitestatement.bindLong(i1, endOffset);
        int j1 = bindIndex + 1;
        bindIndex = j1;
        sqlitestatement.bindLong(j1, expectedBytes);
        int k1 = bindIndex + 1;
        bindIndex = k1;
        sqlitestatement.bindLong(k1, getHostChunkIndex());
    }

    public void setHostChunkIndex(int index)
    {
        if (hostChunkIndex == null)
        {
            hostChunkIndex = new AtomicInteger(index);
        } else
        {
            hostChunkIndex.set(index);
        }
    }

    /**
     * Taking a snapshot here makes later progress count from the moment the task attaches.
     */
    public void setProgressListener(ChunkDownloadTask task)
    {
        progressListener = task;
        updateSnapshot();
    }

    /**
     * The listener is dropped whichever value is set, including false.
     */
    public void setCancelled(boolean value)
    {
        if (cancelled == null)
        {
            cancelled = new AtomicBoolean(value);
        } else
        {
            cancelled.set(value);
        }
        progressListener = null;
    }

    /**
     * A null parent leaves the host index unchanged, so clearing the parent does not turn the
     * chunk back into a root.
     */
    public void setParent(DownloadChunk parentChunk)
    {
        parent = parentChunk;
        if (parentChunk != null)
        {
            setHostChunkIndex(parentChunk.getChunkIndex());
        }
    }

    public void setChildren(List<DownloadChunk> childChunks)
    {
        children = childChunks;
    }

    public void setExpectedBytes(long bytes)
    {
        expectedBytes = bytes;
    }

    // Splits this root chunk into the given number of child chunks covering the remaining range.
    public List<DownloadChunk> split(int count, long totalLength)
    {
        // Only an unsplit root is divided; any other chunk gets null and is left unchanged.
        if (isRoot() && !hasChildren())
        {
            ArrayList<DownloadChunk> list = new ArrayList<>();
            // Children are laid out from the root's current position; remaining counts from the
            // snapshot, and integer division truncates, e.g. 1000 bytes over 3 gives 333 each.
            long offset = getDownloadedBytes();
            long remaining = computeRemainingLength(true);
            long perChunk = remaining / count;
            Logger2.debug(TAG, StringDecoder.decodeString("") + remaining
                    + StringDecoder.decodeString("") + perChunk
                    + StringDecoder.decodeString("") + chunkIndex);
            for (int i = 0; i < count; i++)
            {
                long start;
                long length;
                long end;
                // The first child keeps the root's start so it also covers bytes already written,
                // but ends one byte before the second child begins.
                if (i == 0)
                {
                    start = getStartOffset();
                    end = offset + perChunk - 1L;
                    length = perChunk;
                } else
                {
                    int last = count - 1;
                    // The last child runs to the root's end and takes the leftover bytes. Example:
                    // remaining 1000, count 3, offset 0: it starts at 666, ends at 999 and gets
                    // 334. When end is not past offset, as with an end of 0, it gets remaining
                    // minus what the others took.
                    if (i == last)
                    {
                        end = getEndOffset();
                        length = end > offset ? end - offset + 1L : remaining - last * perChunk;
                        start = offset;
                    } else
                    {
                        end = offset + perChunk - 1L;
                        start = offset;
                        length = perChunk;
                    }
                }
                // Children get chunk indexes -1, -2 and so on; each starts with downloaded and
                // snapshot at its own start, and parent(this) sets its host index to the root's
                // chunk index.
                DownloadChunk downloadchunk = new DownloadChunkBuilder(id).chunkIndex(-i - 1).startOffset(start).downloadedBytes(offset).snapshotBytes(offset).endOffset(end).expectedBytes(length).parent(this).build();
                Logger2.debug(TAG, StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + start
                        + StringDecoder.decodeString("") + offset + StringDecoder.decodeString("") + end
                        + StringDecoder.decodeString("") + length);
                list.add(downloadchunk);
                offset += perChunk;
            }
            long tailLength = 0L;
            // Sums the expected bytes of every child except the first.
            for (int i = list.size() - 1; i > 0; i--)
            {
                DownloadChunk downloadchunk = list.get(i);
                if (downloadchunk != null)
                {
                    tailLength += downloadchunk.getExpectedBytes();
                }
            }
            Logger2.debug(TAG, StringDecoder.decodeString("") + tailLength);
            DownloadChunk first = list.get(0);
            if (first != null)
            {
                // The first child gets whatever the root's full range leaves after the other
                // children, using totalLength when the end is 0. It also takes over the root's
                // chunk index. Example: start 0, end 999, tail 667 leaves 333.
                first.setExpectedBytes((getEndOffset() == 0L ? totalLength - getStartOffset() : getEndOffset() - getStartOffset() + 1L) - tailLength);
                first.setChunkIndex(chunkIndex);
                ChunkDownloadTask listener = progressListener;
                if (listener != null)
                {
                    // A task already running on the root is told the first child's end, so it
                    // stops at the new boundary.
                    listener.updateRange(first.getEndOffset(), getExpectedBytes() - tailLength);
                }
            }
            // From here the root reports its position through its children, and hasChildren blocks
            // a second split.
            setChildren(list);
            return list;
        }
        return null;
    }

    public void setChunkIndex(int index)
    {
        chunkIndex = index;
    }

    public int getHostChunkIndex()
    {
        return hostChunkIndex != null ? hostChunkIndex.get() : -1;
    }

    public void setPaused(boolean value)
    {
        paused = value;
    }

    /**
     * Plain holder for constructor values; unset fields stay zero and parent null, and build hands
     * them to the private constructor.
     */
    public static class DownloadChunkBuilder
    {
        public long startOffset;
        public long downloadedBytes;
        public long endOffset;
        public long expectedBytes;
        public int chunkIndex;
        public long snapshotBytes;
        public DownloadChunk parent;
        public int id;

        public DownloadChunkBuilder(int id)
        {
            this.id = id;
        }

        public static int getId(DownloadChunkBuilder builder)
        {
            return builder.id;
        }

        public static long getStartOffset(DownloadChunkBuilder builder)
        {
            return builder.startOffset;
        }

        public static long getDownloadedBytes(DownloadChunkBuilder builder)
        {
            return builder.downloadedBytes;
        }

        public static long getEndOffset(DownloadChunkBuilder builder)
        {
            return builder.endOffset;
        }

        public static long getExpectedBytes(DownloadChunkBuilder builder)
        {
            return builder.expectedBytes;
        }

        public static int getChunkIndex(DownloadChunkBuilder builder)
        {
            return builder.chunkIndex;
        }

        public static long getSnapshotBytes(DownloadChunkBuilder builder)
        {
            return builder.snapshotBytes;
        }

        public static DownloadChunk getParent(DownloadChunkBuilder builder)
        {
            return builder.parent;
        }

        public DownloadChunkBuilder startOffset(long startOffset)
        {
            this.startOffset = startOffset;
            return this;
        }

        public DownloadChunkBuilder downloadedBytes(long downloadedBytes)
        {
            this.downloadedBytes = downloadedBytes;
            return this;
        }

        public DownloadChunkBuilder endOffset(long endOffset)
        {
            this.endOffset = endOffset;
            return this;
        }

        public DownloadChunkBuilder expectedBytes(long expectedBytes)
        {
            this.expectedBytes = expectedBytes;
            return this;
        }

        public DownloadChunkBuilder snapshotBytes(long snapshotBytes)
        {
            this.snapshotBytes = snapshotBytes;
            return this;
        }

        public DownloadChunkBuilder chunkIndex(int chunkIndex)
        {
            this.chunkIndex = chunkIndex;
            return this;
        }

        public DownloadChunkBuilder parent(DownloadChunk parent)
        {
            this.parent = parent;
            return this;
        }

        public DownloadChunk build()
        {
            return new DownloadChunk(this);
        }
    }
}
