/*
 * Reads a ZIP archive's comment by finding its end-of-central-directory record from the file's
 * end, then parses that comment as Java properties with optional trailing bytes.
 * readCommentProperty opens the file, calls readComment, passes the bytes to ZipCommentData.parse
 * and looks up one key. The file is closed even when reading fails.
 */
package app.support;

import app.text.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipException;

/**
 * The {@code ZipCommentReader} class provides zip comment properties reading services.
 */
public final class ZipCommentReader {

    /**
     * Holds the standard four-byte value that begins the end-of-central-directory record.
     */
    public static final LongValue EOCD_SIGNATURE = new LongValue(0x6054b50);
    /**
     * Two-byte value that a comment must start with for parse to accept it.
     */
    public static final ShortValue COMMENT_MAGIC = new ShortValue(0x96fb);

    /**
     * Scans backwards for the end-of-central-directory record and returns the
     * archive comment bytes, or null if the comment is empty.
     */
    public static byte[] readComment(RandomAccessFile file) throws IOException {
        int count = 0, index = 0, offset = 0, result = 0;
        // The record is at least 22 bytes long, so the scan starts at its latest possible start
        // and moves back one byte per miss, stepping over any comment. A file shorter than 22
        // bytes gives a negative position, and seek then throws IOException.
        long position = file.length() - 22, signature;
        file.seek(position);
        signature = EOCD_SIGNATURE.value;
        byte[] sig = new byte[4];
        // Splits the signature into bytes, lowest byte first, which is the order used in ZIP
        // files.
        sig[0] = (byte) (0xff & (signature >> offset));
        offset += 8;
        sig[1] = (byte) (0xff & (signature >> offset));
        offset += 8;
        sig[2] = (byte) (0xff & (signature >> offset));
        offset += 8;
        sig[3] = (byte) (0xff & (signature >> offset));
        while (((result = file.read()) != -1)) {
            if ((result == sig[0]) && (file.read() == sig[1]) && (file.read() == sig[2])
                    && (file.read() == sig[3])) {
                count = 1;
                break;
            }
            // Seeking again also undoes the extra bytes read by a partial match.
            file.seek(--position);
        }
        if (count == index)
            throw new ZipException(StringDecoder.decodeString(""));
        // The comment length is the two bytes at offset 20 of the record. Reading them leaves the
        // file pointer at offset 22, where the comment starts.
        position += 16;
        file.seek(position + 4);
        byte[] commentSize = new byte[2];
        file.readFully(commentSize);
        result = new ShortValue(commentSize).value;
        if (result == 0)
            return null;
        byte[] comment = new byte[result];
        file.read(comment);
        return comment;
    }

    /**
     * Returns a property read from the zip comment of the specified file, or
     * null if the file has no comment or the property is absent.
     *
     * @param file the file whose comment should be read
     * @return the property value, or null
     * @throws IOException if an I/O error occurs during the read
     */
    public static String readCommentProperty(File file) throws IOException {
        RandomAccessFile rafile = null;
        byte[] comment;
        String value = null, propertyKey = StringDecoder.decodeString("");
        try {
            rafile = new RandomAccessFile(file, StringDecoder.decodeString(""));
            comment = readComment(rafile);
            if (comment != null) {
                ZipCommentData data = new ZipCommentData();
                data.parse(comment);
                value = data.properties.getProperty(propertyKey);
            }
        } finally {
            if (rafile != null)
                rafile.close();
        }
        return value;
    }

    public static class ZipCommentData {
        public Properties properties = null;
        public byte[] extra = null;

        public ZipCommentData(){
            this.properties = new Properties();
        }

        @Override
        public String toString(){
            return (StringDecoder.decodeString("") + properties +
                    StringDecoder.decodeString("") + Arrays
                    .toString(extra) + StringDecoder.decodeString(""));
        }

        /**
         * Expects a two-byte magic, a two-byte properties size, that many properties bytes, and
         * any remaining bytes as extra. For a 30-byte comment with size 20, 20 bytes load as
         * properties and 6 become extra. A size of 27 exceeds the 26 bytes available, so parse
         * returns without properties. A wrong magic throws ProtocolException.
         */
        public void parse(byte[] commentBytes) throws IOException {
            if (commentBytes == null)
                return;
            ByteBuffer buffer = ByteBuffer.wrap(commentBytes);
            byte[] magic = new byte[2];
            buffer.get(magic);
            if (ZipCommentReader.COMMENT_MAGIC.equals(new ShortValue(magic))) {
                int sizeOfHeader = 2, sizeOfPropertiesSize = 2;
                // With a valid magic, a comment of 4 bytes or less holds no properties, so nothing
                // is loaded.
                if ((commentBytes.length - 2) <= sizeOfPropertiesSize)
                    return;
                byte[] propertiesSize = new byte[2];
                buffer.get(propertiesSize);
                int size = new ShortValue(propertiesSize).value;
                if ((commentBytes.length - sizeOfPropertiesSize - sizeOfHeader) < size)
                    return;
                byte[] propertiesBytes = new byte[size];
                buffer.get(propertiesBytes);
                // Properties.load reads the bytes as ISO 8859-1, using the usual key=value and
                // escape rules.
                this.properties.load(new ByteArrayInputStream(propertiesBytes));
                int extraDataSize =
                        commentBytes.length - sizeOfHeader - propertiesBytes.length - sizeOfPropertiesSize;
                if (extraDataSize > 0) {
                    this.extra = new byte[extraDataSize];
                    buffer.get(extra);
                }
            } else
                throw new ProtocolException(StringDecoder.decodeString(
                        "") + Arrays.toString(commentBytes) + StringDecoder.decodeString(""));
        }
    }

}
