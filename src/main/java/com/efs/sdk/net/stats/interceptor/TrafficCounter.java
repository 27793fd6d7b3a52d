/*
 * Measures request and response body sizes for NetRecords. getBodyLength counts request bytes. For
 * content encodings matching either of two patterns, wrapStream reads the whole response into
 * memory through readAndCount, which stores its size on the record, and returns a new stream over
 * the same bytes so the caller can still read the body. startTimes is the per-instance map that
 * NetStatsInterceptor fills with request start times.
 */
package com.efs.sdk.net.stats.interceptor;

import com.efs.sdk.base.core.util.Log;

import com.efs.sdk.net.stats.NetRecord;

import com.efs.sdk.net.stats.NetRecordRegistry;

import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class TrafficCounter {
    public Map<String, Long> startTimes = new HashMap<>();

    /**
     * Returns 0 for a null body, or when reading it throws IOException or runs out of memory.
     */
    public static long getBodyLength(NetInterceptor.RequestInfo info) {
        try {
            byte[] bytes = info.getBody();
            if (bytes != null) {
                return bytes.length;
            }
        } catch (IOException|OutOfMemoryError e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Buffers matching responses so their size can be measured; other streams pass through.
    public static InputStream wrapStream(String traceId,
                                         String contentEncoding, String contentType,
                                         InputStream inputStream) {
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        NetRecord record = NetRecordRegistry.getInstance().getRecord(traceId);
        // The encoding is stored even when the body is not measured.
        record.contentEncoding = contentEncoding;
        boolean countBody = (contentEncoding != null && (contentEncoding.contains(StringDecoder.decodeString(""))
                || contentEncoding.contains(StringDecoder.decodeString(""))));
        // Null or non-matching encodings set responseSize to 0 and return the original stream
        // without reading it.
        if (!countBody) {
            record.responseSize = 0;
            return inputStream;
        }
        // The original stream is fully consumed here, so the returned ByteArrayInputStream is the
        // only way to read the body afterwards; after a read error it holds only the bytes read
        // before the failure.
        ByteArrayOutputStream baos = readAndCount(inputStream, record, contentType);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch exists only for the checked
            // exception.
            baos.close();
        } catch (IOException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString("").concat(String.valueOf(e)));
        }
        return is;
    }

    /**
     * Copies the stream into memory 1024 bytes at a time until read returns -1, then reads a copy
     * as text, unzipping it first when contentType equals the configured value. responseSize is
     * the byte length of that text in the default charset, with each line ending rewritten as one
     * newline, so it can differ from the wire size: lines "ab" and "c" give 5. On IOException
     * responseSize keeps its earlier value and the partial buffer is returned.
     */
    public static ByteArrayOutputStream readAndCount(InputStream inputStream,
                                                     NetRecord record, String contentType) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int l;
            while ((l = inputStream.read(buffer)) >= 0) {
                baos.write(buffer, 0, l);
            }
            baos.flush();
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            BufferedReader br;
            if (StringDecoder.decodeString("").equals(contentType)) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(is);
                br = new BufferedReader(new InputStreamReader(gzipInputStream));
            } else {
                br = new BufferedReader(
                        new InputStreamReader(is));
            }
            String line;
            StringBuilder content = new StringBuilder();
            while ((line = br.readLine()) != null) {
                content.append(line + "\n");
            }
            String text = content.toString();
            record.responseSize = text.getBytes().length;
        } catch (IOException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString("").concat(String.valueOf(e)));
        }
        return baos;
    }
}
