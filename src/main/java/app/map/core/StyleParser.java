/*
 * Builds map style tables from a style byte blob. parseStyle first tries to read the bytes as a
 * JSON array of layer entries. If that fails, it treats them as an XOR-masked container whose AES
 * payload decrypts to a JSON object of layers. Both paths turn layer names into CacheKey rules
 * through findRules, which reads the rules list that buildDefaultRules fills lazily from an
 * embedded table. They then write colors, opacities, textures and visibility into StyleElement
 * entries, keyed by rule hash and element type inside a StyleItem map. backgroundColor,
 * defaultColor and rules are per-instance state shared by all methods, and most errors are printed
 * and swallowed, so callers get a partly filled result rather than an exception.
 */
package app.map.core;

import android.graphics.Color;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.amap.api.mapcore.util.dm;
import com.autonavi.base.ae.gmap.style.StyleElement;
import com.autonavi.base.ae.gmap.style.StyleItem;
import com.autonavi.base.amap.mapcore.Convert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry parse state, so rules is built once per instance and reused by every later
 * lookup on that instance.
 */
public final class StyleParser {

    /**
     * 默认层级
     */
    public static final int[] defaultLevels = {1};

    /**
     * 0 means no background color was parsed, since parseColor also returns 0 on failure.
     */
    public int backgroundColor = 0;
    /**
     * -1 marks the default color as unset; any other value makes applyDefaultColor overwrite the
     * matched rules' colors with it.
     */
    public int defaultColor = -1;

    /**
     * 样式表数据
     */
    public List<CacheKey> rules = null;

