/*
 * Holds one session's app id, access token and expiry, and stores whole login responses in
 * SharedPreferences, encrypted by a SecureStorage cipher. saveResponse turns the response's
 * relative lifetime into an absolute time, encrypts the JSON and writes it under a Base64 form of
 * the key, and loadResponse reads and decrypts it again. When no current entry exists,
 * loadResponse looks for two legacy entries, passes the one it finds through JniInterface,
 * re-saves the result in the current format and deletes the legacy entry. The static methods are
 * synchronized on the class and share one lazily created SharedPreferences.
 */
package app.auth;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.open.web.security.JniInterface;

import app.logging.Logger2;
import app.report.ReportData;
import app.support.SecureStorage;
import app.text.StringDecoder;
import app.util2.AppUtils;

import org.json.JSONObject;

public class LocalCache {

	public String appId;
	public String accessToken;
	/**
	 * Starts at -1, so isTokenValid is false until setToken assigns an expiry.
	 */
	public long expireTime = -1;
	public String key;

	/**
	 * Created lazily by getResponse and reused for later loads on the same instance.
	 */
	public SecureStorage cipher;

    /**
     * Null until the first getPrefs call; read it through getPrefs rather than directly.
     */
    public static SharedPreferences prefs;

    public LocalCache(String key){
        this.key = key;
    }

    /**
     * Flag 2 is Base64.NO_WRAP, so the encoded key is one line without a trailing newline; a
     * decoded suffix is appended to form the preference name.
     */
    public static String encodeKey(String key) {
        String escapedKey = Base64.encodeToString(app.support.AppUtils.toUtf8Bytes(key), 2);
        return escapedKey + StringDecoder.decodeString("");
    }

    /**
     *
     * @return a SharedPreferences for saving/loading keys
     */
    @TargetApi(11)
    public static synchronized SharedPreferences getPrefs() {

        // Needs a non-null application context; the callers in this class check getAppContext
        // before reaching here. Mode 0 is Context.MODE_PRIVATE.
        if (prefs == null) {
            prefs = AppUtils.getAppContext().getSharedPreferences(
                    StringDecoder.decodeString(""), 0);
        }
        return prefs;
    }

    /**
     * Save the response to the local storage
     * @param key key to store the response under.
     * @param resp JSONObject response.
     */
    public static synchronized boolean saveResponse(String key, JSONObject resp, SecureStorage cipher){
        if(AppUtils.getAppContext() == null){
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }

        // A null key or response is rejected before any parsing or writing.
        if (key == null || resp == null) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }

        try {
            // getString throws when the field is missing and parseLong throws on a non-number;
            // both land in the catch and return false.
            String expiresIn = resp.getString(StringDecoder.decodeString(""));
            if(TextUtils.isEmpty(expiresIn)){
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return false;
            }
            // relative lifetime in seconds becomes an absolute expiry time
            long expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;

            // This writes into the caller's JSONObject, so that object gains the absolute expiry
            // too; e.g. "3600" read at 1,000,000 ms stores 1,000,000 + 3,600,000 = 4,600,000.
            resp.put(StringDecoder.decodeString(""), expires);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            return false;
        }

        String keyEscaped = encodeKey(key);

