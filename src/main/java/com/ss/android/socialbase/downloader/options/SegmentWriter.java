/*
 * Writes buffers for one DownloadSegment into the download's temporary file, which is opened and
 * positioned at the segment's latest offset when the writer is built. Each write appends the
 * buffer's bytes and advances the segment's current offset by the same length, so the file
 * position and segment progress move together. SegmentDownloadTask calls flushOutput and
 * closeOutput at each save and closeQuietly when releasing. A ChunkWriter2 built over the pool and
 * this writer is exposed through getWriter.
 */
package com.ss.android.socialbase.downloader.options;

import static app.text.StringDecoder.decodeString;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessFileOutput;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.Closeable;
import java.io.IOException;

public class SegmentWriter implements ChunkWriter {
    public final ChunkWriter writer;
    public final DownloadSegment segment;
    public final RandomAccessFileOutput output;

    public SegmentWriter(DownloadInfo info, SegmentPool pool, DownloadSegment segment) throws BaseException {
        this.segment = segment;
        this.output = this.createOutput(info, segment);
        this.writer = new ChunkWriter2(pool, this);
    }

    public ChunkWriter getWriter() {
        return this.writer;
    }

    @Override
    public void write(@NonNull BufferSegment it) throws IOException {
        // Writes length bytes from index 0 of the buffer, then counts them into the segment.
        this.output.write(it.buffer, 0, it.length);
        this.segment.addBytes((long) it.length);
    }

    public void flushOutput() throws IOException {
        this.output.flush();
    }

    public void closeOutput() throws IOException {
        // Syncs the file to storage without closing it; the handle stays open for further writes
        // until closeQuietly.
        this.output.sync();
    }

    public void closeQuietly() {
        DownloadUtils.closeQuietly(new Closeable[]{this.output});
    }

    public DownloadSegment getSegment() {
        return this.segment;
    }

    private RandomAccessFileOutput createOutput(DownloadInfo info, DownloadSegment segment) throws BaseException {
        RandomAccessFileOutput writer = DownloadUtils.createOutputFile(info, info.getTempPath(), info.getTempName(),
                DownloadSettings.getForId(info.getId()).getIntOr(decodeString(""), -1));

        try {
            // Seeking to the latest offset resumes where the segment left off; an IOException here
            // becomes BaseException 1054.
            writer.seek(segment.getLatestOffset());
            return writer;
        } catch (IOException e) {
            throw new BaseException(1054, e);
        }
    }
}
