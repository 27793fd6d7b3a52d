/*
 * Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: file helpers, and the name of
 * a cached log file, which carries its record: logType~protocol~bodyType~encryptType~tag~id~time.
 */
package com.efs.sdk.base.core.util;

import com.efs.sdk.base.core.request.LogRecord;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FileUtil2 {
    private static final String SEPARATOR = "~";

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void deleteFile(File file) {
        delete(file);
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The files under dir, those in its folders included. */
    public static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : listFiles(file)) {
            size += child.length();
        }
        return size;
    }

    public static String getFileName(LogRecord record) {
        return record.config.logType + SEPARATOR + record.config.protocol + SEPARATOR + record.config.bodyType
                + SEPARATOR + record.config.encryptType + SEPARATOR + record.config.tag
                + SEPARATOR + UUID.randomUUID().toString().replace("-", "") + SEPARATOR + System.currentTimeMillis();
    }

    public static LogRecord parseLogRecord(String name) {
        String[] parts = name.split(SEPARATOR, -1);
        if (parts.length != 7) {
            return null;
        }
        try {
            LogRecord record = new LogRecord(parts[0], Byte.parseByte(parts[1]));
            record.setBodyType(Integer.parseInt(parts[2]));
            record.config.encryptType = Integer.parseInt(parts[3]);
            record.setTag(parts[4]);
            return record;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void writeBytes(File file, byte[] bytes) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            Log.e("efs", "write " + file, e);
        } finally {
            closeQuietly(out);
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
