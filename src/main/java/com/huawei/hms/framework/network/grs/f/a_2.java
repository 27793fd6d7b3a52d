/*
 * Loads a service routing configuration from the app's assets and answers lookups of per-service
 * key/value maps by country. The public a(String, Context, boolean) reads one main asset file
 * through f, which runs the group hook b (only when e is set) and then the abstract hooks a and e.
 * It then scans the brand asset directory and parses each matching file through g into the shared
 * model a, with the set f recording service names already seen. Country groups parsed from a file
 * are held in b until a(GrsBaseInfo) folds them into c_3. Lookups return null until the flag d is
 * true, and they pick a config by mapping the resolved country to a group reference.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.AssetsUtil;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public abstract class a_2 {
    /**
     * Model holding the parsed services by name. It is created lazily on the first service stored
     * by b(JSONArray), so it stays null if no service was parsed.
     */
    public com.huawei.hms.framework.network.grs.local.model.a_2 a;

    /**
     * Shared map from country code to group reference. It is filled by a(GrsBaseInfo) and used for
     * any service that has no groups of its own.
     */
    public Map<String, String> c_3 = new ConcurrentHashMap<>(16);

    /**
     * Readiness gate: while false, a(Context, GrsSettings, GrsBaseInfo, String, boolean) returns
     * null without looking anything up. c() exposes this value.
     */
    public boolean d = false;

    /**
     * When false, b(JSONArray) only records service names and skips their configs, and f and g
     * skip group parsing.
     */
    public boolean e = false;

    /**
     * Pending shared country groups parsed by c(String). They are consumed and then set to null by
     * a(GrsBaseInfo).
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> b;

    /**
     * Returns -1 only when the main file fails and isDefault is true. Otherwise the extra asset
     * files are scanned even after a failure, and the method returns 0.
     */
    public int a(String baseName, Context context, boolean isDefault) {
        String name = GrsApp.getInstance().getBrand(StringDecoder.decodeString("")) + baseName;
        if (a(name, context) != 0 && isDefault) {
            return -1;
        }
        a(context);
        return 0;
    }

    /**
     * Returns 0 only when f accepts the content; any non-zero code from f becomes -1.
     */
    private int a(String fileName, Context context) {
        String content = com.huawei.hms.framework.network.grs.helper.AssetReader.readAsset(fileName, context);
        int result = f(content);
        if (result == 0) {
            Logger.i(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            return 0;
        }
        return -1;
    }

    /**
     * The steps run in a fixed order, and the first non-zero code stops the rest. Empty or null
     * content returns -1 before any hook runs.
     */
    private int f(String configContent) {
        if (TextUtils.isEmpty(configContent)) {
            return -1;
        }
        if (e) {
            int result = b(configContent);
            if (0 != result) {
                return result;
            }
        }
        int result = a(configContent);
        if (0 != result) {
            return result;
        }
        return e(configContent);
    }

    /**
     * Builds a fresh map for one service. Any group whose code set contains the issue,
     * registration, service or request country maps that country to the group's b(). Because later
     * groups overwrite earlier ones, if groups G1 and G2 both list the same country, that country
     * ends up pointing at G2's value.
     */
    private Map<String, String> a(List<com.huawei.hms.framework.network.grs.local.model.b> groups,
            GrsBaseInfo grsBaseInfo, String requestCountry) {
        Map<String, String> map = new ConcurrentHashMap<>(16);
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        for (com.huawei.hms.framework.network.grs.local.model.b group : groups) {
            if (group.a().contains(grsBaseInfo.getIssueCountry())) {
                String country = grsBaseInfo.getIssueCountry();
                map.put(country, group.b());
            }
            if (group.a().contains(grsBaseInfo.getRegCountry())) {
                String country = grsBaseInfo.getRegCountry();
                map.put(country, group.b());
            }
            if (group.a().contains(grsBaseInfo.getSerCountry())) {
                String country = grsBaseInfo.getSerCountry();
                map.put(country, group.b());
            }
            if (group.a().contains(requestCountry)) {
                Logger.v(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                map.put(requestCountry, group.b());
            }
        }
        return map;
    }

    /**
     * Failures here are only logged, so the loop goes on with the next file. A null or empty
     * directory listing returns without parsing anything.
     */
    private void a(Context context) {
        String brand = GrsApp.getInstance().getBrand("");
        String[] files = AssetsUtil.list(context, brand);
        if (files == null || files.length <= 0) {
            return;
        }

        for (String name : files) {
            if (!Pattern.matches(StringDecoder.decodeString(""), name)) {
                continue;
            }
            // The name from the listing is bare, so the brand prefix is added again to form the
            // asset path.
            String fileContent = com.huawei.hms.framework.network.grs.helper.AssetReader.readAsset(GrsApp.getInstance().getBrand(
                    StringDecoder.decodeString("")) + name, context);
            int result = g(fileContent);
            if (0 == result) {
                Logger.i(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        name);
            } else {
                Logger.i(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""), name);
            }
        }
    }

    /**
     * Shared groups are parsed only while e is set and b holds nothing. A group failure aborts
     * this file before its services are read by d.
     */
    private int g(String configContent) {
        if (TextUtils.isEmpty(configContent)) {
            return -1;
        }
        if (e && (b == null || b.isEmpty())) {
            int result = c(configContent);
            if (0 != result) {
                return result;
            }
        }
        return d(configContent);
    }

    public com.huawei.hms.framework.network.grs.local.model.a_2 a() {
        return a;
    }

    /**
     * Returns null when the service map is unavailable. Otherwise it returns the value for key,
     * which is also null when the key is absent.
     */
    public String a(Context context, com.huawei.hms.framework.network.grs.cache.GrsSettings grsSettings, GrsBaseInfo grsBaseInfo,
            String serviceName, String key, boolean countryCodeStandardLimit) {
        Map<String, String> serviceMap = a(context, grsSettings, grsBaseInfo,
                serviceName, countryCodeStandardLimit);
        if (serviceMap == null) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), serviceName);
            return null;
        }
        return serviceMap.get(key);
    }

    /**
     * Returns an empty list for null or empty input and on any JSONException. Any entry whose code
     * array is missing or empty also makes the method return an empty list, dropping groups
     * already built from earlier entries.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray configArray) {
        if (configArray == null || configArray.length() == 0) {
            return new ArrayList<>();
        }

        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> groups = new ArrayList<>(16);
            for (int u = 0; u < configArray.length(); u++) {
                JSONObject jsonObject = configArray.getJSONObject(u);
                com.huawei.hms.framework.network.grs.local.model.b group =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                group.b(jsonObject.getString(StringDecoder.decodeString("")));
                group.c(jsonObject.getString(StringDecoder.decodeString("")));
                group.a(jsonObject.getString(StringDecoder.decodeString("")));
                JSONArray codeArray = null;
                if (jsonObject.has(StringDecoder.decodeString(""))) {
                    codeArray = jsonObject.getJSONArray(StringDecoder.decodeString(""));
                } else if (jsonObject.has(StringDecoder.decodeString(""))) {
                    codeArray = jsonObject.getJSONArray(StringDecoder.decodeString(""));
                } else {
                    Logger.w(StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""));
                }
                Set<String> codes = new HashSet<>(16);
                if (codeArray == null || codeArray.length() == 0) {
                    return new ArrayList<>();
                }
                for (int v = 0; v < codeArray.length(); v++) {
                    String code = (String) codeArray.get(v);
                    codes.add(code);
                }
                group.a(codes);
                groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return new ArrayList<>();
    }

    /**
     * Each gate returns null in turn: d not set, no model, unknown service, then no country from
     * CountryResolver. Only after all four pass is a group reference looked up for the country.
     */
    public Map<String, String> a(Context context, com.huawei.hms.framework.network.grs.cache.GrsSettings grsSettings,
            GrsBaseInfo grsBaseInfo, String serviceName, boolean countryCodeStandardLimit) {
        if (!d) {
            return null;
        }

        if (a == null) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            return null;
        }

        com.huawei.hms.framework.network.grs.local.model.c service = a.a(serviceName);
        if (service == null) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), serviceName);
            return null;
        }

        String country = com.huawei.hms.framework.network.grs.cache2.CountryResolver.getCountry(context, grsSettings, service.b(),
                grsBaseInfo, countryCodeStandardLimit);
        if (country == null) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), service.b());
            return null;
        }

        List<com.huawei.hms.framework.network.grs.local.model.b> groups = service.a();
        Map<String, String> countrys;
        // A service without its own groups falls back to the shared c_3, which holds only the
        // countries from the GrsBaseInfo last passed to a(GrsBaseInfo) plus the default entry.
        if (groups == null || groups.size() == 0) {
            countrys = c_3;
        } else {
            countrys = a(groups, grsBaseInfo, country);
        }

        // A country absent from the chosen map yields a null refCode, and service.a gets that null
        // as its argument.
        String refCode = countrys.get(country);
        com.huawei.hms.framework.network.grs.local.model.d config = service.a(refCode);
        return config == null ? null : config.a();
    }

    /**
     * Adds the default entry, then maps the issue, registration and service countries through the
     * pending groups, as in the per-service builder but without a request country. c_3 is never
     * cleared, so entries from earlier calls stay.
     */
    public void a(GrsBaseInfo grsBaseInfo) {
        c_3.put(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        if (b == null || b.isEmpty()) {
            return;
        }
        for (com.huawei.hms.framework.network.grs.local.model.b group : b) {
            if (group.a().contains(grsBaseInfo.getIssueCountry())) {
                String code = grsBaseInfo.getIssueCountry();
                c_3.put(code, group.b());
            }
            if (group.a().contains(grsBaseInfo.getRegCountry())) {
                String code = grsBaseInfo.getRegCountry();
                c_3.put(code, group.b());
            }
            if (group.a().contains(grsBaseInfo.getSerCountry())) {
                String code = grsBaseInfo.getSerCountry();
                c_3.put(code, group.b());
            }
        }
        // Once b is null, later calls only re-add the default entry, and g with e set will parse
        // shared groups again from the next file it reads.
        b = null;
    }

    /**
     * b is replaced with an empty list before parsing, so it stays empty after a failure and g
     * will retry groups on the next file. Returns -1 when neither group key is present or the JSON
     * is invalid.
     */
    public int c(String contentObj) {
        b = new ArrayList<>(16);
        try {
            JSONObject json = new JSONObject(contentObj);
            JSONArray countryArray = null;
            if (json.has(StringDecoder.decodeString(""))) {
                countryArray = json.getJSONArray(StringDecoder.decodeString(""));
            } else if (json.has(StringDecoder.decodeString(""))) {
                countryArray = json.getJSONArray(StringDecoder.decodeString(""));
            } else {
                Logger.e(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
            }

            if (countryArray == null) {
                return -1;
            }
            b.addAll(a(countryArray));
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }

    /**
     * Hooks that f calls in the order b (only when e is set), a, e. Each returns 0 on success, and
     * any other value stops f and is passed back to the caller.
     */
    public abstract int e(String content);

    public abstract int b(String content);

    public abstract int a(String content);

    /**
     * Names of services already seen. A name repeated in a later file is skipped, so the first
     * file that defines a service wins.
     */
    public Set<String> f = new HashSet<>(16);

    public Set<String> b() {
        return f;
    }

    /**
     * The name is added to f before its configs are parsed. If a JSONException is then thrown, the
     * name stays marked as seen, the service is not stored, and the exception reaches d.
     */
    public void b(JSONArray services) throws JSONException {
        if (services == null || services.length() == 0) {
            return;
        }
        for (int j = 0; j < services.length(); j++) {
            JSONObject item = services.getJSONObject(j);
            com.huawei.hms.framework.network.grs.local.model.c entr =
                    new com.huawei.hms.framework.network.grs.local.model.c();
            String name = item.getString(StringDecoder.decodeString(""));
            entr.b(name);
            if (f.contains(name)) {
                continue;
            }
            f.add(name);
            if (!e) {
                continue;
            }
            entr.c(item.getString(StringDecoder.decodeString("")));
            JSONArray configArray = item.getJSONArray(StringDecoder.decodeString(""));
            for (int k = 0; k < configArray.length(); k++) {
                JSONObject conf = (JSONObject) configArray.get(k);
                com.huawei.hms.framework.network.grs.local.model.d config =
                        new com.huawei.hms.framework.network.grs.local.model.d();
                // This default is kept when neither reference key is present.
                String refCode = StringDecoder.decodeString("");
                if (conf.has(StringDecoder.decodeString(""))) {
                    refCode = conf.getString(StringDecoder.decodeString(""));
                } else if (conf.has(StringDecoder.decodeString(""))) {
                    refCode = conf.getString(StringDecoder.decodeString(""));
                } else {
                    Logger.v(StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""));
                }
                config.a(refCode);
                JSONObject value = conf.getJSONObject(StringDecoder.decodeString(""));
                Map<String, String> map = new HashMap<>(16);
                Iterator<String> keys = value.keys();
                while (keys.hasNext()) {
                    String tKey = keys.next();
                    String tValue = value.getString(tKey);
                    map.put(tKey, tValue);
                }
                config.a(map);
                entr.a(config.b(), config);
            }
            // groups stays null when neither key is present, so lookups for this service use c_3.
            List<com.huawei.hms.framework.network.grs.local.model.b> groups = null;
            if (item.has(StringDecoder.decodeString(""))) {
                groups = a(
                        item.getJSONArray(StringDecoder.decodeString("")));
            } else if (item.has(StringDecoder.decodeString(""))) {
                groups = a(item.getJSONArray(StringDecoder.decodeString("")));
            } else {
                Logger.i(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
            }
            entr.a(groups);
            if (a == null) {
                a = new com.huawei.hms.framework.network.grs.local.model.a_2();
            }
            a.a(name, entr);
        }
    }

    /**
     * Returns 0 even when the services array is empty. If b(JSONArray) throws partway, services
     * stored before the failure remain in a, and the method returns -1.
     */
    public int d(String configContent) {
        try {
            JSONObject json = new JSONObject(configContent);
            JSONArray services = json.getJSONArray(StringDecoder.decodeString(""));
            b(services);
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }

    /**
     * b uses this value to decide whether to fall back to the other parser.
     */
    public boolean c() {
        return d;
    }
}
