/*
 * Keeps a timestamp, an encoded result and a device id in memory and across restarts, and records
 * that device id against a scope id in a shared map. saveEntry fills the in-memory map and writes
 * the three values as encrypted, Base64 JSON through PrefsStore. It then reads the existing scope
 * map from a system setting or, failing that, a file on external storage, updates it and writes it
 * back to both. loadCache returns the in-memory values and reloads them from preferences when they
 * are missing. getInstance hands out one shared instance, and saveEntry and loadCache synchronize
 * on it.
 */
package com.velbeno.kuaishou.addfp.android.cache;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.velbeno.kuaishou.addfp.android.util.DiagnosticUtils;
import com.velbeno.kuaishou.addfp.android.util.StorageUtils;
import com.velbeno.kuaishou.addfp.device.DeviceProps;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.text.StringDecoder;

public class InfoCache {
    /**
     * Set once under the class lock in getInstance; volatile so that the unlocked first check sees
     * a fully built object.
     */
    public static volatile InfoCache instance = null;
    /**
     * Stays null if PrefsStore construction throws in the constructor. saveEntry then skips to its
     * scope-map stage, and loadCache ends in its outer catch.
     */
    public PrefsStore prefs = null;
    /**
     * In-memory copy of the three saved values. loadCache treats it as loaded when one key holds a
     * non-empty string, and clears it before each reload from preferences.
     */
    public ConcurrentHashMap cache = new ConcurrentHashMap(10);
    public Context context;

    /**
     * Serializes the map with Java serialization, encrypts the bytes with
     * StorageUtils.encryptSafely and Base64-encodes them with default flags. Any failure prints
     * the trace and yields an empty string, which saveEntry takes as a signal to stop before
     * writing anything out. decodeMap reverses these steps.
     */
    private String encodeMap(HashMap map) {
        ObjectOutputStream objectOutputStream = null;
        String encodedMap;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(map);

            byte[] encrypted = StorageUtils.encryptSafely(byteArrayOutputStream.toByteArray(), StringDecoder.decodeString("").getBytes());
            encodedMap = new String(Base64.encode(encrypted, 0));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return encodedMap;
    }

    /**
     * Runs in two independent stages: the first updates memory and preferences, the second updates
     * the shared scope map. An exception in either is swallowed, so a preference failure does not
     * stop the settings and file write.
     */
    public synchronized void saveEntry(String encodedResult, String deviceId) {
        try {
            // One timestamp feeds both the in-memory string and the JSON number, so memory and
            // storage agree.
            long currentTimeMillis = System.currentTimeMillis();
            this.cache.put(StringDecoder.decodeString(""), Long.toString(currentTimeMillis));
            this.cache.put(StringDecoder.decodeString(""), encodedResult);
            this.cache.put(StringDecoder.decodeString(""), deviceId);
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(""), currentTimeMillis);
            json.put(StringDecoder.decodeString(""), encodedResult);
            json.put(StringDecoder.decodeString(""), deviceId);

            // Same encrypt-then-Base64 sequence as encodeMap, applied here to the JSON text.
            byte[] encoded = StorageUtils.encryptSafely(json.toString().getBytes(), StringDecoder.decodeString("").getBytes());
            byte[] forPrefs = null;

            try {
                forPrefs = Base64.encode(encoded, 0);
            } catch (Throwable ignored) {
            }
            // Retry with the URL-safe flag if default encoding failed
            if (forPrefs == null) {
                try {
                    forPrefs = Base64.encode(encoded, 8);
                } catch (Throwable ignored) {
                }
            }

            // If both encodings threw, memory already holds the new values while preferences keep
            // whatever was stored earlier.
            if (forPrefs != null) {
                String jsonEncoded = new String(forPrefs);
                this.prefs.saveString(jsonEncoded);
            }
        } catch (Throwable ignored) {
        }

