/*
 * Writes one value as UTF-8 to a file named by its key, in a folder on external storage, replacing
 * any earlier content. It does nothing without the decoded permission.
 */
package app.map.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import app.text.StringDecoder;

/**
 * Keeps a value of the SDK's settings in a file on shared storage, named after its key, when the app may write there.
 */
public final class SettingsWriter {
    public static final String DIR = StringDecoder.decodeString("");

    private SettingsWriter() {
    }

    public static void save(Context context, String key, String value) {
        FileOutputStream out = null;
        try {
            if (!DeviceIds.hasPermission(context, StringDecoder.decodeString(""))) {
                return;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), DIR);
            // If the folder cannot be created, the value is silently dropped.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            out = new FileOutputStream(new File(dir, key));
            out.write(StringUtil2.utf8Bytes(value));
        } catch (Throwable th) {
            // Failures are reported, not thrown; the finally block still closes the stream.
            ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