    /**
     * Decrypts in place, so the caller's array is modified. Every byte is XORed with a repeating
     * key, then a fixed header is read: three string fields at 0–3, 4–35 and 36–45, a 16-byte AES
     * key at 46 and a 16-byte IV at 62. The ciphertext runs from 78 to the end, so a 100-byte
     * input yields 22 ciphertext bytes. On failure the StyleData is still returned, with json left
     * unset.
     */
    public static StyleData decodeStyleData(byte[] data) {
        StyleData styleData = null;
        try {
            styleData = new StyleData();
            byte[] xorKey = StringDecoder.decodeString("").getBytes(StringDecoder.decodeString(""));
            int j = data.length;
            int k = xorKey.length;
            // 与固定密钥异或还原数据
            for (int i = 0; i < j; i++) {
                // i % k cycles through the key: with a 4-byte key, data byte 9 is XORed with key
                // byte 1.
                data[i] = (byte) (data[i] ^ xorKey[(i % k)]);
            }
            // The results of these three reads are discarded; only their offsets matter, because
            // the AES key starts right after them at 46.
            Convert.getString(data, 0, 4);
            Convert.getString(data, 4, 32);
            Convert.getString(data, 36, 10);
            byte[] key = Convert.getSubBytes(data, 46, 16);
            byte[] iv = Convert.getSubBytes(data, 62, 16);

            byte[] encrypted = Convert.getSubBytes(data, 78, j - 78);

            // aesDecrypt returns null on failure, and parseStyle checks for that before parsing.
            styleData.json = aesDecrypt(encrypted, key, iv);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return styleData;
    }

    /**
     * Returns 0 for empty or unparsable text, so callers treat 0 as no color; a color whose packed
     * value is 0 cannot be told apart from failure. Text lacking the decoded prefix gets it
     * prepended before Color.parseColor, so input is accepted with or without that prefix.
     */
    public static int parseColor(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return 0;
        } else {
            try {
                int color = 0;
                if (!txt.startsWith(StringDecoder.decodeString(""))) {
                    StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
                    sb.append(txt);

                    color = Color.parseColor(sb.toString());
                } else {
                    color = Color.parseColor(txt);
                }
                return color;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 解析样式表json
     *
     * @param jsonArray    JSONArray
     * @param primaryName  一级名称
     * @param secondaryName 二级名称
     * @param tertiaryName  类型名称
     * @param cacheKeys    list
     */
    public static void parseRules(JSONArray jsonArray, String primaryName, String secondaryName, String tertiaryName, List<CacheKey> cacheKeys) {
        // A null array adds nothing. Otherwise each object entry becomes one CacheKey appended to
        // cacheKeys, carrying the three names passed in by buildDefaultRules; duplicates are not
        // filtered.
        if (jsonArray == null) {
            return;
        }
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            // Entries that are not JSON objects are skipped.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                int keyHash = jsonObject.optInt(StringDecoder.decodeString(""));
                // A rule with no levels array gets an empty array rather than null, so readers can
                // always take its length.
                int[] levels = new int[0];
                JSONArray levelsArray = jsonObject.optJSONArray(StringDecoder.decodeString(""));
                if (levelsArray != null) {
                    int length = levelsArray.length();
                    levels = new int[length];
                    for (int l = 0; l < length; l++) {
                        // optInt yields 0 for entries that are not numbers.
                        levels[l] = levelsArray.optInt(l);
                    }
                }
                cacheKeys.add(new CacheKey(keyHash, levels, primaryName, secondaryName, tertiaryName));
            }
        }
    }

    /**
     * The key spec algorithm, the cipher transformation and the output charset all come from
     * decoded strings. Any failure, such as a wrong key length or bad padding, is printed, and
     * null is returned.
     */
    public static String aesDecrypt(byte[] contentBuffer, byte[] keyBuffer, byte[] ivBuffer) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(ivBuffer);
            SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, StringDecoder.decodeString(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(contentBuffer);
            return new String(decrypted, StringDecoder.decodeString(""));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * 获取一条数据的样式表
     *
     * @param items     Map<Integer, StyleItem>
     * @param styleHash StyleItem ID
     * @param hash      样式 ID
     * @param obj       对象
     * @return StyleElement
     */
    public static StyleElement getElement(Map<Integer, StyleItem> items, int styleHash, int hash, CacheKey obj) {
        // Get-or-create on two levels. First comes a StyleItem per styleHash, seeded from the
        // rule's resultCode, kind and indices; then a StyleElement per element type within it.
        // Repeated calls with the same pair return the same element, so later writes overwrite
        // earlier ones. For example, two calls with (30, 4) create item 30 and its element 4 only
        // once.
        StyleItem item = items.get(styleHash);
        if (item == null) {
            item = new StyleItem(obj.resultCode);
            item.mainKey = obj.kind;
            item.subKey = obj.indices;
            items.put(styleHash, item);
        }
        StyleElement element = item.get(hash);
        if (element == null) {
            element = new StyleElement();
            element.styleElementType = hash;
            item.put(hash, element);
        }
        return element;
    }

    /**
     * Reads a color under the value key and an opacity under the opacity key, then writes them
     * into the element whose type is dm.a(value). For example, a present color gives c nonzero and
     * opacity 1. With no color and an opacity of 0.5, value 0 and opacity 0.5 are written.
     */
    public static void applyValue(Map<Integer, StyleItem> items, JSONObject jsonObject, String value, String opacity, int hash, CacheKey key) {
        try {
            String color = jsonObject.optString(value, null);
            int c = 0;
            float opa = 1;
            // The opacity key is only read when no color is given; with a color, opa stays 1.
            if (TextUtils.isEmpty(color)) {
                opa = (float) jsonObject.optDouble(opacity, 1.0);
            } else {
                StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
                sb.append(color);

                c = parseColor(sb.toString());
            }
            //检查样式合法性
            if (c == 0 && opa == 1) {
                //无效数据直接返回
                return;
            }

            // This element type is reused for the special cases below, which compare against 3 and
            // write type 2.
            int type = dm.a(value);
            StyleElement element;
            element = getElement(items, hash, type, key);
            element.value = c;
            element.opacity = opa;
            // This fetches the same element again, so for this secondary name the opacity just
            // written is overridden with 0.
            if (key.secondaryName != null && key.secondaryName.equals(StringDecoder.decodeString(""))) {
                StyleElement element1 = getElement(items, hash, type, key);
                element1.opacity = 0.0f;
                return;
            }
            // For this primary name, a type 3 color and opacity are also mirrored onto type 2 of
            // the same rule.
            if (key.primaryName != null && key.primaryName.equals(StringDecoder.decodeString("")) && type == 3) {
                StyleElement element1 = getElement(items, hash, 2, key);
                element1.value = c;
                element1.opacity = opa;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns true whenever the bytes parse as a JSON array, even if no entry matched anything;
     * parseStyle relies on false to fall back to the encrypted format. For each entry, a
     * background entry updates backgroundColor only when its color is nonzero. Any other layer
     * needs a primary name from StyleTables.findKey, a secondary list and a zoom level before
     * applyStyleValues runs.
     */
    public final boolean parseJsonStyle(Map<Integer, StyleItem> items, byte[] styles) {
        try {
            String json = new String(styles, StringDecoder.decodeString(""));
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String layer = object.optString(StringDecoder.decodeString(""));
                if (TextUtils.isEmpty(layer)) {
                    continue;
                }
                if (StringDecoder.decodeString("").equals(layer)) {
                    JSONObject backgroundObject = object.optJSONObject(StringDecoder.decodeString(""));
                    if (backgroundObject != null) {
                        String color = backgroundObject.optString(StringDecoder.decodeString(""));
                        int c = parseColor(color);
                        if (c != 0) {
                            backgroundColor = c;
                        }
                    }
                    // A background entry never also goes through rule matching.
                    continue;
                }
                String primary = StyleTables.findKey(layer);
                if (primary == null) {
                    continue;
                }
                String[] secondaries = null;
                if (!TextUtils.isEmpty(layer)) {
                    int findIndex = -1;
                    // keys and rows are read as parallel arrays: the row at the index where keys
                    // matches the layer lists its secondary names.
                    for (int f = 0; f < StyleTables.keys.length; f++) {
                        if (StyleTables.keys[f].equals(layer)) {
                            findIndex = f;
                            break;
                        }
                    }
                    if (findIndex >= 0) {
                        secondaries = StyleTables.rows[findIndex];
                    }
                }
                if (secondaries == null || secondaries.length == 0) {
                    continue;
                }
                String levelZoom = object.optString(StringDecoder.decodeString(""));
                if (TextUtils.isEmpty(levelZoom)) {
                    continue;
                } else {
                    int level = dm.a(levelZoom);
                    // -1 means the zoom string did not resolve, so the entry is skipped.
                    if (level == -1) {
                        continue;
                    }
                    applyStyleValues(items, object, primary, secondaries, level);
                }
            }
            return true;
        } catch (JSONException e) {
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Reached after a JSONException, which is silent, or any other error, which is printed;
        // either way parseStyle then tries the encrypted format.
        return false;
    }

    /**
     * Handles three layouts. With no nested type object, the whole layer is applied with primary
     * as its own secondary. Otherwise each named type either holds a sub-object whose named
     * children are applied under their own names, or is applied directly under the type name.
     */
    public final void parseLayer(String primary, Map<Integer, StyleItem> items, JSONObject obj, boolean isTextureLoaded) throws JSONException {
        JSONObject typeObject = obj.optJSONObject(StringDecoder.decodeString(""));
        if (typeObject == null) {
            applyStyleObject(primary, primary, items, obj, isTextureLoaded);
            return;
        }
        JSONArray typeArray = typeObject.names();
        for (int j = 0; j < typeArray.length(); j++) {
            String type = typeArray.optString(j);
            JSONObject typeObj = typeObject.optJSONObject(type);
            if (typeObj.has(StringDecoder.decodeString(""))) {
                JSONObject subObject = typeObj.optJSONObject(StringDecoder.decodeString(""));
                if (subObject == null) {
                    continue;
                }
                JSONArray subTypeArray = subObject.names();
                for (int k = 0; k < subTypeArray.length(); k++) {
                    String subType = subTypeArray.optString(k);
                    JSONObject subTypeObj = subObject.optJSONObject(subType);
                    if (subTypeObj == null) {
                        continue;
                    }
                    applyStyleObject(primary, subType, items, subTypeObj, isTextureLoaded);
                }
            } else {
                applyStyleObject(primary, type, items, typeObj, isTextureLoaded);
            }
        }
    }

    /**
     * Needs rules to be non-null, so every caller builds it first. A rule matches when its
     * primaryName equals secondaryName, or when its primaryName equals primaryName and its
     * secondaryName contains secondaryName as a substring. A rule with secondaryName "ab"
     * therefore matches a query of "b". A new list is returned on each call.
     */
    public final List<CacheKey> findRules(String primaryName, String secondaryName) {
        ArrayList<CacheKey> list = new ArrayList<>();
        for (CacheKey key : rules) {
            if (key != null) {
                if (key.primaryName != null && key.primaryName.equals(secondaryName)) {
                    list.add(key);
                } else if (key.primaryName != null && key.primaryName.equals(primaryName) && key.secondaryName != null) {
                    if (key.secondaryName.contains(secondaryName)) {
                        list.add(key);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 创建默认样式表
     *
     * @return 默认的样式表数据
     */
    public final List<CacheKey> buildDefaultRules() {
        // Replaces rules with a new list on each call. Only the first object of the embedded array
        // is read, and each of its names is a primary name. Rules come from a rule array under the
        // primary itself, with a null secondary, or under each child or grandchild. Child and
        // grandchild names are joined into the secondary and tertiary names.
        rules = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(StringDecoder.decodeString(""));

            // An empty table yields an empty rule list, which makes every findRules call return
            // nothing.
            if (jsonArray.length() == 0) return rules;

            JSONObject jsonObject = jsonArray.optJSONObject(0);
            if (jsonObject == null) return rules;

            JSONArray primaryArray = jsonObject.names();
            int primaryLength = primaryArray.length();
            for (int i = 0; i < primaryLength; i++) {
                String primaryName = primaryArray.optString(i);
                JSONObject primaryObject = jsonObject.optJSONObject(primaryName);
                if (primaryObject == null) {
                    continue;
                }
                String tertiaryName = primaryObject.optString(StringDecoder.decodeString(""));

                if (primaryObject.has(StringDecoder.decodeString(""))) {
                    JSONArray jsonArray2 = primaryObject.optJSONArray(StringDecoder.decodeString(""));
                    // At this depth the secondary name is null, so findRules can only match these
                    // rules by primaryName equal to the queried secondary.
                    parseRules(jsonArray2, primaryName, null, tertiaryName, rules);
                } else if (primaryObject.has(StringDecoder.decodeString(""))) {
                    JSONObject jsonObject3 = primaryObject.optJSONObject(StringDecoder.decodeString(""));
                    if (jsonObject3 == null) {
                        continue;
                    }
                    JSONArray jsonArray3 = jsonObject3.names();
                    int jsonLength3 = jsonArray3.length();
                    for (int j = 0; j < jsonLength3; j++) {
                        String secondaryName = jsonArray3.optString(j);
                        JSONObject jsonObject4 = jsonObject3.optJSONObject(secondaryName);
                        if (jsonObject4 == null) {
                            continue;
                        }
                        String primaryName2 = jsonObject4.optString(StringDecoder.decodeString(""));
                        if (jsonObject4.has(StringDecoder.decodeString(""))) {
                            JSONArray jsonArray4 = jsonObject4.optJSONArray(StringDecoder.decodeString(""));
                            // The tertiary name joins the primary's own value with the child's
                            // value, using a decoded separator.
                            parseRules(jsonArray4, primaryName, secondaryName, tertiaryName + StringDecoder.decodeString("") + primaryName2, rules);
                        } else if (jsonObject4.has(StringDecoder.decodeString(""))) {
                            JSONObject jsonObject5 = jsonObject4.optJSONObject(StringDecoder.decodeString(""));
                            if (jsonObject5 == null) {
                                continue;
                            }
                            JSONArray jsonArray5 = jsonObject5.names();
                            int jsonLength5 = jsonArray5.length();
                            for (int k = 0; k < jsonLength5; k++) {
                                String zName = jsonArray5.optString(k);
                                JSONObject jsonObject6 = jsonObject5.optJSONObject(zName);
                                if (jsonObject6 == null) {
                                    continue;
                                }
                                String zName2 = jsonObject6.optString(StringDecoder.decodeString(""));
                                if (jsonObject6.has(StringDecoder.decodeString(""))) {
                                    JSONArray jsonArray6 = jsonObject6.optJSONArray(StringDecoder.decodeString(""));
                                    // The secondary becomes child name plus separator plus
                                    // grandchild name, which findRules' substring test can match
                                    // on either part.
                                    parseRules(jsonArray6, primaryName, secondaryName + StringDecoder.decodeString("") + zName, tertiaryName + StringDecoder.decodeString("") + primaryName2 + StringDecoder.decodeString("") + zName2, rules);
                                }
                            }
                        }
                    }
                }
                // Added once per primary that reaches this point; primaries skipped by continue
                // above add none.
                CacheKey cacheKey = new CacheKey(20021, defaultLevels, StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
                rules.add(cacheKey);
            }
        } catch (JSONException e) {
            // On a parse error, the rules gathered so far are kept and returned.
            e.printStackTrace();
        }
        return rules;
    }

    /**
     * 应用默认颜色
     *
     * @param styleData PackageManagerProvider
     */
    public final void applyDefaultColor(PackageManagerProvider styleData) {
        // Does nothing while defaultColor is -1. Otherwise, for every rule matched by a fixed
        // decoded primary/secondary pair, it sets the value of two element types to defaultColor.
        // Since parseStyle calls it last, this overrides colors set during parsing.
        if (defaultColor != -1) {
            if (rules == null) {
                rules = buildDefaultRules();
            }
            Map<Integer, StyleItem> items = styleData.items;
            ArrayList<CacheKey> list = (ArrayList<CacheKey>) findRules(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            for (CacheKey key : list) {
                getElement(items, key.keyHash, dm.a(StringDecoder.decodeString("")), key).value = defaultColor;
                getElement(items, key.keyHash, dm.a(StringDecoder.decodeString("")), key).value = defaultColor;

            }
        }
    }

    /**
     * For each secondary name, the matching rules get the nested object's color, texture id and
     * line width at the element for this level. Hashes 30 to 38 inclusive also get opacity 0.1 on
     * element type 4. Otherwise, for one primary at level 3, the color is copied to type 2. For
     * example, hash 32 at level 5 colors element (32,5) and sets (32,4) to 0.1.
     */
    public final void applyStyleValues(Map<Integer, StyleItem> items, JSONObject obj, String primary, String[] secondaries, int level) throws JSONException {
        for (int i = 0; i < secondaries.length; i++) {
            String secondary = secondaries[i];
            // Only the first pass builds the rules; later passes reuse them.
            if (rules == null) {
                rules = buildDefaultRules();
            }
            ArrayList<CacheKey> list = (ArrayList<CacheKey>) findRules(primary, secondary);
            for (CacheKey rule : list) {
                int hash = rule.keyHash;
                // The element is created before the checks below, so it stays in items even when
                // the rule is then skipped.
                StyleElement element = getElement(items, hash, level, rule);
                // This lookup does not depend on the rule, so every rule in the loop sees the same
                // nested object.
                JSONObject jsonObject = obj.optJSONObject(StringDecoder.decodeString(""));
                if (jsonObject == null) {
                    continue;
                }

                String sc = jsonObject.optString(StringDecoder.decodeString(""));
                int c = parseColor(sc);
                // A missing or unparsable color skips the rule, leaving texture and line width
                // unchanged.
                if (c == 0) {
                    continue;
                }

                element.value = c;
                // Missing keys default to 0 for both texture id and line width.
                element.textureId = jsonObject.optInt(StringDecoder.decodeString(""), 0);
                element.lineWidth = jsonObject.optInt(StringDecoder.decodeString(""), 0);
                if (hash >= 30 && hash <= 38) {
                    element = getElement(items, hash, 4, rule);
                    element.opacity = 0.1f;
                } else {
                    if (rule.primaryName != null && rule.primaryName.equals(StringDecoder.decodeString("")) && level == 3) {
                        element = getElement(items, hash, 2, rule);
                        element.value = c;
                    }
                }
            }
        }
    }

    /**
     * Tries the JSON array format first and falls back to decrypting the bytes only when
     * parseJsonStyle returns false. applyDefaultColor and textureLoaded then run after either
     * path. The result object is returned even if parsing failed, possibly empty.
     */
    public final PackageManagerProvider parseStyle(byte[] styles, boolean isTextureLoaded) {
        PackageManagerProvider styleData = new PackageManagerProvider();
        try {
            if (!parseJsonStyle(styleData.items, styles)) {
                StyleData styleResponse = decodeStyleData(styles);
                if (styleResponse != null && styleResponse.json != null) {
                    try {
                        JSONObject obj = new JSONObject(styleResponse.json);
                        JSONArray names = obj.names();
                        for (int i = 0; i < names.length(); i++) {
                            String primary = names.getString(i);
                            // Names equal, after trimming, to the first decoded string are skipped
                            // entirely.
                            if (primary == null || !primary.trim().equals(StringDecoder.decodeString(""))) {
                                if (primary != null && primary.trim().equals(StringDecoder.decodeString(""))) {
                                    String color = obj.optString(StringDecoder.decodeString(""));
                                    // Unlike the array path, this assigns even a 0 result,
                                    // clearing any earlier background color.
                                    backgroundColor = parseColor(StringDecoder.decodeString("").concat(String.valueOf(color)));
                                } else {
                                    JSONObject layer = obj.optJSONObject(primary);
                                    if (layer != null) {
                                        // parseLayer may throw JSONException, which the catch
                                        // below prints, ending this loop early.
                                        parseLayer(primary, styleData.items, layer, isTextureLoaded);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            // Runs after either path so that a set defaultColor wins over parsed colors.
            applyDefaultColor(styleData);
            styleData.textureLoaded();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return styleData;
    }

    /**
     * For each matched rule, three boolean flags (defaulting to true) are applied, then six
     * color/opacity pairs go through applyValue. A texture id is set too when isTextureLoaded. A
     * null rule or a resultCode of -1000 returns from the whole method, so the remaining rules are
     * not processed.
     */
    public final void applyStyleObject(String primary, String secondary, Map<Integer, StyleItem> items, JSONObject parentObj, boolean isTextureLoaded) throws JSONException {
        if (rules == null) {
            rules = buildDefaultRules();
        }
        ArrayList<CacheKey> list = (ArrayList<CacheKey>) findRules(primary, secondary);

        for (CacheKey rule : list) {
            if (rule == null || rule.resultCode == -1000) {
                return;
            }

            int hash = rule.keyHash;
            // When this flag is false, one element is hidden and has its texture cleared, and
            // continue skips every later step for this rule.
            if (!parentObj.optBoolean(StringDecoder.decodeString(""), true)) {
                StyleElement element = getElement(items, hash, dm.a(StringDecoder.decodeString("")), rule);
                element.textureId = -1;
                element.visible = 0;
                continue;
            }
            // When this flag is false, only the texture of one element is cleared; processing
            // continues.
            if (!parentObj.optBoolean(StringDecoder.decodeString(""), true)) {
                StyleElement element = getElement(items, hash, dm.a(StringDecoder.decodeString("")), rule);
                element.textureId = -1;
            }
            // When this flag is false, two elements get opacity 0, and the second is also hidden
            // and loses its texture.
            if (!parentObj.optBoolean(StringDecoder.decodeString(""), true)) {
                StyleElement element = getElement(items, hash, dm.a(StringDecoder.decodeString("")), rule);
                element.opacity = 0.0f;

                element = getElement(items, hash, dm.a(StringDecoder.decodeString("")), rule);
                element.opacity = 0.0f;
                element.visible = 0;
                element.textureId = -1;
            }

            // Each call pairs a color key with its opacity key; applyValue writes nothing for a
            // pair that has no color and an opacity of 1.
            applyValue(items, parentObj, StringDecoder.decodeString(""), StringDecoder.decodeString(""), hash, rule);
            applyValue(items, parentObj, StringDecoder.decodeString(""), StringDecoder.decodeString(""), hash, rule);
            applyValue(items, parentObj, StringDecoder.decodeString(""), StringDecoder.decodeString(""), hash, rule);
            applyValue(items, parentObj, StringDecoder.decodeString(""), StringDecoder.decodeString(""), hash, rule);
            applyValue(items, parentObj, StringDecoder.decodeString(""), StringDecoder.decodeString(""), hash, rule);
            applyValue(items, parentObj, StringDecoder.decodeString(""), StringDecoder.decodeString(""), hash, rule);

            if (isTextureLoaded) {
                try {
                    String key = StringDecoder.decodeString("");
                    int texture = parentObj.optInt(key, 0);
                    // A missing or zero texture leaves the element's texture unchanged.
                    if (texture == 0) {
                        continue;
                    }
                    StyleElement element = getElement(items, hash, dm.a(key), rule);
                    element.textureId = texture;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        list.clear();
    }
}
