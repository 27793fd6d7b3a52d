/*
 * Buffers error events in a shared map, writes them to length-prefixed record files under the
 * app's external files directory, and later reads those files back and passes their lines to aq.a.
 * The map must be installed with a(HashMap) first, because until then a(d) and b() do nothing. b()
 * flushes each group through the private writer and clears the map, and a() scans the stored
 * files, reading, forwarding and deleting them. Payloads pass through a key-based encoding only
 * when the boolean a of com.xiaomi.a.b.b.a(context).a() is true.
 */
package com.xiaomi.a.c;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.am;
import com.xiaomi.push.aq;
import com.xiaomi.push.ga;
import com.xiaomi.push.jd;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class c implements a_2 {
    /**
     * Keys are String.valueOf(e) of the cached events, and values hold the events in arrival
     * order; one key maps to one group of record files.
     */
    public HashMap<String, ArrayList<com.xiaomi.a.a.d>> b_3;

    public Context a;

    public c(Context context) {
        this.a = context;
    }

    /**
     * Turns one stored payload back into a line. With the flag off the bytes go straight to am.b.
     * With it on, the key string from aq.a(Context) becomes key bytes through aq.a(String), and
     * ga.a is applied to the data with those bytes. That result is Base64-decoded without wrapping
     * and passed to am.b, which reverses the order used in b(String). An empty payload, a missing
     * or empty key, or a cipher exception gives null, and the reader drops null lines.
     */
    private String a(byte[] data) {
        if (data.length <= 0) {
            return null;
        }
        if (!com.xiaomi.a.b.b.a(a).a().a) {
            return am.b(data);
        }
        String key;
        if (TextUtils.isEmpty(key = aq.a(a))) {
            return null;
        }
        byte[] keyBuffer;
        if ((keyBuffer = aq.a(key)) != null && keyBuffer.length > 0) {
            try {
                return am.b(Base64.decode(ga.a(keyBuffer, data), Base64.NO_WRAP));
            } catch (InvalidAlgorithmParameterException |NoSuchAlgorithmException |InvalidKeyException |
                    NoSuchPaddingException
                    | BadPaddingException | IllegalBlockSizeException cryptoException) {
                b.a(cryptoException);
            }
        }
        return null;
    }

    // Each record is a 4-byte marker, a 4-byte length and the payload.
    private List<String> a(String path) {
        // Reads records until end of file. A short read, a wrong marker, a length outside 1..4096
        // or a truncated payload stops reading and returns the lines gathered so far. A damaged
        // record therefore also drops every record after it, and exceptions are logged and return
        // the partial list as well.
        List<String> filesList = new ArrayList<>();
        byte[] bytes = new byte[4];
        byte[] payload = new byte[4];

        byte[] buffer = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            while (true) {
                int read;
                if ((read = in.read(bytes)) != -1) {
                    if (read != 4) {
                        b.d(StringDecoder.decodeString(""));
                        return filesList;
                    }
                    // The marker must equal the same int constant the writer emits before each
                    // record.
                    if (com.xiaomi.push.d.a(bytes) != -573785174) {
                        b.d(StringDecoder.decodeString(""));
                        return filesList;
                    }
                    int payloadRead;
                    if ((payloadRead = in.read(payload)) != -1) {
                        if (payloadRead != 4) {
                            b.d(StringDecoder.decodeString(""));
                            return filesList;
                        }
                        int payloadLength = com.xiaomi.push.d.a(payload);
                        // This uses the same 4096-byte cap as the writer, so a corrupt length
                        // cannot force a large allocation.
                        if (payloadLength <= 0 || payloadLength > 4096) {
                            b.d(StringDecoder.decodeString(""));
                            return filesList;
                        }
                        buffer = new byte[payloadLength];
                        // A single read must fill the whole buffer, and a shorter read counts as
                        // truncation.
                        if (in.read(buffer) != payloadLength) {
                            b.d(StringDecoder.decodeString(""));
                            return filesList;
                        }
                        String line = a(buffer);
                        if (!TextUtils.isEmpty(line)) {
                            filesList.add(line);
                        }
                        continue;
                    }
                }
                break;
            }

        } catch (Exception exception) {
            b.a(exception);
        } finally {
            jd.a(in);
        }
        return filesList;
    }

    /**
     * The lock may be null or already released; a failing release is logged instead of thrown, so
     * this can run inside finally blocks.
     */
    public static void a(RandomAccessFile file, FileLock fileLock) {
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException exp) {
                b.a(exp);
            }
        }
        jd.a(file);
    }

    // Returns the records that no longer fit into the file, or null.
    private com.xiaomi.a.a.d[] a(com.xiaomi.a.a.d[] records) {
        // records[0] must be non-null, which b() checks; its e value names the data file inside
        // the external files directory. The first of indexed candidates 0..99 that aq.a accepts is
        // used. The result is null when there is no directory, no accepted candidate, an
        // exception, or every record was handled. Example: with five records and aq.a refusing the
        // file at the fourth, three were written and records[3..4] come back.
        com.xiaomi.a.a.d firstRecord = records[0];
        File filesDir = a.getExternalFilesDir(StringDecoder.decodeString(""));
        String archiveName = String.valueOf(firstRecord.e);
        String fileName = null;
        if (filesDir != null) {
            String basePath = LogMessages.concat(new StringBuilder().append(filesDir.getAbsolutePath()),
                    File.separator, archiveName);
            for (int fileIndex = 0; fileIndex < 100; ++fileIndex) {
                String candidate = LogMessages.indexedName(basePath, fileIndex);
                if (aq.a(a, candidate)) {
                    fileName = candidate;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        BufferedOutputStream out = null;
        RandomAccessFile lockRandomFile = null;
        FileLock fileLock = null;
        try {
            // An exclusive lock on a sibling lock file, built from the same suffix a() uses, makes
            // writers and readers of this data file take turns.
            File lockFile = new File(fileName + StringDecoder.decodeString(""));
            jd.b(lockFile);
            lockRandomFile = new RandomAccessFile(lockFile, StringDecoder.decodeString(""));
            fileLock = lockRandomFile.getChannel().lock();

            out = new BufferedOutputStream(new FileOutputStream(new File(fileName), true));
            int length = records.length;
            int writtenCount = 0;
            for (int index = 0; index < length; ++index) {
                if (records[index] != null) {
                    byte[] payloadBytes;
                    // Records whose encoded payload is null, empty or over 4096 bytes are logged
                    // and skipped, which keeps them within the reader's limits.
                    if (!((payloadBytes = b(records[index].b())) != null && payloadBytes.length > 0 && payloadBytes.length <= 4096)) {
                        b.d(StringDecoder.decodeString(""));
                    } else if (aq.a(a, fileName)) {
                        // The layout is marker, then length, then payload, and the stream is
                        // flushed after each record.
                        out.write(com.xiaomi.push.d.a(-573785174));
                        out.write(com.xiaomi.push.d.a(payloadBytes.length));
                        out.write(payloadBytes);
                        out.flush();
                        ++writtenCount;
                    } else {
                        int remaining = records.length - writtenCount;
                        com.xiaomi.a.a.d[] returnArray = new com.xiaomi.a.a.d[remaining];
                        System.arraycopy(records, writtenCount, returnArray, 0, remaining);
                        return returnArray;
                    }
                }
            }
        } catch (Exception ex) {
            b.a(StringDecoder.decodeString(""), ex);
        } finally {
            jd.a(out);
            a(lockRandomFile, fileLock);
        }
        return null;
    }

    /**
     * Encodes a line for storage as the inverse of a(byte[]): am.c, then Base64 without wrapping,
     * then ga.b with the key bytes when the flag is on. It returns null for an empty input, a
     * missing key, am.c output of one byte or less, key bytes of one byte or less, or any
     * exception.
     */
    private byte[] b(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        if (!com.xiaomi.a.b.b.a(a).a().a) {
            return am.c(payload);
        }
        String key = aq.a(a);
        byte[] buffer = am.c(payload);
        if (TextUtils.isEmpty(key) || buffer == null || buffer.length <= 1) {
            return null;
        }
        byte[] keyBuffer;
        if ((keyBuffer = aq.a(key)) != null) {
            try {
                if (keyBuffer.length > 1) {
                    return ga.b(keyBuffer, Base64.encode(buffer, Base64.NO_WRAP));
                }
            } catch (Exception exception) {
                b.a(exception);
                return null;
            }
        }
        return null;
    }

    /**
     * Only com.xiaomi.a.a.b events are cached; they are appended under String.valueOf(e), and the
     * list is created on first use.
     */
    @Override
    public final void a(com.xiaomi.a.a.d event) {
        if (!(event instanceof com.xiaomi.a.a.b)) {
            return;
        }

        if (b_3 == null) {
            return;
        }

        com.xiaomi.a.a.b errorInfo = (com.xiaomi.a.a.b) event;
        String archiveId = String.valueOf(errorInfo.e);
        ArrayList<com.xiaomi.a.a.d> eventList = b_3.get(archiveId);
        eventList = eventList != null ? eventList : new ArrayList<>();
        eventList.add(errorInfo);
        b_3.put(archiveId, eventList);
    }

    /**
     * Stores the caller's map itself, so events added here and the clear in b() are visible to the
     * caller.
     */
    @Override
    public final void a(HashMap<String, ArrayList<com.xiaomi.a.a.d>> cacheMap) {
        this.b_3 = cacheMap;
    }

    /**
     * Lists files with aq.b after the aq.a call. A file over 5242880 bytes (5 MiB) is not read: a
     * report built from its name and formatted size is forwarded as a one-line list and the file
     * is deleted. Other files are read under the writer's lock-file scheme, forwarded and deleted.
     */
    @Override
    public final void a() {
        aq.a(a, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        File[] fileArray = aq.b(a, StringDecoder.decodeString(""));
        if (fileArray != null && fileArray.length > 0) {
            RandomAccessFile lockRandomFile = null;
            FileLock fileLock = null;
            File lockFile = null;
            for (File file : fileArray) {
                // A null entry releases whatever lock and lock file the previous iteration left
                // behind.
                if (file == null) {
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException excp) {
                            b.a(excp);
                        }
                    }

                    jd.a(lockRandomFile);
                    if (lockFile != null) {
                        lockFile.delete();
                    }
                } else {
                    try {
                        if (file.length() > 5242880L) {
                            b.d(new StringBuilder(StringDecoder.decodeString("")).append(file.getName()).
                                    append(StringDecoder.decodeString("")).append(file.length()).toString());
                            String filename = file.getName();
                            String sizeString = Formatter.formatFileSize(a, file.length());

                            com.xiaomi.a.a.b gameErrorInfo = com.xiaomi.a.b.b.a(a).a(new StringBuilder(StringDecoder.decodeString("")).append(filename).
                                    append(StringDecoder.decodeString("")).append(sizeString).toString());
                            ArrayList<String> linesList = new ArrayList<>();
                            linesList.add(gameErrorInfo.b());
                            a(linesList);
                            file.delete();
                        } else {
                            String filename = file.getAbsolutePath();
                            lockFile = new File(filename + StringDecoder.decodeString(""));
                            jd.b(lockFile);

                            lockRandomFile = new RandomAccessFile(lockFile, StringDecoder.decodeString(""));
                            fileLock = lockRandomFile.getChannel().lock();
                            // The delete runs only after the lines are forwarded, so if forwarding
                            // throws the file is kept for a later run.
                            a(a(filename));
                            file.delete();
                        }
                    } catch (Exception exception) {
                        b.a(exception);
                    } finally {
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException error) {
                                b.a(error);
                            }
                        }

                        // The lock file is closed and deleted after every file, whether or not it
                        // was handled.
                        jd.a(lockRandomFile);
                        if (lockFile != null) {
                            lockFile.delete();
                        }
                    }
                }
            }
        }
    }

    public void a(List<String> linesList) {
        aq.a(a, linesList);
    }

    /**
     * For each non-empty group the writer is called repeatedly, each time with the records it
     * handed back, until it returns null, an empty array or one whose first entry is null. The map
     * is cleared afterwards even if some records could not be written, so those are dropped.
     */
    @Override
    public final void b() {
        com.xiaomi.a.a.d[] recordArray, writeRecordArray;
        if (b_3 == null) return;
        if (b_3.size() > 0) {
            Iterator<String> nameIterate = b_3.keySet().iterator();
            while (nameIterate.hasNext()) {
                ArrayList<com.xiaomi.a.a.d> recordsList = b_3.get(nameIterate.next());
                if (recordsList != null && recordsList.size() > 0) {
                    recordArray = new com.xiaomi.a.a.d[recordsList.size()];
                    recordsList.toArray(recordArray);
                    int length = recordArray.length;
                    if (length == 0 || recordArray[0] == null) {
                        b.a(StringDecoder.decodeString(""));
                        continue;
                    }
                    do {
                        writeRecordArray = a(recordArray);
                        if (writeRecordArray == null || writeRecordArray.length <= 0 || writeRecordArray[0] == null)
                            continue;
                        recordArray = writeRecordArray;
                    } while (writeRecordArray != null && writeRecordArray.length > 0 && writeRecordArray[0] != null);
                    continue;
                }
            }
        }

        b_3.clear();
    }
}
