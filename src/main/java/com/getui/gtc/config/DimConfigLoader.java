/*
 * Loads a string-to-string configuration map and copies selected entries into DimManager through
 * its three-string set call. The constructor asks ConfigRequest for configuration and applies the
 * map it returns right away. It then applies each newer map that reaches the callback's onConfig.
 * applyConfig reads six separately guarded entries: some are copied as they are, and others are
 * lists whose items carry a number or a key mapping. Short keys inside the lists are expanded by
 * buildKeyList into zero or more DimManager key names, so an unknown key simply produces no
 * writes.
 */
package com.getui.gtc.config;

import android.util.Base64;

import com.getui.gtc.callback.ConfigCallback;
import com.getui.gtc.callback.ConfigRequest;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 将获取到的配置写入 DimManager
 */
public final class DimConfigLoader {

    /**
     * Each construction calls requestConfig and registers a fresh callback, so building a second
     * instance asks for configuration again. Only the map that requestConfig returns is applied
     * synchronously; later updates arrive through onConfig.
     */
    public DimConfigLoader() {
        // The value returned by requestConfig goes straight into applyConfig, which returns
        // without doing anything when it is null or empty.
        applyConfig(ConfigRequest.requestConfig(new ConfigCallback() {
            @Override
            public void onMessage(String message) {}

            @Override
            public void onConfig(Map<String, String> oldConfig, Map<String, String> newConfig) {
                // Only newConfig is applied and oldConfig is ignored. Keys missing from the new
                // map are not cleared here; they are just not written again.
                applyConfig(newConfig);
            }
        }));
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first read of INSTANCE or call to getInstance. JVM class initialization runs once, so
     * this path constructs at most one loader. The public constructor can still create others.
     */
    public static final class InstanceHolder {
        public static final DimConfigLoader INSTANCE = new DimConfigLoader();

        public static DimConfigLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Maps one short key to the list of DimManager key names it stands for. It works in two
     * stages: the key's Base64 text is first turned into a case index, and that index then selects
     * fixed strings to add. A key that matches no case yields an empty list, and a null key throws
     * before any lookup.
     */
    public static List<String> buildKeyList(String key) {
        List<String> buildKeyList = new ArrayList<>();
        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks to disturb the
        // comparison. getBytes() uses the platform default charset, so non-ASCII keys depend on
        // that charset.
        String base64ToString = Base64.encodeToString(key.getBytes(), 2);
        // 65535 works as a "no match" marker because every assigned index lies between 0 and 41.
        // For example, '$' is 36 and ')' is 41, and char cannot be negative.
        char c = 65535;
        // The hashCode switch is only a fast pre-filter. Each case still confirms with equals, so
        // a different string that shares a hash leaves c at 65535 and falls to the default branch.
        switch (base64ToString.hashCode()) {
            case -2095750756:
                // On a match the inner break leaves the switch with c set. On a mismatch the outer
                // break leaves it with c unchanged. Either way, only one case body runs for each
                // call.
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '$';
                    break;
                }
                break;
            case -2048226647:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 25;
                    break;
                }
                break;
            case -1767879989:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 22;
                    break;
                }
                break;
            case -1762514687:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 16;
                    break;
                }
                break;
            case -1464199328:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\t';
                    break;
                }
                break;
            case -1400038172:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\r';
                    break;
                }
                break;
            case -1337142239:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 0;
                    break;
                }
                break;
            case -1337139108:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 2;
                    break;
                }
                break;
            case -1337138984:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 3;
                    break;
                }
                break;
            case -1324212945:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 4;
                    break;
                }
                break;
            case -1324209814:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 6;
                    break;
                }
                break;
            case -1324209690:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 7;
                    break;
                }
                break;
            case -1218674678:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 18;
                    break;
                }
                break;
            case -1217318981:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = ' ';
                    break;
                }
                break;
            case -1033769178:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 15;
                    break;
                }
                break;
            case -997367387:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 29;
                    break;
                }
                break;
            case -814408606:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 31;
                    break;
                }
                break;
            case -811004243:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '!';
                    break;
                }
                break;
            case -508737516:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\b';
                    break;
                }
                break;
            case -508737457:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\n';
                    break;
                }
                break;
            case -508737456:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 11;
                    break;
                }
                break;
            case -367876355:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 30;
                    break;
                }
                break;
            case -17088614:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 27;
                    break;
                }
                break;
            case -17052096:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 28;
                    break;
                }
                break;
            case 2976371:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 26;
                    break;
                }
                break;
            case 3001790:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 23;
                    break;
                }
                break;
            case 3005401:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\f';
                    break;
                }
                break;
            case 3055941:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 21;
                    break;
                }
                break;
            case 79802473:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\'';
                    break;
                }
                break;
            case 142694456:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = ')';
                    break;
                }
                break;
            case 193136789:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '\"';
                    break;
                }
                break;
            case 261839736:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '#';
                    break;
                }
                break;
            case 308427546:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 24;
                    break;
                }
                break;
            case 633576810:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 20;
                    break;
                }
                break;
            case 1148798111:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 14;
                    break;
                }
                break;
            case 1321129970:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '%';
                    break;
                }
                break;
            case 1396586978:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '(';
                    break;
                }
                break;
            case 1444607276:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = '&';
                    break;
                }
                break;
            case 1550084458:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 19;
                    break;
                }
                break;
            case 1550874440:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 1;
                    break;
                }
                break;
            case 1846142911:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 17;
                    break;
                }
                break;
            case 2016315734:
                if (base64ToString.equals(StringDecoder.decodeString(""))) {
                    c = 5;
                    break;
                }
                break;
        }
        // Most indices add a single name, but some add several. Indices 0, 4 and 8 add three names
        // each, and indices 12 ('\f') and 34 ('"') add two each. The order of the adds is the
        // order callers iterate in.
        switch (c) {
            case 0:
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 1:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 2:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 3:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 4:
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 5:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 6:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 7:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\b':
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\t':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\n':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 11:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\f':
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\r':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 14:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 15:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 16:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 17:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 18:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 19:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 20:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 21:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 22:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 23:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 24:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 25:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            // Case 26 has no break, so control continues into case 28. Index 26 therefore yields
            // two names, its own followed by case 28's, while index 28 alone yields one.
            case 26:
                buildKeyList.add(StringDecoder.decodeString(""));
            case 28:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 27:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 29:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 30:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case 31:
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case ' ':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '!':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\"':
                buildKeyList.add(StringDecoder.decodeString(""));
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '#':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '$':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '%':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '&':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '\'':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case '(':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            case ')':
                buildKeyList.add(StringDecoder.decodeString(""));
                break;
            default:
                // 未知的 key 返回空列表
                break;
        }
        // A new ArrayList is built on every call, so callers may change it freely. It is empty for
        // unmatched keys, and the loops in applyConfig then write nothing.
        return buildKeyList;
    }

    /**
     * The six try blocks are independent, so a failure in one is logged and the next still runs.
     * Within a block, items processed before a failure stay written, and the items after it are
     * skipped.
     */
    public static void applyConfig(Map<String, String> map) {

        // A null or empty map does nothing at all, and previously written DimManager values stay
        // as they were.
        if (map != null && map.size() > 0) {

            // The first entry is a list of items split by a separator. An item with a pair
            // separator maps a key to seconds-like numbers that are scaled by 1000. An item
            // without one sets a single fixed DimManager key.
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    // String.split treats its argument as a regular expression and drops trailing
                    // empty pieces. An empty item in the middle makes Long.parseLong throw, which
                    // ends this block.
                    String[] split = map.get(StringDecoder.decodeString("")).split(StringDecoder.decodeString(""));
                    for (String str : split) {
                        // If an item contains the pair separator, it is split into a key part and
                        // a value part. Otherwise the whole item must parse as a number on its
                        // own.
                        if (str.contains(StringDecoder.decodeString(""))) {
                            String[] split2 = str.split(StringDecoder.decodeString(""));
                            // The key part goes through buildKeyList, so one item can write to
                            // several DimManager keys or to none.
                            List<String> buildKeyList = buildKeyList(split2[0]);
                            // A missing value part, as in "key" followed only by the separator,
                            // leaves split2 with length 1 and throws
                            // ArrayIndexOutOfBoundsException, which ends the block. Non-numeric
                            // text throws NumberFormatException.
                            long parseLong = Long.parseLong(split2[1]);
                            for (String key: buildKeyList) {
                                // The value is multiplied by 1000 before it is stored as text, so
                                // "30" is stored as "30000". Values above Long.MAX_VALUE / 1000
                                // wrap around silently, because long multiplication does not check
                                // for overflow.
                                DimManager.getInstance().set(StringDecoder.decodeString(""), key, String.valueOf(parseLong * 1000));
                            }
                        } else {
                            // The bare-number form sets one fixed key with the same ×1000 scaling.
                            // For example, "5" becomes "5000".
                            long parseLong2 = Long.parseLong(str);
                            DimManager.getInstance().set(StringDecoder.decodeString(""), StringDecoder.decodeString(""), String.valueOf(parseLong2 * 1000));
                        }
                    }
                }
            } catch (Throwable th) {
                // The exception is logged and swallowed, so configuration errors never reach the
                // caller or the ConfigRequest callback.
                AppLog.warn(th);
            }

            // The second entry has the same shape and the same ×1000 scaling as the first, but it
            // reads and writes different decoded keys.
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    String[] split3 = map.get(StringDecoder.decodeString("")).split(StringDecoder.decodeString(""));
                    for (String str2 : split3) {
                        if (str2.contains(StringDecoder.decodeString(""))) {
                            String[] split4 = str2.split(StringDecoder.decodeString(""));
                            List<String> buildKeyList2 = buildKeyList(split4[0]);
                            long parseLong3 = Long.parseLong(split4[1]);
                            for (String key: buildKeyList2) {
                                DimManager.getInstance().set(StringDecoder.decodeString(""), key, String.valueOf(parseLong3 * 1000));
                            }
                        } else {
                            long parseLong4 = Long.parseLong(str2);
                            DimManager.getInstance().set(StringDecoder.decodeString(""), StringDecoder.decodeString(""), String.valueOf(parseLong4 * 1000));
                        }
                    }
                }
            } catch (Throwable th2) {
                AppLog.warn(th2);
            }

            // The third entry has the same item shape, but values are parsed as int and stored
            // without scaling. "42" stays "42".
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    String[] split5 = map.get(StringDecoder.decodeString("")).split(StringDecoder.decodeString(""));
                    for (String str3 : split5) {
                        if (str3.contains(StringDecoder.decodeString(""))) {
                            String[] split6 = str3.split(StringDecoder.decodeString(""));
                            List<String> buildKeyList3 = buildKeyList(split6[0]);
                            // Integer.parseInt throws for anything outside the int range, such as
                            // "3000000000". That ends this block while leaving the earlier items
                            // applied.
                            int parseInt = Integer.parseInt(split6[1]);
                            for (String key: buildKeyList3) {
                                DimManager.getInstance().set(StringDecoder.decodeString(""), key, String.valueOf(parseInt));
                            }
                        } else {
                            // The bare-number form writes one fixed key using the parsed int's own
                            // text. A leading '+' or extra zeros are normalized away, so "007"
                            // becomes "7".
                            int parseInt2 = Integer.parseInt(str3);
                            DimManager.getInstance().set(StringDecoder.decodeString(""), StringDecoder.decodeString(""), String.valueOf(parseInt2));
                        }
                    }
                }
            } catch (Throwable th3) {
                AppLog.warn(th3);
            }

            // The fourth and fifth entries copy their raw string values into DimManager without
            // parsing or validation.
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    // The value is read with a second map lookup after containsKey. If the map
                    // holds the key with a null value, that null is what gets passed on.
                    String str4 = map.get(StringDecoder.decodeString(""));
                    DimManager.getInstance().set(StringDecoder.decodeString(""), StringDecoder.decodeString(""), str4);
                }
            } catch (Throwable th4) {
                AppLog.warn(th4);
            }

            // This is the same raw-copy pattern as the block above, applied to another key.
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    String str5 = map.get(StringDecoder.decodeString(""));
                    DimManager.getInstance().set(StringDecoder.decodeString(""), StringDecoder.decodeString(""), str5);
                }
            } catch (Throwable th5) {
                AppLog.warn(th5);
            }

            // The sixth entry maps keys to lists of keys. Each item is "left part, pair separator,
            // right part". Every name expanded from the right part is joined into one string, and
            // that string is stored under every name expanded from the left part.
            try {
                if (map.containsKey(StringDecoder.decodeString(""))) {
                    String[] split7 = map.get(StringDecoder.decodeString("")).split(StringDecoder.decodeString(""));
                    for (String string : split7) {
                        // There is no contains check here, unlike the numeric blocks. An item
                        // without the pair separator makes split8[1] throw, and the rest of this
                        // entry is skipped.
                        String[] split8 = string.split(StringDecoder.decodeString(""));
                        List<String> buildKeyList4 = buildKeyList(split8[0]);
                        // The right part is split again into short keys, and each one is expanded
                        // by buildKeyList. Unknown keys add nothing to the joined string.
                        String[] split9 = split8[1].split(StringDecoder.decodeString(""));
                        StringBuilder sb = new StringBuilder();
                        for (String str6: split9) {
                            List<String> buildKeyList5 = buildKeyList(str6);
                            for (String key: buildKeyList5) {
                                // Each name is followed by a separator, including the last one, so
                                // the result always ends with that separator unless it is empty.
                                // For example, if two tokens expand to [a] and [b, c], the result
                                // is a, b and c, each with a separator after it.
                                sb.append(key);
                                sb.append(StringDecoder.decodeString(""));
                            }
                        }
                        // All names from the left part receive the identical string. A left key
                        // that expands to nothing leaves that item without effect.
                        for (String key: buildKeyList4) {
                            DimManager.getInstance().set(StringDecoder.decodeString(""), key, sb.toString());
                        }
                    }
                }
            } catch (Throwable th6) {
                // A failure here stops only the remaining items of this last entry; the items
                // already written stay in DimManager.
                AppLog.warn(th6);
            }
        }
    }
}
