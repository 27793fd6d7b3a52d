/*
 * Copies a single file or a whole directory tree, passing a running byte count through every call
 * so each call returns the count reached after its part of the tree. Progress goes to a callback
 * that must be an ax.a. Its enclosing ax task has its completion code raised during the copy, and
 * listener.ೞ() runs when a file finishes near totalSize. A zero totalSize or a caught exception
 * calls task.䈯.Ђ(task.㣁.ೞ) instead.
 */
package app.map.core;

import app.text.StringDecoder;
import com.amap.api.mapcore.util.ax;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCopier {

    // 进度回调的标记接口，回调对象按 ax.a 使用
    public interface CopyCallback {
    }

    public final long copy(File sourceFile, File targetFile, long copiedSize, long totalSize, CopyCallback callback) {
        // A zero total is handled before any file-system work; the progress division below would
        // otherwise divide by zero.
        if (totalSize == 0) {
            if (callback != null) {
                ax.a listener = (ax.a) callback;
                ax task = listener.this$0;
                task.䈯.Ђ(task.㣁.ೞ);
            }
            return 0;
        }
        sourceFile.getAbsolutePath();
        targetFile.getAbsolutePath();

        long newCopiedSize = copiedSize;
        try {
            // The target directory is created first, then each entry is copied recursively, and
            // the count each call returns is fed into the next call.
            if (sourceFile.isDirectory()) {
                if (!targetFile.exists() && !targetFile.mkdirs()) {
                    throw new IOException(StringDecoder.decodeString("") + targetFile.getAbsolutePath());
                }
                String[] files = sourceFile.list();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File innerSource = new File(sourceFile, files[i]);
                        File innerTarget = new File(targetFile, files[i]);
                        // Each recursive call catches its own exceptions. A failed entry is
                        // reported through the callback, and the loop carries on with the
                        // remaining entries using the count that call returned.
                        newCopiedSize = copy(innerSource, innerTarget, newCopiedSize, totalSize, callback);
                    }
                }
                return newCopiedSize;
            } else {
                File parentFile = targetFile.getParentFile();
                if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                    throw new IOException(StringDecoder.decodeString("") + parentFile.getAbsolutePath());
                }

                FileInputStream inputStream = new FileInputStream(sourceFile);
                FileOutputStream outputStream = new FileOutputStream(targetFile);
                byte[] byteArray = new byte[1024];
                int offset = 0;

                while ((offset = inputStream.read(byteArray)) > 0) {
                    outputStream.write(byteArray, 0, offset);
                    newCopiedSize += offset;

                    if (callback != null) {
                        ax.a listener = (ax.a) callback;
                        ax task = listener.this$0;
                        int currentCodeOfProcess = task.getcompleteCode();
                        float progress = (float) newCopiedSize / (float) totalSize * 100.0f;
                        double rate = 0.39;
                        // Progress maps into completion codes 60 to 99. Copying 500 of 1000 bytes
                        // gives 50%, then 0.39 * 50 + 60 = 79.5, truncated to 79; at 100% the code
                        // reaches 99.
                        int totalCodeOfProcess = Double.valueOf(rate * progress + 60.0).intValue();
                        // The code only moves forward, at most once per second measured against
                        // the time held in task.ㆱ, which is reset to now after each update.
                        if (totalCodeOfProcess - currentCodeOfProcess > 0
                                && System.currentTimeMillis() - task.ㆱ > 1000) {
                            task.setCompleteCode(totalCodeOfProcess);
                            task.ㆱ = System.currentTimeMillis();
                        }
                    }
                }

                inputStream.close();
                outputStream.flush();
                outputStream.close();

                if (callback != null) {
                    // With a one-byte tolerance and totalSize 1000, listener.ೞ() runs once the
                    // count reaches 999. The check runs after every file.
                    if (newCopiedSize >= totalSize - 1) {
                        ax.a listener = (ax.a) callback;
                        listener.ೞ();
                    }
                }
                return newCopiedSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                ax.a listener = (ax.a) callback;
                ax task = listener.this$0;
                task.䈯.Ђ(task.㣁.ೞ);
            }
        }
        return newCopiedSize;
    }

}
