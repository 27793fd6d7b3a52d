/*
 * SQLite-backed store of integer-keyed records, plus settings mirrored into SdkState fields.
 * saveRecord is its only writer: it optionally encrypts a value in CBC mode with
 * SdkState.encryptKey and encryptIv, Base64-encodes it and replaces the row. loadValue reverses
 * that for one id, and the readStored methods parse integer settings into SdkState fields and
 * return them. verifyAndRestore decrypts a JSON record and a blob with a key and IV kept in the
 * database, checks the blob's digest against the record, and writes the blob into the app's files
 * directory.
 */
package com.zx.a.identifier;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.text.StringDecoder;

public class SecureStore extends BaseDao {

    /**
     * Writable handle, opened by the first saveRecord and reused afterwards; the read methods call
     * getReadableDb each time instead.
     */
    public SQLiteDatabase database = null;

    @Override
    public String getDaoName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTableName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Logger2.logVerbose(StringDecoder.decode(""));

        // This first statement may fail and is only logged, so the upgrade still goes on to the
        // next one.
        try {
            db.execSQL(StringDecoder.decode(""));
        } catch (Exception ex) {
            Logger2.logException(ex);
        }

        // The second statement runs in a transaction; if it throws, endTransaction rolls it back
        // and the exception reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL(StringDecoder.decode(""));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Returns quietly at each missing step: if the key or IV is absent, decryption fails inside
     * loadJsonRecord, which yields null; if the record's first field differs from authData,
     * nothing is read or written.
     */
    public void verifyAndRestore(String authData) {

        Cursor cursor = null;
        try {

            IvParameterSpec ivSpec = loadIv();
            SecretKey secretKey = loadSecretKey();

            JSONObject json = loadJsonRecord(ivSpec, secretKey);
            if (json == null) {
                return;
            }

            // getString throws JSONException when a field is absent; the outer catch logs it and
            // nothing is written.
            String oaid = json.getString(StringDecoder.decode(""));
            String appSig = json.getString(StringDecoder.decode(""));
            if (!TextUtils.equals(oaid, authData)) {
                return;
            }

            String name = StringDecoder.decode("");
            String image = StringDecoder.decode("");
            String[] columns = {name, image};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(StringDecoder.decode(""), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                byte[] content = Base64.decode(data, Base64.DEFAULT);
                byte[] raw = CryptoUtils.decryptCbc(StringDecoder.decode(""), secretKey, ivSpec, content);

                // The decrypted bytes are digested and hex-encoded, then compared with the value
                // stored in the JSON record; a mismatch throws, so no file is written.
                String str = CryptoUtils.toHex(CryptoUtils.digest(StringDecoder.decode(""), raw));

                if (!TextUtils.equals(appSig, str)) {
                    throw new IOException(StringDecoder.decode(""));
                }

                // writeFile throws when the target file already exists, so a given authData is
                // restored to disk at most once.
                writeFile(authData, raw);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * Updates SdkState.scanInterval and stores it as plain text under id 3 only when the value
     * differs, so repeated calls with the same number cause no database write.
     */
    public void setVersion(int version) {
        if (version != SdkState.scanInterval) {
            SdkState.scanInterval = version;
            Engine.EngineHolder.INSTANCE.store.saveRecord(3, "" + SdkState.scanInterval, false);
            Logger2.logVerbose(StringDecoder.decode("") + version);
        }
    }

    /**
     * Parses the first matching row into SdkState.sampleRate and returns that field. If no row is
     * found, or parsing or the query fails, the field's previous value is returned unchanged.
     */
    public int readStoredP() {

        Cursor cursor = null;
        try {

            String name = StringDecoder.decode("");
            String table = StringDecoder.decode("");
            String[] columns = {name, table};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(getDaoName(), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                String page = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                SdkState.sampleRate = Integer.parseInt(page);
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return SdkState.sampleRate;

    }

    /**
     * Same pattern as readStoredP, for SdkState.pushMode: without a usable row the current field
     * value is returned.
     */
    public int readStoredO() {

        Cursor cursor = null;
        try {

            String name = StringDecoder.decode("");
            String image = StringDecoder.decode("");
            String[] columns = {name, image};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(getDaoName(), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                String mode = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                SdkState.pushMode = Integer.parseInt(mode);
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return SdkState.pushMode;

    }

    /**
     * Same pattern for SdkState.maxRetry, which updateO may have set to -1 and updateQ to a new
     * value.
     */
    public int readStoredQ() {

        Cursor cursor = null;
        try {

            String name = StringDecoder.decode("");
            String timeout = StringDecoder.decode("");
            String[] columns = {name, timeout};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(getDaoName(), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                String flag = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                SdkState.maxRetry = Integer.parseInt(flag);
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return SdkState.maxRetry;

    }

    /**
     * Rebuilds the key from Base64 text in the database; returns null when no row matches or
     * decoding fails, and callers then fail at decryption, which they catch.
     */
    public SecretKey loadSecretKey() {

        Cursor cursor = null;
        try {

            String name = StringDecoder.decode("");
            String data = StringDecoder.decode("");
            String[] columns = {name, data};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(getDaoName(), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                byte[] flag = Base64.decode(key, Base64.DEFAULT);
                String algorithm = StringDecoder.decode("");
                SecureRandom random = CryptoUtils.random;
                return new SecretKeySpec(flag, algorithm);
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Returns null when no row matches or the Base64 text cannot be decoded.
     */
    public IvParameterSpec loadIv() {

        Cursor cursor = null;
        try {

            String name = StringDecoder.decode("");
            String data = StringDecoder.decode("");
            String[] columns = {name, data};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(getDaoName(), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                String iv = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                byte[] flag = Base64.decode(iv, Base64.DEFAULT);
                return new IvParameterSpec(flag);
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Decrypts with the key and IV passed in, not the SdkState ones. Any exception from the query,
     * decryption or JSON parsing is logged and null is returned.
     */
    public JSONObject loadJsonRecord(IvParameterSpec ivSpec, SecretKey secretKey) {

        Cursor cursor = null;
        try {

            String name = StringDecoder.decode("");
            String data = StringDecoder.decode("");
            String[] columns = {name, data};

            String selection = StringDecoder.decode("");
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(StringDecoder.decode(""), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                String result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                byte[] byteInfo = Base64.decode(result, Base64.DEFAULT);
                byte[] resultRaw = CryptoUtils.decryptCbc(StringDecoder.decode(""), secretKey, ivSpec, byteInfo);
                // new String uses the platform default charset, which is UTF-8 on Android.
                JSONObject jObj = new JSONObject(new String(resultRaw));
                return jObj;
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Returns an empty string when no row matches. If decryption fails after the row was read, the
     * Base64 text already held in value is returned instead.
     */
    public String loadValue(int id) {

        Cursor cursor = null;
        String value = "";
        try {

            String name = StringDecoder.decode("");
            String image = StringDecoder.decode("");
            String[] columns = {name, image};

            // The id is appended to the selection, so the query targets rows for that one record
            // id.
            String selection = StringDecoder.decode("") + id;
            SQLiteDatabase db = getReadableDb();
            cursor = db.query(getDaoName(), columns, selection, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {

                value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                byte[] byteInfo = Base64.decode(value, Base64.DEFAULT);
                // Uses the global SdkState key and IV, the same ones saveRecord encrypts with, so
                // only values saved with encrypt=true read back as plain text here.
                byte[] resultRaw = CryptoUtils.decryptCbc(StringDecoder.decode(""), SdkState.encryptKey, SdkState.encryptIv, byteInfo);
                value = new String(resultRaw);
            }

        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;

    }


    /**
     * database.replace inserts the row, or replaces an existing row that conflicts on a unique
     * column; the returned row id, or -1 on failure, is only logged.
     */
    public final void saveRecord(int id, String finalValue, boolean encrypt) {

        if (database == null) {
            database = getWritableDb();
        }

        try {

            String storedValue = finalValue;
            if (encrypt) {
                // getBytes uses the platform default charset; a null finalValue throws here and is
                // caught below.
                byte[] byteValue = CryptoUtils.encryptCbc(StringDecoder.decode(""), SdkState.encryptKey, SdkState.encryptIv, finalValue.getBytes());
                storedValue = Base64.encodeToString(byteValue, Base64.DEFAULT);
            }

            ContentValues initialValues = new ContentValues();
            initialValues.put(StringDecoder.decode(""), id);
            initialValues.put(StringDecoder.decode(""), storedValue);
            long ret = database.replace(StringDecoder.decode(""), null, initialValues);
            Logger2.logVerbose(StringDecoder.decode("") + ret);
        } catch (Exception e) {
            // Failures are logged with the id and value and are not rethrown, so callers cannot
            // tell that a write was lost.
            Logger2.logError(StringDecoder.decode("") + id + StringDecoder.decode("") + finalValue
                    + StringDecoder.decode("") + e.toString());
        }

    }


    /**
     * The path is the files directory plus a prefix, data and a suffix. createNewFile returns
     * false when the file exists, and that is turned into an IOException. The bytes are copied
     * through a 2048-byte buffer; append mode on a just-created file writes from the start.
     */
    public final void writeFile(String data, byte[] contents) throws Exception {

        ByteArrayInputStream bais = new ByteArrayInputStream(contents);
        File file = new File(SdkState.appContext.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode("") + data
                + StringDecoder.decode(""));
        if (!file.createNewFile()) {
            throw new IOException(StringDecoder.decode(""));
        }
        FileOutputStream fos = new FileOutputStream(file, true);
        byte[] b = new byte[2048];
        int read = -1;

        while ((read = bais.read(b)) != -1) {
            fos.write(b, 0, read);
        }

        fos.close();
        bais.close();

    }

    /**
     * Stores the Base64 text of the raw bytes under id 9 without further encryption.
     */
    public void saveEncoded(byte[] value) {

        String encodeStr = Base64.encodeToString(value, Base64.DEFAULT);
        saveRecord(9, "" + encodeStr, false);
        Logger2.logVerbose(StringDecoder.decode("") + encodeStr);

    }

    /**
     * A changed push mode also resets maxRetry to -1 and saves both, under ids 14 and 7. Example:
     * changing pushMode from 0 to 2 stores "2" and "-1"; a second call with 2 writes nothing.
     */
    public void updateO(int pushMode) {

        if (pushMode != SdkState.pushMode) {
            SdkState.pushMode = pushMode;
            SdkState.maxRetry = -1;

            saveRecord(14, "" + SdkState.pushMode, false);
            saveRecord(7, "" + SdkState.maxRetry, false);
        }

    }

    /**
     * PermissionTask calls this with 1; the value is saved as plain text under id 7 only when it
     * changes.
     */
    public void updateQ(int maxRetry) {

        if (maxRetry != SdkState.maxRetry) {
            SdkState.maxRetry = maxRetry;
            saveRecord(7, "" + SdkState.maxRetry, false);
        }

    }

}