        String cipherText = cipher.encrypt(resp.toString());
        // The write is refused when encryption returned null or when the escaped key is no longer
        // than the suffix string.
        if (keyEscaped.length() <= StringDecoder.decodeString("").length() || cipherText == null) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        // commit writes synchronously, so the entry is persisted before true is returned.
        getPrefs().edit().putString(keyEscaped, cipherText).commit();

        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));


        return true;

    }

    @Deprecated
    public static String encodeKeyLegacy(String key) {
        String escapedKey = Base64.encodeToString(app.support.AppUtils.toUtf8Bytes(key), 2);
        return escapedKey + StringDecoder.decodeString("");
    }

    public static synchronized JSONObject loadResponse(String key, SecureStorage cipher){
        if(AppUtils.getAppContext() == null){
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }
        if (key == null) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }



        String keyEscaped = encodeKey(key);

        // An empty string is the default for an absent key, which sends the lookup into the legacy
        // branch.
        String json = getPrefs().getString(keyEscaped, "");
        String jsonStr;
		if (TextUtils.isEmpty(json)) {
            // nothing stored in the current format, migrate entries written by the native cipher
            if(!JniInterface.ೞ) {
                AppUtils.copyAssetIfNeeded(AuthHandler.cpuAbi, AuthHandler.cpuAbiTag, 5);
                JniInterface.ೞ();
            }

            if(!JniInterface.ೞ){
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return null;
            }
            // Two legacy names are tried in turn: the encodeKeyLegacy name, then the plain Base64
            // key with no suffix.
            String encryptedLegacy = encodeKeyLegacy(key);
            json = getPrefs().getString(encryptedLegacy, "");
            if(TextUtils.isEmpty(json)){
                String decryptedLegacy = Base64.encodeToString(app.support.AppUtils.toUtf8Bytes(key), 2);
                String legacyCbc = getPrefs().getString(decryptedLegacy, "");
                if(TextUtils.isEmpty(legacyCbc)){
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return null;
                }
                try{
                    // The value from JniInterface.d1 must be non-empty; it is parsed as JSON and
                    // re-saved in the current format.
                    jsonStr = JniInterface.d1(legacyCbc);
                    if(TextUtils.isEmpty(jsonStr)){
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        return null;
                    }
                    saveResponse(key, new JSONObject(jsonStr), cipher);
                }catch(Exception e){
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    return null;
                }finally{
                    // The finally block deletes the legacy entry whether migration succeeded or
                    // not, so each legacy value reaches JniInterface at most once.
                    getPrefs().edit().remove(decryptedLegacy).apply();
                }

            }

            else {
                try {
                    // The suffixed legacy entry goes through JniInterface.d2 and is re-saved and
                    // removed in the same way.
                    jsonStr = JniInterface.d2(json);
                    saveResponse(key, new JSONObject(jsonStr), cipher);
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    return null;
                } finally {
                    getPrefs().edit().remove(encryptedLegacy).apply();
                }
            }
        }
        else {
            // Normal path: the stored text is decrypted with the caller's cipher.
            jsonStr = cipher.decrypt(json);
        }

        JSONObject obj;
        try{
            // Any exception here, including text that is not JSON, is logged and gives null. On
            // the migration paths this object is parsed again from jsonStr, so it lacks the field
            // saveResponse added to its own copy.
            obj = new JSONObject(jsonStr);
        }catch(Exception e) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
            return null;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        return obj;
    }

	/**
	 * A null expiresIn leaves expireTime at 0, which is already past, so the token counts as
	 * invalid; a non-numeric value throws after accessToken has already been set.
	 */
	public void setToken(String token, String expiresIn) throws NumberFormatException {
		accessToken = token;
		expireTime = 0;
		if (expiresIn != null) {
			long expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			expireTime = expires;
		}
	}

    /**
     * Needs a token and a strictly future expiry; e.g. expireTime 4,600,000 is valid at 4,599,999
     * ms but not at 4,600,000.
     */
    public boolean isTokenValid() {
        return (accessToken != null) && (System.currentTimeMillis() < expireTime);
    }

    /**
     * Also copies the id into the ReportData singleton, where null is stored as an empty string.
     */
    public void setAppId(String appid){
        this.appId = appid;
        ReportData reportData = ReportData.getInstance();
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        reportData.appId = appid == null ? "" : appid;
    }

    /**
     * openId is the storage key passed to loadResponse; any exception, including one from creating
     * the cipher, is logged and yields null.
     */
    public JSONObject getResponse(String openId){

        JSONObject response = null;
        try {
            if(cipher==null) {
                cipher = new SecureStorage(AppUtils.getAppContext());
            }

            response = loadResponse(openId, cipher);
        }catch(Exception e){
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
        }

        return response;
    }
}
