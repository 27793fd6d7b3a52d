/*
 * Keeps cache entries keyed by a string, each stored with a write timestamp. saveEntry serialises,
 * encrypts and Base64-encodes a value. When the text is over 5120 characters it goes to a file in
 * the app cache dir and the row keeps a marker. loadEntry reverses those steps and follows the
 * marker back to the file. updateDeviceInfo compares a device string with the stored one and, when
 * they differ, clears one column on a fixed set of rows and stores the new string.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.cache.CacheRecord;
import com.getui.gtc.dim.util.FileUtils;
import com.getui.gtc.dim.util.Logger2;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;

public class EncryptedCacheTable extends AbstractTable {

    @Override
    public String getTableName() {
        return StringDecoder.decodeString("");
    }


    @Override
    public String createSql() {
        return StringDecoder.decodeString("");
    }

    /**
     * The device string joins Build.BRAND, SDK_INT and RELEASE; errors are logged together with
     * it, and the cursor is closed in finally.
     */
    public final void updateDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        LogMessages.appendString(builder, Build.BRAND, "");
        LogMessages.appendInt(builder, Build.VERSION.SDK_INT, "");
        String deviceInfo = builder.append(Build.VERSION.RELEASE).toString();
        String existedDeviceInfo = null;
        Cursor c = null;
        try {
            c = query(new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")}, StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")});
            // Only the first row is read; with no row existedDeviceInfo stays null, so the check
            // below fails and the reset runs.
            if (c != null && c.moveToNext()) {
                existedDeviceInfo = c.getString(c.getColumnIndex(StringDecoder.decodeString("")));
                Logger2.debug(StringDecoder.decodeString("").concat(String.valueOf(existedDeviceInfo)));
            }

            if (!deviceInfo.equals(existedDeviceInfo)) {
                Logger2.debug(StringDecoder.decodeString(""));
                String[] whereArgs = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
                // Eight iterations match the eight whereArgs; the separator is added after i = 0
                // to 6 only, giving eight clauses joined by seven separators.
                int j = 8;
                StringBuilder whereBuilder = new StringBuilder();
                for (int i = 0; i < j; i++) {
                    whereBuilder.append(StringDecoder.decodeString(""));
                    if (i != whereArgs.length - 1) {
                        whereBuilder.append(StringDecoder.decodeString(""));
                    }
                }
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decodeString(""), "");
                update(values, whereBuilder.toString(), whereArgs);

                ContentValues values2 = new ContentValues();
                values2.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                values2.put(StringDecoder.decodeString(""), System.currentTimeMillis());
                values2.put(StringDecoder.decodeString(""), deviceInfo);
                // replace inserts or overwrites the row; a result of -1 means failure, which shows
                // up only in the log.
                long rowId = replace(null, values2);
                Logger2.debug(new StringBuilder(StringDecoder.decodeString("")).append(StringDecoder.decodeString(rowId != -1 ? "" : "")).append(StringDecoder.decodeString("")).append(deviceInfo).toString());
            }
        } catch (Throwable e) {
            Logger2.error(new Exception(StringDecoder.decodeString("").concat(String.valueOf(deviceInfo)), e));
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns true only when the row write returns an id other than -1; a failed write or
     * exception gives false.
     */
    public final boolean saveEntry(String key, Object entry) {
        String base64Res;
        try {
            // 写入db
            byte[] raw = FileUtils.serialize(entry);
            byte[] encrypted = SecureCryptTools.getInstance().encrypt(raw);
            base64Res = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // 如果base64的内容大于5KB
            if (base64Res.length() > 5 << 10) {
                // 写入文件
                File toFile = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(StringDecoder.decodeString(""), (key + StringDecoder.decodeString("")).getBytes()));
                FileUtils.writeFile(base64Res.getBytes(), toFile);
                // 替换base64res
                base64Res = StringDecoder.decodeString("");
            }
        } catch (Throwable e) {
            // 序列化或加密失败时以空内容继续写入
            try {
                // The row is still written with empty content, so loadEntry later returns a record
                // whose value is null.
                base64Res = "";
                Logger2.warn(StringDecoder.decodeString("").concat(String.valueOf(entry)));
            } catch (Throwable e2) {
                Logger2.error(e2);
                return false;
            }
        }
        long rid;
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder.decodeString(""), key);
            cv.put(StringDecoder.decodeString(""), System.currentTimeMillis());
            cv.put(StringDecoder.decodeString(""), base64Res);
            Logger2.debug(key + StringDecoder.decodeString("") + base64Res);
            rid = replace(null, cv);
        } catch (Throwable e) {
            Logger2.error(e);
            return false;
        }
        return rid != -1;
    }

    /**
     * Returns null when no row matches or the query throws. Otherwise it returns a record with the
     * stored timestamp. Its value stays null if the stored text is empty or if reading the file,
     * decoding, decrypting or deserialising throws, because the record exists before those steps.
     */
    public final CacheRecord loadEntry(String key) {
        Cursor entryCursor = null;
        CacheRecord record = null;
        String base64Res = null;
        try {
            entryCursor = getReadableDatabase().query(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")},
                    StringDecoder.decodeString(""), new String[]{String.valueOf(key)}, null, null, null);
            if (entryCursor != null && entryCursor.moveToNext()) {
                base64Res = entryCursor.getString(entryCursor.getColumnIndex(StringDecoder.decodeString("")));
                long lastTimestamp = entryCursor.getLong(entryCursor.getColumnIndex(StringDecoder.decodeString("")));
                record = new CacheRecord(null, lastTimestamp);
                //提前关闭cursor
                entryCursor.close();
                if (!TextUtils.isEmpty(base64Res)) {
                    // A marker stored by saveEntry means the Base64 text lives in the digest-named
                    // file in the cache dir.
                    if (base64Res.equals(StringDecoder.decodeString(""))) {
                        File readFile = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(StringDecoder.decodeString(""), (key + StringDecoder.decodeString("")).getBytes()));
                        if (readFile.exists()) {
                            base64Res = new String(FileUtils.readFile(readFile));
                        }
                    }
                    // Reverses saveEntry's order: Base64-decode, decrypt, then deserialise.
                    byte[] encryRes = Base64.decode(base64Res, Base64.DEFAULT);
                    byte[] toParse = SecureCryptTools.getInstance().decrypt(encryRes);
                    record.value = FileUtils.deserialize(toParse);
                }
            }
        } catch (Throwable e) {
            Logger2.error(e);
        } finally {
            if (entryCursor != null)
                entryCursor.close();
        }
        return record;
    }
}
