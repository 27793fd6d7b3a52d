/*
 * Keeps a key-value table in which each row pairs an integer id with a value, and mirrors known
 * ids into public fields. initCache reads every row once and maps ids to fields: 4 baseUrl, 6
 * updateTime, 7 sessionId, 8 keywords, 9 pushToken, 10 host, 11 secretKey, 12 accessToken, 13
 * refreshToken, 14 expireTime, 15 lastRequestTime. Setters write the database first through
 * saveString and change the field only when that write succeeds, so a failed write leaves the
 * field as it was. Secret key and tokens are stored encrypted with SecureCryptTools and
 * Base64-encoded, while the fields hold plaintext.
 */
package com.getui.gtc.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * gtc配置table
 *
 */
public class ConfigTable extends AbstractTable {
    /**
     * Ids 4, 6, 9, 13, 14 and 15 are only loaded in initCache; no method in this class writes
     * them.
     */
    public long lastRequestTime;
    public String accessToken;
    public String refreshToken;
    public long expireTime;
    /**
     * Filled from the stored separator-joined string. Because it is a HashSet, duplicates collapse
     * and iteration order is unspecified.
     */
    public Set<String> keywords = new HashSet<>();
    public String pushToken;
    public String baseUrl;
    public long updateTime;
    public String sessionId;
    public String host;
    public String secretKey;

    /**
     * Writes one row pairing the id with the value through replace. A return of -1 counts as
     * failure, so true means the row was written.
     */
    public final boolean saveLong(int key, long value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decodeString(""), key);
        contentValues.put(StringDecoder.decodeString(""), value);
        return replace(null, contentValues) != -1L;
    }

    public final boolean saveString(int key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decodeString(""), key);
        contentValues.put(StringDecoder.decodeString(""), value);
        return replace(null, contentValues) != -1L;
    }

    public final void setHost(String host) {
        if (saveString(10, host)) {
            this.host = host;
        }
    }

    /**
     * Rewrites the whole stored list instead of appending: the current set plus the new items are
     * joined with a decoded separator and saved under id 8. For example, the set {a} plus [b]
     * stores a, then the separator, then b. Only after a successful write are the items added in
     * memory.
     */
    public final void addKeywords(Collection<String> newKeywords) {
        // An empty collection writes nothing and leaves the stored row untouched.
        if (newKeywords.size() <= 0) {
            return;
        }
        ArrayList<String> tempList = new ArrayList<>(this.keywords);
        tempList.addAll(newKeywords);

        StringBuilder sb = new StringBuilder();
        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            sb.append(tempList.get(i));
            if (i < size - 1) {
                sb.append(StringDecoder.decodeString(""));
            }
        }
        if (saveString(8, sb.toString())) {
            this.keywords.addAll(newKeywords);
        }
    }

    /**
     * Acts only on a non-empty word already in the set. It rewrites the rest of the list under id
     * 8, and removing the last word stores an empty string, which initCache skips.
     */
    public final void removeKeyword(String word) {
        if (!TextUtils.isEmpty(word) && keywords.contains(word)) {
            ArrayList<String> tempList = new ArrayList<>(this.keywords);
            tempList.remove(word);

            StringBuilder sb = new StringBuilder();
            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                sb.append(tempList.get(i));
                if (i < size - 1) {
                    sb.append(StringDecoder.decodeString(""));
                }
            }
            if (saveString(8, sb.toString())) {
                this.keywords.remove(word);
            }
        }
    }

    public final void setSessionId(String sessionId) {
        if (saveString(7, sessionId)) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Encrypts the string's default-charset bytes, Base64-encodes them and stores the text under
     * id 11. Any failure, including a null argument, is caught and logged and leaves the field
     * unchanged.
     */
    public final void setSecretKey(String secretKey) {
        try {
            byte[] data = SecureCryptTools.getInstance().encrypt(secretKey.getBytes());
            String s = Base64.encodeToString(data, Base64.DEFAULT);
            if (saveString(11, s)) {
                this.secretKey = secretKey;
            }
        } catch (Throwable e) {
            AppLog.error(e);
        }
    }

    /**
     * Same scheme as setSecretKey, stored under id 12.
     */
    public final void setAccessToken(String accessToken) {
        try {
            byte[] data = SecureCryptTools.getInstance().encrypt(accessToken.getBytes());
            String s = Base64.encodeToString(data, Base64.DEFAULT);
            if (saveString(12, s)) {
                this.accessToken = accessToken;
            }
        } catch (Throwable e) {
            AppLog.error(e);
        }
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            // Column 0 holds the integer id and column 1 the value. Each case reads column 1 as a
            // string or a long, depending on the id.
            String[] columns = {StringDecoder.decodeString(""), StringDecoder.decodeString("")};
            cursor = getReadableDatabase().query(StringDecoder.decodeString(""), columns, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int k = cursor.getInt(0);
                    switch (k) {
                        case 4:
                            this.baseUrl = cursor.getString(1);
                            break;
                        case 6:
                            this.updateTime = cursor.getLong(1);
                            break;
                        case 7:
                            this.sessionId = cursor.getString(1);
                            break;
                        case 8:
                            String string = cursor.getString(1);
                            // Split on the same decoded separator that addKeywords and
                            // removeKeyword write between items.
                            if (!TextUtils.isEmpty(string)) {
                                String[] words = string.split(StringDecoder.decodeString(""));
                                keywords.addAll(Arrays.asList(words));
                            }
                            break;
                        case 9:
                            this.pushToken = cursor.getString(1);
                            break;
                        case 10:
                            this.host = cursor.getString(1);
                            break;
                        case 11:
                            // Each encrypted entry has its own try block. A corrupt or
                            // undecryptable value is logged, only that field stays unset, and the
                            // loop goes on with later rows.
                            try {
                                String encrypted = cursor.getString(1);
                                if (!TextUtils.isEmpty(encrypted)) {
                                    byte[] b = Base64.decode(encrypted, Base64.DEFAULT);
                                    this.secretKey = new String(SecureCryptTools.getInstance().decrypt(b));
                                }
                            } catch (Throwable e) {
                                AppLog.error(e);
                            }
                            break;
                        case 12:
                            try {
                                String encrypted = cursor.getString(1);
                                if (!TextUtils.isEmpty(encrypted)) {
                                    byte[] b = Base64.decode(encrypted, Base64.DEFAULT);
                                    this.accessToken = new String(SecureCryptTools.getInstance().decrypt(b));
                                }
                            } catch (Throwable e) {
                                AppLog.error(e);
                            }
                            break;
                        case 13:
                            try {
                                String encrypted = cursor.getString(1);
                                if (!TextUtils.isEmpty(encrypted)) {
                                    byte[] b = Base64.decode(encrypted, Base64.DEFAULT);
                                    this.refreshToken = new String(SecureCryptTools.getInstance().decrypt(b));
                                }
                            } catch (Throwable e) {
                                AppLog.error(e);
                            }
                            break;
                        case 14:
                            this.expireTime = cursor.getLong(1);
                            break;
                        case 15:
                            this.lastRequestTime = cursor.getLong(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A query failure is only logged. Fields read before the failure keep their values,
            // and the cursor is still closed in finally.
            AppLog.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public String createSql() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String getTableName() {
        return StringDecoder.decodeString("");
    }
}
