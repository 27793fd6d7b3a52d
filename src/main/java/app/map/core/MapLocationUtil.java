/*
 * Validates location fixes and resolves, once per process, an AppSettings built from a module
 * class found by reflection. isValidInfo rejects null or specially tagged fixes before the
 * coordinate check in isValidLocation. loadModule tries a first class name, then a second, and, if
 * neither resolves, a third; it reads a string from a static method on the class it finds and
 * builds settings with the pattern array paired to that lookup. The result is cached in
 * cachedModule, and when every step fails it stays null.
 */
package app.map.core;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import com.amap.api.mapcore.util.gi;
import com.amap.api.mapcore.util.kp;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

public final class MapLocationUtil {
    /**
     * Patterns used when the first class lookup succeeds; the next two arrays serve the second and
     * third lookups.
     */
    public static final String[] primaryKeys = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    public static final String[] secondaryKeys = {StringDecoder.decode(""), StringDecoder.decode("")};
    public static final String[] fallbackKeys = {StringDecoder.decode("")};
    /**
     * Memoised result of loadModule; once it is non-null, every later call returns it without
     * reflection.
     */
    public static AppSettings cachedModule = null;

    /**
     * Returns false for null or for a fix whose ᅁ field equals any of three decoded values;
     * otherwise the coordinate check decides.
     */
    public static boolean isValidInfo(kp location) {
        if (location == null || location.ᅁ.equals(StringDecoder.decode("")) || location.ᅁ.equals(StringDecoder.decode("")) || location.ᅁ.equals(StringDecoder.decode(""))) {
            return false;
        }
        return isValidLocation(location);
    }

    /**
     * Rejects exactly (0, 0) as no fix, and anything outside longitude −180..180 or latitude
     * −90..90; boundary values such as 180.0 pass.
     */
    public static boolean isValidLocation(Inner_3dMap_location inner_3dMap_location) {
        double longitude = inner_3dMap_location.getLongitude();
        double latitude = inner_3dMap_location.getLatitude();
        if (longitude == 0.0d && latitude == 0.0d) {
            return false;
        }
        if (longitude > 180.0d || latitude > 90.0d || longitude < -180.0d || latitude < -90.0d) {
            return false;
        }
        return true;
    }

    /**
     * May return null; a null result is not cached, so the reflection runs again on the next call.
     */
    public static AppSettings loadModule() throws gi {
        if (cachedModule != null) {
            return cachedModule;
        }
        Class clazz = null;
        try {
            clazz = Class.forName(StringDecoder.decode(""));
        } catch (Throwable e) {
        }
        try {
            AppSettings module;
            if (clazz != null) {
                String str = (String) DeviceUtils.invokeStaticMethod(clazz, StringDecoder.decode(""), null, null);
                String combined = StringDecoder.decode("").concat(String.valueOf(str));
                AppSettings.Builder builder = new AppSettings.Builder(StringDecoder.decode(""), str, combined);
                builder.setPatterns(primaryKeys);
                module = builder.build();
            } else {
                clazz = Class.forName(StringDecoder.decode(""));
                String str = (String) DeviceUtils.invokeStaticMethod(clazz, StringDecoder.decode(""), null, null);
                String combined = StringDecoder.decode("").concat(String.valueOf(str));
                AppSettings.Builder builder = new AppSettings.Builder(StringDecoder.decode(""), str, combined);
                builder.setPatterns(secondaryKeys);
                module = builder.build();
            }
            cachedModule = module;
        } catch (Throwable e) {
        }
        // The third lookup runs only when the second class lookup also threw; if an earlier class
        // was found but its method call failed, whatever is cached is returned, possibly null.
        if (clazz == null) {
            try {
                clazz = Class.forName(StringDecoder.decode(""));
            } catch (Throwable e) {
                clazz = null;
            }
            if (clazz != null) {
                try {
                    String str2 = (String) DeviceUtils.invokeStaticMethod(clazz, StringDecoder.decode(""), null, null);
                    String combined = StringDecoder.decode("").concat(String.valueOf(str2));
                    AppSettings.Builder builder = new AppSettings.Builder(StringDecoder.decode(""), str2, combined);
                    builder.setPatterns(fallbackKeys);
                    cachedModule = builder.build();
                } catch (Throwable e) {
                }
            }
        }
        return cachedModule;
    }
}