        try {
            // The system setting is the first source. The external file is read only when the
            // setting is empty and both permissions are held.
            String content = DeviceProps.getSystemSetting(this.context, StringDecoder.decodeString(""));
            if (TextUtils.isEmpty(content) && DiagnosticUtils.hasPermission(this.context, new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")})) {
                content = this.readFile(StringDecoder.decodeString(""));
            }

            LinkedHashMap scopeMap = null;
            if (!TextUtils.isEmpty(content)) {
                // decodeMap returns an empty map after a decryption or class-check failure, and
                // the size check below treats that like a missing map.
                scopeMap = this.decodeMap(content);
                if (scopeMap != null) {
                    String scopeId = ScopeProviderHolder.provider.getScopeId();
                    if (!TextUtils.isEmpty(scopeId)) {
                        // Removing before putting moves this scope to the end of the
                        // LinkedHashMap's insertion order, so the most recently saved scope comes
                        // last.
                        if (scopeMap.containsKey(scopeId)) {
                            scopeMap.remove(scopeId);
                        }

                        scopeMap.put(ScopeProviderHolder.provider.getScopeId(), deviceId);
                    }
                }
            }

            // Covers no stored content, undecodable content, or an empty decoded map; each is
            // replaced by a fresh map holding only this scope. A blank scope id with a non-empty
            // stored map writes that map back unchanged.
            if (scopeMap == null || scopeMap.size() == 0) {
                scopeMap = new LinkedHashMap<>();
                scopeMap.put(ScopeProviderHolder.provider.getScopeId(), deviceId);
            }

            String mapEncoded = this.encodeMap(scopeMap);
            if (TextUtils.isEmpty(mapEncoded)) {
                return;
            }

            try {
                // The setting write may fail on its own. The file write below still runs when
                // permissions allow, so either store can serve a later read.
                Settings.System.putString(this.context.getContentResolver(), StringDecoder.decodeString(""), mapEncoded);
            } catch (Throwable ignored) {
            }

            if (DiagnosticUtils.hasPermission(this.context, new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")})) {
                writeToFile(this.context, mapEncoded);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves the target as a Base64-decoded relative path under
     * StorageUtils.getExternalStorageDir, creates missing parent directories and overwrites the
     * file, since append is false. Empty content returns without touching the file.
     */
    public static void writeToFile(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        FileWriter fw = null;
        try {
            File settingFile = new File(StorageUtils.getExternalStorageDir(context, false), new String(Base64.decode(StringDecoder.decodeString(""), 0)));

            File fileDir = new File(settingFile.getParent());
            fileDir.mkdirs();

            fw = new FileWriter(settingFile, false);
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // The file name is passed Base64 encoded
    public String readFile(String fileName) {
        // Returned unchanged when the file is absent or reading throws; saveEntry treats both
        // cases as no stored map.
        String text = "";
        try {
            File settingFile = new File(StorageUtils.getExternalStorageDir(context, false), new String(Base64.decode(fileName, 0)));

            if (settingFile.exists()) {
                FileReader fileReader = new FileReader(settingFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Joining lines without separators drops the line breaks that default Base64
                    // encoding inserts, and the joined text still decodes.
                    stringBuilder.append(line);
                }

                bufferedReader.close();
                text = stringBuilder.toString().trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return text;
    }

    /**
     * The context is assigned first, so it is kept even when PrefsStore construction fails and
     * prefs stays null.
     */
    public InfoCache(Context context) {
        try {
            this.context = context;
            this.prefs = new PrefsStore(this.context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns a pair whose first element pairs true with a message string and whose second element
     * is the cache map or null. The message is empty alongside the map when the checked key holds
     * a value. Otherwise it is a decoded text alongside null. A filled memory cache is served
     * without touching preferences.
     */
    public synchronized Pair loadCache() {
        try {
            if (this.cache != null && !TextUtils.isEmpty(((String) this.cache.get(StringDecoder.decodeString(""))))) {
                return Pair.create(Pair.create(true, ""), this.cache);
            }

            // Clearing first keeps a failed reload from mixing with stale entries.
            this.cache.clear();
            String jsonEncoded = this.prefs.loadString();
            if (!TextUtils.isEmpty(jsonEncoded)) {
                byte[] encoded = null;

                try {
                    encoded = Base64.decode(jsonEncoded, 0);
                } catch (Throwable ignored) {
                }

                // Retry with the URL-safe flag if default decoding failed
                if (encoded == null) {
                    try {
                        encoded = Base64.decode(jsonEncoded, 8);
                    } catch (Throwable ignored) {
                    }
                }

                try {
                    // If both decodes threw, encoded is null here. Any failure in decryption or
                    // JSON parsing is caught below and leaves the cache empty.
                    byte[] decoded = StorageUtils.decryptSafely(encoded, StringDecoder.decodeString("").getBytes());
                    JSONObject json = new JSONObject(new String(decoded));

                    // optString and optLong default missing fields to empty text and 0, so partial
                    // JSON still loads, and the final check decides success.
                    this.cache.put(StringDecoder.decodeString(""), json.optString(StringDecoder.decodeString(""), ""));
                    this.cache.put(StringDecoder.decodeString(""), json.optString(StringDecoder.decodeString(""), ""));
                    this.cache.put(StringDecoder.decodeString(""), Long.toString(json.optLong(StringDecoder.decodeString(""), 0)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            return this.cache != null && this.cache.size() > 0 && !TextUtils.isEmpty(((String) this.cache.get(StringDecoder.decodeString("")))) ? Pair.create(Pair.create(true, ""), this.cache) : Pair.create(Pair.create(true, StringDecoder.decodeString("")), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return Pair.create(Pair.create(true, StringDecoder.decodeString("")), null);
        }
    }

    /**
     * Double-checked locking. Once the instance exists, the context passed on later calls is
     * ignored.
     */
    public static InfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (InfoCache.class) {
                if (instance == null) {
                    instance = new InfoCache(context);
                }
            }
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap decodeMap(String encodedMap) {
        if (TextUtils.isEmpty(encodedMap)) {
            return null;
        }

        LinkedHashMap map;
        ObjectInputStream objectInputStream = null;
        try {
            if (TextUtils.isEmpty(encodedMap)) {
                return new LinkedHashMap();
            } else {
                byte[] base64decoded = Base64.decode(encodedMap.getBytes(), 0);
                byte[] decrypted = StorageUtils.decryptSafely(base64decoded, StringDecoder.decodeString("").getBytes());
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decrypted);
                objectInputStream = new ObjectInputStream(byteArrayInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!LinkedHashMap.class.getName().equals(name)
                                && !HashMap.class.getName().equals(name)
                                && !String.class.getName().equals(name)) {
                            throw new InvalidClassException(name, "Unexpected class");
                        }
                        return super.resolveClass(desc);
                    }
                };

                // A stored plain HashMap passes the class check but fails this cast, which also
                // ends in the empty-map result.
                map = (LinkedHashMap) objectInputStream.readObject();
                try {
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (IOException ignored) {
                }

                return map;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            map = new LinkedHashMap();
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return map;
    }
}
