/*
 * Checks DownloadChunk.split on a root chunk of 1000 bytes. The parts must tile offsets 0 to 999
 * with no gap or overlap, their expected bytes must add up to 1000, and the root must keep them as
 * its children.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.android.socialbase.downloader.model.DownloadChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChunkSplitTest {

    // The multi-segment download splits its one chunk into contiguous segments that cover the file once.
    @Test
    public void rootChunkSplitsIntoContiguousSegmentsCoveringTheFile() {
        DownloadChunk root = new DownloadChunk.DownloadChunkBuilder(5).startOffset(0).endOffset(999)
                .expectedBytes(1000).build();
        // Three parts of 1000 bytes cannot all be equal, so the loop checks only contiguity and
        // the sum, not the size each part gets.
        List<DownloadChunk> parts = root.split(3, 1000);
        assertEquals(3, parts.size());
        long next = 0;
        long total = 0;
        for (DownloadChunk part : parts) {
            assertEquals(next, part.getStartOffset());
            next = part.getEndOffset() + 1;
            total += part.getExpectedBytes();
        }
        // After the last part, next holds that part's end plus one, so 1000 means the final part
        // ends at 999.
        assertEquals(1000, next);
        assertEquals(1000, total);
        assertEquals(parts, root.getChildren());
        assertNull(root.split(2, 1000)); // split once only
    }
}
