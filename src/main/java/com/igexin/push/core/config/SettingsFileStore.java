/*
 * Persists string settings as one key, separator and value line each, in a file inside the app's
 * internal files directory, exposed through one static instance. getValue reloads the whole map
 * under an exclusive file lock, but only when the file's timestamp changed since the previous
 * check. setValue reloads if needed, merges one entry, then rewrites the full file under the same
 * lock. Typed readers sit on top of getValue: booleans go through Boolean.parseBoolean with an
 * optional default, and longs and ints are parsed with fallbacks.
 */
package com.igexin.push.core.config;

import com.igexin.base.util.IOUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.callback.Callback2;

import app.text.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SettingsFileStore {
    public static final String FIRST_KEY = StringDecoder.decode("");
    public static final String SECOND_KEY = StringDecoder.decode("");
    public static final String THIRD_KEY = StringDecoder.decode("");
    public static final String FOURTH_KEY = StringDecoder.decode("");
    public static final String FIFTH_KEY = StringDecoder.decode("");
    public static final String SIXTH_KEY = StringDecoder.decode("");
    public static final String SEVENTH_KEY = StringDecoder.decode("");
    /**
     * Built at class load, so LogTags.context must be non-null by then, because the path below
     * reads its files directory.
     */
    public static final SettingsFileStore INSTANCE = new SettingsFileStore();
    /**
     * Timestamp seen at the last isModified call; it starts at 0, so the first check normally
     * reports a change.
     */
    public long lastModified;
    /**
     * Cached copy of the file's lines, replaced wholesale by loadEntries.
     */
    public final Map<String, String> entries = new HashMap<>();
    public final String filePath = LogTags.context.getFilesDir().getAbsolutePath() + StringDecoder.decode("");

    public SettingsFileStore() {
        // Ensures the file exists before any lock is taken on it; an IOException here is
        // swallowed.
        try {
            File file = new File(this.filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    /**
     * parseInt(null) also throws NumberFormatException, so an absent key falls back too. Exactly
     * one default is returned as given; otherwise the result is -1.
     */
    private int getIntValue(String key, int... defValue) {
        try {
            return Integer.parseInt(this.getValue(key));
        } catch (NumberFormatException e) {
            return (defValue == null || defValue.length != 1) ? -1 : defValue[0];
        }
    }

    public static SettingsFileStore getInstance() {
        return INSTANCE;
    }

    // Runs the callback while holding an exclusive lock on the store file.
    private void withFileLock(Callback2<RandomAccessFile> callback) {
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            randomAccessFile = new RandomAccessFile(new File(this.filePath), StringDecoder.decode(""));
            // Blocks until the exclusive whole-file lock is granted.
            fileLock = randomAccessFile.getChannel().lock();
            if (fileLock.isValid()) {
                callback.call(randomAccessFile);
            }
        } catch (Exception e) {
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(new StringBuilder(StringDecoder.decode(""))
                    .append(e.toString()).toString(), new Object[0]);
        } finally {
            // Releases the lock before closing, even when the callback threw.
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            IOUtils.close(randomAccessFile);
        }
    }

    public static boolean hasChanged(SettingsFileStore store) {
        return store.isModified();
    }

    public static boolean readEntries(SettingsFileStore store, RandomAccessFile randomAccessFile) {
        return store.loadEntries(randomAccessFile);
    }

    /**
     * Clears first, so an exception leaves a partial map and returns false. A line counts only
     * when the separator occurs with at least one character after it, and a duplicate key keeps
     * the later line.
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

    public static Map getEntries(SettingsFileStore store) {
        return store.entries;
    }

    /**
     * Updates lastModified as it checks, so an immediate second call with no write in between
     * returns false.
     */
    private boolean isModified() {
        long lastModified = new File(this.filePath).lastModified();
        boolean z = this.lastModified != lastModified;
        this.lastModified = lastModified;
        return z;
    }

    /**
     * Reloads only after the file's timestamp changes; a missing key gives null.
     */
    public final String getValue(String key) {
        if (this.isModified()) {
            withFileLock(new Callback2() {
                private void handle(RandomAccessFile ranFile) {
                    readEntries(SettingsFileStore.this, ranFile);
                }

                @Override
                public final void call(Object obj) {
                    RandomAccessFile ranFile = (RandomAccessFile) obj;
                    readEntries(SettingsFileStore.this, ranFile);
                }
            });
        }
        return this.entries.get(key);
    }

    /**
     * Under the lock, it re-reads a changed file first so entries written elsewhere are not lost.
     * It then puts String.valueOf(value), turning null into "null", truncates the file and writes
     * every entry back. The chained callback's only effect is to record the new timestamp through
     * hasChanged.
     */
    public final void setValue(String key, Object value) {
        withFileLock(new Callback2() {
            private void handle(RandomAccessFile ranFile2) {
                if (hasChanged(SettingsFileStore.this)) {
                    readEntries(SettingsFileStore.this, ranFile2);
                }
                getEntries(SettingsFileStore.this).put(key, String.valueOf(value));
                try {
                    ranFile2.setLength(0L);
                    for (Map.Entry entry : (Set<Map.Entry>) getEntries(SettingsFileStore.this).entrySet()) {
                        ranFile2.writeBytes(((String) entry.getKey()) + StringDecoder.decode("") + ((String) entry.getValue()));
                        ranFile2.writeBytes("\n");
                    }
                } catch (IOException localIOException) {
                }
            }

            @Override
            public final void call(Object obj) {
                RandomAccessFile ranFile2 = (RandomAccessFile) obj;
                if (hasChanged(SettingsFileStore.this)) {
                    readEntries(SettingsFileStore.this, ranFile2);
                }
                getEntries(SettingsFileStore.this).put(key, String.valueOf(value));
                try {
                    // setLength(0) empties the file before the rewrite. writeBytes drops the high
                    // eight bits of each char.
                    ranFile2.setLength(0L);
                    for (Map.Entry entry : (Set<Map.Entry>) getEntries(SettingsFileStore.this).entrySet()) {
                        ranFile2.writeBytes(((String) entry.getKey()) + StringDecoder.decode("") + ((String) entry.getValue()));
                        ranFile2.writeBytes("\n");
                    }
                } catch (IOException localIOException) {
                }
            }
        }.then(new Callback2() {
            private void handle() {
                hasChanged(SettingsFileStore.this);
            }

            @Override
            public final void call(Object obj) {
                hasChanged(SettingsFileStore.this);
            }
        }));
    }

    /**
     * The default applies only when the key is absent and exactly one default is given; otherwise
     * Boolean.parseBoolean decides. For example, a stored "TRUE" gives true, while "yes" gives
     * false even with a default of true.
     */
    public final boolean getBooleanValue(String key, boolean... defValue) {
        String value = getValue(key);
        if (value == null && defValue.length == 1) {
            return defValue[0];
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * Absent or non-numeric values give 0, since parseLong(null) also throws
     * NumberFormatException.
     */
    public final long getLongValue(String key) {
        try {
            return Long.parseLong(this.getValue(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
