/*
 * Keeps a string key–value map mirrored in a file under the app's external files directory, shared
 * through one static instance. Reads go through getValue, which reloads the whole map from the
 * file only when the file's last-modified time differs from the one recorded at the previous
 * check. Writes go through setValue, which merges one entry and rewrites the entire file from the
 * map. Both file accesses run inside withFileLock, which holds an exclusive channel lock for the
 * callback's duration. Other holders of a lock on the same file therefore wait instead of reading
 * a half-written file.
 */
package com.igexin.push.core.config;

import com.igexin.base.util.IOUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.callback.Callback2;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LocalFileStore {
    public static final String FIRST_KEY = StringDecoder.decode("");
    public static final String SECOND_KEY = StringDecoder.decode("");
    public static final String THIRD_KEY = StringDecoder.decode("");
    /**
     * Created when the class loads, so the path field below is computed then and needs
     * PushConfig.context to be non-null by that point.
     */
    public static final LocalFileStore INSTANCE = new LocalFileStore();
    /**
     * Timestamp recorded by the last isModified call. It starts at 0, so the first check reports a
     * change unless File.lastModified also returns 0, as it does for a missing file.
     */
    public long lastModified;
    /**
     * In-memory copy of the file: cleared and refilled by loadEntries, and written back whole by
     * setValue.
     */
    public final Map<String, String> entries = new HashMap<>();
    public final String filePath = LogMessages.concat(new StringBuilder()
            .append(PushConfig.context.getExternalFilesDir(null)).append(StringDecoder.decode("")),
            PushConfig.fileNamePart, "");

    public LocalFileStore() {
        // Creates an empty file if it is absent so that later opens and locks find it; an
        // IOException is swallowed and the file stays missing.
        try {
            File file = new File(this.filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    /**
     * A missing key also lands in the catch, because parseInt(null) throws NumberFormatException.
     * With exactly one default, getIntValue(k, 5) on "abc" gives 5; with no default or several
     * defaults it gives -1.
     */
    private int getIntValue(String key, int... defValue) {
        try {
            return Integer.parseInt(this.getValue(key));
        } catch (NumberFormatException e) {
            return (defValue == null || defValue.length != 1) ? -1 : defValue[0];
        }
    }

    /**
     * Same fallback rule as getIntValue, but the result is 0 when there is not exactly one
     * default.
     */
    private long getLongValue(String key, long... defValue) {
        try {
            return Long.parseLong(this.getValue(key));
        } catch (NumberFormatException e) {
            return (defValue == null || defValue.length != 1) ? 0L : defValue[0];
        }
    }

    public static LocalFileStore getInstance() {
        return INSTANCE;
    }

    // Runs the callback while holding an exclusive lock on the store file.
    private void withFileLock(Callback2<RandomAccessFile> callback) {
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            randomAccessFile = new RandomAccessFile(new File(this.filePath), StringDecoder.decode(""));
            // lock() blocks until an exclusive lock on the whole file is granted.
            fileLock = randomAccessFile.getChannel().lock();
            if (fileLock.isValid()) {
                callback.call(randomAccessFile);
            }
        } catch (Exception e) {
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(new StringBuilder(StringDecoder.decode(""))
                    .append(e.toString()).toString(), new Object[0]);
        } finally {
            // This runs even when the callback threw, and the lock is released before the file is
            // closed.
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            IOUtils.close(randomAccessFile);
        }
    }

    public static boolean hasChanged(LocalFileStore store) {
        return store.isModified();
    }

    public static boolean readEntries(LocalFileStore store, RandomAccessFile randomAccessFile) {
        return store.loadEntries(randomAccessFile);
    }

    /**
     * The map is cleared first, so a read that fails midway leaves it partial and returns false. A
     * line is stored only when it contains the separator with at least one character after it:
     * key, separator, value gives key→value, while a line that ends at the separator or lacks it
     * is skipped. For a repeated key, the last line wins.
     */
    private boolean loadEntries(RandomAccessFile randomAccessFile) {
        try {
            this.entries.clear();
            while (true) {
                String readLine = randomAccessFile.readLine();
                if (readLine == null) {
                    return true;
                }
                int indexOf = readLine.indexOf(StringDecoder.decode(""));
                if (indexOf >= 0 && indexOf + 1 != readLine.length()) {
                    this.entries.put(readLine.substring(0, indexOf), readLine.substring(indexOf + 1));
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Serves the cached map unless the file's timestamp moved since the last check. An absent key
     * yields null.
     */
    private String getValue(String key) {
        if (this.isModified()) {
            withFileLock(new Callback2() {
                private void handle(RandomAccessFile ranFile) {
                    readEntries(LocalFileStore.this, ranFile);
                }

                @Override
                public final void call(Object obj) {
                    RandomAccessFile ranFile = (RandomAccessFile) obj;
                    readEntries(LocalFileStore.this, ranFile);
                }
            });
        }
        return this.entries.get(key);
    }

    public static Map getEntries(LocalFileStore store) {
        return store.entries;
    }

    /**
     * Also records the current timestamp, so two calls with no write in between return true and
     * then false.
     */
    private boolean isModified() {
        long lastModified = new File(this.filePath).lastModified();
        boolean z = this.lastModified != lastModified;
        this.lastModified = lastModified;
        return z;
    }

    // Returns null for anything that is neither of the two accepted spellings.
    public static Boolean toBoolean(String value) {
        if (value == null) {
            return null;
        }
        if (value.equalsIgnoreCase(StringDecoder.decode(""))) {
            return Boolean.TRUE;
        }
        if (value.equalsIgnoreCase(StringDecoder.decode(""))) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Null when the key is absent or the stored text is neither accepted spelling.
     */
    public final Boolean getBoolean(String key) {
        String value = getValue(key);
        if (value == null) {
            return null;
        }
        return toBoolean(value);
    }

    /**
     * Under the lock, reloads if the file changed since the last check so entries written
     * elsewhere are kept. Then it stores String.valueOf(value), so a null value becomes the text
     * "null", and rewrites every entry as key, separator, value and newline. The chained callback
     * only calls hasChanged, whose effect is to record the file's current timestamp.
     */
    public final void setValue(String key, Object value) {
        withFileLock(new Callback2() {
            private void handle(RandomAccessFile ranFile) {
                if (hasChanged(LocalFileStore.this)) {
                    readEntries(LocalFileStore.this, ranFile);
                }
                getEntries(LocalFileStore.this).put(key, String.valueOf(value));
                try {
                    ranFile.setLength(0L);
                    for (Map.Entry entry : (Set<Map.Entry>) getEntries(LocalFileStore.this).entrySet()) {
                        ranFile.writeBytes(((String) entry.getKey()) + StringDecoder.decode("") + ((String) entry.getValue()));
                        ranFile.writeBytes("\n");
                    }
                } catch (IOException localIOException) {
                }
            }

            @Override
            public final void call(Object obj) {
                RandomAccessFile ranFile = (RandomAccessFile) obj;
                if (hasChanged(LocalFileStore.this)) {
                    readEntries(LocalFileStore.this, ranFile);
                }
                getEntries(LocalFileStore.this).put(key, String.valueOf(value));
                try {
                    // Truncating first makes the loop rewrite the file from scratch. writeBytes
                    // keeps only the low eight bits of each char.
                    ranFile.setLength(0L);
                    for (Map.Entry entry : (Set<Map.Entry>) getEntries(LocalFileStore.this).entrySet()) {
                        ranFile.writeBytes(((String) entry.getKey()) + StringDecoder.decode("") + ((String) entry.getValue()));
                        ranFile.writeBytes("\n");
                    }
                } catch (IOException localIOException) {
                }
            }
        }.then(new Callback2() {
            private void handle() {
                hasChanged(LocalFileStore.this);
            }

            @Override
            public final void call(Object obj) {
                hasChanged(LocalFileStore.this);
            }
        }));
    }
}
