/*
 * Returns the current process name and caches it in a static field after the first lookup. On API
 * 28 and later it asks Application.getProcessName(); older versions read the name from a file. An
 * error or an empty read yields an empty string, which is cached as well.
 */
package app.device;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ProcessNames {

    public static String processName;

    @NonNull
    public static String currentProcessName() {
        // A cached empty string also counts as resolved, so a failed read is not retried.
        if (processName != null) {
            return processName;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return processName = Application.getProcessName();
        } else {
            // read the name byte by byte from a file, stopping at the first zero byte or after 256 bytes;
            // the value is cached for later calls

            FileInputStream processCmdLine = null;
            try {
                final String path = StringDecoder.decodeString("");
                processCmdLine = new FileInputStream(path);

                final byte[] bytes = new byte[256];

                int b, index = 0;
                // read() returns -1 at end of stream and 0 at the terminator, and both end the
                // loop. The index check runs after each read, so a 257th byte is consumed but
                // never stored.
                while ((b = processCmdLine.read()) > 0 && index < 256) {
                    bytes[index++] = (byte) b;
                }

                // The bytes are decoded as UTF-8; for example, 12 ASCII bytes before a zero give a
                // 12-character name.
                return index <= 0 ? (processName = "") : (processName = new String(bytes, 0, index, StandardCharsets.UTF_8));

            } catch (Throwable t) {
                t.printStackTrace();

            } finally {
                if (processCmdLine != null) {
                    try {
                        processCmdLine.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached only when the read threw; the name is cached as empty.
            return processName = "";
        }
    }
}
