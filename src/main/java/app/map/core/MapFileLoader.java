/*
 * Clears stored files for a task and then tells the task's 䈯 whether anything was cleared.
 * prepareFile deletes one named entry under the map base directory, then prunes empty directories
 * and removes files whose names contain that name. processTask runs prepareFile twice with two
 * path segments for the task's pinyin, and does the same clean-up for the file named in the task's
 * URL under the map storage directory. Whether any of the three succeeded decides which 䈯 callback
 * runs.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.mapcore.util.ax;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import java.io.File;
import java.io.IOException;

public final class MapFileLoader {
    public Context context;

    // 构造函数
    public MapFileLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when fileName is non-empty, the entry was absent or deleted, and the
     * pruning calls did not throw. The path is joined here without added separators, so str must
     * supply any separator that is needed.
     */
    public static boolean prepareFile(String fileName, Context context, String str) {
        boolean deleteRecursive = true;
        if (!TextUtils.isEmpty(fileName)) {
            String mapBaseDir = ProjectionMath.getMapBaseDir(context);
            try {
                File file = new File(mapBaseDir + str + fileName + StringDecoder.decodeString(""));
                // A file that does not exist counts as deleted, so the pruning still runs.
                if (file.exists() && !DeviceUtils.deleteRecursively(file)) {
                    deleteRecursive = false;
                }
                if (deleteRecursive) {
                    DeviceUtils.deleteEmptyDirectories(mapBaseDir + str);
                    DeviceUtils.deleteFilesContaining(fileName, context);
                    return true;
                }
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public final void processTask(ax task) {
        if (task != null) {
            // getPinyin must not return null, because equals is called on it after the first
            // prepareFile.
            String pinyin = task.getPinyin();
            boolean prepareFile2 = prepareFile(pinyin, this.context, StringDecoder.decodeString(""));
            if (pinyin.equals(StringDecoder.decodeString(""))) {
                // One specific pinyin value is swapped for another name before the second
                // clean-up.
                pinyin = StringDecoder.decodeString("");
            }
            boolean prepareFile = prepareFile(pinyin, this.context, StringDecoder.decodeString(""));
            boolean filePrepared = prepareFile || prepareFile2;
            String extractFileName = DeviceUtils.extractFileName(task.getUrl());
            Context context = this.context;
            String decodeString = StringDecoder.decodeString("");
            boolean staleFileCleared = false;
            if (!TextUtils.isEmpty(extractFileName)) {
                String ensureMapStorageDir = ProjectionMath.ensureMapStorageDir(context);
                try {
                    File file = new File(ensureMapStorageDir + decodeString + extractFileName);
                    // As in prepareFile, a missing file counts as cleared.
                    if (!file.exists() || DeviceUtils.deleteRecursively(file)) {
                        DeviceUtils.deleteEmptyDirectories(ensureMapStorageDir + decodeString);
                        DeviceUtils.deleteFilesContaining(extractFileName, context);
                        staleFileCleared = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    staleFileCleared = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    staleFileCleared = false;
                }
            }
            // On success, 䈯.ೞ runs, then 㣱 runs only if 㾈 was set, and 㾈 is cleared. Otherwise 䈯.Ђ
            // receives task.㣁.ೞ.
            if (staleFileCleared || filePrepared) {
                task.䈯.ೞ();
                if (task.㾈) {
                    task.䈯.㣱();
                }
                task.㾈 = false;
                return;
            }
            task.䈯.Ђ(task.㣁.ೞ);
        }
    }
}
