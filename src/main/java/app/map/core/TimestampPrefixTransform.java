/*
 * Link of a ByteChainLink chain that prefixes the input with a formatted current time, a space, a
 * random UUID and a space, and returns the prefix bytes followed by the input.
 */
package app.map.core;

import app.text.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class TimestampPrefixTransform extends ByteChainLink {
    public TimestampPrefixTransform(ByteChainLink decorator) {
        super(decorator);
    }

    @Override
    public final byte[] encode(byte[] arr) {
        StringBuffer buffer = new StringBuffer();
        DateFormat format = new SimpleDateFormat(StringDecoder.decodeString(""));
        String timeStr = format.format(new Date());
        buffer.append(timeStr);
        buffer.append(" ");
        buffer.append(UUID.randomUUID().toString());
        buffer.append(" ");
        int lenTemp = buffer.length();
        // A UUID string has 36 characters and there are two spaces, so the formatted time must be
        // exactly 15 characters for the total of 53. Any other length yields an empty array, not
        // the input.
        if (lenTemp != 41 + 12) {
            return new byte[0]; // the prefix must have its fixed length
        }

        byte[] bytes = StringUtil2.utf8Bytes(buffer.toString());
        // arr must be non-null here. The result is the prefix's UTF-8 bytes followed by all of
        // arr, unchanged.
        byte[] temp = new byte[bytes.length + arr.length];
        System.arraycopy(bytes, 0, temp, 0, bytes.length);
        System.arraycopy(arr, 0, temp, bytes.length, arr.length);
        arr = temp;
        return arr;
    }
}
