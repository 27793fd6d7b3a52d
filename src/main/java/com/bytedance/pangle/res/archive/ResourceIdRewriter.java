/*
 * Patches resource ids inside selected entries of an APK in place, by memory-mapping the file and
 * walking its ZIP central directory. rewriteApk loads a JSON description that lists entry names
 * and maps hex ids to a space-separated type and name, taking it from a file in the APK's
 * directory if present or else from an entry in the archive. Its callback resolves each old id
 * against the resources of the application returned by Zeus.getAppApplication(). rewriteEntries
 * then feeds every listed, stored entry to ResourceChunkRewriter or ResourceBlockRewriter through
 * that callback. The patched bytes go back at their original offsets, and the re-keyed mapping is
 * saved to a file in the APK's directory.
 */
package com.bytedance.pangle.res.archive;

import android.text.TextUtils;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.ErrorResolver;
import com.bytedance.pangle.util.StreamUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResourceIdRewriter {
    /**
     * Maps the whole file read-write, so puts on the returned buffer change the file itself; the
     * mapping stays valid after the try blocks close the channel and the file.
     */
    public static MappedByteBuffer mapFile(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decodeString(""))) {
            try (FileChannel channel = raf.getChannel()) {
                long fileSize = channel.size();
                MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, fileSize);

                // Touches the mapping in 4 MiB chunks, then the remainder; for example a 10 MiB
                // file is read as two full chunks plus a 2 MiB tail.
                int chunkSize = 1024 * 4096;
                byte[] buffer = new byte[chunkSize];

                long numChunks = fileSize / chunkSize;
                int remainingBytes = (int) (fileSize % chunkSize);

                // Read through the whole mapping once before it is used.
                for (int i = 0; i < numChunks; i++) {
                    // These relative reads leave the position at the end of the buffer, which does
                    // not matter because all later access uses absolute offsets.
                    mappedByteBuffer.get(buffer);
                }

                if (remainingBytes > 0) {
                    byte[] remainingBuffer = new byte[remainingBytes];
                    mappedByteBuffer.get(remainingBuffer);
                }
                // ZIP header fields are little-endian, and the absolute getInt and getShort calls
                // in rewriteEntries and readEntryData depend on this order.
                mappedByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                return mappedByteBuffer;
            }
        }
    }

    /**
     * Returns false when the expected entry is missing or the JSON text is empty, otherwise the
     * result of writing the updated mapping; parse and I/O failures propagate as exceptions.
     */
    public final boolean rewriteApk(File apkFile) throws Throwable {
        try (ZipFile zipFile = new ZipFile(apkFile)) {
            File resourceIdFile = new File(apkFile.getParentFile(), StringDecoder.decodeString(""));
            ZipEntry zipEntry = zipFile.getEntry(StringDecoder.decodeString(""));
            // The entry must exist even when the file beside the APK is present, because this
            // check comes first.
            if (zipEntry == null) {
                return false;
            }
            String resourceIdFileContent;
            // A file in the APK's directory takes precedence over the archive copy, and it is
            // decoded with the platform default charset.
            if (resourceIdFile.exists()) {
                FileInputStream inputStream = new FileInputStream(resourceIdFile);
                FileChannel channel = inputStream.getChannel();
                MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                resourceIdFileContent = Charset.defaultCharset().newDecoder().decode(mappedByteBuffer.asReadOnlyBuffer()).toString();
                channel.close();
                inputStream.close();
            } else {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                StreamUtils.copy(zipFile.getInputStream(zipEntry), outputStream);
                resourceIdFileContent = outputStream.toString();
            }

            if (TextUtils.isEmpty(resourceIdFileContent)) {
                ZeusLogger.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString(""))
                        .append(resourceIdFile.exists()).toString());
                return false;
            }

            // Parsed twice: the first object is only read for lookups while the second is edited
            // and saved, so removing and adding keys during the walk never disturbs the lookups.
            JSONObject resourceIdJsonObject = new JSONObject(resourceIdFileContent);
            JSONObject copyJsonObject = new JSONObject(resourceIdFileContent);
            JSONArray entryArr = (JSONArray) resourceIdJsonObject.get(StringDecoder.decodeString(""));
            HashSet entryList = new HashSet();
            for (int i = 0; i < entryArr.length(); i++) {
                entryList.add((String) entryArr.get(i));
            }
            JSONObject mappingIds = (JSONObject) resourceIdJsonObject.get(StringDecoder.decodeString(""));
            JSONObject copyMappingIds = (JSONObject) copyJsonObject.get(StringDecoder.decodeString(""));
            // A single-element array lets the anonymous callback increment a counter that belongs
            // to this method.
            final int[] count = new int[]{0};
            rewriteEntries(apkFile, entryList, new IdMapCallback() {

                @Override
                public int mapId(int resId) {
                    // Keys are a fixed prefix plus the lowercase hex id; for example id 0x7f010005
                    // is looked up as the prefix followed by 7f010005.
                    String oldId = StringDecoder.decodeString("") + Integer.toHexString(resId);
                    String value = (String) mappingIds.opt(oldId);
                    // Ids absent from the mapping are returned unchanged.
                    if (value == null) {
                        return resId;
                    }
                    // The value holds a type and a name separated by a space; the name part is
                    // looked up with the type part in the application's own package, and 0 means
                    // not found.
                    int newId = Zeus.getAppApplication().getResources().getIdentifier(value.split(" ")[1], value.split(" ")[0], Zeus.getAppApplication().getPackageName());
                    if (newId == 0) {
                        // A second lookup on a transformed name is tried only when the plain name
                        // finds nothing.
                        newId = Zeus.getAppApplication().getResources().getIdentifier(value.split(" ")[1].replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString("")), value.split(" ")[0], Zeus.getAppApplication().getPackageName());
                    }

                    // Unresolvable ids are logged and kept, and their mapping entry stays under
                    // the old key.
                    if (newId == 0) {
                        ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + value);
                        return resId;
                    }
                    String newIdStr = StringDecoder.decodeString("") + Integer.toHexString(newId);
                    // Re-keys the saved entry under the resolved id so the written mapping
                    // describes the ids now in the APK; when the id is unchanged this removes and
                    // restores the same key.
                    copyMappingIds.remove(oldId);
                    try {
                        copyMappingIds.put(newIdStr, value);
                    } catch (Throwable e) {
                        ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    }
                    // Only ids that actually change are counted, though the entry is re-keyed
                    // either way.
                    if (newId != resId) {
                        count[0] = count[0] + 1;
                    }
                    return newId;
                }

                @Override
                public boolean accept(String pathInApk) {
                    // Only names listed in the JSON are processed.
                    return entryList.contains(pathInApk);

                }
            });
            ZeusLogger.d(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString(""))
                    .append(count[0]).toString());
            // The edited copy is written, not the original text.
            return StreamUtils.writeToFile(copyJsonObject.toString(),
                    new File(apkFile.getParentFile(), StringDecoder.decodeString("")));
        }
    }

    /**
     * Finds the end-of-central-directory record and walks each central directory header. For every
     * entry named in entryList it reads the local data, lets the matching rewriter patch that byte
     * array through the callback, then copies the array back to the same offsets in the mapping.
     * Entries must be stored uncompressed so that data size and location stay fixed.
     */
    public static void rewriteEntries(File file, HashSet<String> entryList, IdMapCallback callback) throws Throwable {
        MappedByteBuffer mappedByteBuffer = mapFile(file);
        int byteBufferLength = mappedByteBuffer.capacity();
        // Locate the end of central directory record, which may be followed by an archive comment.
        int endRecordOffset = -1;
        // The record is at least 22 bytes; scanning back from the last possible start, a candidate
        // counts only if its comment-length field at +20 equals the distance scanned, e.g. in a
        // 1000-byte file the first try is offset 978 with comment length 0.
        if (byteBufferLength >= 22) {
            int lastOffset = byteBufferLength - 22;
            // Caps the scan at the largest comment a 16-bit length field allows.
            int maxCommentLength = Math.min(lastOffset, 65535);
            for (int commentLength = 0; commentLength < maxCommentLength; commentLength++) {
                int offset = lastOffset - commentLength;
                if (mappedByteBuffer.getInt(offset) == 101010256 && mappedByteBuffer.getShort(offset + 20) == commentLength) {
                    endRecordOffset = offset;
                    break;
                }
            }
        }
        if (endRecordOffset == -1) {
            throw new Throwable(StringDecoder.decodeString(""));
        }

        // In the record, +12 holds the central directory size and +16 its start offset, so the
        // walk covers exactly that byte range.
        int directorySize = mappedByteBuffer.getInt(endRecordOffset + 12);
        int entryOffset = mappedByteBuffer.getInt(endRecordOffset + 16);
        int directoryEnd = directorySize + entryOffset;
        // Walk the central directory records.
        while (entryOffset < directoryEnd) {
            // Each central header must start with its signature, and anything else aborts the
            // walk.
            if (mappedByteBuffer.getInt(entryOffset) != 33639248) {
                throw new RuntimeException(new StringBuilder(StringDecoder.decodeString(""))
                        .append(mappedByteBuffer.getInt(entryOffset)).toString());
            }
            // Central header layout: sizes at +20 and +24, name length at +28, extra length at
            // +30, local header offset at +42, and the name after the 46-byte fixed part.
            int nameLength = mappedByteBuffer.getShort(entryOffset + 28);
            short extraLength = mappedByteBuffer.getShort(entryOffset + 30);
            byte[] nameBytes = new byte[nameLength];
            for (int i = 0; i < nameLength; i++) {
                nameBytes[i] = mappedByteBuffer.get(entryOffset + 46 + i);
            }
            // Decoded with the platform default charset for comparison with the listed names.
            String entryName = new String(nameBytes);
            int compressedSize = mappedByteBuffer.getInt(entryOffset + 20);
            int uncompressedSize = mappedByteBuffer.getInt(entryOffset + 24);
            if (entryList.contains(entryName)) {
                // Only stored (uncompressed) entries can be patched in place.
                if (compressedSize != uncompressedSize) {
                    throw new Throwable(LogMessages.concat("", LogMessages.wrap(entryName)));
                }
                // Returns the data offset in first and a copy of the entry bytes in second.
                ErrorResolver<Integer, byte[]> entryData = readEntryData(mappedByteBuffer, mappedByteBuffer.getInt(entryOffset + 42), entryName);
                try {
                    byte[] data = entryData.second;
                    // The entry name picks the rewriter: ResourceChunkRewriter serves the first
                    // two branches and ResourceBlockRewriter the third, and a name matching none
                    // is left untouched.
                    if (!TextUtils.isEmpty(entryName) && callback.accept(entryName)) {
                        if (entryName.equals(StringDecoder.decodeString(""))) {
                            ResourceChunkRewriter.rewrite(data, callback);
                        } else if (entryName.endsWith(StringDecoder.decodeString("")) && entryName.startsWith(StringDecoder.decodeString(""))
                                || TextUtils.equals(entryName, StringDecoder.decodeString(""))) {
                            ResourceChunkRewriter.rewrite(data, callback);
                        } else if (entryName.equals(StringDecoder.decodeString(""))) {
                            new ResourceBlockRewriter(data, callback).rewrite();
                        }
                    }
                } catch (Throwable e) {
                    // Rewriter failures surface as unchecked exceptions with the original as
                    // cause.
                    throw new RuntimeException(e);
                }
                // Write the patched bytes back into the mapped file.
                for (int i = 0; i < entryData.second.length; i++) {
                    mappedByteBuffer.put(entryData.first + i, entryData.second[i]);
                }
            }
            // Advances by the fixed 46 bytes plus the name and extra field lengths.
            entryOffset += nameLength + 46 + extraLength;
        }
    }

    /**
     * Reads a stored entry's bytes through its local header and returns them with the offset where
     * they begin in the mapping.
     */
    public static ErrorResolver<Integer, byte[]> readEntryData(MappedByteBuffer directoryBuffer, int localHeaderIndex, String entryName) {
        int headerSignature = directoryBuffer.getInt(localHeaderIndex);
        // Local headers must start with their signature.
        if (headerSignature != 67324752) {
            throw new RuntimeException(new StringBuilder(StringDecoder.decodeString(""))
                    .append(headerSignature).append(StringDecoder.decodeString(""))
                    .append(entryName).toString());
        }

        // Local header layout: sizes at +18 and +22, name and extra lengths at +26 and +28, data
        // after the 30-byte fixed part; e.g. a header at 100 with a 19-byte name and no extra
        // field puts the data at 149.
        int compressedSize = directoryBuffer.getInt(localHeaderIndex + 18);
        int uncompressedSize = directoryBuffer.getInt(localHeaderIndex + 22);
        // Repeats the stored-entry check against the local header's own size fields.
        if (compressedSize != uncompressedSize) {
            throw new RuntimeException(LogMessages.format("", LogMessages.wrap(entryName),
                    compressedSize, "", uncompressedSize));
        }

        byte[] data = new byte[uncompressedSize];
        int nameLength = directoryBuffer.getShort(localHeaderIndex + 26);
        int extraLength = directoryBuffer.getShort(localHeaderIndex + 28);

        int dataOffset = localHeaderIndex + 30 + nameLength + extraLength;
        for (int i = 0; i < uncompressedSize; i++) {
            data[i] = directoryBuffer.get(dataOffset + i);
        }
        return new ErrorResolver<>(dataOffset, data);
    }

}
