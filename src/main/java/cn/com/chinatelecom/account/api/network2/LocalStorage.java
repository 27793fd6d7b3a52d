/*
 * Persists small values in two places: one cache file under the app's internal files directory,
 * and a private SharedPreferences store, both located by names from StringDecoder. findCacheFile
 * only locates the cache file, recreateFile replaces it with an empty one, and writeCache tries
 * the first before falling back to the second, then hands the file to writeFile; readCache reads
 * it back. The typed save/load methods open the preferences store on each call. Every method
 * catches its exceptions and prints the stack trace, so callers see a failure only as a default or
 * empty result.
 */
package cn.com.chinatelecom.account.api.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class LocalStorage {

    public String       text     = "";

    public boolean      ready;
    public String       key      = null;
    public String       name     = null;

    /**
     * Returns "" when no cache file exists, since findCacheFile never creates one.
     */
    public static String readCache(Context cxt) {
        File e = findCacheFile(cxt);
        StringBuilder text = new StringBuilder();

        if (e != null && e.exists()) {
            FileInputStream in = null;
            InputStreamReader fis = null;
            BufferedReader reader = null;

            try {
                in = new FileInputStream(e);
                fis = new InputStreamReader(in);
                reader = new BufferedReader(fis);
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators and nothing is added back, so a file
                    // holding "ab\ncd" comes back as "abcd".
                    text.append(line);
                }
            } catch (Throwable e2) {
                // An error midway keeps the lines read so far, so a partial string can be
                // returned.
                e2.printStackTrace();
            } finally {
                // Closed from the outermost wrapper inward, each in its own try, so one failed
                // close does not skip the others.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        return text.toString();
    }

    /**
     * If the file is missing it is created first; should recreateFile return null, writeFile does
     * nothing and the text is lost without an error.
     */
    public static void writeCache(Context cxt, String text) {
        File file = findCacheFile(cxt);

        if (file != null && file.exists()) {
            writeFile(file, text);
        } else {
            file = recreateFile(cxt);
            writeFile(file, text);
        }
    }

    public static void writeFile(File file, String text) {
        // Writes only to a file that already exists; callers are expected to create it beforehand.
        if (file != null && file.exists()) {
            FileWriter fw = null;
            BufferedWriter bw = null;

            try {
                // Passing false truncates, so each write replaces the whole file rather than
                // appending.
                fw = new FileWriter(file, false);
                bw = new BufferedWriter(fw);
                // A null or empty text still truncates the file, leaving it empty.
                bw.write(TextUtils.isEmpty(text) ? "" : text);
                bw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 保存一个整型数值
     */
    public static void saveInt(Context cxt, String key, int value) {
        // A null context or empty key skips the write silently.
        if (cxt != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences fSP = cxt
                        .getSharedPreferences(StringDecoder.decodeString(""), android.content.Context.MODE_PRIVATE);
                // commit() writes synchronously; its boolean result is discarded here, unlike in
                // saveLong.
                fSP.edit().putInt(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取一个整型数值，不存在时返回 0
     */
    public static int loadInt(Context cxt, String key, int defValue) {
        int ret = 0;
        if (cxt != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences fSP = cxt.getSharedPreferences(StringDecoder.decodeString(""), android.content.Context.MODE_PRIVATE);
                ret = fSP.getInt(key, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 保存一个文本数值
     */
    public static void saveString(Context cxt, String key, String value) {
        if (cxt != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences fSP = cxt
                        .getSharedPreferences(StringDecoder.decodeString(""), android.content.Context.MODE_PRIVATE);
                fSP.edit().putString(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取一个文本数值
     */
    public static String loadString(Context cxt, String key, String defValue) {
        // defValue is what comes back when the context is null, the key is empty, the key is
        // absent, or the read throws.
        String ret = defValue;
        if (cxt != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences fSP = cxt
                        .getSharedPreferences(StringDecoder.decodeString(""), android.content.Context.MODE_PRIVATE);
                ret = fSP.getString(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 保存一个长整型数值
     */
    public static boolean saveLong(Context cxt, String key, long value) {
        // Stays false unless commit() runs and reports success, so a null context, empty key or
        // exception all yield false.
        boolean ret = false;
        if (cxt != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences fSP = cxt
                        .getSharedPreferences(StringDecoder.decodeString(""), android.content.Context.MODE_PRIVATE);
                ret = fSP.edit().putLong(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static long loadLong(Context cxt, String key, long defValue) {
        long ret = 0;
        if (cxt != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences fSP = cxt.getSharedPreferences(StringDecoder.decodeString(""), android.content.Context.MODE_PRIVATE);
                ret = fSP.getLong(key, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 删除旧的缓存文件并新建一个空文件
     */
    public static File recreateFile(Context cxt) {
        // Returns null for a null context or when any step throws, including a failed
        // createNewFile.
        if (cxt != null) {
            try {
                String tPath = StringDecoder.decodeString("");
                String fPath = cxt.getFilesDir() + tPath;
                File tFD = new File(fPath);
                // mkdirs builds every missing parent directory, so the file can be created on
                // first use.
                if (!tFD.exists()) {
                    tFD.mkdirs();
                }
                File eFile = new File(tFD, StringDecoder.decodeString(""));
                // Deleting before createNewFile guarantees the returned file is empty, because
                // createNewFile does not truncate an existing file.
                if (eFile.exists()) {
                    eFile.delete();
                }
                // A false return here is not checked; the File is returned either way.
                eFile.createNewFile();
                return eFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 返回已存在的缓存文件，不存在时返回 null
     */
    public static File findCacheFile(Context cxt) {
        // Unlike recreateFile this never creates the directory or the file; it returns null
        // whenever either is missing.
        if (cxt != null) {
            try {
                String tPath = StringDecoder.decodeString("");
                String fPath = cxt.getFilesDir() + tPath;
                File tFD = new File(fPath);
                if (!tFD.exists()) {
                    return null;
                }
                File eFile = new File(tFD, StringDecoder.decodeString(""));
                if (eFile.exists()) {
                    return eFile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
